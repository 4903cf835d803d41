package com.altero.pugpigbolt.ui.actions;

/**
 * Implemented by the gallery that pages images, so a zoomed image can stop the pager from taking
 * its swipes.
 */
public interface ImageGalleryActions {
    /**
     * false keeps the pager from paging; true gives the swipes back.
     */
    void setScrollingEnabled(boolean enabled);
}
