/*
 * Shows one group's feeds as pager pages with a tab bar, fed by a FeedResultViewModel built from
 * the navigation arguments in onCreate. onCreateView styles the toolbar and error view, registers
 * the pager and tab listeners, and observes the feed result, routing feeds to showFeeds and
 * failures to showError. showFeeds drops feeds disabled in settings, creates or updates the pager
 * adapter, rebuilds the tabs and picks the page from the current page, the kept selectedFeedId or
 * a collection's first member. The page and tab listeners keep each other, the toolbar theme and
 * analytics in step, and the tab listener is detached whenever tabs change in code so that only
 * the reader's taps are tracked and move the pager.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.FragmentKt;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentTimelinegroupBinding;
import com.altero.pugpigbolt.domain.BoltBundle;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.FeedFailure;
import com.altero.pugpigbolt.domain.FeedReference;
import com.altero.pugpigbolt.ui.adapter.TimelinePagerAdapter;
import com.altero.pugpigbolt.ui.tabs.BottomNavDelegate;
import com.altero.pugpigbolt.ui.util.LoadingMaskHelper;
import com.altero.pugpigbolt.ui.views.LoadingErrorViewHelper;
import com.altero.pugpigbolt.ui.views.MaterialToolbarExtKt;
import com.altero.pugpigbolt.util.StringUtils;
import com.altero.pugpigbolt.viewmodel.FeedResultViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A timeline tab: one page per feed of its group, in the order the reader chose in settings, with
 * a tab bar to pick a feed. Hidden feeds get a page but no tab, so links can still reach them.
 * The pages share this fragment's FeedResultViewModel.
 */
public class TimelineGroupFragment extends Fragment implements BottomNavDelegate {
    /**
     * Bundle key for the id of the feed on screen when state was saved; onCreate prefers it over
     * the feed named in the arguments.
     */
    private static final String STATE_SELECTED_FEED = "com.altero.pugpigbolt.ui.fragment.TimelineGroupFragment.SELECTED_FEED";

    /**
     * Non-null only while the view exists; helpers reached from callbacks return early when it is
     * null.
     */
    private FragmentTimelinegroupBinding binding;
    /**
     * Parsed in onCreate from the arguments, or from an empty bundle when there are none, so the
     * getters then give their defaults.
     */
    private TimelineGroupFragmentArgs args;
    /**
     * Scoped to this fragment, so it outlives view rebuilds while the fragment stays on the back
     * stack.
     */
    private FeedResultViewModel viewModel;
    private LoadingMaskHelper loadingMaskHelper;
    private LoadingErrorViewHelper errorViewHelper;
    // The feed to show once the feeds arrive: from the link first, then from saved state.
    private String selectedFeedId;

    /**
     * The start destination and arguments of a timeline tab.
     */
    public static Pair<Integer, Bundle> create(BoltConfig.CustomTab tab) {
        // The tab's name becomes the group, and isRoot true means the toolbar gets no up button.
        return new Pair<>(R.id.timeline_group_fragment,
                new TimelineGroupFragmentArgs.Builder()
                        .setGroup(tab.name)
                        .setIsRoot(true).build()
                        .toBundle());
    }

    /**
     * A timeline tab opened on a feed, optionally scrolled to a story; isRoot false gives the
     * toolbar an up button.
     */
    public static NavDirections direction(BoltConfig.CustomTab tab, String selectedFeedId, String selectedStoryId,
                                          String analyticsTabGroup, String analyticsFilterGroup, boolean isRoot) {
        // A global action, so any screen can open a timeline tab; null analytics groups fall back
        // to the defaults chosen in onCreate.
        return TimelineGroupFragmentDirections.actionGlobalTimelineGroup()
                .setGroup(tab.name)
                .setSelectedFeedId(selectedFeedId)
                .setSelectedStoryId(selectedStoryId)
                .setAnalyticsTabGroup(analyticsTabGroup)
                .setAnalyticsFilterGroup(analyticsFilterGroup)
                .setIsRoot(isRoot);
    }

    /**
     * Shows the logo at logoUrl in the toolbar's custom view; without one, the theme's timeline
     * logo, and without that the title. A slow logo never replaces a later request.
     */
    public static void setToolbarTitleLogo(Context context, String title, String logoUrl, MaterialToolbar toolbar, FrameLayout toolbarCustomView) {
        // The tag records the latest logo request, and the load callback compares against it.
        // Example: a call with logo A then one with logo B sets the tag to B, so A's bitmap
        // arriving afterwards is dropped; a later null call also makes the tag null and drops it.
        toolbarCustomView.setTag(logoUrl);
        if (logoUrl != null) {
            // The title is cleared so the text does not show beside the logo in the custom view.
            toolbar.setTitle("");
            BoltBundle.activeBundle.getBitmapDrawable(logoUrl, drawable -> {
                if (logoUrl.equals(toolbarCustomView.getTag())) {
                    MaterialToolbarExtKt.setLogoForToolbarCustomView(toolbarCustomView, drawable);
                }
            });
        } else if (App.getTheme().getTimeline_toolbarImage() != null) {
            toolbar.setTitle("");
            MaterialToolbarExtKt.setLogoForToolbarCustomView(toolbarCustomView, App.getTheme().getTimeline_toolbarImage());
        } else {
            // The custom view's logo is cleared, so one set for an earlier feed does not stay next
            // to the title.
            MaterialToolbarExtKt.setLogoForToolbarCustomView(toolbarCustomView, null);
            toolbar.setTitle(title);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        args = TimelineGroupFragmentArgs.fromBundle(getArguments() != null ? getArguments() : new Bundle());
        // After recreation the reader returns to the feed that was on screen instead of the one
        // the link first named.
        selectedFeedId = savedInstanceState != null ? savedInstanceState.getString(STATE_SELECTED_FEED) : args.getSelectedFeedId();

        // The model must exist before super.onCreate, which restores the feed pages that look it
        // up on this fragment without a factory.
        String group = args.getGroup();
        // The screen and tab analytics groups default to the group name, while the filter group
        // defaults to an empty string.
        String screenGroup = args.getAnalyticsScreenGroup() != null ? args.getAnalyticsScreenGroup() : group;
        String tabGroup = args.getAnalyticsTabGroup() != null ? args.getAnalyticsTabGroup() : group;
        String filterGroup = args.getAnalyticsFilterGroup() != null ? args.getAnalyticsFilterGroup() : "";
        // The factory receives the feed id from the arguments, not the saved one, and is only used
        // when no model exists yet for this fragment.
        viewModel = new ViewModelProvider(this, new FeedResultViewModel.Factory(group, args.getSelectedFeedId(), null,
                screenGroup, tabGroup, filterGroup, args.getRetainCarouselState())).get(FeedResultViewModel.class);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_timelinegroup, container, false);
        binding.setTheme(App.getTheme());

        binding.toolbarFrame.setVisibility(View.VISIBLE);
        MaterialToolbarExtKt.setTint(binding.toolbar, App.getTheme().getTimeline_toolbar_tintColour());
        MaterialToolbarExtKt.setBackgroundColour(binding.toolbar, App.getTheme().getTimeline_toolbar_backgroundColour());
        // The up button is shown only when the timeline is not a tab's root.
        MaterialToolbarExtKt.setUpWithNavController(binding.toolbar, FragmentKt.findNavController(this), !args.getIsRoot());
        BoltConfig.CustomTab tab = App.getConfig().tab(args.getGroup());
        if (tab != null) {
            MaterialToolbarExtKt.setCustomTab(binding.toolbar, tab);
        }
        // No logo URL is passed, so the theme's timeline image or the "menu_" plus group string
        // shows until onFeedShown applies the current feed's own title and logo.
        setToolbarTitleLogo(getContext(), StringUtils.getNamedLocalisableString("menu_" + args.getGroup()), null, binding.toolbar, binding.toolbarCustomView);

        binding.tabbar.setBackgroundColor(App.getTheme().getTimelinepicker_backgroundColour());
        binding.tabbar.setSelectedTabIndicatorHeight(App.getTheme().getTimelinepicker_selected_lineheight());
        // The section tab bar is not used on this screen.
        binding.sectionTabbar.setVisibility(View.GONE);

        loadingMaskHelper = new LoadingMaskHelper(binding.loadingMask, App.getTheme().getTimeline_backgroundColour());
        // The mask stays until the first result reaches showFeeds or showError.
        loadingMaskHelper.show();

        errorViewHelper = new LoadingErrorViewHelper(binding.timelinegroupError);
        errorViewHelper.title.setText(StringUtils.getLocalisableString(R.string.catalog_feed_loading_error_title));
        errorViewHelper.title.setTextColor(App.getTheme().getTimeline_error_intro_text_colour());
        errorViewHelper.message.setTextColor(App.getTheme().getTimeline_error_description_text_colour());
        errorViewHelper.retryButton.setText(StringUtils.getLocalisableString(R.string.catalog_feed_loading_error_retry));
        errorViewHelper.retryButton.setTextColor(App.getTheme().getTimeline_error_retry_button_tint_colour());
        errorViewHelper.retryButton.setBackgroundTintList(ColorStateList.valueOf(App.getTheme().getTimeline_error_retry_button_background_colour()));
        // Retry hides the error, shows the mask and asks the catalog feed to update; the screen
        // then waits for the next result through the observer below.
        errorViewHelper.retryButton.setOnClickListener(v -> {
            errorViewHelper.hide();
            loadingMaskHelper.show();
            App.getCatalogFeed().update();
        });

        // The listeners are fields, so onDestroyView can unregister these same instances.
        binding.viewpager.registerOnPageChangeCallback(pageChangeCallback);
        binding.tabbar.addOnTabSelectedListener(onTabSelectedListener);

        // Observed with the view's lifecycle, so results stop arriving once the view is destroyed;
        // each result is first narrowed to the group's authorised feeds in order.
        viewModel.getFeedResult().observe(getViewLifecycleOwner(), result ->
                result.filteredByAuthorisedOrderedFeedsForGroup(args.getGroup()).fold(feeds -> {
                    showFeeds(feeds);
                    return null;
                }, feedFailure -> {
                    showError(feedFailure);
                    return null;
                }));

        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no view or adapter, currentFeedId is null and the id kept in onDestroyView is saved
        // instead.
        String feedId = currentFeedId();
        outState.putString(STATE_SELECTED_FEED, feedId != null ? feedId : selectedFeedId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding can already be null here, so the current page is read and the listeners
        // removed only when it exists.
        if (binding != null) {
            // The current feed is kept, so a view rebuilt from the back stack opens on it.
            String feedId = currentFeedId();
            if (feedId != null) {
                selectedFeedId = feedId;
            }
            binding.viewpager.unregisterOnPageChangeCallback(pageChangeCallback);
            binding.tabbar.removeOnTabSelectedListener(onTabSelectedListener);
            binding = null;
        }
        if (loadingMaskHelper != null) {
            // The helper is released with the view; a new one is created in onCreateView.
            loadingMaskHelper.destroy();
            loadingMaskHelper = null;
        }
        errorViewHelper = null;
    }

    /**
     * A reselected tab scrolls the feed to the top; at the top it goes back to the first feed.
     */
    @Override
    public void onReselected() {
        // Before the first feeds arrive there is no adapter and nothing to do.
        TimelinePagerAdapter adapter = adapter();
        if (adapter == null) {
            return;
        }
        FeedTimelineFragment fragment = adapter.getFragment(binding.viewpager.getCurrentItem());
        // Example: on the third feed scrolled down, the first reselect scrolls it to the top and a
        // second reselect moves to the first feed; with no page fragment it moves to the first
        // feed at once.
        if (fragment != null && fragment.getScrollYPosition() > 0) {
            fragment.scrollToTop();
        } else if (adapter.getItemCount() > 0) {
            binding.viewpager.setCurrentItem(0);
        }
    }

    private TimelinePagerAdapter adapter() {
        // Null both without a view and before showFeeds has set the adapter.
        return binding != null ? (TimelinePagerAdapter) binding.viewpager.getAdapter() : null;
    }

    private String currentFeedId() {
        TimelinePagerAdapter adapter = adapter();
        // Null when the adapter is missing; the id comes from the page the pager currently shows.
        return adapter != null ? adapter.getFeedId(binding.viewpager.getCurrentItem()) : null;
    }

    private void showFeeds(List<? extends FeedReference> feeds) {
        if (binding == null) {
            return;
        }
        errorViewHelper.hide();
        loadingMaskHelper.hide();

        // removeIf works on this copy, so the list held by the result is left unchanged.
        ArrayList<FeedReference> feedList = new ArrayList<>(feeds);
        Set<String> disabled = FeedReference.disabledFeedIdsFromSettings(args.getGroup());
        feedList.removeIf(feed -> disabled.contains(feed.identifier));
        TimelinePagerAdapter adapter = adapter();
        // On later results the page on screen is kept; only the first result uses selectedFeedId,
        // taken from saved state or the link.
        String feedToShow = currentFeedId();
        if (adapter == null) {
            feedToShow = selectedFeedId;
            // The story anchor is used by the first page made for that feed only.
            adapter = new TimelinePagerAdapter(this, feedList, new Pair<>(args.getSelectedFeedId(), args.getSelectedStoryId()));
            // The link's feed and story pair goes to the adapter only when it is created, so later
            // results do not reapply it.
            binding.viewpager.setAdapter(adapter);
        } else {
            // Later results replace the feed list inside the same adapter instead of setting a new
            // one.
            adapter.setFeeds(feedList);
        }

        // Gives -1 when the feed is not a page, such as a feed disabled in settings or a
        // collection id.
        int index = adapter.indexOfFeedId(feedToShow);
        if (index == -1 && feedToShow != null) {
            // A link may name a collection; its first member feed is shown then.
            FeedReference member = adapter.firstFeedWithCollectionParent(feedToShow);
            index = member != null ? adapter.indexOfFeedId(member.identifier) : -1;
        }
        rebuildTabs(adapter);
        // Math.max turns -1 into the first page, and false skips the scroll animation. Example: a
        // feed id that is neither a page nor a collection with a member shows page 0.
        binding.viewpager.setCurrentItem(Math.max(index, 0), false);
        // The tabs were just rebuilt, so the current page's tab selection and toolbar theme are
        // applied here directly.
        onFeedShown(binding.viewpager.getCurrentItem());
    }

    private void rebuildTabs(TimelinePagerAdapter adapter) {
        // Detached while tabs are removed and added, so selection changes made here send no picker
        // event and do not move the pager.
        binding.tabbar.removeOnTabSelectedListener(onTabSelectedListener);
        binding.tabbar.removeAllTabs();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (!adapter.isHidden(position)) {
                // The tag holds the page, since hidden feeds leave gaps between tab and page
                // positions.
                binding.tabbar.addTab(binding.tabbar.newTab().setText(adapter.getPageTitle(position)).setTag(position), false);
            }
        }
        // Example: pages A, hidden B and C give two tabs tagged 0 and 2, so the bar shows; a
        // single visible feed hides it.
        binding.tabbar.setVisibility(binding.tabbar.getTabCount() > 1 ? View.VISIBLE : View.GONE);
        binding.tabbar.addOnTabSelectedListener(onTabSelectedListener);
    }

    /**
     * Selects the feed's tab without an analytics event and styles the toolbar for the feed.
     */
    private void onFeedShown(int position) {
        // Returns early before the adapter exists or when the position has no feed.
        TimelinePagerAdapter adapter = adapter();
        FeedReference feed = adapter != null ? adapter.getFeed(position) : null;
        if (feed == null) {
            return;
        }
        // Tabs are matched by their page tag, not their index; with a hidden second page, the tab
        // at index 1 carries tag 2.
        for (int i = 0; i < binding.tabbar.getTabCount(); i++) {
            TabLayout.Tab tab = binding.tabbar.getTabAt(i);
            // equals on the boxed position also handles a tab whose tag is null or not an Integer,
            // and already selected tabs are left alone.
            if (tab != null && Integer.valueOf(position).equals(tab.getTag()) && !tab.isSelected()) {
                // Without detaching, selecting the tab in code would log a picker tap and set the
                // pager's page again.
                binding.tabbar.removeOnTabSelectedListener(onTabSelectedListener);
                tab.select();
                binding.tabbar.addOnTabSelectedListener(onTabSelectedListener);
            }
        }

        FeedReference.FeedTheme theme = feed.getTheme();
        // A feed with its own theme overrides the app's timeline toolbar colours; otherwise the
        // app's colours are applied again, undoing an earlier feed's theme.
        int backgroundColour = theme != null ? theme.getToolbarBackgroundColour() : App.getTheme().getTimeline_toolbar_backgroundColour();
        int tintColour = theme != null ? theme.getToolbarTintColour() : App.getTheme().getTimeline_toolbar_tintColour();
        // A feed without a logo URL passes null, so setToolbarTitleLogo falls back to the theme's
        // image or the title.
        String logoUrl = theme != null && theme.toolbarLogoImageUrl != null ? theme.toolbarLogoImageUrl.toExternalForm() : null;
        MaterialToolbarExtKt.setTint(binding.toolbar, tintColour);
        MaterialToolbarExtKt.setBackgroundColour(binding.toolbar, backgroundColour);
        // An empty or null feed title falls back to the group's localised menu name.
        String title = TextUtils.isEmpty(feed.title) ? StringUtils.getNamedLocalisableString("menu_" + args.getGroup()) : feed.title;
        setToolbarTitleLogo(getContext(), title, logoUrl, binding.toolbar, binding.toolbarCustomView);
    }

    private void showError(FeedFailure feedFailure) {
        // A result can arrive after the view is gone, so the early return avoids a null binding.
        if (binding == null) {
            return;
        }
        loadingMaskHelper.hide();
        errorViewHelper.message.setText(feedFailure.getMessage());
        // Retrying cannot help when no feed is authorised, so the button keeps its place hidden.
        errorViewHelper.retryButton.setVisibility(feedFailure.getType() == FeedFailure.Type.NO_AUTHORISED_FEEDS ? View.INVISIBLE : View.VISIBLE);
        errorViewHelper.fadeIn();
    }

    /**
     * Fires on swipes and on setCurrentItem calls; the binding check covers callbacks during
     * teardown.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            if (binding != null) {
                onFeedShown(position);
            }
        }
    };

    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            TimelinePagerAdapter adapter = adapter();
            // Tabs are expected to carry their page position as an Integer tag, and others are
            // ignored.
            if (adapter == null || !(tab.getTag() instanceof Integer)) {
                return;
            }
            int position = (Integer) tab.getTag();
            FeedReference feed = adapter.getFeed(position);
            if (feed != null) {
                // Read before the pager moves, so the event tells which feed the reader came from.
                App.getAnalytics().trackTimelinePickerTapped(feed.title, currentFeedId(), feed.identifier,
                        viewModel.getAnalyticsScreenName(feed.identifier), viewModel.getAnalyticsTabGroup(), viewModel.getAnalyticsFilterGroup());
            }
            // Moves with animation; the page change then reaches onFeedShown through
            // pageChangeCallback.
            binding.viewpager.setCurrentItem(position);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // A tapped tab that is already selected acts like a reselect of the bottom navigation
            // tab.
            onReselected();
        }
    };
}
