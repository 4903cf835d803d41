/*
 * Turns a JSON audio payload into a MediaItem and acts on it according to the payload's "action"
 * field. Three actions queue the item through AudioServiceConnection with different flag pairs.
 * The remaining action opens the audio actions screen on the UI thread, passing the item converted
 * back to a payload string. A payload that yields MediaItem.EMPTY is dropped without any action.
 */
package com.altero.pugpigaudio.util;

import android.app.Activity;

import androidx.media3.common.MediaItem;

import com.altero.pugpigaudio.domain.MediaItemExtKt;
import com.altero.pugpigaudio.service.AudioServiceConnection;
import com.altero.pugpigbolt.NavGraphDirections;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;

import org.json.JSONObject;

public class AudioUtil {

    /**
     * Overload for callers with no Story; it delegates with a null story.
     */
    public static void handleAudioPayload(Activity act, JSONObject payload) {
        handleAudioPayload(act, null, payload);
    }

    public static void handleAudioPayload(Activity act, Story story, JSONObject payload) {
        MediaItem mediaItem = MediaItemExtKt.initMediaItem(payload, story);

        // Identity comparison against the shared EMPTY constant; a payload that cannot form a real
        // item stops here.
        if (mediaItem == MediaItem.EMPTY)
            return;

        // Unknown or missing actions fall back to showing the actions sheet
        Action action;
        try {
            action = Action.valueOf(payload.optString("action"));
        } catch (IllegalArgumentException e) {
            action = Action.openActions;
        }

        // Flag pairs passed to addMediaItem: playNow (true, true), playNext (true, false),
        // addToQueue (false, false).
        switch (action) {
            case playNow: {
                AudioServiceConnection.Companion.addMediaItem(act, mediaItem, true, true);
                break;
            }
            case playNext: {
                AudioServiceConnection.Companion.addMediaItem(act, mediaItem, true, false);
                break;
            }
            case addToQueue: {
                AudioServiceConnection.Companion.addMediaItem(act, mediaItem, false, false);
                break;
            }
            case openActions: {
                // Only TabContainerActivity hosts can show the actions screen; other activities
                // get no effect, and navigation runs on the UI thread whatever thread called in.
                if (act instanceof TabContainerActivity)
                    act.runOnUiThread(() -> {
                        ((TabContainerActivity) act).navigate(NavGraphDirections.actionGlobalAudioActions(MediaItemExtKt.toPayload(mediaItem).toString()));
                    });
                break;
            }
        }
    }

    /**
     * Constant names must match the "action" strings exactly, case included, because valueOf does
     * the lookup.
     */
    enum Action {
        openActions, playNow, playNext, addToQueue
    }
}
