package com.altero.pugpigbolt.ui;

import android.view.WindowManager;

// Sets the display cutout mode; only call on API 28 and above.
public final class WindowLayoutHelper {
    /**
     * Writes only to the params object; the caller must apply it for the change to take effect.
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams lp, int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }
}
