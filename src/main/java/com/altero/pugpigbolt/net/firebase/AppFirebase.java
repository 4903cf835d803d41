/*
 * Starts Firebase for the app and reports whether it is configured. initialise() initialises the
 * default app and logs the installation ID once its asynchronous fetch completes. It then
 * subscribes to two messaging topics and tags Crashlytics reports with a version key. Any
 * exception thrown along the way is caught and logged as a warning, so startup carries on without
 * push.
 */
package com.altero.pugpigbolt.net.firebase;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.altero.pugpigbolt.App;

public class AppFirebase {

    // Returns TRUE if we have been configured to use Firebase.
    public static boolean isFirebaseAvailable() {
        // Configured means at least one FirebaseApp is registered for the app context.
        return !FirebaseApp.getApps(App.getContext()).isEmpty();
    }

    // Initialise Firebase, log the Firebase installation ID and subscribe to the content push topics.
    public static void initialise() {
        try {
            FirebaseApp.initializeApp(App.getContext());
            // The ID arrives asynchronously; the listener only logs it, and the topic
            // subscriptions below do not wait for it.
            FirebaseInstallations.getInstance().getId().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        App.getLog().i("Firebase ID fetch failed " + task.getException());
                    } else {
                        App.getLog().i("Firebase installation ID " + task.getResult());
                    }
                }
            });
            FirebaseMessaging.getInstance().subscribeToTopic("contentpushes");
            FirebaseMessaging.getInstance().subscribeToTopic("Android");

            // Customise Firebase Crashlytics with the Bolt version details.
            if (isFirebaseAvailable()) {
                // Only set when an app is registered after the initialisation above.
                FirebaseCrashlytics.getInstance().setCustomKey("BoltVersion", "4.0.21");
            }
        } catch (Exception e) {
            App.getLog().w("FCM init error: %s", e.getLocalizedMessage());
        }
    }
}
