/*
 * Provides a timeline screen of saved stories on top of TimelineFragment. It supplies the saved
 * feed id, the marked-up saved stories, an empty timeline-info map, no feed reference and no
 * retained carousel state, and it styles the status bar, background and toolbar with the theme's
 * saved-screen values. The navigation arguments (group, optional sub-group and root flag) are
 * parsed in onCreate before super.onCreate runs; they drive the analytics names, the up button and
 * the custom tab decoration. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy reloads the timeline whenever a saved-timeline update is broadcast.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.FragmentKt;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.android.AppBroadcastReceiver;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.BoltTheme;
import com.altero.pugpigbolt.domain.FeedReference;
import com.altero.pugpigbolt.domain.StoryManager;
import com.altero.pugpigbolt.domain.URLRewriter;
import com.altero.pugpigbolt.ui.util.ScreenType;
import com.altero.pugpigbolt.ui.views.MaterialToolbarExtKt;
import com.altero.pugpigbolt.util.StringUtils;
import com.altero.pugpigbolt.util.ThemeUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SavedTimelineFragment extends TimelineFragment {

    /**
     * Covers the whole fragment lifetime, not just the view lifetime: it is registered in onCreate
     * and released in onDestroy.
     */
    private AppBroadcastReceiver localBroadcastReceiver;

    /**
     * Set in onCreate and nulled in onDestroy; the analytics getters and onBindView dereference
     * it, so they rely on it being set.
     */
    private SavedTimelineFragmentArgs args;

    public SavedTimelineFragment() {

    }

    /**
     * Returns the destination id together with a root-level argument bundle that uses the tab's
     * name as the group. The sub-group is not set, so it is written as null.
     */
    static public Pair<Integer, Bundle> create(@NonNull BoltConfig.CustomTab tabConfig) {
        return new Pair<>(R.id.saved_timeline_fragment,
            new SavedTimelineFragmentArgs.Builder()
                .setGroup(tabConfig.name)
                .setIsRoot(true).build()
                .toBundle());
    }

    /**
     * isRoot controls whether the toolbar shows up-navigation; pushing with false gives a back
     * arrow.
     */
    static public NavDirections direction(@NonNull BoltConfig.CustomTab rootTabInfo, boolean isRoot) {
        return SavedTimelineFragmentDirections.actionGlobalSavedTimeline()
            .setGroup(rootTabInfo.name).setIsRoot(isRoot);
    }

    @Override
    String getFeedId() {
        return StoryManager.getSavedFeedId();
    }

    @Override
    String getTitle() {
        return "Saved";
    }

    @Override
    protected String getType() {
        return ScreenType.SavedTimeline.name();
    }

    @Override
    protected URLRewriter getUrlRewriter() {
        return App.getURLWriter();
    }

    @Override
    FeedReference getFeedReference() {
        return null;
    }

    @Override
    protected String getAnalyticsFilterGroup() {
        return null;
    }

    @Override
    protected String getAnalyticsScreenName() {
        // For example, group "saved" with no sub-group gives "/t/saved", and sub-group "a" gives
        // "/t/saved/a". Locale.US keeps the formatting independent of the device locale.
        return TextUtils.isEmpty(args.getSubGroup()) ?
            String.format(Locale.US, "/t/%s", args.getGroup()) :
            String.format(Locale.US, "/t/%s/%s", args.getGroup(), args.getSubGroup());
    }

    @Override
    protected String getAnalyticsTabGroup() {
        return args.getGroup();
    }

    @Override
    protected JSONArray getStories() {
        return StoryManager.getMarkedUpSavedStories();
    }

    @Override
    protected Map<String, JSONObject> getTimelineInfo() {
        return new HashMap<>();
    }

    @Override
    protected boolean getRetainCarouselState() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state is layered over the arguments, so any key present in both takes the saved
        // value. When arguments exist, that bundle itself is the one changed.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        if (savedInstanceState != null) {
            args.putAll(savedInstanceState);
        }
        this.args = SavedTimelineFragmentArgs.fromBundle(args);

        // Any saved-timeline update broadcast reloads the timeline, passing null to
        // updateTimeline, and the extras are ignored.
        localBroadcastReceiver = AppBroadcastReceiver.register(App.getContext(), AppBroadcastReceiver.Action.SavedTimelineUpdated, (extras) -> updateTimeline(null));

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {
        var view =  super.onCreateView(inflater, container, savedInstanceState);

        // The status bar takes the saved toolbar background colour once the parent view exists.
        ThemeUtils.themeStatusBar(requireActivity().getWindow(), App.getTheme().getSaved_toolbar_backgroundColour());

        return view;
    }

    @Override
    public void onBindView(LayoutInflater inflater, ViewGroup container) {
        super.onBindView(inflater, container);

        binding.getRoot().setId(R.id.saved_timeline);
        final BoltTheme theme = App.getTheme();
        binding.getRoot().setBackgroundColor(theme.getSaved_backgroundColour());

        binding.toolbarFrame.setVisibility(View.VISIBLE);
        MaterialToolbarExtKt.setTitle(binding.toolbar, StringUtils.getLocalisableString(R.string.screen_title_saved), App.getTheme().getSaved_toolbar_titleFont());
        MaterialToolbarExtKt.setTint(binding.toolbar, App.getTheme().getSaved_toolbar_tintColour());
        MaterialToolbarExtKt.setBackgroundColour(binding.toolbar, App.getTheme().getSaved_toolbar_backgroundColour());
        // Up-navigation is enabled only when the screen is not a root tab.
        MaterialToolbarExtKt.setUpWithNavController(binding.toolbar, FragmentKt.findNavController(this), !args.getIsRoot());

        // A custom tab decoration applies only to a group-level screen; a sub-group screen skips
        // the lookup, and a group with no matching tab gets none.
        BoltConfig.CustomTab tab = TextUtils.isEmpty(args.getSubGroup()) ? App.getConfig().tab(args.getGroup()) : null;
        if (tab != null) {
            MaterialToolbarExtKt.setCustomTab(binding.toolbar, tab);
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before unregistering the receiver and before the superclass teardown.
        args = null;

        if (localBroadcastReceiver != null) {
            localBroadcastReceiver.unregister();
        }

        super.onDestroy();
    }
}
