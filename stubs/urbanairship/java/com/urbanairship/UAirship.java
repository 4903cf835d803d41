// Stand-in for the Urban Airship SDK, which is not served here: only what
// modules/AnalyticsUrbanAirship.java calls, keeping its state in memory.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.analytics.AirshipAnalytics;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.contacts.Contact;
import com.urbanairship.push.PushManager;

public class UAirship {

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    public interface DeepLinkListener {
        boolean onDeepLink(String deepLink);
    }

    private static UAirship instance;

    final AirshipConfigOptions options;
    private final PushManager pushManager;
    private final AirshipChannel channel = new AirshipChannel();
    private final Contact contact = new Contact();
    private final AirshipAnalytics analytics;
    private DeepLinkListener deepLinkListener;

    private UAirship(Application application, AirshipConfigOptions options) {
        this.options = options;
        pushManager = new PushManager(application);
        analytics = new AirshipAnalytics(options.analyticsEnabled);
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback callback) {
        if (instance == null) {
            instance = new UAirship(application, options);
        }
        if (callback != null) {
            callback.onAirshipReady(instance);
        }
    }

    /**
     * Throws when called before takeOff, as the SDK does.
     */
    public static UAirship shared() {
        if (instance == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return instance;
    }

    /**
     * Runs the callback at once and throws before takeOff in this stub, unlike the Airship SDK,
     * which waits for take-off to finish.
     */
    public static void shared(OnReadyCallback callback) {
        callback.onAirshipReady(shared());
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public Contact getContact() {
        return contact;
    }

    public AirshipAnalytics getAnalytics() {
        return analytics;
    }

    /**
     * Only stored here; the SDK hands deep links to it.
     */
    public void setDeepLinkListener(DeepLinkListener listener) {
        deepLinkListener = listener;
    }
}
