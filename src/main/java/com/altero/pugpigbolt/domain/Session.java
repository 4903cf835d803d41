package com.altero.pugpigbolt.domain;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.altero.pugpigbolt.android.AppActivityLifeCycleCallbacks;
import com.altero.pugpigbolt.android.AppBroadcastReceiver;

/**
 * Follows the app between foreground and background. Each return to the foreground is broadcast
 * as ApplicationForegrounded and starts a check for configuration updates; a return after more
 * than SESSION_TIMEOUT_MS in the background is also broadcast as SessionExpired.
 */
public class Session {

    /**
     * 30 minutes, i.e. 30 × 60 × 1000 = 1,800,000 ms.
     */
    private static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000;

    private final LocalBroadcastManager broadcastManager;
    /**
     * Stays -1 until the first move to the background, so it can never count as expired on its
     * own.
     */
    private long backgroundedAtMs = -1;

    public Session(Context context, LocalBroadcastManager broadcastManager) {
        this.broadcastManager = broadcastManager;
        // The lifecycle callbacks keep App.foregroundActivity() current and report foreground
        // changes here.
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new AppActivityLifeCycleCallbacks(this::onForegroundChange));
    }

    private void onForegroundChange(Boolean isForeground) {
        // elapsedRealtime keeps counting in deep sleep and ignores changes to the wall clock, so
        // the time in the background is measured correctly.
        long now = SystemClock.elapsedRealtime();
        if (!isForeground) {
            backgroundedAtMs = now;
            return;
        }
        // The first report (app start) has no background time and never expires a session.
        boolean expired = backgroundedAtMs >= 0 && now - backgroundedAtMs > SESSION_TIMEOUT_MS;
        // ApplicationForegrounded always goes out before SessionExpired, so receivers of the
        // second already know the app is in front.
        AppBroadcastReceiver.sendBroadcast(broadcastManager, AppBroadcastReceiver.Action.ApplicationForegrounded, null);
        if (expired) {
            AppBroadcastReceiver.sendBroadcast(broadcastManager, AppBroadcastReceiver.Action.SessionExpired, null);
        }
        UpgradeCheck.schedulePropertiesUpdate();
    }
}
