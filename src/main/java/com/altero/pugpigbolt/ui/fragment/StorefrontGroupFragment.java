/*
 * Shows a storefront tab as a set of filter-group pages in a ViewPager2, with a TabLayout kept in
 * step with the pager. onCreateView reads the navigation arguments, merged with any saved state,
 * and parses the params JSON for the theme key, the group_by field and the list of groups. It then
 * observes the catalog feed state. On success it keeps only the groups that match at least one
 * authorised feed, rebuilds the pager and tabs, and restores the last chosen filter; on failure it
 * shows the error view. The chosen filter is saved per timeline group in shared preferences on
 * pause and on save-state. Tabs selected in code detach the tab listener, so analytics fire only
 * for real taps.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentStorefrontgroupBinding;
import com.altero.pugpigbolt.domain.BoltBundle;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.BoltTheme;
import com.altero.pugpigbolt.domain.FeedFailure;
import com.altero.pugpigbolt.domain.FeedReference;
import com.altero.pugpigbolt.ui.adapter.StorefrontPagerAdapter;
import com.altero.pugpigbolt.ui.tabs.BottomNavDelegate;
import com.altero.pugpigbolt.ui.util.LoadingMaskHelper;
import com.altero.pugpigbolt.ui.views.LoadingErrorViewHelper;
import com.altero.pugpigbolt.ui.views.MaterialToolbarExtKt;
import com.altero.pugpigbolt.ui.views.ViewPager2SwipeCallback;
import com.altero.pugpigbolt.util.BitmapUtils;
import com.altero.pugpigbolt.util.JSONUtils;
import com.altero.pugpigbolt.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StorefrontGroupFragment extends Fragment implements BottomNavDelegate {
	/**
	 * Prefix of the preference key; the full key appends "_" and the timeline group, e.g.
	 * "SELECTED_FILTER_news" for the group "news".
	 */
	private static final String STATE_SELECTED_FILTER = "SELECTED_FILTER";

	/**
	 * Null from onDestroyView until the next onCreateView; posted runnables and the bitmap
	 * callback can run in that window, which is why most methods check it first.
	 */
	private FragmentStorefrontgroupBinding binding;

	/**
	 * Null when the theme has no storefront entry for key; updateTab and applyStorefrontTheme then
	 * do nothing.
	 */
	private BoltTheme.Storefront theme;
	private LoadingMaskHelper loadingMaskHelper;
	private LoadingErrorViewHelper errorViewHelper;

	/**
	 * Kept in a field so the old callback can be unregistered when the pager is rebuilt and in
	 * onDestroyView.
	 */
	private ViewPager2SwipeCallback pageChangedListener;
	private String timelineGroup;
	private String key;
	private JSONObject params;

	/**
	 * Name of the feed field that each group value is matched against; when null, groups filter
	 * only by timeline group.
	 */
	private String filterGroupKey;
	/**
	 * Every group configured under "groups"; visibleFilterGroups is the matching subset, and an
	 * index into it equals both the pager position and the tab position.
	 */
	private ArrayList<String> filterGroups;
	/**
	 * Cleared and refilled on each feed state emission, in the same order as filterGroups.
	 */
	private final ArrayList<String> visibleFilterGroups = new ArrayList<>();

	/**
	 * Destination id and arguments for this fragment as a root tab, so the toolbar shows no up
	 * arrow; no filter is preset.
	 */
	public static Pair<Integer, Bundle> create(BoltConfig.CustomTab tab)
	{
		return new Pair<>(R.id.storefront_group_fragment, (new StorefrontGroupFragmentArgs.Builder(tab.name)).setParams(tab.parameters.toString()).setIsRoot(true).build().toBundle());
	}

	/**
	 * Like create, but it also carries a filter to preselect, and the caller decides whether the
	 * destination is a root.
	 */
	public static NavDirections direction(BoltConfig.CustomTab tab, String filter, boolean isRoot)
	{
		return StorefrontGroupFragmentDirections.actionGlobalStorefrontGroup(tab.name).setParams(tab.parameters.toString()).setFilter(filter).setIsRoot(isRoot);
	}


	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The binding is created before anything else because every later step writes into its
		// views.
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_storefrontgroup, container, false);

		Bundle bundle;
		if (getArguments() != null) {
			bundle = getArguments();
		}
		else {
			bundle = new Bundle();
		}
		// Saved state keys override the arguments. When arguments exist, the bundle is the
		// arguments object itself, so this also writes into the fragment arguments.
		if (savedInstanceState != null) {
			bundle.putAll(savedInstanceState);
		}
		StorefrontGroupFragmentArgs args = StorefrontGroupFragmentArgs.fromBundle(bundle);
		timelineGroup = args.getGroup();

		// Set the toolbar logo from the theme.
		setToolbarLogo(App.getTheme().getTimeline_toolbarImage());
		// The up button is shown only when the fragment is not a root tab.
		MaterialToolbarExtKt.setUpWithNavController(binding.toolbar, FragmentKt.findNavController(this), !args.getIsRoot());

		// With no matching custom tab, the toolbar keeps its default title and colour.
		BoltConfig.CustomTab tab = App.getConfig().tab(timelineGroup);
		if (tab != null) {
			MaterialToolbarExtKt.setCustomTab(binding.toolbar, tab);
			MaterialToolbarExtKt.setBackgroundColour(binding.toolbar, App.getTheme().getTimeline_toolbar_backgroundColour());
		}

		// If a specific filter was passed in, make it the active one
		if (args.getFilter() != null) {
			// Only written to preferences here; the filter takes effect when
			// restorePersistentState reads it back after the pager is built.
			setActiveFilterForGroup(timelineGroup, args.getFilter());
			// Used once: a view recreated later keeps the filter the user has picked since.
			if (getArguments() != null) {
				getArguments().remove("filter");
			}
		}

		// Read the storefront parameters
		params = JSONUtils.parse(args.getParams());
		key = params.optString("key");
		// Null when group_by is absent, which leaves that entry out of filterForGroup.
		filterGroupKey = JSONUtils.string(params, "group_by", null);
		filterGroups = JSONUtils.getStringArrayList(params.optJSONArray("groups"));

		theme = App.getTheme().storefront.get(key);
		if (theme != null) {
			binding.storefrontGroup.setBackgroundColor(theme.background_colour);
		}
		// The mask colour is 0 when there is no storefront theme.
		loadingMaskHelper = new LoadingMaskHelper(binding.loadingMask, theme != null ? theme.background_colour : 0);

		errorViewHelper = new LoadingErrorViewHelper(binding.storefrontgroupError);
		errorViewHelper.title.setText(StringUtils.getLocalisableString(R.string.catalog_feed_loading_error_title));
		errorViewHelper.title.setTextColor(App.getTheme().getTimeline_error_intro_text_colour());
		errorViewHelper.message.setTextColor(App.getTheme().getTimeline_error_description_text_colour());
		errorViewHelper.retryButton.setText(StringUtils.getLocalisableString(R.string.catalog_feed_loading_error_retry));
		errorViewHelper.retryButton.setTextColor(App.getTheme().getTimeline_error_retry_button_tint_colour());
		errorViewHelper.retryButton.setBackgroundTintList(ColorStateList.valueOf(App.getTheme().getTimeline_error_retry_button_background_colour()));
		// Retry shows the mask and asks the feed to update; the result comes back through the
		// observer below, not through this click handler.
		errorViewHelper.retryButton.setOnClickListener(v -> {
			showLoadingMask();
			App.getCatalogFeed().update();
		});

		// The observer is bound to the view lifecycle, so it stops after onDestroyView. fold runs
		// the first lambda with the authorised feeds or the second with the failure; both return
		// null only because fold needs a return value.
		App.getCatalogFeed().getState().observe(getViewLifecycleOwner(), catalogState -> catalogState.filteredByAuthorisedFeeds().fold(feeds -> {

			visibleFilterGroups.clear();

			// Tests if at least one FeedReference in the feeds list matches the supplied filterKeys, then add the group to a visible group list.
			// This also preserves the original order of the groups.
			for (String group: filterGroups) {
				// Example: timelineGroup "news", group_by "section" and group "sport" give
				// {timeline_groups=news, section=sport}; the group is kept if any feed matches
				// that map.
				Map<String, String> filterKeys = filterForGroup(group);

				for (FeedReference feed : feeds) {
					if (feed.matchesFilter(filterKeys)) {
						visibleFilterGroups.add(group);
						break;
					}
				}
			}

			// The "ALL" fallback makes sure the pager and tab bar always have at least one page.
			if (visibleFilterGroups.isEmpty()) {
				visibleFilterGroups.add("ALL");
			}

			// Every emission rebuilds the adapter and the tabs from the new visible list.
			configureStorefrontGroup();

			return null;
		}, feedFailure -> {
			// Null selects the storefront-level toolbar colours and logo, with no filter-group
			// styling.
			applyStorefrontTheme(null);
			showError(feedFailure);
			return null;
		}));

		return binding.getRoot();
	}

	/**
	 * The order matters: configureTabBar reads the pager adapter's page count and titles, and
	 * restorePersistentState needs both the adapter and the tabs to exist.
	 */
	private void configureStorefrontGroup() {
		if (binding == null) {
			return;
		}

		binding.storefrontgroupError.setVisibility(View.GONE);
		loadingMaskHelper.hide();
		errorViewHelper.hide();

		// Set up the ViewPager2 Fragment for this Tab.
		configureStorefrontPager();
		configureTabBar();
		restorePersistentState();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Scroll the tab bar to the selected tab
		int selectedPosition = (binding != null) ? binding.tabbar.getSelectedTabPosition() : TabLayout.Tab.INVALID_POSITION;
		if (selectedPosition != TabLayout.Tab.INVALID_POSITION) {
			TabLayout.Tab selectedTab = binding.tabbar.getTabAt(selectedPosition);
			if (selectedTab != null) {
				binding.tabbar.post(() -> {
					if (binding != null) {
						binding.tabbar.setScrollPosition(selectedTab.getPosition(), 0.0f, true);
					}
				});
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving on pause keeps the filter across navigation away, not only across process or
		// configuration changes.
		savePersistentState();
	}

	/**
	 * Unregisters the page change callback and releases the binding.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (binding != null && pageChangedListener != null) {
			binding.viewpager.unregisterOnPageChangeCallback(pageChangedListener);
		}
		binding = null;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		// The arguments are rebuilt without the filter, so a restored fragment does not reapply
		// the navigation filter over the user's later choice.
		if (getArguments() != null) {
			StorefrontGroupFragmentArgs args = StorefrontGroupFragmentArgs.fromBundle(getArguments());
			args = new StorefrontGroupFragmentArgs.Builder(args.getGroup()).setParams(args.getParams()).setIsRoot(args.getIsRoot()).build();

			outState.putAll(args.toBundle());
		}

		savePersistentState();
	}

	@Override
	public void onReselected() {
		// Bottom-nav reselect first scrolls the current page to the top; a second reselect, once
		// it is at the top, jumps to the first filter page.
		if (isScrolledToTop()) {
			goToPage(0);
		} else {
			scrollToTop();
		}
	}

	private void scrollToTop() {
		// The request goes to the page fragment at the pager's current item; nothing happens if
		// that fragment is not available.
		StorefrontPagerAdapter adapter = (binding != null) ? ((StorefrontPagerAdapter) binding.viewpager.getAdapter()) : null;
		StorefrontFragment currentFragment = (adapter != null) ? adapter.getFragment(binding.viewpager.getCurrentItem()) : null;
		if (currentFragment != null) {
			currentFragment.scrollToTop();
		}
	}

	private boolean isScrolledToTop() {
		StorefrontPagerAdapter adapter = (binding != null) ? ((StorefrontPagerAdapter) binding.viewpager.getAdapter()) : null;
		StorefrontFragment currentFragment = (adapter != null) ? adapter.getFragment(binding.viewpager.getCurrentItem()) : null;
		// Returns false when no page fragment is available, so a reselect then tries scrollToTop,
		// which also does nothing.
		return currentFragment != null && currentFragment.getScrollYPosition() == 0;
	}

	private void goToPage(int position) {
		RecyclerView.Adapter adapter = (binding != null) ? binding.viewpager.getAdapter() : null;
		// The bounds check makes goToPage(0) a no-op while the adapter is empty or not yet set.
		if (adapter != null && adapter.getItemCount() > position && position >= 0) {
			binding.viewpager.setCurrentItem(position);
		}
	}

	/**
	 * Static so that other code can preselect a filter for a timeline group before this fragment
	 * reads it in restorePersistentState.
	 */
	public static void setActiveFilterForGroup(String timelineGroup, String filterName) {
		App.getSharedPreferences().edit().putString(STATE_SELECTED_FILTER + "_" + timelineGroup, filterName).apply();
	}

	private void savePersistentState() {
		int selectedPosition = (binding != null) ? binding.tabbar.getSelectedTabPosition() : TabLayout.Tab.INVALID_POSITION;
		// With no binding or no selected tab, an empty string is stored and replaces any earlier
		// choice. The adapter is read only when a position exists, which implies binding is not
		// null.
		String selectedTabFilter = ((selectedPosition != TabLayout.Tab.INVALID_POSITION) ? ((StorefrontPagerAdapter) binding.viewpager.getAdapter()).getFilterGroup(selectedPosition) : "");
		setActiveFilterForGroup(timelineGroup, selectedTabFilter);
	}

	private void restorePersistentState() {
		if (binding == null) {
			return;
		}

		SharedPreferences prefs = App.getSharedPreferences();
		String selectedFilter = prefs.getString(STATE_SELECTED_FILTER + "_" + timelineGroup, null);
		// TabLayout.getTabAt returns null for an index outside the tab range, so an unknown or
		// missing filter leaves the selection unchanged.
		int selectedIndex = ((StorefrontPagerAdapter) binding.viewpager.getAdapter()).indexOfFilterGroup(selectedFilter);
		TabLayout.Tab selectedTab = binding.tabbar.getTabAt(selectedIndex);
		if (selectedTab != null) {
			selectTabWithoutAnalyticsEvent(selectedTab);

			binding.tabbar.post(() -> {
				if (binding != null) {
					binding.tabbar.setScrollPosition(selectedTab.getPosition(), 0.0f, true);
				}
			});
		}
	}

	private void showLoadingMask() {
		loadingMaskHelper.show();
		errorViewHelper.hide();
	}

	private void showError(FeedFailure feedFailure) {
		errorViewHelper.message.setText(feedFailure.getMessage());
		// For NO_AUTHORISED_FEEDS the retry button becomes INVISIBLE and keeps its layout space;
		// every other failure type shows it.
		errorViewHelper.retryButton.setVisibility(feedFailure.getType() == FeedFailure.Type.NO_AUTHORISED_FEEDS ? View.INVISIBLE : View.VISIBLE);
		errorViewHelper.fadeIn();
		loadingMaskHelper.hide();
	}

	private void configureStorefrontPager() {
		if (binding == null) {
			return;
		}

		// The adapter receives the visibleFilterGroups list that the feed observer refills.
		StorefrontPagerAdapter adapter = new StorefrontPagerAdapter(getChildFragmentManager(), getLifecycle(), this, visibleFilterGroups);
		binding.viewpager.setAdapter(adapter);

		// If there is a Storefront Group with a single filter then disable swiping since there should be only one filter and one fragment.
		if (visibleFilterGroups.size() == 1) {
			binding.viewpager.setUserInputEnabled(false);
		}

		// The previous callback is removed first; otherwise each rebuild would add another
		// callback to the same ViewPager2.
		if (pageChangedListener != null) {
			binding.viewpager.unregisterOnPageChangeCallback(pageChangedListener);
		}
		pageChangedListener = new ViewPager2SwipeCallback() {
			@Override
			public void onPageVisibilityChange(int position, boolean visibilityChanged) {
				StorefrontFragment fragment = adapter.getFragment(position);
				if (fragment != null) {
					fragment.onVisibilityChanged(visibilityChanged);
				}
			}

			@Override
			public void onPageSwipeLeft(int position, int offsetPixels) {

			}

			@Override
			public void onPageSwipeRight(int position, int offsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Page changes from swipes or from tab taps both apply that page's filter-group
				// theme.
				applyStorefrontTheme(visibleFilterGroups.get(position));

				// Set the selected tab if it isn't the currently selected tab (happens on swiping filter pages).
				if (binding.tabbar.getSelectedTabPosition() != position) {
					// Swipes reach the tab bar through the analytics-free path, so only direct
					// taps are tracked as filter taps.
					selectTabWithoutAnalyticsEvent(binding.tabbar.getTabAt(position));
				}
			}
		};

		binding.viewpager.registerOnPageChangeCallback(pageChangedListener);
	}

	private void configureTabBar() {
		if (binding == null) {
			return;
		}

		StorefrontPagerAdapter adapter = (StorefrontPagerAdapter) binding.viewpager.getAdapter();
		int pageCount = adapter.getItemCount();

		// Tabs are recreated from scratch so their count and order match the new adapter, one tab
		// per page.
		binding.tabbar.removeAllTabs();

		for (int i = 0; i < pageCount; i++) {
			TabLayout.Tab tab = binding.tabbar.newTab();
			TextView customView = new TextView(App.getContext());
			customView.setText(adapter.getPageTitle(i));
			customView.setMaxLines(1);
			customView.setSingleLine(true);
			customView.setEllipsize(TextUtils.TruncateAt.END);
			customView.setGravity(Gravity.CENTER_VERTICAL);
			tab.setCustomView(customView);
			binding.tabbar.addTab(tab);
			// Each tab starts styled as unselected; restorePersistentState or a later selection
			// marks one as selected.
			updateTab(tab, false);
		}

		// Show the tab bar if we have more than one tab.
		if (pageCount > 1) {
			applyStorefrontTheme(visibleFilterGroups.get(0));
			binding.tabbar.setVisibility(View.VISIBLE);
			// Remove the elevation from the toolbar if we have a tab bar.
			binding.toolbar.setElevation(0);
		} else {
			applyStorefrontTheme(null);
			binding.tabbar.setVisibility(View.GONE);
			// Restore the toolbar elevation.
			binding.toolbar.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
		}

		// The line height comes from the app theme, not the storefront theme, so it applies even
		// when theme is null.
		binding.tabbar.setSelectedTabIndicatorHeight(App.getTheme().getTimelinepicker_selected_lineheight());

		// Removing before adding keeps a single registration across repeated rebuilds.
		binding.tabbar.removeOnTabSelectedListener(onTabSelectedListener);
		binding.tabbar.addOnTabSelectedListener(onTabSelectedListener);
	}

	private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			if (binding == null) {
				return;
			}
			String group = null;
			// The page is read before selectTab moves the pager, so analytics report the page the
			// user left together with the filter they tapped.
			int currentPageIndex = binding.viewpager.getCurrentItem();
			if (currentPageIndex != -1 && currentPageIndex < visibleFilterGroups.size()) {
				group = visibleFilterGroups.get(currentPageIndex);
			}

			selectTab(tab);
			TextView customView = (TextView) tab.getCustomView();
			String filterName = (customView != null) ? ((String) customView.getText()) : null;
			App.getAnalytics().trackStorefrontFilterTapped(filterName, timelineGroup, group);
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {
			updateTab(tab, false);
		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {
			scrollToTop();
		}
	};

	/**
	 * Start colours for the next tab-bar animation; they are 0 until the first filter group with a
	 * theme is applied.
	 */
	private int previousTabTintColour = 0;
	private int previousTabBackground = 0;

	private void applyStorefrontTheme(@Nullable String filterGroup) {
		if (binding == null || theme == null) {
			return;
		}

		int tint = theme.toolbar_tint_colour;
		int toolbar_background = theme.toolbar_background_colour;
		String toolbar_logo_image = theme.toolbar_logo_image;

		// With no FilterGroup entry, the tab bar colours are left as they were, and the toolbar
		// gets the storefront-level tint, background and logo.
		BoltTheme.Storefront.FilterGroup group = theme.filtergroups.get(filterGroup);
		if (group != null) {
			AnimatorSet colorAnimation = new AnimatorSet();
			ObjectAnimator indicatorColorAnimator = ObjectAnimator.ofArgb(binding.tabbar, "selectedTabIndicatorColor", previousTabTintColour, group.tint_colour);
			ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofArgb(binding.tabbar, "backgroundColor", previousTabBackground, group.background_colour);
			colorAnimation.play(indicatorColorAnimator).with(backgroundColorAnimator);
			colorAnimation.start();

			previousTabTintColour = group.tint_colour;
			previousTabBackground = group.background_colour;

			tint = group.toolbar_tint_colour;
			toolbar_background = group.toolbar_background_colour;
			toolbar_logo_image = group.toolbar_logo_image;
		}

		MaterialToolbarExtKt.setTint(binding.toolbar, tint);
		MaterialToolbarExtKt.setBackgroundColour(binding.toolbar, toolbar_background);

		// The title is empty, so a title shows only when neither a logo URL nor the app toolbar
		// image exists.
		setToolbarTitleLogo("", TextUtils.isEmpty(toolbar_logo_image) ? null : BitmapUtils.sourceImageFromSourceSet(toolbar_logo_image).url);
	}

	private void setToolbarTitleLogo(String title, String iconURL)
	{
		if (binding == null) {
			return;
		}

		// The tag records the most recent request. If group A's image finishes loading after group
		// B was selected, A's URL no longer matches the tag and its drawable is dropped.
		binding.toolbarCustomView.setTag(iconURL);

		if (iconURL != null) {
			BoltBundle.activeBundle.getBitmapDrawable(iconURL, drawable -> {
				if (binding != null && iconURL.equals(binding.toolbarCustomView.getTag())) {
					setToolbarLogo(drawable);
				}
			});
		} else if (App.getTheme().getTimeline_toolbarImage() != null) {
			setToolbarLogo(App.getTheme().getTimeline_toolbarImage());
		} else {
			setToolbarLogo(null);
			binding.toolbar.setTitle(title);
		}
	}

	private void setToolbarLogo(Drawable drawable)
	{
		if (binding != null) {
			MaterialToolbarExtKt.setLogoForToolbarCustomView(binding.toolbarCustomView, drawable);
		}
	}

	private void selectTabWithoutAnalyticsEvent(TabLayout.Tab tab) {
		if (binding == null) {
			return;
		}

		// We are changing the selected tab programmatically so do not send an analytics event.
		binding.tabbar.removeOnTabSelectedListener(onTabSelectedListener);

		// Update old selected Tab position if it exists.
		int selectedPosition = binding.tabbar.getSelectedTabPosition();
		if (selectedPosition != TabLayout.Tab.INVALID_POSITION) {
			// The old tab is restyled here because onTabUnselected does not fire while the
			// listener is detached.
			updateTab(binding.tabbar.getTabAt(selectedPosition), false);
		}

		// Select new tab.
		tab.select();
		selectTab(tab);

		binding.tabbar.addOnTabSelectedListener(onTabSelectedListener);
	}

	private void selectTab(TabLayout.Tab tab) {
		if (binding == null) {
			return;
		}

		// Update new selected Tab position.
		updateTab(tab, true);

		// Move to the selected page without animation.
		binding.viewpager.setCurrentItem(tab.getPosition(), false);
	}

	private void updateTab(TabLayout.Tab tab, boolean isSelected) {
		if (theme == null) {
			return;
		}
		// The position indexes visibleFilterGroups; a tab not yet added to the bar has
		// INVALID_POSITION and is skipped.
		int filterPos = tab.getPosition();
		if (filterPos == TabLayout.Tab.INVALID_POSITION) {
			return;
		}
		String filterName = visibleFilterGroups.get(filterPos);
		BoltTheme.Storefront.FilterGroup group = theme.filtergroups.get(filterName);

		// When a group has no theme entry, the tab keeps whatever typeface and colour it already
		// had.
		if (group != null) {
			Drawable icon = tab.getIcon();
			if (icon != null) {
				// Remove the existing colour filter before setting a new one.
				icon.clearColorFilter();
				icon.setColorFilter(isSelected ? group.selected_font_colour : group.font_colour, PorterDuff.Mode.SRC_ATOP);
			}

			TextView customView = (tab.getCustomView() != null) ? ((TextView) tab.getCustomView()) : null;

			if (customView != null) {
				customView.setTypeface(isSelected ? theme.getFilterpicker_selected_font() : theme.getFilterpicker_font());
				customView.setTextColor(isSelected ? group.selected_font_colour : group.font_colour);
			}
		}
	}

	private Map<String, String> filterForGroup(String group)
	{
		// The same map decides which groups are visible and is passed to each page fragment, so
		// visibility and page content use one filter.
		Map<String, String> filter = new HashMap<>();
		if (timelineGroup != null) {
			filter.put("timeline_groups", timelineGroup);
		}
		if (filterGroupKey != null) {
			filter.put(filterGroupKey, group);
		}
		return filter;
	}

	public StorefrontFragment fragmentForGroup(String group)
	{
		// Each call creates a new page fragment for the group, with the full storefront params.
		return StorefrontFragment.create(timelineGroup, group, filterForGroup(group), params);
	}

	public String titleForGroup(String group)
	{
		// Example: key "shop" and group "sport" look up the localisable string named
		// "storefront_shop_filter_sport".
		return StringUtils.getNamedLocalisableString("storefront_" + key + "_filter_" + group);
	}
}
