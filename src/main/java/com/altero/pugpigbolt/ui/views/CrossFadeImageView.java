package com.altero.pugpigbolt.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button that cross-fades from its current image to the next one; a null image fades it
 * out and hides it.
 */
public class CrossFadeImageView extends AppCompatImageView {
    private static final int FADE_DURATION_MS = 300;

    public CrossFadeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void crossFadeTo(@Nullable Drawable drawable) {
        // Cancelling drops a pending fade-out end action, which would otherwise hide the view and
        // clear the image set below.
        animate().cancel();
        if (drawable == null) {
            // A view that is already hidden has nothing to fade out.
            if (getVisibility() == View.VISIBLE) {
                animate().alpha(0f).setDuration(FADE_DURATION_MS).withEndAction(() -> {
                    setVisibility(View.GONE);
                    setImageDrawable(null);
                }).start();
            }
            return;
        }

        Drawable current = getDrawable();
        if (current == null || getVisibility() != View.VISIBLE) {
            // Nothing to fade from, so the view itself fades in.
            setImageDrawable(drawable);
            setAlpha(0f);
            setVisibility(View.VISIBLE);
            animate().alpha(1f).setDuration(FADE_DURATION_MS).start();
        } else {
            // A fade-in cut short by the cancel above can leave alpha part-way, so it is restored
            // before cross-fading.
            setAlpha(1f);
            // Only the visible end of an earlier transition is kept, so layers never pile up.
            if (current instanceof TransitionDrawable) {
                current = ((TransitionDrawable) current).getDrawable(1);
            }
            // Fading to the image already shown would only flash it, so nothing is done.
            if (current == drawable) {
                return;
            }
            TransitionDrawable transition = new TransitionDrawable(new Drawable[]{current, drawable});
            transition.setCrossFadeEnabled(true);
            setImageDrawable(transition);
            transition.startTransition(FADE_DURATION_MS);
        }
    }
}
