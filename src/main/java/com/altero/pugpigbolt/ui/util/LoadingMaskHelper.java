package com.altero.pugpigbolt.ui.util;

import android.view.View;

/**
 * Covers content with a plain mask in the screen's background colour while it loads, and fades
 * the mask out when the content is ready. Used on the main thread.
 */
public class LoadingMaskHelper {
    private static final long FADE_DURATION_MS = 300;

    private View maskView;

    public LoadingMaskHelper(View maskView, int backgroundColour) {
        this.maskView = maskView;
        maskView.setBackgroundColor(backgroundColour);
        // Touches on the mask must not reach the half-loaded content below it.
        maskView.setClickable(true);
    }

    public void show() {
        if (maskView == null) {
            return;
        }
        // A fade still running from hide() would otherwise make the mask disappear again.
        maskView.animate().cancel();
        // Alpha is reset because an earlier fade may have left it anywhere between 1 and 0.
        maskView.setAlpha(1f);
        maskView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // A mask that is already gone is left alone.
        if (maskView == null || maskView.getVisibility() != View.VISIBLE) {
            return;
        }
        // The end action holds its own reference, so destroy() clearing the field cannot break it.
        final View view = maskView;
        view.animate().cancel();
        // withEndAction runs only when the fade ends normally, so a cancel from show() or
        // destroy() never sets the view to GONE.
        view.animate().alpha(0f).setDuration(FADE_DURATION_MS).withEndAction(() -> view.setVisibility(View.GONE)).start();
    }

    /**
     * Stops any fade and lets go of the view; later calls do nothing.
     */
    public void destroy() {
        if (maskView != null) {
            maskView.animate().cancel();
            maskView = null;
        }
    }
}
