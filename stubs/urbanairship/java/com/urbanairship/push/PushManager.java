// Stand-in for the Urban Airship SDK, which is not served here: only what
// modules/AnalyticsUrbanAirship.java calls, keeping its state in memory.
package com.urbanairship.push;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class PushManager {

    private final Context context;
    private boolean userNotificationsEnabled;
    private NotificationListener notificationListener;
    private String pushToken;

    public PushManager(Context context) {
        this.context = context;
    }

    public synchronized PushNotificationStatus getPushNotificationStatus() {
        boolean allowed = NotificationManagerCompat.from(context).areNotificationsEnabled();
        return new PushNotificationStatus(allowed, userNotificationsEnabled);
    }

    public synchronized void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public synchronized void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }

    /** Called by the Firebase integration with the device's token. */
    public synchronized void setPushToken(String token) {
        pushToken = token;
    }

    /**
     * Called by the Firebase integration with a message for this device: it is shown only when
     * user notifications are on.
     */
    public void onPushReceived(PushMessage message) {
        NotificationListener listener;
        synchronized (this) {
            if (!userNotificationsEnabled) {
                return;
            }
            listener = notificationListener;
        }
        // Nothing reaches the notification tray here, unlike Airship, which posts the notification
        // before telling the listener.
        if (listener != null) {
            listener.onNotificationPosted(new NotificationInfo(message));
        }
    }
}
