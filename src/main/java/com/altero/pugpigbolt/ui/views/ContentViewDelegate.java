package com.altero.pugpigbolt.ui.views;

import com.altero.pugpigbolt.ui.fragment.ContentFragment;
import com.altero.pugpigbolt.ui.fragment.ContentGroupFragment;

/**
 * What a content view needs from the fragment that hosts it.
 */
public interface ContentViewDelegate {
    /**
     * Called once the content can be shown; may be called more than once.
     */
    void onContentReady();

    ContentGroupFragment contentGroupFragment();

    ContentFragment contentFragment();

    void showAppbar(boolean visible);
}
