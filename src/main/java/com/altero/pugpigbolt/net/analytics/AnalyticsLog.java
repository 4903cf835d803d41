/*
 * Analytics provider that only writes events, screen views and user info to the app log at info
 * level.
 */
package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.domain.BoltConfig;

import java.util.List;
import java.util.Map;

public class AnalyticsLog extends AnalyticsProvider implements AnalyticsUserInfo {

    /**
     * Both arguments go only to the superclass constructor, which stores neither.
     */
    public AnalyticsLog(BoltConfig.EmptyConfig emptyConfig, boolean enable) {
        super(emptyConfig, enable);
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void sendEvent(String eventName, String category, String action, Map<String, String> extras) {
        // A null category, action or extras is printed as a placeholder instead of being
        // formatted.
        App.getLog().i("Analytics event: %s %s %s %s", eventName, category == null ? "(null)" : category, action == null ? "(null)" : action, extras != null ? extras.toString() : "(empty)");
    }

    @Override
    public void setScreen(Activity activity, String screenName, Map<String, String> extras) {
        App.getLog().i("Analytics screen: %s %s", screenName, extras != null ? extras.toString() : "(empty)");

    }

    @Override
    public void setUserInfo(Map<String, String> userInfo, Map<String, List<String>> userTags) {
        // Unlike the other methods there is no null guard here: a null userInfo or userTags throws
        // NullPointerException.
        App.getLog().i("Analytics custom analytics:%s, custom tags:%s", userInfo.toString(), userTags.toString());

    }
}
