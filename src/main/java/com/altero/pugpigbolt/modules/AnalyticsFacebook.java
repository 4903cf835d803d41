/*
 * Sends analytics events to the Facebook SDK's app events logger. The constructor sets the app ID,
 * display name and client token from the config, initialises the SDK with the application context,
 * and turns on automatic event logging and advertiser ID collection before creating the logger.
 * Screen and enable calls do nothing.
 */
package com.altero.pugpigbolt.modules;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.altero.pugpig.util.StringUtils;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.net.analytics.Analytics;
import com.altero.pugpigbolt.net.analytics.AnalyticsProvider;

import java.util.Map;

public class AnalyticsFacebook extends AnalyticsProvider {
	private final AppEventsLogger logger;

	public AnalyticsFacebook(BoltConfig.FacebookConfig facebookConfig, boolean processOnly) {
		super(facebookConfig, processOnly);

		FacebookSdk.setApplicationId(facebookConfig.appID);
		FacebookSdk.setApplicationName(facebookConfig.displayName);
		FacebookSdk.setClientToken(facebookConfig.clientToken);

		Context context = App.getContext();
		FacebookSdk.sdkInitialize(context);
		FacebookSdk.setAutoLogAppEventsEnabled(true);
		FacebookSdk.setAdvertiserIDCollectionEnabled(true);

		logger = AppEventsLogger.newLogger(context);
	}

	@Override
	public void sendEvent(String action, String category, String labelParam, Map<String, String> dimensions) {
		if (logger == null) {return;}

		Bundle parameters = new Bundle();

		if (!TextUtils.isEmpty(category)) {parameters.putString("pugpigCategory", category);}
		// labelParam names a dimension; its value, not the name, is sent as the label parameter,
		// so dimensions must not be null.
		if (!TextUtils.isEmpty(dimensions.get(labelParam))) {parameters.putString("pugpigParam", dimensions.get(labelParam));}

		for (Map.Entry<String, String> entry : dimensions.entrySet()) {
			// Stops at 25 parameters, counting category and label, so with both present at most 23
			// dimensions are added. Keys are the short dimension names cut to 40 characters, and
			// when two keys end up equal only the later value is kept.
			if (parameters.size() == 25) {break;}
			parameters.putString(StringUtils.prefix(Analytics.Dimension.shortDimensionFor(entry.getKey()), 40), entry.getValue());
		}
		// All parameter values are strings; nothing is converted to a number here.
		logger.logEvent(action, parameters);
	}

	@Override
	public void setScreen(Activity activity, String name, Map<String, String> dimensions) {}

	@Override
	public void setEnabled(boolean enabled) {}
}
