/*
 * Tracks whether any of the app's activities is on screen and reports foreground and background
 * changes to a callback after a two-second delay. Resume and pause change a shared counter and
 * post a delayed message to a main-looper handler. Each post first cancels the pending message, so
 * only the last change within two seconds is delivered. While the web-login activity resumes or
 * pauses, a window opens in which nothing new is posted. The handler calls back only when the
 * state differs from the one it last reported.
 */
package com.altero.pugpigbolt.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.altero.pugpig.net.auth.WebLoginProviderManagementActivity;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.util.IRunnableWith;

public class AppActivityLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Serves both as the delay before a state change is delivered and as the length of the
     * suppression window around the login activity.
     */
    private static final long ACTIVITY_CHANGE_TIMEOUT_MS = 2000;

    /**
     * Wall-clock time until which postMessage only cancels pending messages; 0 means no
     * suppression.
     */
    private long suppressEventsUntilMs = 0;
    /**
     * Resumed minus paused activities. Switching from A to B pauses A, giving 0 and queuing a
     * background message, then resumes B, giving 1. The queued message is replaced by a foreground
     * one, which the handler ignores because it is already foreground.
     */
    private int foregroundActivityCount = 0;
    private final Handler handler;

    public AppActivityLifeCycleCallbacks(IRunnableWith<Boolean> runnableWith) {
        handler=new ForegroundHandler(runnableWith);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        App.setTopmostActivity(activity);
        if (activity instanceof WebLoginProviderManagementActivity) {
            suppressEventsUntilMs = System.currentTimeMillis() + ACTIVITY_CHANGE_TIMEOUT_MS;
        } else {
            App.setForegroundActivity(activity);
        }
        postMessage(++foregroundActivityCount);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof WebLoginProviderManagementActivity) {
            suppressEventsUntilMs = System.currentTimeMillis() + ACTIVITY_CHANGE_TIMEOUT_MS;
        } else {
            App.setForegroundActivity(null);
        }
        postMessage(--foregroundActivityCount);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void postMessage(int count) {
        // This runs even while suppressed, so a background message queued just before the login
        // activity resumed is dropped.
        handler.removeMessages(0);
        if (System.currentTimeMillis() > suppressEventsUntilMs) {
            suppressEventsUntilMs = 0;
            final Message msg = new Message();
            // Zero or a negative count both report background.
            msg.getData().putBoolean(ForegroundHandler.KEY, count > 0);
            handler.sendMessageDelayed(msg, ACTIVITY_CHANGE_TIMEOUT_MS);
        }
    }

    private static class ForegroundHandler extends Handler {

        static final String KEY = "fg";

        /**
         * Last delivered state; it starts false, so the first foreground message fires the
         * callback.
         */
        boolean isForeground = false;

        final IRunnableWith<Boolean> onAppForegroundChange;

        ForegroundHandler(IRunnableWith<Boolean> runnableWith) {
            super(Looper.getMainLooper());
            this.onAppForegroundChange=runnableWith;
        }

        @Override
        public void handleMessage(Message msg) {
            // With a null callback, messages are dropped and isForeground never changes.
            if (onAppForegroundChange != null) {
                final boolean fg = msg.getData().getBoolean(KEY);
                if (isForeground != fg) {
                    isForeground = fg;
                    App.getLog().i("App %s", isForeground ? "foregrounded" : "backgrounded");
                    onAppForegroundChange.run(isForeground);
                }
            }
        }
    }
}
