package com.altero.pugpigaudio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved flags of the mini audio player.
 */
public class AudioPreferences {

    /**
     * The file name and keys are what is stored on the device. Renaming them loses saved values.
     */
    private static final String PREFERENCES_NAME = "AudioPreferences";
    private static final String SHOW_MINI_PLAYER = "showMiniPlayer";
    private static final String HAS_SHOWN_MINI_PLAYER = "hasShownMiniPlayer";

    private final SharedPreferences preferences;

    public AudioPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * False once the user has dismissed the mini player, until items are queued again.
     */
    public boolean showMiniPlayer() {
        // Defaults to true, so the mini player shows until it is dismissed.
        return preferences.getBoolean(SHOW_MINI_PLAYER, true);
    }

    public void setShowMiniPlayer(boolean show) {
        // apply writes in the background, but the new value can be read back at once.
        preferences.edit().putBoolean(SHOW_MINI_PLAYER, show).apply();
    }

    /**
     * Whether the mini player has ever been shown on this install.
     */
    public boolean hasShownMiniPlayer() {
        // Defaults to false on a fresh install.
        return preferences.getBoolean(HAS_SHOWN_MINI_PLAYER, false);
    }

    public void setHasShownMiniPlayer(boolean hasShown) {
        preferences.edit().putBoolean(HAS_SHOWN_MINI_PLAYER, hasShown).apply();
    }
}
