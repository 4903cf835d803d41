package com.altero.pugpigbolt.ui.util;

import com.altero.pugpigbolt.App;

public class Display {

    /**
     * Converts density-independent pixels to pixels for the display, rounded to the nearest pixel;
     * negative values give negative pixels.
     */
    public static int dpToPixels(int dp) {
        float density = App.getContext().getResources().getDisplayMetrics().density;
        // At density 2.625, 10 dp gives 26.25, which rounds to 26 pixels.
        return Math.round(dp * density);
    }
}
