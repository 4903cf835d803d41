package com.altero.pugpigbolt.net.firebase;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.net.analytics.Push;

/**
 * Receives Firebase Cloud Messaging tokens and messages and hands them to the configured push
 * provider.
 */
public class AppFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The last token Firebase gave this device, or null before the first one arrives.
     */
    public static String activeFCMToken;

    /**
     * Asks Firebase for the current token; the answer arrives later and is passed on like a new
     * token. Without a Firebase configuration there is no token.
     */
    public static void getFCMToken() {
        if (!AppFirebase.isFirebaseAvailable()) {
            return;
        }
        // The listener runs after this method returns. A failed fetch only logs, and leaves
        // activeFCMToken as it was.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                App.getLog().w("FCM token fetch failed: %s", task.getException());
                return;
            }
            setToken(task.getResult());
        });
    }

    /**
     * The deep link carried by a notification that launched the app from the system tray, or null
     * when there is none or no push provider.
     */
    public static Uri processLaunchNotification(Bundle extras) {
        Push push = pushDispatcher();
        return push != null ? push.getDeeplinkfromBundle(extras) : null;
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // Messages can arrive while the app is still starting; the provider is only known once
        // init has finished.
        App.awaitReady();
        setToken(token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // This is the same wait as in onNewToken. Before init, pushDispatcher is not yet known, so
        // the message would be dropped.
        App.awaitReady();
        Push push = pushDispatcher();
        // Without a push provider the message is ignored.
        if (push != null) {
            push.onMessageReceived(remoteMessage);
        }
    }

    /**
     * Both new tokens and explicit fetches end here.
     */
    private static void setToken(String token) {
        // The token is stored before the provider is told, so activeFCMToken is current even when
        // there is no provider.
        activeFCMToken = token;
        App.getLog().i("FCM token %s", token);
        Push push = pushDispatcher();
        if (push != null) {
            push.onNewToken(token);
        }
    }

    private static Push pushDispatcher() {
        return App.getAnalytics().pushDispatcher;
    }
}
