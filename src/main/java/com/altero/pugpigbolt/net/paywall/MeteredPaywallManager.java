/*
 * Meters access to locked stories on the "default" meter. Each distinct story a reader opens is
 * recorded in a persisted dictionary keyed by story ID, with a per-story read count. Once the
 * number of distinct stories reaches totalMeter, further new stories stay locked. read() records
 * views, and isLocked() and isPaywallUnlocked() consult the same stored dictionary; the
 * constructor clears it when the reset period has passed since the first recorded view.
 * BannerFragment shows the remaining allowance, follows count changes through the manager's
 * listener list and fades itself out after the configured display time.
 */
package com.altero.pugpigbolt.net.paywall;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.altero.pugpig.util.Dictionary;
import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentMeteredPaywallBannerBinding;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.ui.fragment.PaywallFragment;
import com.altero.pugpigbolt.ui.util.AnimatorListener;
import com.altero.pugpigbolt.util.StringUtils;
import com.altero.pugpigbolt.util.TimeUtils;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAmount;
import java.util.ArrayList;

public class MeteredPaywallManager implements PaywallManager {
    /**
     * Both keys address the shared static UserDefaults, so meter state persists across launches
     * and across manager instances.
     */
    private final static String UserDefaultsMeterUnlockedPageViewsKey = "com.altero.bolt.meteredpaywallmanager.unlockedpageviews";
    private final static String UserDefaultsMeterStartDateTime = "com.altero.bolt.meteredpaywallmanager.startday";
    final private BoltConfig.Paywall.MeteredPaywallParameters parameters;

    public MeteredPaywallManager(@NonNull BoltConfig.Paywall config) {
        // The cast assumes the config carries metered parameters; any other parameter type throws
        // ClassCastException here.
        this.parameters = (BoltConfig.Paywall.MeteredPaywallParameters) config.parameters;
        if (!TextUtils.isEmpty(parameters.resetPeriod)) {
            // The start time is stored as epoch seconds; a zero or negative value means no start
            // was recorded and the meter is left alone.
            long dateDelta = MeteredPaywallManager.userDefaults.longForKey(UserDefaultsMeterStartDateTime);
            if (dateDelta > 0) {
                Instant startDate = Instant.ofEpochSecond(dateDelta);
                TemporalAmount meterInterval = TimeUtils.temporalAmountFromString(parameters.resetPeriod);
                // Example: if the period parsed from resetPeriod is seven days and the start was
                // eight days ago, all unlocked pages are cleared. The stored start time is not
                // removed but is overwritten on the next first read, when the count is back to
                // zero.
                if (TimeUtils.hasElapsedAmountSinceInstant(meterInterval, startDate)) {
                    clearUnlockedPages();
                }
            }
        }
    }

    /**
     * Static, so every instance and the banner share one storage accessor; it is initialised
     * before any constructor runs.
     */
    private static final UserDefaults userDefaults = new UserDefaults();

    /**
     * Synchronized so this read, modify and write of the stored dictionary does not interleave
     * with another read or isLocked call on the same instance.
     */
    @Override public synchronized void read(@NonNull Story story) {
        // Only interested in locked content using the default meter.
        if (!story.isLocked()) {
            return;
        }

        if (!story.meter().equals("default")) {
            return;
        }

        // Get a list of currently unlocked pages.
        String storyURI = story.getId();
        Dictionary unlockedPages = unlockedPages();
        // Non-null means this story already counts against the meter.
        String count = (String) unlockedPages.objectForKey(storyURI);
        int unlockedCount = unlockedPages.count();

        // Continue only if this page is already unlocked or the meter is not used up.
        if ((count != null) || (unlockedCount < parameters.totalMeter)) {
            // If paywall day tracking is enabled, and is this the first page read
            if (!TextUtils.isEmpty(parameters.resetPeriod) && unlockedCount == 0) {
                // Then store the start date
                LocalDateTime now = LocalDateTime.now();
                // Converting local time through the system zone gives the current epoch second,
                // matching what the constructor reads back with Instant.ofEpochSecond.
                long nowTimestamp = now.atZone(ZoneId.systemDefault()).toEpochSecond();
                userDefaults.setLong(nowTimestamp, UserDefaultsMeterStartDateTime);
                userDefaults.synchronize();
            }

            // Increment the reading count for this story.
            int unlockedItemCount = 0;
            if (count != null) {
                unlockedItemCount = Integer.parseInt(count);
            }

            // Update the customer view count.
            unlockedItemCount++;
            unlockedPages.setObject(unlockedItemCount, storyURI);
            // The updated dictionary is stored back under the same key and synchronize() is
            // called, as for the start time above.
            MeteredPaywallManager.userDefaults.setObject(unlockedPages, UserDefaultsMeterUnlockedPageViewsKey);
            MeteredPaywallManager.userDefaults.synchronize();

            // The size only changes when a new story was added, so rereads notify no one. Example:
            // with totalMeter 5 and two stories stored, a new story makes three, and listeners
            // receive 2 available of 5.
            if (unlockedCount != unlockedPages.count()) {
                for (OnUnlockedCountChangedListener listener: onUnlockedCountChangedListeners) {
                    listener.onChange(parameters.totalMeter - unlockedPages.count(), parameters.totalMeter);
                }
            }
        }
    }

    @Override public synchronized boolean isLocked(@NonNull Story story) {
        // Returns TRUE if the story is locked and the story meter has been depleted.
        if (!story.isLocked()) return false;
        // Locked stories on any other meter are never unlocked by this manager.
        if (!story.meter().equals("default")) return true;
        Dictionary unlockedPages = unlockedPages();
        // Locked only for a story not yet recorded, and only once the meter is used up; recorded
        // stories stay readable.
        return ((unlockedPages.objectForKey(story.getId()) == null) &&
                (unlockedPages.count() >= parameters.totalMeter));
    }

    @Override public boolean isPaywallUnlocked(@NonNull Story story) {
        if (!story.isLocked()) return false;
        if (!story.meter().equals("default")) return false;
        // True only for locked default-meter stories that the meter has already recorded.
        return unlockedPages().objectForKey(story.getId()) != null;
    }

    @Override public Fragment getFragment(@NonNull Story story) {
        return new PaywallFragment(story);
    }

    @Override public Fragment getBannerFragment(Story story) {
        return BannerFragment.create(story);
    }

    /**
     * Never returns null: with nothing stored, a new empty Dictionary is returned, so counts read
     * as zero.
     */
    private static Dictionary unlockedPages() {
        Dictionary unlockedPages = userDefaults.stringKeyValueDictionaryForKey(UserDefaultsMeterUnlockedPageViewsKey);
        return unlockedPages != null ? unlockedPages : new Dictionary();
    }

    protected int getRemainingViews() {
        // Clamped at zero; for example, totalMeter 3 with five stored stories reports 0 rather
        // than -2.
        return Math.max(0, parameters.totalMeter - unlockedPages().count());
    }

    protected int getTotalMeter() {
        return parameters.totalMeter;
    }

    protected double getDisplayTime() {
        // Seconds the banner stays visible; BannerFragment multiplies it by 1000 for the fade
        // delay.
        return parameters.displayTime;
    }

    /**
     * read() calls these with the remaining and total counts; BannerFragment adds and removes its
     * own entry around its view lifetime.
     */
    protected ArrayList<OnUnlockedCountChangedListener> onUnlockedCountChangedListeners = new ArrayList<>();

    private interface OnUnlockedCountChangedListener {
        void onChange(int available, int totalMeter);
    }

    /**
     * Public API
     */
    public void clearUnlockedPages() {
        // Reset the count of basic articles we've read
        userDefaults.setObject(new Dictionary(), UserDefaultsMeterUnlockedPageViewsKey);
        // Listeners are not notified here, so an open banner keeps its old count until a later
        // read changes the size.
        userDefaults.synchronize();
    }

    public static class BannerFragment extends Fragment {
        private static final String STORY = "com.altero.pugpigbolt.net.paywall.MeteredPaywallManager.BannerFragment.STORY";
        private FragmentMeteredPaywallBannerBinding binding;
        Story story;

        public static Fragment create(Story story) {
            BannerFragment fragment = new BannerFragment();
            Bundle args = new Bundle();
            // The story travels as its string form in the arguments, which survive fragment
            // recreation, and is rebuilt in onCreateView.
            args.putString(STORY, story.toString());
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_metered_paywall_banner, container, false);
            binding.setTheme(App.getTheme());

            // Requires the app's paywall manager to be a MeteredPaywallManager; the cast throws
            // otherwise.
            MeteredPaywallManager meteredPaywallManager = ((MeteredPaywallManager) App.getPaywallManager());
            MeteredPaywallManager pw = ((MeteredPaywallManager) App.getPaywallManager());
            // Added here and removed in onDestroyView; both use the same updateMessage instance,
            // so the removal finds the entry.
            pw.onUnlockedCountChangedListeners.add(updateMessage);
            // Sets the initial text, since listeners fire only when read() changes the count.
            updateDescription(meteredPaywallManager.getRemainingViews(), meteredPaywallManager.getTotalMeter());
            binding.getRoot().setOnClickListener(this::onCTATapped);
            binding.cta.setText(StringUtils.getLocalisableString(R.string.metered_paywall_banner_cta));
            binding.cta.setOnClickListener(this::onCTATapped);

            String storyJSON = getArguments() != null ? getArguments().getString(STORY) : null;
            if (!TextUtils.isEmpty(storyJSON)) {
                story = new Story(storyJSON);
            }

            // Display times of 0.01 seconds or less keep the banner shown. Example: 3.0 waits 3000
            // ms, fades the container over 500 ms, then hides it with GONE.
            if (container != null && meteredPaywallManager.getDisplayTime() > 0.01) {
                container.animate().setStartDelay((long) (meteredPaywallManager.getDisplayTime() * 1000)).setDuration(500).alpha(0.0f).setListener(new AnimatorListener() {
                    @Override public void onAnimationFinish() {
                        container.setVisibility(View.GONE);
                    }
                });
            }

            return binding.getRoot();
        }

        @Override public void onResume() {
            super.onResume();
            binding.getRoot().setClickable(true);
            binding.cta.setClickable(true);

            App.getAnalytics().trackMeteredDisplayShown(story, ((MeteredPaywallManager) App.getPaywallManager()).getRemainingViews());
        }

        /**
         * Held in a field so the same object is added and removed; a fresh method reference would
         * not match on removal.
         */
        final OnUnlockedCountChangedListener updateMessage = this::updateDescription;

        private void updateDescription(int available, int totalMeter) {
            binding.description.setText(StringUtils.getLocalisableString(R.string.metered_paywall_banner_description, available, totalMeter));
        }

        private void onCTATapped(View v) {
            String controllersURL = StringUtils.getNamedLocalisableString("metered_paywall_banner_cta_action_url");
            // With no URL configured, a tap navigates nowhere but is still tracked below.
            if (!TextUtils.isEmpty(controllersURL)) {
                Uri uri = Uri.parse(controllersURL);
                App.handleDeepLink(getContext(), uri);
            }

            App.getAnalytics().trackMeterDisplayTapped(story);
        }

        @Override public void onDestroyView() {
            super.onDestroyView();
            MeteredPaywallManager pw = ((MeteredPaywallManager) App.getPaywallManager());
            pw.onUnlockedCountChangedListeners.remove(updateMessage);
        }
    }
}
