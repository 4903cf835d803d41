package com.altero.pugpigbolt.util;

import android.content.res.ColorStateList;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class ThemeUtils {

    /**
     * Colours the status bar, with dark icons on a light colour and light icons on a dark one.
     */
    public static void themeStatusBar(Window window, @ColorInt int colour) {
        window.setStatusBarColor(colour);
        WindowCompat.getInsetsController(window, window.getDecorView())
                .setAppearanceLightStatusBars(ColourUtils.isLightColor(colour));
    }

    /**
     * Tints the thumb with the on or off colour for the checked state, and the track with the
     * same colours at 30% opacity.
     */
    public static void themeSwitch(SwitchMaterial sw, @ColorInt int onTint, @ColorInt int offTint) {
        // Checked comes first: a ColorStateList takes the first matching state set, and the empty
        // set matches every state.
        int[][] states = new int[][]{{android.R.attr.state_checked}, {}};
        // This must come before the tints, because turning theme colours off clears the thumb and
        // track tint lists.
        sw.setUseMaterialThemeColors(false);
        sw.setThumbTintList(new ColorStateList(states, new int[]{onTint, offTint}));
        // 0x4D is 77 of 255.
        sw.setTrackTintList(new ColorStateList(states, new int[]{
                ColorUtils.setAlphaComponent(onTint, 0x4D), ColorUtils.setAlphaComponent(offTint, 0x4D)}));
    }
}
