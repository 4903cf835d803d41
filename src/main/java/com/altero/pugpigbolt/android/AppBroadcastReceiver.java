package com.altero.pugpigbolt.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.altero.pugpigbolt.util.IRunnableWith;

import java.util.Collections;
import java.util.Map;

/**
 * App-internal events over the local broadcast manager. Extras stay in the process and are never
 * parcelled, so the receiver gets the same objects that were sent.
 */
public class AppBroadcastReceiver extends BroadcastReceiver {

    public enum Action {
        AuthorisationUpdated,
        AppIsReady,
        TextSizeChanged,
        StoryMarkedRead,
        SavedTimelineUpdated,
        ApplicationForegrounded,
        SessionExpired,
        EditionUpdate;

        private String intentAction() {
            // The action string is this class's name plus the constant's name. Renaming a constant
            // changes its action, but sender and receiver both build it here, so they stay in
            // step.
            return "com.altero.pugpigbolt.android.AppBroadcastReceiver." + name();
        }
    }

    private final Context context;
    /**
     * Kept as passed in. The filter is built once in register, so later changes to the map alter
     * which callbacks run but not which actions arrive.
     */
    private final Map<Action, IRunnableWith<Bundle>> actions;

    private AppBroadcastReceiver(Context context, Map<Action, IRunnableWith<Bundle>> actions) {
        this.context = context;
        this.actions = actions;
    }

    public static void sendBroadcast(LocalBroadcastManager broadcastManager, Action action, @Nullable Bundle extras) {
        Intent intent = new Intent(action.intentAction());
        if (extras != null) {
            intent.putExtras(extras);
        }
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Calls onReceive on the main thread, with the extras (empty when none were sent), each time
     * the action is sent, until unregister.
     */
    public static AppBroadcastReceiver register(Context context, Action action, IRunnableWith<Bundle> onReceive) {
        return register(context, Collections.singletonMap(action, onReceive));
    }

    /**
     * Like register for one action, for each action in the map with its own callback.
     */
    public static AppBroadcastReceiver register(Context context, Map<Action, IRunnableWith<Bundle>> actions) {
        AppBroadcastReceiver receiver = new AppBroadcastReceiver(context, actions);
        IntentFilter filter = new IntentFilter();
        // Only the map's actions pass the filter. An empty map registers a receiver that never
        // fires.
        for (Action action : actions.keySet()) {
            filter.addAction(action.intentAction());
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        return receiver;
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each action is a map key at most once, so at most one callback runs per intent.
        for (Map.Entry<Action, IRunnableWith<Bundle>> entry : actions.entrySet()) {
            if (entry.getKey().intentAction().equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // A missing extras bundle becomes a fresh empty one, so a callback never gets
                // null.
                entry.getValue().run(extras != null ? extras : new Bundle());
            }
        }
    }
}
