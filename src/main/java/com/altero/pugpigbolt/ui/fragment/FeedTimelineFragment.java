/*
 * Loads a stories feed for one feed reference and shows it in the inherited web-view timeline,
 * with pull-to-refresh, an optional feed-themed toolbar and an optional bottom advert. onCreate
 * picks a view model, resolves the feed reference and starts a fetch before any view exists. Each
 * response is posted to the main thread and passed to handleResponse. That method keeps successful
 * results, refreshes the shared updateTimeInfo JSON, pushes an update script to the page, and
 * reveals the timeline or an error on the first result only. A JavaScript bridge returns
 * updateTimeInfo to the page as a string.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.FragmentKt;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.NavGraphDirections;
import com.altero.pugpigbolt.android.AppBroadcastReceiver;
import com.altero.pugpigbolt.domain.Category;
import com.altero.pugpigbolt.domain.FeedReference;
import com.altero.pugpigbolt.domain.StoriesFeed;
import com.altero.pugpigbolt.domain.URLRewriter;
import com.altero.pugpigbolt.net.CachePolicy;
import com.altero.pugpigbolt.net.DownloadMethod;
import com.altero.pugpigbolt.net.Timeout;
import com.altero.pugpigbolt.net.ads.AdProvider;
import com.altero.pugpigbolt.ui.util.ScreenType;
import com.altero.pugpigbolt.ui.views.MaterialToolbarExtKt;
import com.altero.pugpigbolt.ui.webview.PugpigBridgeService;
import com.altero.pugpigbolt.util.IRunnableWith;
import com.altero.pugpigbolt.util.JSONUtils;
import com.altero.pugpigbolt.viewmodel.FeedResultViewModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedTimelineFragment extends TimelineFragment {

    /**
     * Set in onCreate; the analytics getters and getRetainCarouselState dereference it, so they
     * must not run before onCreate.
     */
    private FeedResultViewModel viewModel = null;

    /**
     * Starts as EMPTY so getStories and getTimelineInfo have something to read before the first
     * response; only successful responses replace it.
     */
    private StoriesFeed.Response storyFeedResponse = StoriesFeed.Response.EMPTY;
    /**
     * Turns true once, on the first successful response; until then a failed response shows the
     * error screen instead.
     */
    private boolean           isContentReady    = false;

    /**
     * Mutated in place for the fragment's lifetime: seeded in onCreate, rewritten on every
     * response, and read as a string by the bridge.
     */
    private final JSONObject updateTimeInfo;
    private DateFormat dateFormat;

    /**
     * True from the end of onBindView until onUnbindView; the broadcast actions check it so they
     * don't touch an unbound view.
     */
    private boolean hasCreatedView = false;
    /**
     * Non-null only when initAd created an advert, so onUnbindView destroys it only in that case.
     */
    private View adView = null;
    /**
     * True when the parent is not a TimelineGroupFragment; it selects a per-fragment view model
     * and the fragment's own toolbar.
     */
    private boolean isDynamic = false;

    public static Fragment create(@Nullable String feedId, @Nullable String storyAnchorId) {
        FeedTimelineFragment fragment = new FeedTimelineFragment();
        FeedTimelineFragmentArgs args = new FeedTimelineFragmentArgs.Builder()
                .setFeedId(feedId)
                .setStoryAnchorId(storyAnchorId)
                .build();
        fragment.setArguments(args.toBundle());
        return fragment;
    }

    /**
     * The tab group defaults to "Dynamic" and is replaced only by a non-null analyticsTabGroup; a
     * null filterGroup leaves the filter group unset.
     */
    public static NavDirections createBundleForFeedId(@Nullable String feedId, @Nullable String analyticsTabGroup, @Nullable String filterGroup, boolean retainCarouselState) {
        NavGraphDirections.ActionGlobalDynamicTimeline args = NavGraphDirections.actionGlobalDynamicTimeline()
                .setFeedId(feedId)
                .setAnalyticsTabGroup("Dynamic")
                .setRetainCarouselState(retainCarouselState);
        if (analyticsTabGroup != null) {
            args.setAnalyticsTabGroup(analyticsTabGroup);
        }
        if (filterGroup != null) {
            args.setAnalyticsFilterGroup(filterGroup);
        }
        return args;
    }

    /**
     * Same defaults as createBundleForFeedId, but it passes a dynamic feed instead of a feed id
     * and leaves retainCarouselState unset.
     */
    public static NavDirections createDynamicBundle(@Nullable String dynamicFeed, @Nullable String analyticsTabGroup, @Nullable String filterGroup) {
        NavGraphDirections.ActionGlobalDynamicTimeline args = NavGraphDirections.actionGlobalDynamicTimeline()
                .setDynamicFeed(dynamicFeed)
                .setAnalyticsTabGroup("Dynamic");
        if (analyticsTabGroup != null) {
            args.setAnalyticsTabGroup(analyticsTabGroup);
        }
        if (filterGroup != null) {
            args.setAnalyticsFilterGroup(filterGroup);
        }
        return args;
    }

    /**
     * When non-empty, getSourceUrl appends it as a URL fragment so the page opens at that story.
     */
    protected String storyAnchorId = null;

    @Override
    FeedReference getFeedReference() {
        return feedReference;
    }

    @Override
    String getFeedId() {
        return feedReference != null ? feedReference.identifier : null;
    }

    @Override
    String getTitle() {
        // A draft titled "News" gives "[Draft] News"; with no feed reference the title is empty.
        return feedReference != null ? feedReference.isDraft ? "[Draft] " + feedReference.title : feedReference.title : "";
    }

    @Override
    protected String getType() {
        return ScreenType.Timeline.name();
    }

    @Override
    protected String getAnalyticsScreenName() {
        return viewModel.getAnalyticsScreenName(getFeedId());
    }

    @Override
    protected String getAnalyticsTabGroup() {
        return viewModel.getAnalyticsTabGroup();
    }

    @Override
    protected String getAnalyticsFilterGroup() {
        return viewModel.getAnalyticsFilterGroup();
    }

    @Override
    protected URLRewriter getUrlRewriter() {
        // Falls back to the app-wide rewriter when no feed reference was resolved.
        return feedReference != null ? feedReference.urlRewriter : App.getURLWriter();
    }

    @Override
    protected JSONArray getStories() {
        return storyFeedResponse.getStories();
    }

    @Override
    protected Map<String, JSONObject> getTimelineInfo() {
        HashMap<String, JSONObject> si = new HashMap<>();

        if (feedReference != null) {
            si.put("feedReference", feedReference.rawEntry);
        }

        // Empty metadata is left out of the map rather than sent as an empty object.
        JSONObject metadata = storyFeedResponse.getMetadata();
        if (metadata.length() > 0) {
            si.put("metadata", metadata);
        }
        return si;
    }

    @Override
    protected boolean getRetainCarouselState() {
        return viewModel.getRetainCarouselState();
    }

    /**
     * Stays null if the view model cannot resolve the feed id; asyncDownload and initAd then do
     * nothing.
     */
    private FeedReference feedReference = null;

    public FeedTimelineFragment() {
        updateTimeInfo = new JSONObject();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle startArgs = null;
        if (getArguments() != null) {
            startArgs = getArguments();
        } else {
            startArgs = new Bundle();
        }
        // Saved state is merged over the arguments, so restored values win for any key present in
        // both.
        if (savedInstanceState != null) {
            startArgs.putAll(savedInstanceState);
        }

        FeedTimelineFragmentArgs args = FeedTimelineFragmentArgs.fromBundle(startArgs);
        isDynamic = !(getParentFragment() instanceof TimelineGroupFragment);

        if (isDynamic) {
            // The tab group is preferred, and the screen group is used only when it is null.
            String groupName = args.getAnalyticsTabGroup() != null ? args.getAnalyticsTabGroup() : args.getAnalyticsScreenGroup();
            FeedResultViewModel.Factory factory = new FeedResultViewModel.Factory(null, args.getFeedId(), args.getDynamicFeed(), args.getAnalyticsScreenGroup(), groupName, args.getAnalyticsFilterGroup(), args.getRetainCarouselState());
            viewModel = new ViewModelProvider(this, factory).get(FeedResultViewModel.class);
            feedReference = viewModel.getFeedReference(args.getFeedId());
        } else {
            // Shares the parent's view model, so nested timelines use the group's analytics and
            // carousel settings.
            viewModel = new ViewModelProvider(requireParentFragment()).get(FeedResultViewModel.class);
            feedReference = viewModel.getFeedReference(args.getFeedId());
        }
        storyAnchorId = args.getStoryAnchorId();

        // Starts fetching before the view exists; handleResponse null-checks binding for this
        // reason.
        asyncDownload(true, null);

        // Returning to the foreground triggers a fresh initial-style fetch, but only while the
        // view is bound.
        broadcastReceiverActions.put(AppBroadcastReceiver.Action.ApplicationForegrounded, (IRunnableWith<Bundle>) data -> {
            if (hasCreatedView) {
                asyncDownload(true, null);
            }
        });

        broadcastReceiverActions.put(AppBroadcastReceiver.Action.SessionExpired, (IRunnableWith<Bundle>) data -> {
            if (hasCreatedView) {
                reloadWebView();
            }
        });

        // A UTC timestamp with a literal Z, such as 2000-01-01T12:00:00Z; Locale.US keeps the
        // digits ASCII.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Seeded with the current time so the bridge has values before any response arrives.
        JSONUtils.put(updateTimeInfo, "dateTime", dateFormat.format(new Date()));
        JSONUtils.put(updateTimeInfo, "lastCheckedDateTime", dateFormat.format(new Date()));

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBindView(LayoutInflater inflater, ViewGroup container) {
        super.onBindView(inflater, container);

        if (isDynamic) {
            // Set up nav bar
            FeedReference.FeedTheme theme = feedReference != null ? feedReference.getTheme() : null;
            // Without a feed theme, the colours come from the app theme.
            int backgroundColour = theme != null ? theme.getToolbarBackgroundColour() : App.getTheme().getTimelinepicker_backgroundColour();
            int tintColour = theme != null ? theme.getToolbarTintColour() : App.getTheme().getTimeline_toolbar_tintColour();
            String logoUrl = theme != null && theme.toolbarLogoImageUrl != null ? theme.toolbarLogoImageUrl.toExternalForm() : null;
            String title = feedReference != null ? feedReference.title : "";

            binding.toolbarFrame.setVisibility(View.VISIBLE);

            MaterialToolbarExtKt.setTint(binding.toolbar, tintColour);
            MaterialToolbarExtKt.setBackgroundColour(binding.toolbar, backgroundColour);
            MaterialToolbarExtKt.setUpWithNavController(binding.toolbar, FragmentKt.findNavController(this));

            TimelineGroupFragment.setToolbarTitleLogo(getContext(), title, logoUrl, binding.toolbar, binding.toolbarCustomView);
        }

        if (App.getAdProvider() != null) {
            App.getAdProvider().registerWebAdView(binding.webview);
        }

        initAd();

        binding.swipeRefresh.setColorSchemeColors(App.getTheme().getTimeline_pull_to_refresh_icon_colour());
        binding.swipeRefresh.setProgressBackgroundColorSchemeColor(App.getTheme().getTimeline_pull_to_refresh_background_colour());
        // A manual refresh is a non-initial fetch with DownloadMethod.User, so it has no short
        // timeout and prefetches the edition on success.
        binding.swipeRefresh.setOnRefreshListener(() -> {
            binding.swipeRefresh.setRefreshing(true);
            App.getAnalytics().trackTimelinePullToRefresh(getFeedId(), getAnalyticsTabGroup(), getAnalyticsFilterGroup());
            asyncDownload(false, DownloadMethod.User);
        });

        hasCreatedView = true;
    }

    @Override
    protected void onUnbindView() {
        // Binding may already be null; in that case the listener and advert cleanup are skipped.
        if (binding != null) {
            binding.swipeRefresh.setOnRefreshListener(null);
            hasCreatedView = false;

            // And remove this if we created it....
            if (adView != null) {
                // adView is only set when an ad provider existed in initAd, so the provider is
                // assumed present here.
                App.getAdProvider().destroyAdView(adView);
                binding.timelineAdvertContainer.removeAllViews();
                adView = null;
            }
        }
        super.onUnbindView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onRetryButtonClicked() {
        // A retry uses the initial-load settings: a short timeout with stale-cache fallback.
        asyncDownload(true, null);
        super.onRetryButtonClicked();
    }

    /** -------- Analytics ---------- **/

    // Total scrolling on a timeline page before we consider it 'read'.
    private int totalScrolledY = 0;
    @Override
    protected void timelineDidScrollY(int oldY, int newY) {
        String feedId = getFeedId();
        // The scroll total grows until it exceeds half the screen's major size, and then the feed
        // is marked viewed. On a 2000-pixel screen, scrolling 600 down and 500 up totals 1100,
        // which is over 1000. Once the feed is marked viewed, nothing more accumulates.
        if (!TextUtils.isEmpty(feedId) && !FeedReference.hasViewedFeed(feedId)) {
            totalScrolledY += Math.abs(oldY - newY);
            if (totalScrolledY > App.getDevice().getScreenMajorSize() / 2) {
                FeedReference.setFeedViewed(feedId);
            }
        }
    }

    @Override
    protected void showTimeline() {
        // Both the stories and the page must be ready; whichever becomes ready last triggers the
        // reveal.
        if (isContentReady && isTimelineReady) {
            super.showTimeline();

            if (binding != null) {
                binding.swipeRefresh.setEnabled(true);
            }
        }
    }

    /**
     * Allow Feed to add the story ID into the url.
     */
    @Override
    protected String getSourceUrl() {
        String sourceUrl = super.getSourceUrl();
        // A source URL U with anchor "abc" becomes "U#abc".
        if (!TextUtils.isEmpty(storyAnchorId)) {
            String sourceDeepLinkUrl = String.format("%s#%s", sourceUrl, storyAnchorId);
            return sourceDeepLinkUrl;
        } else {
            return sourceUrl;
        }
    }

    /** ------------------ Feed Preload handling ------------------- */
    private void asyncDownload(boolean isInitialLoad, DownloadMethod inline) {
        if (feedReference == null) {
            return;
        }

        // An initial load gives up at Timeout(2L) and may fall back to stale cache; a user refresh
        // has no deadline and uses the standard HTTP policy.
        Timeout timeout = isInitialLoad ? new Timeout(2L) : Timeout.distantFuture;
        CachePolicy cachePolicy = isInitialLoad ? CachePolicy.HTTP_STANDARD_STALE_FALLBACK : CachePolicy.HTTP_STANDARD;

        // The callback is posted to the main looper because handleResponse touches views; it may
        // run after the view was unbound.
        StoriesFeed.fetch(feedReference, cachePolicy, timeout, feedResponse -> new Handler(Looper.getMainLooper()).post(() -> {
            handleResponse(feedResponse);
            // The edition is prefetched only for a fetch given a download method, that is a
            // pull-to-refresh, and only when it succeeds.
            if (inline != null && feedResponse.isSuccessful()) {
                App.getEditionLibrary().prefetch(feedReference.identifier, inline);
            }
        }));
    }

    private void handleResponse(StoriesFeed.Response feedResponse) {
        boolean isSuccess = feedResponse.isSuccessful();
        boolean isUpdate  = feedResponse.hasChanged();
        Date responseDate = new Date(feedResponse.getResponseTimestamp());

        App.getLog().i("Timeline updated: feedId:%s sent-%s changed-%s (%s)", getFeedId(), isContentReady, isUpdate, dateFormat.format(responseDate));

        // Only store changes in response when displayable.
        if (isSuccess) {
            // A failed response keeps the previously shown stories.
            storyFeedResponse = feedResponse;
        }

        // dateTime takes the response's timestamp even on failure, while lastCheckedDateTime is
        // always the current time.
        JSONUtils.put(updateTimeInfo, "dateTime", dateFormat.format(responseDate));
        JSONUtils.put(updateTimeInfo, "lastCheckedDateTime", dateFormat.format(new Date()));

        // The spinner state is read before it is cleared, so updateTimeline can tell a manual
        // refresh apart.
        boolean wasRefreshing = binding != null ? binding.swipeRefresh.isRefreshing() : false;
        if (wasRefreshing) {
            binding.swipeRefresh.setRefreshing(false);
        }

        // Skipped before the page is ready, since the page reads updateTimeInfo itself once
        // loaded.
        if (binding != null && isPageReady) {
            // Store update times regardless, unless page not ready (as we rely on it coming when its ready)
            binding.webview.evaluateJavascript(PugpigBridgeService.getUpdateScriptFor(FeedTimelineBridge.SCRIPT_UPDATE_TIME), null);
        }

        // If we're refreshing manually, be more explicit.
        updateTimeline(wasRefreshing ? "PullToRefresh" : null);

        // If we're delivered first content go etc.
        if (!isContentReady) {
            if (isSuccess) {
                isContentReady = true;
                showTimeline(); // Attempt to remove the loading
            } else {
                showError();
            }
        }
    }

    private void initAd() {

        if (feedReference != null && App.getAdProvider() != null) {
            // The feed's own ad unit is used first, and the dfpadunitid category term only when
            // that is empty.
            String adUnit = feedReference.dfpAdUnitId;
            if (TextUtils.isEmpty(adUnit)) {
                Category category = feedReference.categoryWithScheme("http://schema.pugpig.com/dfpadunitid");
                if (category != null) {
                    adUnit = category.term;
                }
            }

            // Adverts are suppressed when the signed-in user's disable_adverts attribute is
            // exactly "true".
            if (!TextUtils.isEmpty(adUnit) && !"true".equals(App.getAuth().userInfo().get("http://schema.pugpig.com/attribute/disable_adverts"))) {

                Bundle bundle = new Bundle();
                bundle.putString("platform", "app");
                bundle.putString("site", "mobile");
                bundle.putString("position", "bottom_leaderboard");

                // Each taxonomy key becomes a string-array targeting entry next to the fixed
                // placement values.
                Map<String, String[]> taxonomy = feedReference.taxonomy();
                for (String key : taxonomy.keySet()) {
                    bundle.putStringArray(key, taxonomy.get(key));
                }

                // The listener shows the advert container on load and hides it on failure,
                // ignoring callbacks after unbind.
                adView = App.getAdProvider().adViewForId(getActivity(), adUnit, bundle, new AdProvider.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (binding != null) {
                            binding.timelineAdvertContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdFailed() {
                        if (binding != null) {
                            binding.timelineAdvertContainer.setVisibility(View.GONE);
                        }
                    }
                });
                // initAd runs from onBindView, so binding is normally set; the check also covers a
                // provider that returns no view.
                if (binding != null && adView != null) {
                    binding.timelineAdvertContainer.addView(adView);
                    binding.timelineAdvertContainer.setBackgroundColor(App.getTheme().timeline_ad_background_colour);
                }
            }
        }
    }

    @Override
    protected TimelineBridge getTimelineBridge() {
        return new FeedTimelineBridge();
    }

    /**
     * Adds updateTime to the base bridge; PugpigBridgeService builds the page script from
     * SCRIPT_UPDATE_TIME.
     */
    class FeedTimelineBridge extends TimelineBridge {
        protected static final String SCRIPT_UPDATE_TIME = "updateTime";

        @JavascriptInterface
        public String updateTime() {
            return updateTimeInfo.toString();
        }
    }
}
