/*
 * Connects the Zendesk support screens to the analytics provider framework: the constructor
 * initialises the Zendesk SDK with the configured URL, and executeCommand then launches the
 * matching Zendesk activity on top of the given activity.
 */
package com.altero.pugpigbolt.modules;

import android.app.Activity;

import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.net.analytics.AnalyticsProvider;
import com.altero.pugpigbolt.net.analytics.CommandHandler;

import java.util.Map;

import zendesk.core.Zendesk;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.requestlist.RequestListActivity;

/**
 * The Zendesk help desk, opened from the settings items zendesk_helpdesk (its help centre) and
 * zendesk_tickets (the reader's tickets). It tracks nothing.
 */
public class AnalyticsZendesk extends AnalyticsProvider implements CommandHandler {

    public AnalyticsZendesk(BoltConfig.ZendeskConfig config, boolean isAggregate) {
        super(config, isAggregate);
        // Each new instance calls init on the shared Zendesk singleton again with its own config
        // URL.
        Zendesk.INSTANCE.init(config.url);
    }

    @Override
    public void executeCommand(Activity activity, String command) {
        // Unknown commands fall through and do nothing; a null command throws
        // NullPointerException, as any string switch does.
        switch (command) {
            case "zendesk_helpdesk":
                HelpCenterActivity.show(activity);
                break;
            case "zendesk_tickets":
                RequestListActivity.show(activity);
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void sendEvent(String eventName, String category, String action, Map<String, String> extras) {
    }

    @Override
    public void setScreen(Activity activity, String screenName, Map<String, String> extras) {
    }
}
