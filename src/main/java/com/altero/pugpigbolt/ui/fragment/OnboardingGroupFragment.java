/*
 * Shows onboarding as a full-screen dialog whose pages come from the configured help screens,
 * filtered by the user's current subscriber status. onCreateView sets up a ViewPager2 with the
 * nested PagerAdapter and dot tabs, then calls bindMatchingScreens. That method runs again on each
 * auth change: it refilters the screens and passes the list to the adapter, keeping the visible
 * page when it survives. onPageNext and onPageSkip advance or close the flow, back presses step
 * backward, and detaching marks the onboarding step of the activity-scoped OnboardingFlowViewModel
 * complete.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.FragmentKt;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentOnboardingGroupBinding;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.net.Auth;
import com.altero.pugpigbolt.ui.BaseDialogFragment;
import com.altero.pugpigbolt.viewmodel.OnboardingFlowViewModel;

import java.util.ArrayList;

public class OnboardingGroupFragment extends BaseDialogFragment {
    /**
     * Obtained from the activity's ViewModelProvider in onCreate, so its state outlives this
     * dialog; onDetach relies on it having been set.
     */
    private OnboardingFlowViewModel onboardingFlowViewModel;

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks check it so that auth
     * changes or key events after the view is gone do nothing.
     */
    private FragmentOnboardingGroupBinding binding = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OnboardingGroupFragmentArgs args = (getArguments() != null) ? OnboardingGroupFragmentArgs.fromBundle(getArguments()) : null;
        // Missing arguments count as no slide-in, which selects the slide-out dialog theme.
        boolean slideIn = args != null && args.getSlideIn();
        setStyle(DialogFragment.STYLE_NORMAL, slideIn ? R.style.DialogTheme_Slide : R.style.DialogTheme_SlideOut);

        onboardingFlowViewModel = new ViewModelProvider(requireActivity()).get(OnboardingFlowViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_group, container, false);

        PagerAdapter pagerAdapter = new PagerAdapter(this);

        binding.onboardingpager.setAdapter(pagerAdapter);

        // Links the dots to the pager so there is one tab per page; the configurator leaves tabs
        // empty, and bindMatchingScreens gives them their icons.
        new TabLayoutMediator(binding.tabDots, binding.onboardingpager, (tab, position) -> {
        }).attach();

        // The selected state is listed first because the first matching state wins; the empty
        // state set then matches every other tab.
        binding.tabDots.setTabIconTint(
            new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{
                        App.getTheme().getHelp_screen_page_indicator_selected_colour(),
                        App.getTheme().getHelp_screen_page_indicator_tint_colour()
                }
            )
        );

        // Fills the adapter before the auth listener is added, so the first pages do not have to
        // wait for an auth change.
        bindMatchingScreens();

        // Registered under this fragment's hashCode, the same key onDestroyView removes, so the
        // listener lasts only as long as the view.
        App.getAuth().addOnAuthChanged(hashCode(), status -> bindMatchingScreens());
        // Only ACTION_UP is handled, so one press steps back once; returning false on the first
        // page lets the dialog handle back itself.
        requireDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                return onBackPressed();
            }
            return false;
        });

        return binding.getRoot();
    }

    private void bindMatchingScreens() {
        if (binding == null) {
            return;
        }
        ArrayList<BoltConfig.HelpScreen> filteredScreens = filteredHelpScreens(App.getAuth().subscriberStatus());
        // When no screen matches the status, the dialog closes instead of showing an empty pager.
        if (filteredScreens.isEmpty()) {
            FragmentKt.findNavController(this).popBackStack();
            return;
        }

        PagerAdapter pagerAdapter = (PagerAdapter) binding.onboardingpager.getAdapter();
        if (pagerAdapter == null) {
            return;
        }

        // If the visible screen is gone after refiltering, the pager jumps to the first page
        // without animation.
        boolean itemWasSet = pagerAdapter.setHelpScreens(filteredScreens, binding.onboardingpager.getCurrentItem());
        if (!itemWasSet) {
            binding.onboardingpager.setCurrentItem(0, false);
        }

        // Dots are hidden when there is a single page. Icons are set on every tab after each
        // update because the tab list follows the adapter's pages.
        binding.tabDots.setVisibility(pagerAdapter.getItemCount() > 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < binding.tabDots.getTabCount(); i++) {
            TabLayout.Tab tab = binding.tabDots.getTabAt(i);
            // Falls back to the application context's theme when the fragment has no context.
            Resources.Theme theme = (getContext() != null ? getContext() : App.getContext()).getTheme();
            Drawable tabDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.pagedots, theme);
            if (tab != null) {
                tab.setIcon(tabDrawable);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Must use the same key as the registration in onCreateView.
        App.getAuth().removeOnAuthChanged(hashCode());
        binding = null;
        super.onDestroyView();
    }

    public boolean onBackPressed() {
        if (binding != null) {
            if (binding.onboardingpager.getCurrentItem() == 0)
                // We're already at the first page
                return false;
            binding.onboardingpager.setCurrentItem(binding.onboardingpager.getCurrentItem() - 1, true);
            return true;
        }
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Mark the onboarding step of the flow as complete
        onboardingFlowViewModel.setComplete(OnboardingFlowViewModel.State.Onboarding);
    }

    @SuppressWarnings("unused")
    public void onPageSkip(String name) {
        // Reports the skip for the given page name and then closes, so skipping from any page ends
        // the whole flow.
        App.getAnalytics().trackOnboardingSkipped(name);

        // Close Onboarding immediately
        FragmentKt.findNavController(this).popBackStack();
    }

    @SuppressWarnings("unused")
    public void onPageNext(String name) {
        if (binding == null) {
            return;
        }

        // Trigger "Next" button behaviour
        int currentPosition = binding.onboardingpager.getCurrentItem();
        // A missing adapter is treated as not being on the last page. On the last page, for
        // example position 2 of 3, completion is tracked and the dialog closes; otherwise the
        // pager moves one page on with animation.
        if (binding.onboardingpager.getAdapter() == null || currentPosition != binding.onboardingpager.getAdapter().getItemCount() - 1) {
            // This isn't the last item so go to the next
            binding.onboardingpager.setCurrentItem(currentPosition + 1, true);
        } else {
            App.getAnalytics().trackOnboardingCompleted(name);
            // Close Onboarding
            FragmentKt.findNavController(this).popBackStack();
        }
    }

    /**
     * Keeps the config order and includes a screen only if its conditions list the given status,
     * so one screen can match several statuses.
     */
    private ArrayList<BoltConfig.HelpScreen> filteredHelpScreens(Auth.VagueAuthState status) {
        ArrayList<BoltConfig.HelpScreen> result = new ArrayList<>();
        for(BoltConfig.HelpScreen helpScreen : App.getConfig().helpScreens) {
            if (helpScreen.conditions.contains(status)) {
                result.add(helpScreen);
            }
        }
        return result;
    }

    /**
     * Holds the filtered screens and builds one page fragment per screen, choosing the fragment by
     * screen type.
     */
    public static class PagerAdapter extends FragmentStateAdapter {
        private ArrayList<BoltConfig.HelpScreen> helpScreens = new ArrayList<>();

        PagerAdapter(Fragment fragment) {
            super(fragment);
        }

        public ArrayList<BoltConfig.HelpScreen> getHelpScreens() {
            return helpScreens;
        }

        /**
         * Returns true when the screen at currentPosition is found by name in the new list.
         * Example: an old list of 4 showing position 2, and a new list of 3 with that screen at 1.
         * This removes 3..3 and 0..1, then inserts 0..0 and 2..2. Otherwise the whole set is
         * reported changed, and false tells the caller to reset the page.
         */
        public boolean setHelpScreens(ArrayList<BoltConfig.HelpScreen> screens, int currentPosition) {
            BoltConfig.HelpScreen currentScreen;
            // An out-of-range position, such as -1 or one past the old list, means there is no
            // current screen to keep.
            if (currentPosition >= 0 && currentPosition < helpScreens.size()) {
                currentScreen = helpScreens.get(currentPosition);
            } else {
                currentScreen = null;
            }
            int oldCount = helpScreens.size();
            helpScreens = screens;
            if (currentScreen != null) {
                BoltConfig.HelpScreen nonNullCurrentScreen = currentScreen;
                BoltConfig.HelpScreen screenAfterUpdate = screens.stream().filter(s -> s.name.equals(nonNullCurrentScreen.name)).findFirst().orElse(null);
                if (screenAfterUpdate != null) {
                    int positionAfterUpdate = screens.indexOf(screenAfterUpdate);
                    // The pages around the visible one are reported as removed and inserted
                    // again, so the visible page is kept without recreating it.
                    notifyItemRangeRemoved(currentPosition + 1, oldCount - currentPosition - 1);
                    notifyItemRangeRemoved(0, currentPosition);
                    notifyItemRangeInserted(0, positionAfterUpdate);
                    notifyItemRangeInserted(positionAfterUpdate + 1, screens.size() - positionAfterUpdate - 1);
                    return true;
                }
            }
            notifyDataSetChanged();
            return false;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            BoltConfig.HelpScreen screen = helpScreens.get(position);
            Fragment fragment;
            // The page kind comes from the screen type; timeline_select pages are marked as
            // onboarding and told whether they come last.
            switch (screen.type) {
                case help_screen: {
                    fragment = new OnboardingFragment();
                    // isLastScreen is true for the final position, and isNavigationVisible is true
                    // only with two or more pages. With three screens, position 2 gets true and
                    // true; a single screen gets true and false.
                    Bundle bundle = new OnboardingFragmentArgs.Builder(
                        screen.name,
                        position == getItemCount() - 1,
                        getItemCount() > 1
                    ).build().toBundle();
                    fragment.setArguments(bundle);
                    break;
                }
                case timeline_select: {
                    fragment = new FeedSelectFragment();
                    Bundle bundle = new FeedSelectDialogFragmentArgs.Builder(screen.name)
                        .setIsLastOnboarding(position == getItemCount() - 1)
                        .setIsOnboarding(true)
                        .build()
                        .toBundle();
                    fragment.setArguments(bundle);
                    break;
                }
                default: {
                    fragment = null;
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getItemCount() {
            return getHelpScreens().size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are the hash of the screen name, so a screen keeps its page fragment across
            // refilters; containsItem uses the same hash to decide which saved pages still exist.
            return helpScreens.get(position).name.hashCode();
        }

        @Override
        public boolean containsItem(long itemId) {
            return helpScreens.stream().anyMatch(it -> it.name.hashCode() == itemId);
        }
    }
}
