/*
 * Sends app analytics to Mixpanel. The constructor gets a Mixpanel instance for the configured
 * token, can point it at a custom server, ties events and the People profile to the same distinct
 * id, and registers for activity callbacks so queued data is flushed whenever an activity is
 * destroyed. Events from sendEvent and setScreen take their properties from props. props merges
 * the fixed version fields, the label, the dimensions under short names and the configured app
 * identifiers. setUserInfo switches to the signed-in user's identity and writes profile
 * properties. From then on, props also copies three status dimensions to the profile when they
 * change.
 */
package com.altero.pugpigbolt.modules;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.android.AppUtils;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.net.analytics.Analytics;
import com.altero.pugpigbolt.net.analytics.AnalyticsProvider;
import com.altero.pugpigbolt.net.analytics.AnalyticsUserInfo;
import com.altero.pugpigbolt.util.JSONUtils;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.util.MPLog;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsMixPanel extends AnalyticsProvider implements Application.ActivityLifecycleCallbacks, AnalyticsUserInfo {
    private final MixpanelAPI mixpanel;
    /**
     * Stays false until setUserInfo receives a non-empty user id. Only then does props write the
     * three status dimensions to the People profile. Nothing in this class sets it back to false.
     */
    private boolean canSetUserDimensions = false;
    private boolean isAggregate = false;
    /**
     * These hold the last value sent to the People profile for each status dimension. They are
     * null until the first send, so the first non-null value is always written.
     */
    private String cachedNotificationStatus;
    private String cachedSubscriberStatus;
    private String cachedHasSingleIssuePurchases;


    public AnalyticsMixPanel(BoltConfig.MixPanelConfig config, boolean isAggregate) {
        super(config, isAggregate);
        // Debug builds log everything from the library; other builds log only warnings and errors.
        MPLog.setLevel(AppUtils.isDebugMode() ? Log.VERBOSE : Log.WARN);

        this.isAggregate = isAggregate;
        mixpanel = MixpanelAPI.getInstance(App.getContext(), config.token, false);
        if (!TextUtils.isEmpty(config.server)) {
            mixpanel.setServerURL(config.server);
        }
        // Identifying events and People with the current distinct id makes profile updates and
        // events share one id before any user signs in.
        mixpanel.identify(mixpanel.getDistinctId());
        mixpanel.getPeople().identify(mixpanel.getDistinctId());
        // Callbacks are registered only when the context is an Application. Otherwise
        // onActivityDestroyed is never called and nothing flushes.
        if (App.getContext() instanceof Application) {
            ((Application)App.getContext()).registerActivityLifecycleCallbacks(this);
        }
        App.getLog().i("Mixpanel Identity %s", mixpanel.getDistinctId());
    }

    @Override
    public void sendEvent(String eventAction, String eventLabel, String eventLabelDimension, Map<String, String> dimensions) {
        JSONObject json = props(eventLabel, dimensions);
        mixpanel.track(eventAction, json);
        // The logout event is tracked under the old identity first. The reset then makes later
        // events use a fresh anonymous id.
        if ("BoltLogout".equals(eventAction)) {  // Reset the Mixpanel identity
            mixpanel.reset();
        }
    }

    @Override
    public void setScreen(Activity activity, String screenName, Map<String, String> dimensions) {
        // The screen name is added to the caller's dimensions and sent as a "setScreen" event with
        // an empty label, so the event gets no category property.
        dimensions.put("pugpigScreenName", screenName);
        sendEvent("setScreen", "", null, dimensions);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mixpanel != null) {
            // Queued events are flushed before the opt-in state changes.
            mixpanel.flush();
            if (enabled) {
                mixpanel.optInTracking();
            } else {
                mixpanel.optOutTracking();
            }
        }
    }

    private JSONObject props(String eventLabel, Map<String, String> inputParams) {
        JSONObject retval = new JSONObject();
        JSONUtils.put(retval, "pugpigBoltVersion", "4.0.21");
        JSONUtils.put(retval, "pugpigConfigurationVersion", Integer.toString(App.getConfig().version));
        JSONUtils.put(retval, "pugpigTimelineVersion", App.getMemoizedBoltTimelineOrStorefrontVersion());
        // A null or empty label leaves out "category".
        if (!TextUtils.isEmpty(eventLabel)) {
            JSONUtils.put(retval, "category", eventLabel);
        }
        for (Map.Entry<String, String> e : inputParams.entrySet()) {
            String key = e.getKey(), value = e.getValue();
            // An entry whose key or value is null is skipped entirely, both for the profile and
            // for the event.
            if (key != null && value != null) {
                if (this.canSetUserDimensions) {
                    switch (key) {
                        case "pugpigNotificationsAllowedStatus":
                            // Example: if the status arrives as "true" on two events, only the
                            // first writes the profile. A later "false" writes it again.
                            if (!value.equals(this.cachedNotificationStatus)) {
                                this.cachedNotificationStatus = value;
                                mixpanel.getPeople().set(Analytics.Dimension.shortDimensionFor(key), e.getValue());
                            }
                            break;
                        case "pugpigSubscriberStatus#4":
                            if (!value.equals(this.cachedSubscriberStatus)) {
                                this.cachedSubscriberStatus = value;
                                mixpanel.getPeople().set(Analytics.Dimension.shortDimensionFor(key), e.getValue());
                            }
                            break;
                        case "pugpigHasSingleIssuePurchases":
                            if (!value.equals(this.cachedHasSingleIssuePurchases)) {
                                this.cachedHasSingleIssuePurchases = value;
                                mixpanel.getPeople().set(Analytics.Dimension.shortDimensionFor(key), e.getValue());
                            }
                            break;
                    }

                }
                // Every kept dimension, including the three above, also goes into the event under
                // its short name.
                JSONUtils.put(retval, Analytics.Dimension.shortDimensionFor(key), value);
            }
        }
        // Add extra Pugpig Ids into every track event
        BoltConfig.AppIdentifiersConfig appIdentifiers = App.getConfig().appIdentifiers;
        JSONUtils.put(retval,"Pugpig App Name",appIdentifiers.app_name);
        JSONUtils.put(retval,"Pugpig Account Name",appIdentifiers.account_name);
        JSONUtils.put(retval,"Pugpig Account Code",appIdentifiers.account_code);
        JSONUtils.put(retval,"Pugpig Account External ID",appIdentifiers.account_external_id);
        JSONUtils.put(retval,"Pugpig Publication Name",appIdentifiers.publication_name);
        JSONUtils.put(retval,"Pugpig Publication Code",appIdentifiers.publication_code);
        JSONUtils.put(retval,"Pugpig Publication External ID",appIdentifiers.publication_external_id);

        return retval;
    }

    @Override
    public void setUserInfo(Map<String, String> stringAttributes, Map<String, List<String>> tags) {
        // Without a user id the call returns early and changes nothing. canSetUserDimensions
        // therefore stays false for anonymous users.
        String userID = UserDimension.userID(stringAttributes);
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        BoltConfig.AppIdentifiersConfig appIdentifiers = App.getConfig().appIdentifiers;
        if (isAggregate) {
            // In aggregate mode the publication code is prefixed. Example: code "abc" and user
            // "42" give "abc.42".
            userID = appIdentifiers.publication_code+ "." + userID;
        }
        // Sets user info in Mixpanel, and include PP mapped fields

        this.canSetUserDimensions = true;
        MixpanelAPI.People people = mixpanel.getPeople();
        // Identify runs and "User ID" is written only when the id differs from the current one.
        // Repeated calls for the same user skip both.
        if (!TextUtils.equals(userID, mixpanel.getDistinctId())) {
            mixpanel.identify(userID);
            people.set("User ID", userID);
            App.getLog().d("Mixpanel explicit identity: %s", userID);
        }

        for (String k : stringAttributes.keySet()) {
            // The user id attribute is excluded because it is already stored as "User ID". Every
            // other attribute is written under its short name on every call.
            if (!k.equals("http://schema.pugpig.com/user/id"))  // Don't set the ID property twice
            people.set(UserDimension.shortDimensionFor(k), UserDimension.stringValue(k, stringAttributes));
        }


        // Add also static Pugpig Ids into People info
        people.set("Pugpig App Name",appIdentifiers.app_name);
        people.set("Pugpig Account Name",appIdentifiers.account_name);
        people.set("Pugpig Account Code",appIdentifiers.account_code);
        people.set("Pugpig Account External ID",appIdentifiers.account_external_id);
        people.set("Pugpig Publication Name",appIdentifiers.publication_name);
        people.set("Pugpig Publication Code",appIdentifiers.publication_code);
        people.set("Pugpig Publication External ID",appIdentifiers.publication_external_id);
    }


    /**
     * Queued events and profile updates are flushed each time any activity is destroyed.
     */
    public void onActivityDestroyed(Activity activity) {
        mixpanel.flush();
    }

    /**
     * The remaining lifecycle callbacks do nothing and exist only to satisfy the interface.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {

    }

    public void onActivityResumed(Activity activity) {

    }

    public void onActivityPaused(Activity activity) {

    }

    public void onActivityStopped(Activity activity) {

    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
