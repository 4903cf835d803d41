package com.altero.pugpigbolt.ui.util;

import android.animation.Animator;

/**
 * Animator listener with one callback for the end of an animation, whether it ended or was
 * cancelled; onAnimationFinish runs at most once per start.
 */
public abstract class AnimatorListener implements Animator.AnimatorListener {
    private boolean finished = false;

    public abstract void onAnimationFinish();

    @Override
    public void onAnimationStart(Animator animation) {
        // Cleared on each start, so a listener reused for another run reports its end again.
        finished = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        finish();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled animation also gets onAnimationEnd, which the flag turns into a no-op.
        finish();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    private void finish() {
        // Both cancel and end call this, so the flag lets the subclass hear only once.
        if (!finished) {
            finished = true;
            onAnimationFinish();
        }
    }
}
