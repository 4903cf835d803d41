/*
 * Hosts a storefront web page in a WebView and feeds it data through a JavaScript bridge. create
 * packs a tab name, filter key/value pairs, a filter name and a JSON params object into navigation
 * arguments. onCreate unpacks them into fields and subscribes to edition-update broadcasts and
 * auth changes, which push update scripts into the page once a WebView exists. onCreateView builds
 * the WebView once and loads the storefront HTML, and page scripts call StorefrontBridge for
 * configuration and matching feeds. onDestroy removes both subscriptions and destroys the WebView.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.altero.pugpig.util.URLUtils;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.android.AppBroadcastReceiver;
import com.altero.pugpigbolt.android.AppUtils;
import com.altero.pugpigbolt.domain.FeedReference;
import com.altero.pugpigbolt.io.Log;
import com.altero.pugpigbolt.ui.webview.PugpigBridgeService;
import com.altero.pugpigbolt.ui.webview.WebViewHelper;
import com.altero.pugpigbolt.ui.webview.WebViewHelperClient;
import com.altero.pugpigbolt.util.JSONUtils;
import com.altero.pugpigbolt.util.StringUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are filled in onCreate and read by the bridge and analytics code. webView stays null
 * until onCreateView runs, so broadcast, auth, visibility and scroll code checks it for null
 * before use.
 */
public class StorefrontFragment extends Fragment {
    private String tabName;
    private String filterName;
    private JSONObject params;

    private AppBroadcastReceiver localBroadcastReceiver;

    private ViewGroup viewGroup = null;
    private WebView webView = null;

    /**
     * Filter pairs copied from the arguments in onCreate. timelinesInfo returns them to the page
     * as its "filter" object, so the fragment and the bridge read this one instance.
     */
    private final Map<String, String> filterMap = new HashMap<>();

    /**
     * Each entry of map becomes a string in a nested Bundle stored as the filter argument, and
     * params is stored as its JSON text, so map and params must not be null. A null tabName makes
     * the Builder throw IllegalArgumentException.
     */
    public static StorefrontFragment create(String tabName, String filterName, Map<String, String> map, JSONObject params) {
        StorefrontFragment result = new StorefrontFragment();
        Bundle args = new Bundle();
        for (String key : map.keySet()) {
            args.putString(key, map.get(key));
        }

        StorefrontFragmentArgs argsObj = new StorefrontFragmentArgs.Builder(tabName)
                .setFilter(args)
                .setFilterName(filterName)
                .setParams(params.toString())
                .build();
        result.setArguments(argsObj.toBundle());
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state is merged over the original arguments, so a key present in both takes the
        // saved value. A missing arguments bundle becomes an empty one, which fromBundle then
        // rejects because group is absent.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        if (savedInstanceState != null) {
            args.putAll(savedInstanceState);
        }
        StorefrontFragmentArgs argsObj = StorefrontFragmentArgs.fromBundle(args);

        tabName = argsObj.getGroup();
        // filter is null when no filter was given, and filterMap then stays empty.
        Bundle filters = argsObj.getFilter();
        if (filters != null) {
            for (String key : filters.keySet()) {
                filterMap.put(key, filters.getString(key));
            }
        }
        filterName = argsObj.getFilterName();
        // When no params were passed, the arguments hold "{}", so this parses an empty object.
        params = JSONUtils.parse(argsObj.getParams());

        // Unregistered in onDestroy. Each edition update becomes a JSON object with editionId,
        // progress and a state of "downloading" or "idle", pushed to the page under the "timeline"
        // update key. Updates that arrive before the WebView exists are dropped.
        localBroadcastReceiver = AppBroadcastReceiver.register(App.getContext(), AppBroadcastReceiver.Action.EditionUpdate, bundle -> {
            if (webView != null) {
                boolean downloading = bundle.getBoolean("downloading");
                double progress = bundle.getDouble("progress");
                String issueId = bundle.getString("editionId");
                String downloadError = bundle.getString("downloadError");

                JSONObject info = new JSONObject();
                JSONUtils.put(info, "editionId", issueId);
                JSONUtils.put(info, "progress", progress);
                JSONUtils.put(info, "state", downloading ? "downloading" : "idle");
                // An error is reported only when it is non-empty. While the device is offline, the
                // raw error text is replaced by the localised not-online message.
                if (!TextUtils.isEmpty(downloadError)) {
                    JSONUtils.put(info, "downloadError", App.getDevice().isConnected() ? downloadError : StringUtils.getLocalisableString(R.string.not_online_message));
                }

                webView.evaluateJavascript(
                        PugpigBridgeService.getUpdateScriptFor("timeline", info.toString()),
                        null
                );
            }
        });

        // Keyed by this fragment's hashCode so that onDestroy removes the same listener. Each auth
        // change makes the page refresh both the general and the per-issue authorisation status.
        App.getAuth().addOnAuthChanged(hashCode(), status -> {
            if (webView != null) {
                webView.evaluateJavascript(
                        PugpigBridgeService.getUpdateScriptFor("authorisationStatus"),
                        null
                );
                webView.evaluateJavascript(
                        PugpigBridgeService.getUpdateScriptFor("issueAuthorisationStatus"),
                        null
                );
            }
        });

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (localBroadcastReceiver != null) {
            localBroadcastReceiver.unregister();
        }

        // The WebView is detached from whatever parent holds it before destroy is called on it.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
        }

        App.getAuth().removeOnAuthChanged(hashCode());

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // The inflated hierarchy is kept in viewGroup, so when the view is created again the same
        // WebView and its loaded page are returned. Only the first call inflates, configures and
        // loads the page.
        if (viewGroup == null) {
            viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_storefront, container, false);

            webView = viewGroup.findViewById(R.id.storefront_webview);
            WebViewHelper.configureWebView(getActivity(), webView, "Storefront", false);

            StorefrontBridge bridge = new StorefrontBridge();
            bridge.setAnalyticsProperties(tabName, filterName);
            // Page scripts reach timelinesInfo and timelines through the object registered under
            // this name. The name must match what the storefront page calls.
            webView.addJavascriptInterface(bridge, "pugpigBridgeService");
            webView.setWebViewClient(new WebViewHelperClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    // Font size is injected both when the page first becomes visible and when
                    // loading finishes, so it applies early and again once the load is complete.
                    WebViewHelper.injectFontSize(webView, url);
                }

                @Override
                public void onPageCommitVisible(WebView webView, String url) {
                    super.onPageCommitVisible(webView, url);
                    WebViewHelper.injectFontSize(webView, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                    // Link handling goes to the shared handler, tagged with a "Storefront"
                    // deep-link source. It receives the fragment's own webView field rather than
                    // the callback's parameter.
                    return WebViewHelperClient.standardShouldOverrideUrlLoading(getActivity(), StorefrontFragment.this.webView, request, new App.DeepLinkSource("Storefront"));
                }
            });

            webView.loadUrl(App.getURLWriter().noxyURL(App.getBoltStorefrontHtmlUrl()));
        } else {
            // On a reused view, the page is asked to refresh its timelines instead of reloading
            // the URL.
            revalidateStorefront();
        }

        return viewGroup;
    }

    /**
     * Reports the screen to analytics and resumes the WebView when visible, and pauses it when
     * hidden. Example: tabName "news" with filterName "sport" gives "/t/news/sport", while an
     * empty tabName with filterName "sport" gives "/t/sport".
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            String screenNameFormat = TextUtils.isEmpty(tabName) ? "/t" : "/t" + String.format(Locale.US, "/%s", tabName);
            if (!TextUtils.isEmpty(filterName)) {
                screenNameFormat += String.format(Locale.US, "/%s", filterName);
            }
            App.getAnalytics().setScreen(getActivity(), screenNameFormat, null, null,
                    tabName, filterName);

            if (webView != null) {
                webView.onResume();
            }
        } else {
            if (webView != null) {
                webView.onPause();
            }
        }
    }

    public void scrollToTop() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    /**
     * Returns -1 when no WebView exists yet, which callers can tell apart from a real offset,
     * since a real offset is 0 or more.
     */
    public int getScrollYPosition() {
        if (webView != null) {
            return webView.getScrollY();
        }
        return -1;
    }

    private void revalidateStorefront() {
        if (webView != null) {
            webView.evaluateJavascript(
                    PugpigBridgeService.getUpdateScriptFor("timelines"),
                    null
            );
        }
    }

    protected class StorefrontBridge extends PugpigBridgeService {
        @SuppressWarnings("unused")
        @JavascriptInterface
        public String timelinesInfo() {
            // Works on a clone so the stored params are unchanged between calls. baseurl is always
            // overwritten with the timelines URL passed through noxyURL.
            JSONObject params = JSONUtils.clone(StorefrontFragment.this.params);
            JSONUtils.put(params, "baseurl", App.getURLWriter().noxyURL(App.getConfig().timeLinesURL.toExternalForm()));
            JSONArray css = params.optJSONArray("css");
            // Each non-empty css entry is resolved against configBaseUrl and then passed through
            // noxyURL, and empty entries are dropped. debugLogs is set only when params has a css
            // array.
            if (css != null) {
                JSONArray newCss = new JSONArray();
                for (int i = 0; i < css.length(); i++) {
                    String cssUrl = css.optString(i);
                    if (!TextUtils.isEmpty(cssUrl)) {
                        URL url = URLUtils.URLWithString(cssUrl, App.getConfig().configBaseUrl);
                        newCss.put(App.getURLWriter().noxyURL(url.toExternalForm()));
                    }
                }
                JSONUtils.put(params, "css", newCss);
                JSONUtils.put(params, "debugLogs", AppUtils.isDebugMode() || App.getLog().getUserLogLevel().atLeast(Log.LogLevel.DEBUG));
            }

            // The filter sent back is the one from the navigation arguments, not one supplied by
            // the page.
            JSONObject filterObj = new JSONObject();
            for (String key : filterMap.keySet()) {
                JSONUtils.put(filterObj, key, filterMap.get(key));
            }
            JSONUtils.put(params, "filter", filterObj);
            return params.toString();
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public String timelines(String filterJSON) {
            // Each value in the page's filter JSON is converted to its string form by optString.
            JSONObject filterObj = JSONUtils.parse(filterJSON);
            // This local map shadows the fragment's filterMap field, so only the filter supplied
            // by the page is applied here.
            Map<String, String> filterMap = new HashMap<>();
            for (Iterator<String> it = filterObj.keys(); it.hasNext(); ) {
                String key = it.next();
                filterMap.put(key, filterObj.optString(key, ""));
            }

            // Reads the catalog state synchronously and keeps only authorised feeds. It returns
            // the raw entries of the feeds matching the filter as a JSON array string, and any
            // failure state yields "[]".
            return App.getCatalogFeed().getSynchronousState().filteredByAuthorisedFeeds().fold(feedList -> {
                        JSONArray array = new JSONArray();
                        for (FeedReference ref : feedList) {
                            if (ref.matchesFilter(filterMap)) {
                                array.put(ref.rawEntry);
                            }
                        }
                        return array.toString();
                    },
                    failure -> "[]");
        }
    }
}
