package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;
import android.graphics.Point;
import android.util.Size;

/**
 * Analytics provider that follows the scroll position of an article.
 */
public interface AnalyticsScrollDepthTracking {

    /**
     * pos is the scroll offset and size the scrollable content size.
     */
    void didScroll(Activity activity, Point pos, Size size);
}
