/*
 * Hosts a web-based story timeline in a WebView and connects it to native code. A subclass
 * supplies the feed, the stories, the URL rewriting and the analytics names, and this base class
 * handles the rest. It loads the timeline HTML and exposes a JavaScript bridge whose calls report
 * readiness, open articles, show paywall prompts and play audio. It pushes refresh scripts into
 * the page when broadcasts or auth changes arrive. Two flags and a main-thread watchdog switch
 * between the loading mask, the timeline and an error view with a retry button.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.altero.pugpigaudio.util.AudioUtil;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.NavGraphDirections;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.android.AppBroadcastReceiver;
import com.altero.pugpigbolt.android.AppUtils;
import com.altero.pugpigbolt.databinding.FragmentTimelineBinding;
import com.altero.pugpigbolt.domain.FeedReference;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.domain.URLRewriter;
import com.altero.pugpigbolt.io.Log;
import com.altero.pugpigbolt.net.paywall.PaywallManager;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.pugpigbolt.ui.util.LoadingMaskHelper;
import com.altero.pugpigbolt.ui.views.LoadingErrorViewHelper;
import com.altero.pugpigbolt.ui.webview.PugpigBridgeService;
import com.altero.pugpigbolt.ui.webview.WebViewHelper;
import com.altero.pugpigbolt.ui.webview.WebViewHelperClient;
import com.altero.pugpigbolt.util.IRunnableWith;
import com.altero.pugpigbolt.util.JSONUtils;
import com.altero.pugpigbolt.util.StringUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses fill in the abstract feed, story and analytics methods, and may override
 * timelineDidScrollY to react to scrolling.
 */
public abstract class TimelineFragment extends Fragment {

    /**
     * Null before a view is bound and again after onUnbindView. Every method that touches the
     * WebView checks it first, because bridge and broadcast callbacks can arrive after the view is
     * gone.
     */
    protected FragmentTimelineBinding binding;
    private LoadingErrorViewHelper errorViewHelper = null;
    private LoadingMaskHelper loadingMaskHelper;

    /**
     * Runs on the main looper and holds only the load watchdog. Its callbacks are cleared on
     * reload and on unbind, so a stale timer cannot show an error for a newer load.
     */
    protected Handler watchDogHandler = new Handler(Looper.getMainLooper());
    private AppBroadcastReceiver broadcastReceiver;

    /**
     * Set once the HTML page first finishes loading. It stops later page finishes in the same
     * load, such as the about:blank load that showError starts, from arming a second watchdog.
     */
    protected boolean isPageReady = false;
    /**
     * Set only when the page's script calls timelineIsReady. The watchdog, the load-error handler,
     * onPause and the text-size action all depend on it.
     */
    protected boolean isTimelineReady = false;
    /**
     * Maps each broadcast action to its handler. The map is handed to
     * AppBroadcastReceiver.register in onCreate.
     */
    protected HashMap<AppBroadcastReceiver.Action, IRunnableWith<Bundle>> broadcastReceiverActions = new HashMap<>();

    /**
     * Tag given to the paywall banner child fragment when it replaces the banner container's
     * contents.
     */
    final String PAYWALL_BANNER_TAG = "com.altero.pugpigbolt.ui.fragment.TimelineFragment.PAYWALL_BANNER_TAG";
    // If the timeline isn't ready after this time, show an error
    private final static int timelineGuardTimeout = 10 * 1000;
    /**
     * Set when a paywall banner is shown and run by the auth-change listener. It hides the banner
     * once the user is authorised for that banner's feed, then clears itself.
     */
    Runnable onAuthChangePaywallBanner = null;
    /**
     * Feed id of the banner now shown. It keeps shouldViewWidget from adding the same banner again
     * for every story in that feed.
     */
    private String paywallBannerId = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Subscribe to broadcasts. Most actions are must the same for all timelines - stories marked read, 
        // user text preferences changed and user saves content. It's on the derived classes to setup 
        // the specifics of the timeline setup. 
        //
        broadcastReceiverActions.put(AppBroadcastReceiver.Action.StoryMarkedRead, (args) -> updateTimelineReadStories());
        broadcastReceiverActions.put(AppBroadcastReceiver.Action.SavedTimelineUpdated, (args) -> updateTimelineSavedStories());
        // Re-injects the font size into the current page only after the timeline is ready, since
        // an earlier injection would run against a page that has not finished setting up.
        broadcastReceiverActions.put(AppBroadcastReceiver.Action.TextSizeChanged, (args) -> {
            if (isTimelineReady && binding != null) {
                WebViewHelper.injectFontSize(binding.webview, binding.webview.getUrl());
            }
        });
        // Registered against the application context rather than the view, so it lives until
        // onDestroy unregisters it.
        broadcastReceiver = AppBroadcastReceiver.register(App.getContext(), broadcastReceiverActions);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates only when no binding exists, so the view and WebView set up earlier are reused.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_timeline, container, false);
            onBindView(inflater, container);
        }

        return binding.getRoot();
    }

    /**
     * The order matters. The error and mask views are styled first and the mask is shown, then
     * initTimeline configures the WebView and starts loading. The auth listener is keyed by this
     * fragment's hashCode so that onUnbindView can remove the same entry.
     */
    protected void onBindView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_timeline, container, false);

        errorViewHelper = new LoadingErrorViewHelper(binding.timelineError);
        errorViewHelper.title.setTextColor(App.getTheme().getTimeline_error_intro_text_colour());
        errorViewHelper.title.setTypeface(App.getTheme().getTimeline_error_intro_font());
        errorViewHelper.title.setText(StringUtils.getLocalisableString(R.string.timeline_loading_error_title));
        errorViewHelper.message.setTextColor(App.getTheme().getTimeline_error_description_text_colour());
        errorViewHelper.message.setTypeface(App.getTheme().getTimeline_error_description_font());
        errorViewHelper.retryButton.setTextColor(App.getTheme().getTimeline_error_retry_button_tint_colour());
        errorViewHelper.retryButton.setBackgroundTintList(ColorStateList.valueOf(App.getTheme().getTimeline_error_retry_button_background_colour()));
        errorViewHelper.retryButton.setOnClickListener((b) -> {
            onRetryButtonClicked();
        });
        errorViewHelper.retryButton.setText(StringUtils.getLocalisableString(R.string.timeline_loading_error_retry));
        errorViewHelper.retryButton.setTypeface(App.getTheme().getTimeline_error_retry_button_font());

        loadingMaskHelper = new LoadingMaskHelper(binding.loadingMask, App.getTheme().getTimeline_backgroundColour());
        loadingMaskHelper.show();

        initTimeline();
        // On any auth change, tells the page to refresh both authorisation values and then gives a
        // visible paywall banner the chance to hide itself.
        App.getAuth().addOnAuthChanged(this.hashCode(), (String feedId) -> {
            binding.webview.evaluateJavascript(PugpigBridgeService.getUpdateScriptFor("authorisationStatus"), null);
            binding.webview.evaluateJavascript(PugpigBridgeService.getUpdateScriptFor("issueAuthorisationStatus"), null);	
            if (onAuthChangePaywallBanner != null) {
                onAuthChangePaywallBanner.run();
            }
        });
    }

    /**
     * Removes the WebView from its parent before destroying it. It also cancels any pending
     * watchdog and removes the auth listener, so no callback touches the destroyed view. Callers
     * can run it when nothing was bound, because each step checks for null first.
     */
    protected void onUnbindView() {
        if (loadingMaskHelper != null) {
            loadingMaskHelper.destroy();
            loadingMaskHelper = null;
        }
        if (binding != null) {
            ViewParent container = binding.webview.getParent();
            if (container instanceof ViewGroup) {
                ((ViewGroup) container).removeView(binding.webview);
            }
            binding.webview.destroy();
        }
        watchDogHandler.removeCallbacksAndMessages(null);
        App.getAuth().removeOnAuthChanged(this.hashCode());
        errorViewHelper = null;
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop webview activity as soon as the fragment is invisible
        if (isTimelineReady && binding != null) {
            binding.webview.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the screen to analytics on every resume, using the subclass's screen name, feed
        // and groups.
        App.getAnalytics().setScreen(getActivity(), getAnalyticsScreenName(), getFeedId(),
                null, getAnalyticsTabGroup(), getAnalyticsFilterGroup());

        // Resumes the WebView whenever a binding exists, while onPause pauses it only once the
        // timeline is ready.
        if (binding != null) {
            binding.webview.onResume();
        }   
    }

    @Override
    public void onDestroy() {
        onUnbindView();
        if (broadcastReceiver != null) {
            broadcastReceiver.unregister();
        }
        super.onDestroy();
    }

    /**
     * Builds the timeline source from the feed id. For feed id "abc" it rewrites "/t/abc" through
     * the subclass's URL rewriter. An empty or null feed id gives an empty string, which
     * timelineInfo then passes to the page as sourceURL.
     */
    protected String getSourceUrl() {
        String feedId = getFeedId();
        if (TextUtils.isEmpty(feedId) == false) {
            return getUrlRewriter().sourceURL(String.format("/t/%s", feedId));
        }
        return "";
    }

    /**
     * For a type of "saved" this gives "/saved". It is used as the screen name when opening
     * articles and tracking analytics events.
     */
    private String getScreenName() {
        return "/" + getType();
    }

    public void scrollToTop() {
        if (binding != null) {
            binding.webview.scrollTo(0, 0);
        }
    }

    /**
     * Returns -1 when no view is bound, so callers can tell "no view" apart from a real position
     * at the top, which is 0.
     */
    public int getScrollYPosition() {
        if (binding != null) {
            return binding.webview.getScrollY();
        }
        return -1;
    }

    /**
     * Starts a fresh load. Both ready flags are reset and any old watchdog is dropped, so the next
     * onPageFinished arms a new one. The error view is hidden and the mask shown before the
     * timeline HTML URL is loaded through the rewriter's noxyURL form.
     */
    protected void reloadWebView() {
        if (binding != null) {
            isPageReady = false;
            isTimelineReady = false;
            watchDogHandler.removeCallbacksAndMessages(null);

            if (errorViewHelper != null) {
                errorViewHelper.hide();
            }
            if (loadingMaskHelper != null) {
                loadingMaskHelper.show();
            }

            URLRewriter urlRewriter = getUrlRewriter();
            binding.webview.loadUrl(urlRewriter.noxyURL(App.getBoltTimelineHtmlUrl()));
        }
    }

    /**
     * Sets up the WebView once per binding: configuration, the JavaScript bridge, the scroll hook
     * and the page client. It then starts the first load.
     */
    private void initTimeline() {
        if (binding == null) {
            return;
        }

        WebViewHelper.configureWebView(getActivity(), binding.webview, getTitle(), false);

        // Provide an object contains calls we want to make from our javascript into native code
        binding.webview.addJavascriptInterface(getTimelineBridge(), "pugpigBridgeService");

        // Pass vertical scroll changes on to the timeline hook
        binding.webview.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Forwards the new and previous vertical offsets, and ignores horizontal scrolling.
            timelineDidScrollY(scrollY, oldScrollY);
        });

        binding.webview.setWebViewClient(new WebViewHelperClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewHelper.injectFontSize(view, url);

                // Only the first finish of a load is handled here. Later finishes are ignored
                // until reloadWebView resets isPageReady.
                if (!isPageReady) {
                    isPageReady = true;
                    
                    if (!isTimelineReady) {
                        // Now we'll kick off a watchdog to check that the data is being loaded. 
                        // If it isn't, we'll show an error.
                        watchDogHandler.postDelayed(() -> {
                            // If the page's script has not called timelineIsReady within
                            // timelineGuardTimeout (ten seconds), the error view is shown.
                            if (!isTimelineReady) {
                                Log log = App.getLog();
                                log.d("Timeline %s failed to load content (watchdog) - should reset timelines?", getFeedId());
                                showError();
                            }
                            // timelineGuardTimeout allows enough time for content to be fetched and then to be passed
                            // to the webview and rendered before we show the error.
                        }, timelineGuardTimeout);
                    }
                }
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                WebViewHelper.injectFontSize(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String analyticsTabGroup = getAnalyticsTabGroup();
                String analyticsFilterGroup = getAnalyticsFilterGroup();

                // Link handling goes through the shared WebView client logic, with a deep-link
                // source naming this timeline's type and analytics groups.
                return WebViewHelperClient.standardShouldOverrideUrlLoading(getActivity(), view, request, new App.DeepLinkSource(getType(), null, analyticsTabGroup, analyticsFilterGroup));
            }

            @Override
            public void onWebViewReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onWebViewReceivedError(view, errorCode, description, failingUrl);
                App.getLog().i("Timeline load error %d %s / %s", errorCode, description, failingUrl);

                // if the current page failed to load before the timeline was ready, show an error view
                String currUrl = view.getUrl();
                // Shows the error only when the failing URL is the page itself, not a subresource,
                // and the timeline has not yet reported ready. Errors after the timeline is ready
                // leave the shown content in place.
                if (!isTimelineReady && currUrl != null && currUrl.equals(failingUrl)) {
                    showError();
                }
            }
        });

        reloadWebView();
    }

    protected void onRetryButtonClicked() {
        if (binding != null) {
            binding.webview.stopLoading();
            reloadWebView();
        }
    }

    /**
     * JavaScript calls these methods on a WebView background thread, not the UI thread. That is
     * why any method that touches views or starts fragments hands the work to the main thread.
     */
    protected class TimelineBridge extends PugpigBridgeService {
        /**
         * Name of the update script that makes the page fetch stories again. updateTimeline uses
         * it.
         */
        protected static final String SCRIPT_STORIES = "stories";

        @JavascriptInterface
        public void clearForwardTouchesWithin() {
            if (binding != null) {
                // Drops every touch area the page asked the WebView to take over.
                binding.webview.clearStealTouchAreas();
            }
        }

        @JavascriptInterface
        public void forwardTouchesWithin(String touchAreasJson) {
            if (binding != null) {
                // Passes the page's JSON description of touch areas straight to the WebView, which
                // takes over touches inside them.
                binding.webview.addStealTouchAreasFromJson(touchAreasJson);
            }
        }

        /**
         * Builds the JSON the page reads at start-up: the theme CSS URLs, source URL, timeline
         * type and debug-logging flag. The subclass's getTimelineInfo entries are then added. With
         * two configured CSS URLs, the array string becomes ["u1","u2"], each URL rewritten
         * through noxyURL. With none, it becomes [].
         */
        @JavascriptInterface
        public String timelineInfo() {
            StringBuilder cssURLs = new StringBuilder("[");
            boolean first = true;
            for (URL url : App.getConfig().timelineCSSURLs) {
                if (!first) {
                    cssURLs.append(',');
                }
                cssURLs.append('"');
                cssURLs.append(localizeURLForTimeline(url));
                cssURLs.append('"');
                first = false;
            }
            cssURLs.append(']');

            String sourceUrl = getSourceUrl();
            JSONObject info = JSONUtils.parse("{\"themeURL\": " + cssURLs +
                    ", \"sourceURL\": \"" + sourceUrl + "\"," +
                    "\"timelineType\": \"" + getType() + "\"," +
                    "\"debugLogs\": " + (AppUtils.isDebugMode() || (App.getLog().getUserLogLevel().atLeast(Log.LogLevel.DEBUG)) ? "true" : "false") +
                    "}");

            // Subclass entries are added after the base keys, so each one sits alongside themeURL,
            // sourceURL, timelineType and debugLogs.
            for (Map.Entry<String, JSONObject> item : getTimelineInfo().entrySet()) {
                JSONUtils.put(info, item.getKey(), item.getValue());
            }

            return info.toString();
        }

        @JavascriptInterface
        public String stories() {
            // Wraps the subclass's story array as {"stories": [...]}, which is the object shape
            // the page expects.
            return "{\"stories\": " + getStories() + "}";
        }

        @JavascriptInterface
        public void viewArticle(String storyJson) {
            if (storyJson == null) {
                return;
            }
            Story story = new Story(storyJson);
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            // The paywall dialog is shown only if the paywall locks the story and the story has no
            // URL. A locked story that has a URL still opens in the content group.
            boolean locked = App.getPaywallManager().isLocked(story) && TextUtils.isEmpty(story.getUrl());
            if (locked) {
                activity.runOnUiThread(() -> {
                    PaywallDialogFragment.start(activity, story, getAnalyticsTabGroup(), getAnalyticsFilterGroup());
                });
            } else {
                activity.runOnUiThread(() -> {
                    ContentGroupFragment.start(activity, getScreenName(), getFeedId(), getFeedReference(), storyJson, getRetainCarouselState());
                });
            }
        }

        /**
         * The page calls this once it has rendered its data. A null payload or a missing activity
         * is ignored, and the watchdog will then fire.
         */
        @JavascriptInterface
        public void timelineIsReady(String timelineReadyInfo) {
            if (timelineReadyInfo == null) {
                return;
            }
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                JSONObject timelineReadyJson = JSONUtils.parse(timelineReadyInfo);
                Log log = App.getLog();
                log.d("Timeline %s successfully loaded content (v %s)",
                        getFeedId(),
                        timelineReadyJson.optString("version"));

                // Set on the UI thread, the same thread the watchdog runs on, so the watchdog's
                // check sees the change. showTimeline then lifts the loading mask.
                isTimelineReady = true;
                showTimeline();
            });
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public String shouldViewWidget(String json) {
            if (json != null) {
                Story story = new Story(json);
                if (!TextUtils.isEmpty(story.getId())) {
                    PaywallManager manager = App.getPaywallManager();
                    manager.read(story);
                    if (manager.isLocked(story)) {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> {                        
                            FragmentActivity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            PaywallDialogFragment.start(activity, story, getAnalyticsTabGroup(), getAnalyticsFilterGroup());
                        });
                        return "false";
                    } else if (manager.isPaywallUnlocked(story)) { 
                        String feedId = story.getFeedId();
                        // Checked here to avoid posting for a feed whose banner is already shown.
                        // It is checked again inside the post, because several calls can queue
                        // posts before the first one runs.
                        if (!feedId.equals(paywallBannerId)) {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {  
                                // By the time this runs the view may be unbound, or an earlier
                                // post may already have shown this feed's banner.
                                if (feedId.equals(paywallBannerId) || binding == null) {
                                    return;
                                }        
                                PaywallManager paywallManager = App.getPaywallManager();
                                Fragment fragment = paywallManager.getBannerFragment(story);
                                // If the paywall manager gives no banner fragment, nothing is
                                // recorded, so a later story from the same feed will ask again.
                                if (fragment != null) {
                                    paywallBannerId = feedId;
                                    binding.paywallBannerContainer.setVisibility(View.VISIBLE);
                                    getChildFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.paywall_banner_container, fragment, PAYWALL_BANNER_TAG)
                                        .commit();

                                    // Set up a callback to close the banner if the user has unlocked the content (if they 
                                    // are instead caught by the paywall, they will see that on the article page and we 
                                    // can show the banner again when we come back to the timeline).
                                    //
                                    onAuthChangePaywallBanner = () -> {
                                        if (App.getAuth().isAuthorisedForFeed(paywallBannerId)) {
                                            binding.paywallBannerContainer.setVisibility(View.GONE);
                                            onAuthChangePaywallBanner = null;
                                            paywallBannerId = null;
                                        }
                                    };
                                }
                            });
                        }
                    } 
                    return "true";
                }
            }

            return "false";
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        @Override
        public void trackAnalyticsEvent(String analyticsEvent) {
            // Sends the page's event to analytics under this timeline's screen name and analytics
            // groups.
            App.getAnalytics().trackSendTimelineAnalyticsEvent(getScreenName(), analyticsEvent, getAnalyticsTabGroup(), getAnalyticsFilterGroup());
        }

        @JavascriptInterface
        @Override
        public void playAudio(String payloadJson) {
            Activity activity = getActivity();
            if (activity != null) {
                // Parses the JSON payload and passes it to the audio helper, but only while an
                // activity is attached.
                AudioUtil.handleAudioPayload((FragmentActivity) activity, JSONUtils.parse(payloadJson));
            }
        }

        @JavascriptInterface
        @Override
        public void openAudioPlayer() {
            Activity activity = getActivity();
            // Navigation to the audio player happens only when the host is the tab container
            // activity. Otherwise the call does nothing.
            if (activity instanceof TabContainerActivity) {
                activity.runOnUiThread(() -> ((TabContainerActivity) activity).navigate(NavGraphDirections.actionGlobalAudioPlayer()));
            }
        }
    }

    // ==================================================================================================================================
    // Helper updates for Javascript library
    // ----------------------------------------------------------------------------------------------------------------------------------

    protected void updateTimeline(String updateAction) {
        if (binding == null) {
            return;
        }
        // With no action, the page gets a plain stories update. An action such as refresh becomes
        // the argument { 'updateAction': "refresh" }, with JSONObject.quote escaping the text so
        // it is a valid string literal in the script.
        String update = updateAction == null ? PugpigBridgeService.getUpdateScriptFor(TimelineBridge.SCRIPT_STORIES) :
                PugpigBridgeService.getUpdateScriptFor(TimelineBridge.SCRIPT_STORIES, "{ 'updateAction': " + JSONObject.quote(updateAction) + " }");
        binding.webview.evaluateJavascript(update, null);
    }

    /**
     * Tells the page to refresh its read-story markers. This runs when a story-marked-read
     * broadcast arrives.
     */
    private void updateTimelineReadStories() {
        if (binding != null) {
            String update = PugpigBridgeService.getUpdateScriptFor("readStories");
            binding.webview.evaluateJavascript(update, null);
        }
    }

    /**
     * Tells the page to refresh its saved-story markers after the saved timeline changes.
     */
    private void updateTimelineSavedStories() {
        if (binding != null) {
            String update = PugpigBridgeService.getUpdateScriptFor("savedStories");
            binding.webview.evaluateJavascript(update, null);
        }
    }

    /**
     * Converts a configured CSS URL into the rewriter's noxyURL form so the page loads it the same
     * way as the timeline HTML.
     */
    private String localizeURLForTimeline(URL url) {
        URLRewriter urlRewriter = getUrlRewriter();
        return urlRewriter.noxyURL(url.toExternalForm());
    }

    /**
     * Only lifts the loading mask. The WebView underneath is already showing the content the page
     * rendered.
     */
    protected void showTimeline() {
        // Hide the mask view
        if (loadingMaskHelper != null) {
            loadingMaskHelper.hide();
        }
    }

    protected void showError() {
        // The visibility check stops a second failure, such as a watchdog firing after a load
        // error, from restarting the fade and reloading the blank page.
        if (binding != null && errorViewHelper != null && !errorViewHelper.isVisible()) {
            // We can use stopLoading from the webview but it will still run some defered JS and mess up 
            // the error message we've set and but if we load about:blank we prevent anything further running
            if (loadingMaskHelper != null) {
                loadingMaskHelper.hide();
            }
            // The message depends on connectivity: the ready-timeout text when the device is
            // online, the offline message when it is not.
            errorViewHelper.message.setText(StringUtils.getLocalisableString(App.getDevice().isConnected() ? R.string.timeline_loading_error_readytimeout : R.string.not_online_message));
            errorViewHelper.fadeIn();
            binding.webview.stopLoading();
            binding.webview.loadUrl("about:blank");
        }
    }

    /**
     * A new bridge is made for each initTimeline call and given the subclass's analytics groups
     * before the page can call it.
     */
    protected TimelineBridge getTimelineBridge() {
        TimelineBridge bridge = new TimelineBridge();
        bridge.setAnalyticsProperties(getAnalyticsTabGroup(), getAnalyticsFilterGroup());
        return bridge;
    }

    // ==================================================================================================================================
    // Abstract methods:
    //  - these are unique / different amongst different the timeline types and therefore must be addressed
    //    by the individual implementations of each type
    // ----------------------------------------------------------------------------------------------------------------------------------
    abstract FeedReference getFeedReference();
    /**
     * Used for the source URL, analytics, logging and article launches. An empty value gives an
     * empty sourceURL.
     */
    abstract String getFeedId();
    abstract String getTitle();

    protected abstract String getAnalyticsTabGroup();
    protected abstract String getAnalyticsFilterGroup();

    protected abstract URLRewriter getUrlRewriter();
    /**
     * Used both as the page's timelineType and, with a leading slash, as the screen name.
     */
    protected abstract String getType();
    /**
     * Serialised as-is into the stories bridge response each time the page asks.
     */
    protected abstract JSONArray getStories();
    /**
     * Each entry becomes an extra top-level key in the timelineInfo JSON.
     */
    protected abstract Map<String, JSONObject> getTimelineInfo();
    protected abstract String getAnalyticsScreenName();
    /**
     * Passed on to ContentGroupFragment.start whenever an unlocked article is opened.
     */
    protected abstract boolean getRetainCarouselState();

    // ==================================================================================================================================
    // Hooks:
    //  - these are provide additional / optional, functionality in the timeline implementations.
    // ----------------------------------------------------------------------------------------------------------------------------------

    protected void timelineDidScrollY(int posY, int oldPosY) {

    }
}
