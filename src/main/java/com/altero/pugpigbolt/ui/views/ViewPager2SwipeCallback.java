/*
 * Turns ViewPager2 scroll callbacks into per-page visibility changes and swipe-direction events
 * for subclasses. onPageScrolled compares the pages visible now with the pair from the previous
 * call. It reports pages that left as hidden and pages that arrived as visible. It reports a swipe
 * when the position changes while the state stored by onPageScrollStateChanged is not idle.
 */
package com.altero.pugpigbolt.ui.views;

import androidx.viewpager2.widget.ViewPager2;

public abstract class ViewPager2SwipeCallback extends ViewPager2.OnPageChangeCallback{

    /**
     * This starts at 0, which is the value of ViewPager2.SCROLL_STATE_IDLE.
     */
    private int state;
    /**
     * -1 means no scroll has been seen yet, so the first call never reports a swipe.
     */
    private int prevPosition                = -1;
    private int prevFirstVisiblePage        = -1;
    private int prevSecondVisiblePage       = -1;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
        final boolean hasChangedPage = (prevPosition != -1) && (position != prevPosition);
        // -1 when resting exactly on a page; otherwise the next page is partly visible.
        final int secondPage = positionOffset == 0 ? -1 : position + 1;

        // For example, going from pages 2 and 3 to pages 3 and 4 hides 2, shows 4 and leaves 3
        // unreported.
        if (prevFirstVisiblePage != -1 && prevFirstVisiblePage != position &&
            prevFirstVisiblePage != secondPage) {
            onPageVisibilityChange(prevFirstVisiblePage, false);
            prevFirstVisiblePage = -1;
        }

        if (prevSecondVisiblePage != -1 && prevSecondVisiblePage != position &&
            prevSecondVisiblePage != secondPage) {
            onPageVisibilityChange(prevSecondVisiblePage, false);
                prevSecondVisiblePage = -1;
        }

        if(position != prevFirstVisiblePage && position != prevSecondVisiblePage) {
            onPageVisibilityChange(position, true);
        }

        if (secondPage != -1 && secondPage != prevFirstVisiblePage && secondPage != prevSecondVisiblePage) {
                onPageVisibilityChange(secondPage, true);
            }
        prevFirstVisiblePage = position;
        prevSecondVisiblePage = secondPage;

        if(hasChangedPage && state != ViewPager2.SCROLL_STATE_IDLE) {
            // Moving to a higher position counts as a left swipe; for example, 2 to 3 calls
            // onPageSwipeLeft(2, 3).
            if(prevPosition < position) {
                onPageSwipeLeft(prevPosition,position);
            } else {
                onPageSwipeRight(prevPosition,position);
            }
        }
        prevPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.state = state;
    }

    public abstract void onPageVisibilityChange(int position, boolean isVisible);

    public abstract void onPageSwipeLeft(int oldPosition, int newPosition);

    public abstract void onPageSwipeRight(int oldPosition, int newPosition);


}
