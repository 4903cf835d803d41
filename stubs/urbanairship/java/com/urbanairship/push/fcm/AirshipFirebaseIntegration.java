// Stand-in for the Urban Airship SDK, which is not served here: only what
// modules/AnalyticsUrbanAirship.java calls, keeping its state in memory.
package com.urbanairship.push.fcm;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

public class AirshipFirebaseIntegration {

    public static void processNewToken(Context context, String token) {
        UAirship.shared().getPushManager().setPushToken(token);
    }

    /**
     * Hands the message's data payload to the push manager, on the calling thread.
     */
    public static void processMessageSync(Context context, RemoteMessage message) {
        UAirship.shared().getPushManager().onPushReceived(new PushMessage(message.getData()));
    }
}
