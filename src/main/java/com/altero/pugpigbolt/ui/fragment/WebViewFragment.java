/*
 * Shows one web page from navigation arguments. The static direction method turns a tab's
 * parameters and an optional query string into a url, a scroll flag and a root flag, and
 * onCreateView reads them back by key to style the toolbar, set up the web view and load the page.
 * Links tapped in the page go through the shared override handling with the tab name as their
 * source. onResume and onPause pass on to the web view, and onDestroyView detaches and destroys it
 * before dropping the binding.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.FragmentKt;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.NavGraphDirections;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentWebviewBinding;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.ui.tabs.BottomNavDelegate;
import com.altero.pugpigbolt.ui.views.MaterialToolbarExtKt;
import com.altero.pugpigbolt.ui.webview.WebViewHelper;
import com.altero.pugpigbolt.ui.webview.WebViewHelperClient;
import com.altero.pugpigbolt.util.StringUtils;

/**
 * A tab, or a screen pushed from a /t/ link, that shows a web page. The tab's parameters give the
 * page ("url", absolute or relative to the site) and whether it scrolls ("scrollable", default
 * true).
 */
public class WebViewFragment extends Fragment implements BottomNavDelegate {
    /**
     * Cleared in onDestroyView; the later lifecycle methods check it before using the web view.
     */
    private FragmentWebviewBinding binding;
    /**
     * The tab name from the arguments; it picks the toolbar title key, the tab config, the
     * deep-link source and the analytics screen path.
     */
    private String name;

    /**
     * The start destination and arguments of a web view tab.
     */
    public static Pair<Integer, Bundle> create(BoltConfig.CustomTab tab) {
        // A tab's root screen: no query string is added and the toolbar has no up button.
        return new Pair<>(R.id.web_view_fragment, direction(tab, null, true).getArguments());
    }

    /**
     * The tab's page, with the link's query string passed on to it when there is one. isRoot false
     * gives the toolbar an up button.
     */
    public static NavDirections direction(BoltConfig.CustomTab tab, String encodedQuery, boolean isRoot) {
        // Without parameters, or without a "url" key, the url starts empty, and an empty url is
        // not loaded by onCreateView.
        String url = tab.parameters != null ? tab.parameters.optString("url") : "";
        if (url.startsWith("/")) {
            // Example: "/about" becomes the source base URL followed by "/about"; any other url is
            // used as given.
            url = App.INSTANCE.sourceBaseUrl + url;
        }
        if (!TextUtils.isEmpty(encodedQuery)) {
            // Example: "page?x=1" with query "y=2" gives "page?x=1&y=2", while "page" gives
            // "page?y=2".
            url += (url.contains("?") ? "&" : "?") + encodedQuery;
        }
        // Without parameters the page scrolls; otherwise the "scrollable" value is used and
        // defaults to true.
        boolean isScrollable = tab.parameters == null || tab.parameters.optBoolean("scrollable", true);
        return NavGraphDirections.actionGlobalWebView(tab.name, url, isScrollable).setIsRoot(isRoot);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_webview, container, false);
        binding.setTheme(App.getTheme());

        // The arguments are those written by NavGraphDirections.ActionGlobalWebView.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        name = args.getString("name");
        String url = args.getString("url");
        // A missing "is_root" reads as false, which gives the toolbar an up button.
        boolean isRoot = args.getBoolean("is_root");

        binding.toolbar.setTitle(StringUtils.getNamedLocalisableString("menu_" + name));
        MaterialToolbarExtKt.setTint(binding.toolbar, App.getTheme().getTimeline_toolbar_tintColour());
        MaterialToolbarExtKt.setBackgroundColour(binding.toolbar, App.getTheme().getTimeline_toolbar_backgroundColour());
        MaterialToolbarExtKt.setUpWithNavController(binding.toolbar, FragmentKt.findNavController(this), !isRoot);
        BoltConfig.CustomTab tab = App.getConfig().tab(name);
        if (tab != null) {
            MaterialToolbarExtKt.setCustomTab(binding.toolbar, tab);
        }

        // A missing "isScrollable" reads as true, so the page scrolls.
        if (!args.getBoolean("isScrollable", true)) {
            // A fixed page ignores drags, while taps still reach it.
            binding.webview.setVerticalScrollBarEnabled(false);
            // Returning true consumes only move events; down and up events reach the web view, so
            // taps still work.
            binding.webview.setOnTouchListener((v, event) -> event.getActionMasked() == MotionEvent.ACTION_MOVE);
        }

        // The last argument is whether isBridgeSafeUrl accepts this page's url.
        WebViewHelper.configureWebView(requireActivity(), binding.webview, name, WebViewHelper.isBridgeSafeUrl(url));
        binding.webview.setWebViewClient(new WebViewHelperClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The shared handling decides where tapped links go, with the tab name as the
                // deep-link source.
                return standardShouldOverrideUrlLoading(WebViewFragment.this.getActivity(), view, request, new App.DeepLinkSource(name));
            }
        });
        if (!TextUtils.isEmpty(url)) {
            // The config query parameters are added to the url before it is loaded.
            binding.webview.loadBoltUrl(WebViewHelper.injectConfigQueryParamsForUrl(url));
        }

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding != null) {
            // The binding can be null if the view was never created.
            binding.webview.onResume();
        }
        // Example: a tab named "news" reports the screen "/t/news".
        App.getAnalytics().setScreen(requireActivity(), "/t/" + name, null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding != null) {
            // Pauses the web view's work while the screen is not in front; onResume undoes it.
            binding.webview.onPause();
        }
    }

    @Override
    public void onReselected() {
        if (binding != null) {
            // Reselecting the tab scrolls the page back to its top.
            binding.webview.scrollTo(0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            // The web view is detached before it is destroyed, as the other web screens do.
            ViewParent parent = binding.webview.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(binding.webview);
            }
            // Destroyed only after it has left its parent, and the binding is dropped after that,
            // so the later null checks skip it.
            binding.webview.destroy();
            binding = null;
        }
    }
}
