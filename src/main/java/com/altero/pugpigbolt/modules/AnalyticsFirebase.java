/*
 * Sends events, screen views and user properties to Firebase Analytics and turns FCM messages into
 * local notifications. For events and screens, a string map is built from the label, category or
 * screen fields plus the dimensions, with keys escaped and values truncated. That map is then
 * turned into a Bundle, in which the elapsed and total seconds keys become doubles. Some
 * dimensions are also pushed as user properties, but only when their value differs from the one
 * cached on this instance. Push messages merge the notification and data payloads, and a
 * notification is shown only when both a title and a body are found.
 */
package com.altero.pugpigbolt.modules;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.altero.pugpig.util.StringUtils;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.android.AppUtils;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.net.analytics.Analytics;
import com.altero.pugpigbolt.net.analytics.AnalyticsProvider;
import com.altero.pugpigbolt.net.analytics.AnalyticsUserInfo;
import com.altero.pugpigbolt.net.analytics.Push;
import com.altero.pugpigbolt.net.firebase.AppFirebaseMessagingService;
import com.altero.pugpigbolt.ui.BaseActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnalyticsFirebase extends AnalyticsProvider implements Push, AnalyticsUserInfo {

	private final FirebaseAnalytics firebaseAnalytics;
	private static final int MAX_PARAMKEY_LENGTH = 40;
	private static final int MAX_EVENTNAME_LENGTH = 40;
	/**
	 * Static yet assigned in each constructor, so the limits from the most recently constructed
	 * instance apply to every instance: 100 parameters and 500-character values with the GA360
	 * flag, otherwise 25 and 100.
	 */
	private static int MAX_PARAM_COUNT;
	private static int MAX_VALUE_LENGTH;
	private static final int MAX_USERKEY_LENGTH = 24;

	// Custom analytics dimensions that override the GA4 screen name and class for article screens.
	private static final String ScreenNameOverrideDimension = "http://schema.pugpig.com/custom_analytics/ga4_screen_name";
	private static final String ScreenClassOverrideDimension = "http://schema.pugpig.com/custom_analytics/ga4_screen_class";

	/**
	 * For these actions the label keeps its end rather than its start when truncated, e.g. a
	 * 150-character label keeps its last 100 characters.
	 */
	private final Set<String> audioEvents = new HashSet<>(Arrays.asList(
		"BoltAudioPlay",
		"BoltAudioStartedPlaying",
		"BoltAudioPause",
		"BoltAudioClear",
		"BoltAudioSkipBack",
		"BoltAudioSkipForward",
		"BoltAudioOfflineToggle",
		"BoltAudioTrackComplete",
		"BoltAudioSeekForward15",
		"BoltAudioSeekBack15",
		"BoltAudioAddToQueue"
	));

	private String cachedSubscriberStatus; // Cached copy of the last set User Property for SubscriberStatus
	private String cachedNotificationStatus; // Cached copy of the last set User Property for NotificationStatus
	private String cachedHasSingleIssuePurchases; // Cached copy of the last set User Property for HasSingleIssuePurchases

	public AnalyticsFirebase(BoltConfig.FirebaseConfig firebaseConfig, boolean processOnly) {
		super(firebaseConfig, processOnly);
		MAX_PARAM_COUNT = firebaseConfig.GA360 ? 100 : 25;
		MAX_VALUE_LENGTH = firebaseConfig.GA360 ? 500 : 100;
		firebaseAnalytics = FirebaseAnalytics.getInstance(App.getContext());
	}

	@Override
	public void sendEvent(String action, String category, String labelParam, Map<String, String> dimensions) {
		Map<String, String> customEventData = new HashMap<>();
		if (labelParam != null && !TextUtils.isEmpty(dimensions.get(labelParam))) {
			// labelParam names a dimension, whose value is sent as KGLabel; a null labelParam or
			// an empty value sends no label.
			customEventData.put("KGLabel", escapedValue(dimensions.get(labelParam), audioEvents.contains(action)));
		}
		if (!TextUtils.isEmpty(category)) {
			customEventData.put("category", escapedValue(category, false));
		}
		addDimensions(customEventData, dimensions);

		Bundle params = buildEventBundle(customEventData);
		// Event names get the same key escaping, cut to 40 characters; e.g. BoltAudioPlay is
		// unchanged.
		String key = escapedKey(action, MAX_EVENTNAME_LENGTH);
		firebaseAnalytics.logEvent(key, params);
	}

	@Override
	public void setScreen(Activity activity, String screenName, Map<String, String> dimensions) {
		String name = null;
		String className = null;
		Map<String, String> customEventData = new HashMap<>();
		// Only article screens under these three paths may take their name and class from the
		// override dimensions; other screens use screenName.
		if (screenName.startsWith("/Timeline/ArticleView/") || screenName
		.startsWith("/SavedTimeline/ArticleView/") || screenName
		.startsWith("/Deeplink/ArticleView/")) {
			name = dimensions.get(ScreenNameOverrideDimension);
			className = dimensions.get(ScreenClassOverrideDimension);
		}

		if (name == null) {
			name = screenName;
		}
		name = escapedValue(name, false);
		customEventData.put(FirebaseAnalytics.Param.SCREEN_NAME, name);

		if (className == null) {
			// Without an override class, the class repeats the already truncated name.
			className = name;
		} else {
			className = escapedValue(className, false);
		}
		customEventData.put(FirebaseAnalytics.Param.SCREEN_CLASS, className);

		// Name and class are added first, so they count toward MAX_PARAM_COUNT; the override
		// dimensions themselves are also added as parameters here.
		addDimensions(customEventData, dimensions);

		Bundle params = buildEventBundle(customEventData);
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
	}

	@Override
	public void setEnabled(boolean enabled) {
		firebaseAnalytics.setAnalyticsCollectionEnabled(enabled);
	}

	@Override
	public String getPushIdentifier() {
		// Both identifiers are the current FCM token held by the messaging service.
		return AppFirebaseMessagingService.activeFCMToken;
	}

	@Override
	public String getPushUserIdentifier() {
		return AppFirebaseMessagingService.activeFCMToken;
	}

	@Override
	public void requestPermission(BaseActivity activity) {
		activity.askNotificationPermission();
	}

	@Override
	public String retrieveValueFromPayload(RemoteMessage remoteMessage, String k) {
		// The data map holds strings, so the cast only passes values through; an absent key gives
		// null.
		Object v = remoteMessage.getData().get(k);
		return (String)v;
	}

	@Override
	public void onMessageReceived(com.google.firebase.messaging.RemoteMessage remoteMessage) {
		App.getLog().i("KGFirebaseMessagingService: From: %s", remoteMessage.getFrom());

		String notification_title = null, notification_message = null, notification_url = null, notification_campaign = null;

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			notification_title = remoteMessage.getNotification().getTitle();
			notification_message = remoteMessage.getNotification().getBody();
		}

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			App.getLog().i("KGFirebaseMessagingService: Message data payload: %s", remoteMessage.getData());

			Map<String, String> data = remoteMessage.getData();

			// Title and body from the data payload override those from the notification payload.
			if (data.get("title") != null) {
				notification_title = data.get("title");
			}
			if (data.get("body") != null) {
				notification_message = data.get("body");
			}
			notification_url = data.get("deepLink");
			notification_campaign = data.get("PPCampaign");
		}

		// Both a title and a body are needed, whichever payload they come from; the deep link and
		// campaign are optional.
		if (notification_title != null && notification_message != null) {
			sendNotification(notification_title, notification_message, notification_url != null ? Uri.parse(notification_url) : null, notification_campaign);
		}
	}

	private void sendNotification(String messageTitle, String messageBody, Uri deeplinkUri, String notification_campaign) {
		App.getLog().i("Firebase custom notification: %s %s ; %s", messageTitle, messageBody, deeplinkUri);
		// Every such notification is posted with the same fixed id, 101.
		AppUtils.showNotification(App.getContext(), 101, messageTitle, messageBody, null, AppUtils.getNotificationPendingIntent(deeplinkUri, notification_campaign));
	}

	private Bundle buildEventBundle(Map<String, String> customData) {
		Bundle params = new Bundle();
		for (String key : customData.keySet()) {
			String value = customData.get(key);
			// Null values are skipped, since the Bundle only receives present parameters.
			if (value == null) {
				continue;
			}
			switch (key) {
				// Keys here are already escaped names, e.g. escapedKey turns
				// pugpigAudioElapsedSeconds into KGAudioElapsedSeconds. These values are sent as
				// doubles, with 0 passed as the fallback to doubleFromString.
				case "KGAudioElapsedSeconds":
				case "KGVideoElapsedSeconds":
					params.putDouble(key, StringUtils.doubleFromString(value, 0));
					break;
				case "KGVideoTotalSeconds":
				case "KGAudioTotalSeconds":
					params.putDouble(key, StringUtils.doubleFromString(value, 0));
					break;
				default:
					params.putString(key, value);
					break;
			}
		}
		return params;
	}

	private void addDimensions(Map<String, String> customEventData, Map<String, String> dimensions) {
		for (Map.Entry<String, String> entry : dimensions.entrySet()) {
			// The cap counts entries already in the map, such as the label, category or screen
			// fields. Two dimensions that escape to the same key share one slot, with the later
			// value kept.
			if (customEventData.size() >= MAX_PARAM_COUNT) {
				break;
			}
			String k = entry.getKey();
			String key = escapedKey(Analytics.Dimension.stringDimensionFor(k), MAX_PARAMKEY_LENGTH);
			String value = entry.getValue();
			// A key that escapes to nothing or a null value is skipped and takes no slot.
			if (key.isEmpty() || value == null) {
				continue;
			}

			// Special case for user properties: only set them when the value changes.
			switch (k) {
				// Cached per instance, so repeated events with the same value do not set the
				// property again; the property gets the untruncated value under a 24-character
				// key, and the dimension is still added as an event parameter below.
				case "pugpigSubscriberStatus#4":
					if (!value.equals(cachedSubscriberStatus)) {
						cachedSubscriberStatus = value;
						firebaseAnalytics.setUserProperty(escapedKey(Analytics.Dimension.stringDimensionFor(k), MAX_USERKEY_LENGTH), entry.getValue());
					}
					break;
				case "pugpigNotificationsAllowedStatus":
					if (!value.equals(cachedNotificationStatus)) {
						cachedNotificationStatus = value;
						firebaseAnalytics.setUserProperty(escapedKey(Analytics.Dimension.stringDimensionFor(k), MAX_USERKEY_LENGTH), entry.getValue());
					}
					break;
				case "pugpigHasSingleIssuePurchases":
					if (!value.equals(cachedHasSingleIssuePurchases)) {
						cachedHasSingleIssuePurchases = value;
						firebaseAnalytics.setUserProperty(escapedKey(Analytics.Dimension.stringDimensionFor(k), MAX_USERKEY_LENGTH), entry.getValue());
					}
			}
			customEventData.put(key, escapedValue(value, false));
		}
	}

	private static String escapedKey(String key, int limit) {
		//Keys are reduced to letters, digits and underscores and truncated to the limit.
		//Keys with the prefix google_, ga_ or firebase are returned unchanged.
		if (key.startsWith("google_") || key.startsWith("ga_") || key.startsWith("firebase")) {
			return key;
		}
		// 42 and 37 are the lengths of the two prefixes tested, so only the tail after them is
		// kept, behind KGU_ or KGT_.
		if (key.startsWith("http://schema.pugpig.com/custom_analytics/")) {
			key = "KGU_" + key.substring(42);
		} else if (key.startsWith("http://schema.pugpig.com/custom_tags/")) {
			key = "KGT_" + key.substring(37);
		} else if (key.startsWith("pugpig")) {
			key = "KG" + key.substring("pugpig".length());
		}
		// E.g. pugpigSubscriberStatus#4 becomes KGSubscriberStatus#4 above, and then
		// KGSubscriberStatus_4, since # is not a letter or digit.
		StringBuilder keyBuilder = new StringBuilder(key.length());
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			if (!Character.isLetterOrDigit(c)) {
				c = '_';
			}
			if (c != '_' || keyBuilder.length() > 0) {
				//skip leading _
				keyBuilder.append(c);
			}
		}
		// Truncated to the limit after the replacements, so a key can be cut in the middle of a
		// word.
		return StringUtils.prefix(keyBuilder.toString(), limit);
	}

	private static String escapedValue(String value, boolean takeSuffix) {
		//Truncates to the maximum value length, keeping the end of the value when takeSuffix is set.
		return takeSuffix ? StringUtils.suffix(value, MAX_VALUE_LENGTH) : StringUtils.prefix(value,
			MAX_VALUE_LENGTH);
	}

	@Override
	public Uri getDeeplinkfromBundle(Bundle extras) {
		if (extras != null) {
			// Reads the same deepLink key that onMessageReceived takes from the data payload;
			// missing extras or no such key give null.
			String deeplink = extras.getString("deepLink");
			if (deeplink != null) {
				return Uri.parse(deeplink);
			}
		}
		return null;
	}

	@Override
	public void setUserInfo(Map<String, String> userInfo, Map<String, List<String>> userTags) {
		for (Map.Entry<String, String> entry : userInfo.entrySet()) {
			// The user id key becomes the Firebase user id; every other key becomes a user
			// property named by its short dimension name, escaped and cut to 24 characters.
			if (entry.getKey().equals("http://schema.pugpig.com/user/id")) {
				firebaseAnalytics.setUserId(entry.getValue());
			} else {
				firebaseAnalytics.setUserProperty(escapedKey(AnalyticsUserInfo.UserDimension.shortDimensionFor(entry.getKey()), MAX_USERKEY_LENGTH), entry.getValue());
			}
		}

	}

	@Override
	public void onNewToken(String s) {
	}
}
