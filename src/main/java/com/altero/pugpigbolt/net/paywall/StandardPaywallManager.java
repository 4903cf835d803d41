package com.altero.pugpigbolt.net.paywall;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.ui.fragment.PaywallFragment;

/**
 * Paywall without a meter: a story is locked exactly when the reader is not entitled to it.
 */
public class StandardPaywallManager implements PaywallManager {

    /**
     * config is not read; a manager without a meter needs nothing from it.
     */
    public StandardPaywallManager(@NonNull BoltConfig.Paywall config) {
    }

    /**
     * Nothing is counted, so reading changes nothing.
     */
    @Override public void read(@NonNull Story story) {
    }

    @Override public boolean isLocked(@NonNull Story story) {
        return story.isLocked();
    }

    /**
     * Without a meter nothing is ever let through.
     */
    @Override public boolean isPaywallUnlocked(@NonNull Story story) {
        return false;
    }

    @Override public Fragment getFragment(@NonNull Story story) {
        return new PaywallFragment(story);
    }

    @Override public Fragment getBannerFragment(Story story) {
        // Nothing is let through, so there is never a banner.
        return null;
    }
}
