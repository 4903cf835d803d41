/*
 * Connects the app to Airship for push, analytics, user identity and deep links. The constructor
 * builds config options from whichever keys are present, picks the site and production mode, and
 * takes off. When ready, it turns on user notifications if the system allows them but they are
 * disabled. It also installs a deep link listener and a notification-open listener. sendEvent
 * becomes an Airship custom event and setScreen becomes screen tracking. Push tokens and messages
 * are handed to Airship's Firebase integration. setUserInfo keeps the named user, contact
 * attributes and channel tag groups in step with the signed-in user. openUri routes airship-scheme
 * links to the preference center or message center.
 */
package com.altero.pugpigbolt.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.messaging.RemoteMessage;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.android.AppUtils;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.net.analytics.Analytics;
import com.altero.pugpigbolt.net.analytics.AnalyticsProvider;
import com.altero.pugpigbolt.net.analytics.AnalyticsUserInfo;
import com.altero.pugpigbolt.net.analytics.DeeplinkHandler;
import com.altero.pugpigbolt.net.analytics.Push;
import com.altero.pugpigbolt.ui.BaseActivity;
import com.altero.pugpigbolt.ui.LauncherActivity;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.analytics.CustomEvent;
import com.urbanairship.channel.AttributeEditor;
import com.urbanairship.channel.TagGroupsEditor;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.preferencecenter.PreferenceCenter;
import com.urbanairship.push.NotificationActionButtonInfo;
import com.urbanairship.push.NotificationInfo;
import com.urbanairship.push.NotificationListener;
import com.urbanairship.push.PushNotificationStatus;
import com.urbanairship.push.fcm.AirshipFirebaseIntegration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AnalyticsUrbanAirship extends AnalyticsProvider implements Push, AnalyticsUserInfo, DeeplinkHandler {

    public AnalyticsUrbanAirship(BoltConfig.UrbanAirshipConfig config, boolean isAggregate) {
        super(config, isAggregate);

        AirshipConfigOptions.Builder builder = new AirshipConfigOptions.Builder();
        // Each key and secret is set only when non-empty, so absent credentials are simply not
        // passed to the builder.
        if (!TextUtils.isEmpty(config.developmentAppKey)) {
            builder.setDevelopmentAppKey(config.developmentAppKey);
        }
        if (!TextUtils.isEmpty(config.developmentAppSecret)) {
            builder.setDevelopmentAppSecret(config.developmentAppSecret);
        }
        if (!TextUtils.isEmpty(config.productionAppKey)) {
            builder.setProductionAppKey(config.productionAppKey);
        }
        if (!TextUtils.isEmpty(config.productionAppSecret)) {
            builder.setProductionAppSecret(config.productionAppSecret);
        }

        builder.setUrlAllowList(config.whitelist);
        // Any site value other than "EU" (case ignored) selects the US site.
        builder.setSite(config.site.equalsIgnoreCase("EU") ? AirshipConfigOptions.SITE_EU : AirshipConfigOptions.SITE_US);
        // Development mode needs both a development key and a debug build. Example: a debug build
        // with a development key runs in development; any release build runs in production.
        boolean inProduction = TextUtils.isEmpty(config.developmentAppKey) || !AppUtils.isDebugMode();
        builder.setInProduction(inProduction);
        builder.setAnalyticsEnabled(config.analyticsEnabled);
        builder.setProductionLogLevel(AppUtils.isDebugMode() ? Log.VERBOSE : Log.ERROR);
        builder.setDevelopmentLogLevel(AppUtils.isDebugMode() ? Log.VERBOSE : Log.ERROR);
        builder.setNotificationAccentColor(App.getTheme().getNotification_icon_colour());
        builder.setNotificationIcon(App.getTheme().notification_icon_resource_id);

        AirshipConfigOptions options = builder.build();
        // The options are validated before takeOff uses them.
        options.validate();
        UAirship.takeOff((Application) App.getContext(), options, airship -> {
            PushNotificationStatus notificationStatus = UAirship.shared().getPushManager().getPushNotificationStatus();
            // This runs once takeOff is ready. User notifications are enabled only when the system
            // allows notifications but Airship has them off. Null is passed because
            // requestPermission does not use its activity.
            if (notificationStatus.getAreNotificationsAllowed() && !notificationStatus.isUserNotificationsEnabled()) {
                requestPermission(null);
            }
            String pushID = UAirship.shared().getChannel().getId();
            App.getLog().i("Urban Airship channel ID " + (pushID != null ? pushID : "unknown"));
        });

        // The listener is installed once the shared instance is ready. Links go to the topmost
        // activity when there is one; otherwise they are saved for the launcher.
        UAirship.shared(airship ->
                airship.setDeepLinkListener(deepLink -> {
                    Uri uri = Uri.parse(deepLink);
                    if (App.topmostActivity() != null) {
                        App.handleDeepLink(App.topmostActivity(), uri, new App.DeepLinkSource("AirshipMessage"));
                    } else {
                        // No activity yet: keep the deep link for the launcher
                        LauncherActivity.futureDeepLink = uri;
                    }
                    return true;  // Returning true implies DeepLink was handled
                })
        );

        UAirship.shared().getPushManager().setNotificationListener(new NotificationListener() {
            @Override
            public boolean onNotificationOpened(@NonNull NotificationInfo notificationInfo) {
                // Opens are reported with the message's "PPCampaign" extra. Returning false leaves
                // Airship's default open handling in place.
                App.getAnalytics().trackNotificationOpen(notificationInfo.getMessage().getExtra("PPCampaign"));
                return false;
            }

            @Override
            public boolean onNotificationForegroundAction(@NonNull NotificationInfo notificationInfo, @NonNull NotificationActionButtonInfo actionButtonInfo) {
                return false;
            }

            @Override
            public void onNotificationBackgroundAction(@NonNull NotificationInfo notificationInfo, @NonNull NotificationActionButtonInfo actionButtonInfo) {
            }

            @Override
            public void onNotificationDismissed(@NonNull NotificationInfo notificationInfo) {
            }

            @Override
            public void onNotificationPosted(@NonNull NotificationInfo notificationInfo) {
            }
        });

        App.getLog().i("Urban Airship started in " + (inProduction ? "production" : "development") + " mode");
    }

    @Override
    public void sendEvent(String eventAction, String eventLabel, String eventLabelDimension, Map<String, String> dimensions) {
        // The event name is the action and "category" carries the label.
        CustomEvent.Builder eventBuilder = new CustomEvent.Builder(eventAction);

        // Mandatory properties
        eventBuilder.addProperty("category", eventLabel);

        // Optional properties
        if (eventLabelDimension != null && !TextUtils.isEmpty(dimensions.get(eventLabelDimension))) {
            eventBuilder.addProperty("param", dimensions.get(eventLabelDimension));
        }

        // Add the rest of the dimensions
        for (Map.Entry<String, String> e : dimensions.entrySet()) {
            String value = e.getValue();
            if (value != null) {
                // Null values are skipped. Keys go through stringDimensionFor, not the short names
                // used for user attributes.
                eventBuilder.addProperty(Analytics.Dimension.stringDimensionFor(e.getKey()), value);
            }
        }

        // Fire the track event
        UAirship.shared().getAnalytics().addEvent(eventBuilder.build());
    }

    @Override
    public void setScreen(Activity activity, String screenName, Map<String, String> dimensions) {
        // Only the screen name reaches Airship; the activity and dimensions are not used.
        UAirship.shared().getAnalytics().trackScreen(screenName);
    }

    // Push Delegates

    @Override
    public void onNewToken(String token) {
        // Hands the FCM token to Airship so its channel can register it.
        AirshipFirebaseIntegration.processNewToken(App.getContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Lets Airship process the incoming FCM message synchronously.
        AirshipFirebaseIntegration.processMessageSync(App.getContext(), remoteMessage);
    }

    @Nullable
    @Override
    public String getPushIdentifier() {
        // Returns the Airship channel id, which may be null before a channel exists.
        return UAirship.shared().getChannel().getId();
    }

    @Nullable
    @Override
    public String getPushUserIdentifier() {
        // There is no user-level push identifier for this provider.
        return null;
    }

    @Override
    public void requestPermission(BaseActivity activity) {
        App.getLog().i("Airship Requesting Push Permission");
        // Enables user notifications in Airship; the activity argument is not used.
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
    }

    @Override
    public String retrieveValueFromPayload(RemoteMessage remoteMessage, String payloadKey) {
        Map<String, String> dataMap = remoteMessage.getData();
        // Returns the value stored under the key in the message's data payload, or null if the key
        // is absent.
        return dataMap.get(payloadKey);
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    /**
     * Holds the tag map applied last. It starts empty, so the first call with a non-empty map
     * triggers a tag edit. The caller's map is stored by reference.
     */
    private Map<String, List<String>> knownCustomTags = new HashMap<>();

    @Override
    public void setUserInfo(Map<String, String> stringAttributes, Map<String, List<String>> tags) {
        String userID = UserDimension.userID(stringAttributes);
        // Sets User for Analytics, and includes any mapped attributes and tags.

        if (!Objects.equals(UAirship.shared().getContact().getNamedUserId(), userID)) {
            if (userID == null) {
                UAirship.shared().getContact().reset();
            } else {
                UAirship.shared().getContact().identify(userID);
            }
        }

        // Set custom user attributes
        AttributeEditor editor = UAirship.shared().getContact().editAttributes();
        // Attributes are rewritten on every call, except the user id key, and apply commits them
        // together.
        for (Map.Entry<String, String> entry : stringAttributes.entrySet()) {
            if (!"http://schema.pugpig.com/user/id".equals(entry.getKey())) {
                editor.setAttribute(UserDimension.shortDimensionFor(entry.getKey()), entry.getValue());
            }
        }
        editor.apply();

        // Set custom tags
        if (!Objects.equals(knownCustomTags, tags)) {
            boolean isEditorStarted = false;
            TagGroupsEditor tagGroupsEditor = UAirship.shared().getChannel().editTagGroups();

            // Clear Tags
            for (String tagKey : knownCustomTags.keySet()) {
                // Only keys with the custom tags prefix name a tag group; other keys are skipped.
                if (tagKey.startsWith("http://schema.pugpig.com/custom_tags/")) {
                    // Each previously known group is overwritten with a single empty tag, so
                    // groups missing from the new map lose their old tags. Example: a prefix plus
                    // "topics" key yields group "topics".
                    tagGroupsEditor.setTag(tagKey.substring("http://schema.pugpig.com/custom_tags/".length()), "");
                    isEditorStarted = true;
                }
            }
            // The new map is recorded before the edits are applied.
            knownCustomTags = tags;

            // Set Tags
            for (String tagKey : tags.keySet()) {
                if (tagKey.startsWith("http://schema.pugpig.com/custom_tags/")) {
                    String key = tagKey.substring("http://schema.pugpig.com/custom_tags/".length());
                    List<String> tag = tags.get(tagKey);
                    // The group's tags are replaced by the list's values. The HashSet collapses
                    // duplicates, so ["a","a","b"] becomes {a, b}.
                    tagGroupsEditor.setTags(key, new HashSet<>(tag));
                    isEditorStarted = true;
                }
            }
            // This is required to clear out old tags
            if (isEditorStarted) {
                // The edit is applied only when at least one key carried the custom tags prefix.
                tagGroupsEditor.apply();
            }
        }
    }

    @Override
    public Uri getDeeplinkfromBundle(@Nullable Bundle extras) {
        // Deep links are not read from notification extras by this provider.
        return null;
    }

    @Override
    public boolean openUri(Context context, Uri uri) {
        // Is this Urban Airship ?
        if ("airship".equalsIgnoreCase(uri.getScheme())) {
            List<String> paths = uri.getPathSegments();

            // Deep links
            if (paths != null && paths.size() == 1 && "preferencecenter".equals(uri.getHost())) {
                PreferenceCenter.shared().open(paths.get(0));
            } else if ("messages".equals(uri.getHost())) {
                MessageCenter.shared().showMessageCenter();
            }
            return true;
        } else {
            return false;
        }
    }
}
