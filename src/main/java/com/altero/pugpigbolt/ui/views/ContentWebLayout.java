/*
 * Shows one web page in a content slot and bridges it to the app. The constructor and
 * onFinishInflate set up the WebView; setContentUrl configures it, adds a JavaScript bridge for
 * audio, the image gallery, paywall state, analytics and touch forwarding, and loads the URL
 * unless the content is marked resource-intensive. Resource-intensive pages load in onResume
 * instead and are swapped for a blank page in onPause. The first page-load callback from the inner
 * client calls showContent, which attaches scroll listeners. Those listeners show or hide the app
 * bar through the delegate and track the deepest scroll, which is reported as a depth bucket on
 * destroy. setDelegate must be called before setContentUrl, because setContentUrl dereferences the
 * delegate.
 */
package com.altero.pugpigbolt.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.google.android.material.appbar.AppBarLayout;
import com.altero.pugpigaudio.util.AudioUtil;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.NavGraphDirections;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.ui.fragment.ContentGroupFragment;
import com.altero.pugpigbolt.ui.fragment.ImageGalleryFragment;
import com.altero.pugpigbolt.ui.util.Display;
import com.altero.pugpigbolt.ui.util.LoadingMaskHelper;
import com.altero.pugpigbolt.ui.webview.BoltWebView;
import com.altero.pugpigbolt.ui.webview.PugpigBridgeService;
import com.altero.pugpigbolt.ui.webview.WebViewHelper;
import com.altero.pugpigbolt.ui.webview.WebViewHelperClient;
import com.altero.pugpigbolt.util.JSONUtils;
import com.altero.pugpigbolt.util.UriUtils;

import org.json.JSONObject;

public class ContentWebLayout extends ConstraintLayout implements ContentView {

    private BoltWebView webView;
    private String url;
    private ContentViewDelegate delegate;
    private boolean hasShownContents;
    private Story story;
    private boolean hasScrolled = false;
    /**
     * maxScrollOffset is the largest bottom edge of the visible area reached so far, and
     * lastContentHeight is the latest density-scaled content height; trackScrollDepthEvent divides
     * one by the other.
     */
    private float maxScrollOffset = 0, lastContentHeight = 0;
    private boolean isResourceIntensive = false;
    /**
     * Null counts as no paywall, and the bridge reports it as "none".
     */
    private BoltConfig.Paywall.PaywallType paywallState = null;

    // used to determine the last 'significant' event timestamp for comparing to new event timestamps
    private final long idleDelay = 500L;
    /**
     * After each app bar toggle this is set to now plus idleDelay, and scroll events before that
     * moment skip the speed check; otherwise it holds the time of the last speed sample.
     */
    private long eventTimestamp;

    /**
     * Stays -1 until the page first over-scrolls at the bottom, then holds that scrollY, so
     * scrolling within one app bar height above it leaves the app bar alone.
     */
    private int overScrollY = -1;

    /**
     * Set in onPause only when no activity is in the foreground, so onResume resumes the WebView
     * only after a real trip to the background.
     */
    boolean isInBackground = false;

    public ContentWebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        webView = findViewById(R.id.webview);
        // The inner client calls showContent from its page callbacks and routes main-frame link
        // clicks.
        webView.setWebViewClient(new ContentWebViewClient());
        if (App.getAdProvider() != null) {
            App.getAdProvider().registerWebAdView(webView);
        }
    }

    @Override
    public void setDelegate(ContentViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setPaywallType(BoltConfig.Paywall.PaywallType paywallState) {
        // An update is posted to the page only when the value actually changes.
        if(this.paywallState != paywallState) {
            this.paywallState = paywallState;
            PugpigBridgeService.postUpdate(webView, "paywallState");
        }
    }

    @Override
    public void setContentUrl(String url, boolean isResourceIntensive) {
        this.url = url;
        this.isResourceIntensive = isResourceIntensive;
        // requireActivity throws if the content group fragment is not attached to an activity.
        WebViewHelper.configureWebView(delegate.contentGroupFragment().requireActivity(), webView, "Content", false);

        // Only URLs that WebViewHelper accepts get the pugpigBridgeService object; other pages run
        // without the bridge.
        if (WebViewHelper.isBridgeSafeUrl(url)) {
            webView.addJavascriptInterface(new PugpigBridgeService() {

                @Override
                @JavascriptInterface
                public void playAudio(@NonNull final String itemJsonText) {
                    if(delegate != null && !TextUtils.isEmpty(itemJsonText) && delegate.contentFragment() != null && delegate.contentFragment().getActivity() != null) {
                        FragmentActivity activity = delegate.contentFragment().getActivity();
                        if(activity != null) {
                            // A fresh Story is built from the augmented JSON rather than passing
                            // the field itself; with no story, null is passed.
                            AudioUtil.handleAudioPayload(activity, story != null ? new Story(story.getAugmentedStoryJsonObject()) : null, JSONUtils.parse(itemJsonText));
                        }
                    }
                }

                @JavascriptInterface
                @Override
                public void openAudioPlayer() {
                    // JavaScript interface methods are called off the main thread, so navigation
                    // is posted to the main looper.
                    new Handler(Looper.getMainLooper()).
                        post(() -> FragmentKt.findNavController(delegate.contentFragment()).
                            navigate(NavGraphDirections.actionGlobalAudioPlayer()));
                }

                @JavascriptInterface
                public String paywallState(){
                    final JSONObject paywallState = new JSONObject();
                    // metered maps to "metered", standard to "standard", and null or any other
                    // type to "none", giving for example {"paywall":"metered"}.
                    if(ContentWebLayout.this.paywallState == BoltConfig.Paywall.PaywallType.metered) {
                        JSONUtils.put(paywallState, "paywall", "metered");
                    }
                    else if(ContentWebLayout.this.paywallState == BoltConfig.Paywall.PaywallType.standard) {
                        JSONUtils.put(paywallState, "paywall", "standard");
                    }
                    else {
                        JSONUtils.put(paywallState, "paywall", "none");
                    }
                    return paywallState.toString();
                }

                @Override
                @JavascriptInterface
                public void trackAnalyticsEvent(String json) {
                    // The story field is read once into a local so the call uses a single value.
                    final Story story = ContentWebLayout.this.story;
                    App.getAnalytics().trackSendJSONAnalyticsEvent(json, story, null, null);
                }

                @JavascriptInterface
                public void clearForwardTouchesWithin() {
                    if(webView != null) {
                        webView.clearStealTouchAreas();
                    }
                }

                @JavascriptInterface
                public void forwardTouchesWithin(String jsonList) {
                    if(webView != null) {
                        webView.addStealTouchAreasFromJson(jsonList);
                    }
                }

                @JavascriptInterface
                @Override
                public void openImageGallery(String imageViewerPayloadJson) {
                    final Fragment extractedFragment = delegate.contentGroupFragment();

                    if (extractedFragment != null && extractedFragment.getActivity() != null) {
                        final Activity activity = delegate.contentGroupFragment().getActivity();
                        if(activity != null) {
                            // Opening the gallery is moved onto the UI thread for the same reason
                            // as the audio player navigation.
                            activity.runOnUiThread(() -> ImageGalleryFragment.start(activity, imageViewerPayloadJson, story));
                        }
                    }
                }

                @NonNull
                @Override
                public String rawBaseUrl() {
                    // The base URL is the content URL mapped through the app's URL writer.
                    return App.getURLWriter().sourceURL(url);
                }
            }, "pugpigBridgeService");
        }

        // Resource-intensive content waits for onResume to load.
        if(!isResourceIntensive) {
            loadUrl();
        }
    }

    @Override
    public void setSpreadContentUrls(String url1, String url2) {
        throw new IllegalArgumentException("Spreads not supported for web content");
    }

    @Override
    public void setStory(Story story) {
        this.story = story;
    }

    @Override
    public void setSpreadStories(Story story1, Story story2) {
        throw new IllegalArgumentException("Spreads not supported for web content");
    }

    @Override
    public void onAppBarOffsetChanged(int offset) {
        if (!hasScrolled) return;

        ContentGroupFragment contentGroupFragment = delegate.contentGroupFragment();
        // With an app bar 168 pixels tall, offset -168 (fully collapsed) sets the height to 0,
        // offset 0 restores MATCH_PARENT, and offset -80 changes nothing.
        if(contentGroupFragment.getAppbarLayout() != null && offset == -contentGroupFragment.getAppbarLayout().getHeight()) {
            getLayoutParams().height = 0;
        } else if (offset == 0) {
            getLayoutParams().height = LayoutParams.MATCH_PARENT;
        }
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        // Resource-intensive pages are not paused or resumed here, because onPause and onResume
        // blank and reload them instead.
        if(!isResourceIntensive && hasShownContents){
            if(visible){
                webView.onResume();
            } else {
                webView.onPause();
            }
        }
    }

    @Override
    public void onAuthChanged() {

        if (webView != null) {
            webView.evaluateJavascript(PugpigBridgeService.getUpdateScriptFor("authorisationStatus"), null);
            webView.evaluateJavascript(PugpigBridgeService.getUpdateScriptFor("issueAuthorisationStatus"), null);
        }
    }

    @Override
    public void onResume() {
        // onPause replaced a resource-intensive page with about:blank, so it is reloaded on every
        // resume.
        if (isResourceIntensive) {
            loadUrl();
        }
        else if(isInBackground) {
            webView.onResume();
        }
        isInBackground = false;
    }

    @Override
    public void onPause() {
        // If another activity of the app is in front, this stays false and the WebView keeps
        // running.
        isInBackground = App.foregroundActivity() == null;

        if (isResourceIntensive) {
            if(delegate != null) {
                // The loading mask is shown before the page is blanked.
                LoadingMaskHelper loadingMaskHelper = delegate.contentFragment().getLoadingMaskHelper();
                if (loadingMaskHelper != null) loadingMaskHelper.show();
            }
            webView.loadUrl("about:blank");
        }
        else if(isInBackground) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Scroll depth is reported before the WebView is torn down.
        trackScrollDepthEvent();
        if(webView != null) {
            webView.setOnOverScrolledListener(null);
            // The WebView is removed from its parent before destroy is called.
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
        }
    }

    private void showContent() {
        // onPageStarted and onPageFinished both call this method, and the flag lets only the first
        // call take effect.
        if (!hasShownContents) {
            hasShownContents = true;

            // Enable image viewing for the web view after a short delay
            postDelayed(() -> ImageGalleryFragment.enableImageViewingForWebView(webView), 1000);

            webView.setOnOverScrolledListener(new BoltWebView.OnOverScrolledListener() {
                // These flags make repeated over-scroll callbacks at the same edge act only on the
                // first one.
                private boolean previouslyOverScrolledTop = false;
                private boolean previouslyOverScrolledBottom = false;

                @Override
                public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                    if (delegate == null) return;

                    // A clamped scroll at scrollY 0 means the top edge: the app bar is shown and
                    // the toggle cooldown starts.
                    final boolean currentlyOverScrolledTop = clampedY && scrollY == 0;
                    if (currentlyOverScrolledTop && previouslyOverScrolledTop) {
                        return;
                    }
                    previouslyOverScrolledTop = currentlyOverScrolledTop;
                    if (currentlyOverScrolledTop) {
                        delegate.showAppbar(true);
                        eventTimestamp = System.currentTimeMillis() + idleDelay;
                    } else {
                        // At the bottom edge the app bar hides only when scrollY exceeds the app
                        // bar height; for example, scrollY 100 with a 168-pixel app bar leaves it
                        // shown.
                        final boolean currentlyOverScrolledBottom = clampedY && scrollY > 0;
                        if (currentlyOverScrolledBottom && previouslyOverScrolledBottom) {
                            return;
                        }
                        previouslyOverScrolledBottom = currentlyOverScrolledBottom;
                        if (currentlyOverScrolledBottom) {
                            overScrollY = scrollY;
                            int statusHeight = getAppbarHeight();
                            if (overScrollY > statusHeight) {
                                eventTimestamp = System.currentTimeMillis() + idleDelay;
                                delegate.showAppbar(false);
                            }
                        }
                    }
                }
            });
            webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Setting this flag lets onAppBarOffsetChanged start resizing the layout.
                if (!hasScrolled) hasScrolled = true;
                if (delegate == null) return;

                long newEventTimestamp = System.currentTimeMillis();

                float displayScale = App.getDevice().density();

                Point point = new Point(scrollX, scrollY);
                // The content height is multiplied by density; for example, 2000 at density 2.0
                // gives 4000.
                Size size = new Size((int)(webView.getWidth() * displayScale), (int)(webView.getContentHeight() * displayScale));
                // Depth tracking and scroll analytics run for every scroll event, before the
                // cooldown and threshold checks.
                updateLastScrollPercentageBucket(point, size);
                final FragmentActivity activity = delegate.contentGroupFragment().getActivity();
                if(activity != null) {
                    App.getAnalytics().didScroll(activity, point, size);
                }

                // Scroll events during the cooldown are ignored.
                if (newEventTimestamp < eventTimestamp) return;

                int statusHeight = getAppbarHeight();
                // Scrolling within one app bar height of the top never toggles the app bar.
                if (scrollY <= statusHeight) return;
                if (overScrollY != -1 && overScrollY - scrollY < statusHeight) return;

                // diff is the time in milliseconds since the last sample or cooldown end; a value
                // of 0 is raised to 1 to avoid dividing by zero.
                long diff = newEventTimestamp - eventTimestamp;
                eventTimestamp = newEventTimestamp;
                if (diff == 0) diff = 1;
                // The speed is pixels per millisecond: 80 pixels in 20 ms gives 4, which is above
                // 3 and hides the app bar; -40 pixels in 20 ms gives -2, which is below -1 and
                // shows it; anything in between leaves it as it is.
                double verticalSpeed = (float) Display.dpToPixels(scrollY - oldScrollY) / diff;
                if (verticalSpeed < -1) {
                    delegate.showAppbar(true);
                    eventTimestamp = newEventTimestamp + idleDelay;
                } else if (verticalSpeed > 3) {
                    delegate.showAppbar(false);
                    eventTimestamp = newEventTimestamp + idleDelay;
                }
            });

            // The delegate is told the content is ready once per layout.
            delegate.onContentReady();
        }
    }

    private void updateLastScrollPercentageBucket(@NonNull Point scrollOffset, @NonNull Size contentSize) {
        // The bottom of the viewport plus a 15-pixel allowance is kept as the deepest point
        // reached.
        maxScrollOffset = Math.max(maxScrollOffset, scrollOffset.y + webView.getHeight() + 15);
        lastContentHeight = contentSize.getHeight();
    }

    private void trackScrollDepthEvent() {
        // With no buckets configured, no event is sent.
        if(App.getConfig().scrollDepthBuckets.isEmpty()) return;

        // For example, maxScrollOffset 3000 and lastContentHeight 4000 give 75.
        float percentage = (maxScrollOffset / lastContentHeight) * 100;

        BoltConfig.ScrollDepthBucket bucket = null;
        // This picks the largest bucket threshold strictly below the percentage: with buckets at
        // 25, 50, 75 and 100 and a percentage of 75, it picks 50; a bucket at 0 can never be
        // picked.
        for(BoltConfig.ScrollDepthBucket scrollDepthBucket : App.getConfig().scrollDepthBuckets) {
            if(percentage > scrollDepthBucket.percentage &&
                scrollDepthBucket.percentage > (bucket != null ? bucket.percentage : 0)) {
                bucket = scrollDepthBucket;
            }
        }

        if(bucket != null) {
            App.getAnalytics().trackScrollDepth(bucket.label, story);
        }
    }

    private int getAppbarHeight() {
        // Returns 0 when the fragment or app bar layout is missing, which lowers the scroll
        // thresholds to 0.
        int statusHeight = 0;
        ContentGroupFragment contentGroupFragment = delegate.contentGroupFragment();
        if(contentGroupFragment != null) {
            AppBarLayout appBarLayout = contentGroupFragment.getAppbarLayout();
            if (appBarLayout != null) {
                statusHeight = appBarLayout.getHeight();
            }
        }
        return statusHeight;
    }

    private void loadUrl() {
        if(url != null) {
            // Config query parameters are added first, then the configured redirects are applied
            // to the result.
            String urlToLoad = WebViewHelper.injectConfigQueryParamsForUrl(url);
            urlToLoad = App.getConfig().applyRedirects(urlToLoad);
            webView.loadBoltUrl(urlToLoad);
        }
    }

    private class ContentWebViewClient extends WebViewHelperClient {

        /**
         * currentlyRedirectTargetUrl is the latest main-frame redirect target, so errors for it
         * are handled. currentlyFailingUrl is the last URL that errored, so the next main-frame
         * request for it is not intercepted.
         */
        private String currentlyRedirectTargetUrl;
        private String currentlyFailingUrl;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showContent();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            WebViewHelper.injectFontSize(webView, url);
            showContent();
        }

        @Override
        public void onPageCommitVisible (WebView webView, String url) {
            // Font size is injected both when the page becomes visible and when it finishes
            // loading.
            WebViewHelper.injectFontSize(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            boolean didNavigate = false;
            // Sub-frame requests always return false and load normally.
            if (request.isForMainFrame()) {
                // Redirects are not intercepted; only their target is remembered for error
                // matching.
                if(request.isRedirect()) {
                    currentlyRedirectTargetUrl = request.getUrl().toString();
                } else {
                    currentlyRedirectTargetUrl = null;
                    String url = request.getUrl().toString();
                    if (delegate != null && !url.equals(currentlyFailingUrl)) {
                        // The content group fragment first tries in-app navigation, then launchUrl
                        // tries with an "ArticleView" deep-link source. Returning true stops the
                        // WebView from loading the URL itself.
                        didNavigate = delegate.contentGroupFragment().navigateToUrl(url);
                        if (!didNavigate) {
                            FragmentActivity activity = delegate.contentGroupFragment().getActivity();
                            if(activity != null) {
                                didNavigate = launchUrl(activity, view, url, new App.DeepLinkSource("ArticleView", story));
                            }
                        }
                    }
                }
                // The failing URL is exempt from interception for one main-frame request only.
                currentlyFailingUrl = null;
            }
            return didNavigate;
        }

        @Override
        public void onWebViewReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onWebViewReceivedError(view, errorCode, description, failingUrl);

            App.getLog().i("Content load error %d %s / %s", errorCode, description, failingUrl);
            String currentUrl = view.getUrl();
            // Errors are handled only when failingUrl matches the current URL or the remembered
            // redirect target.
            if(currentUrl == null || !currentUrl.equals(failingUrl)) {
                if(currentlyRedirectTargetUrl == null || !currentlyRedirectTargetUrl.equals(failingUrl)) {
                    // Ignore errors for urls other than the current or redirect target
                    return;
                }
            }
            currentlyFailingUrl = failingUrl;

            // The URL used is the content URL first, then the WebView's original URL, then its
            // current URL.
            String readUrl = url != null ? url : view.getOriginalUrl();
            if (readUrl == null) readUrl = currentUrl;
            // Integer division means 404 gives 4 and 500 gives 5, so both qualify, while 302 gives
            // 3 and any negative code gives 0 or less, so neither does.
            if (errorCode / 100 >= 4) {

                Uri uri = Uri.parse(readUrl);
                String uriHost = uri.getHost();
                // Only hosts listed in aliasDomains trigger this: the content view is popped and
                // the URL opens in a custom tab.
                if (App.getConfig().aliasDomains.contains(uriHost)) {
                    Context context = delegate.contentGroupFragment().getContext();
                    if (context != null) {
                        Fragment contentGroupFragment = delegate.contentGroupFragment();
                        NavController navController = FragmentKt.findNavController(contentGroupFragment);
                        navController.popBackStack(); // Close content view
                        UriUtils.launchCustomTabActivityUri(context, uri);
                    }
                }
            }
        }
    }
}
