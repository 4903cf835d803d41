package com.altero.pugpigbolt.net.paywall;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.altero.pugpigbolt.domain.Story;

/**
 * Decides whether a story is behind the paywall and supplies the fragments that show it.
 */
public interface PaywallManager {

    /**
     * Records that the reader opened the story.
     */
    void read(@NonNull Story story);

    /**
     * True when the reader may not see the story.
     */
    boolean isLocked(@NonNull Story story);

    /**
     * True when the story is locked for this reader but was let through by the paywall.
     */
    boolean isPaywallUnlocked(@NonNull Story story);

    /**
     * The fragment shown over a locked story.
     */
    Fragment getFragment(@NonNull Story story);

    /**
     * The banner shown on a story let through by the paywall, or null when there is none.
     */
    Fragment getBannerFragment(Story story);
}
