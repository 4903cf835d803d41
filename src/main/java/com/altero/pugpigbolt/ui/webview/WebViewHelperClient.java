/*
 * Acts as a WebViewClient base class that funnels both network failures and HTTP error responses
 * into one hook, onWebViewReceivedError, which is empty here and meant to be overridden. Its
 * static helpers decide how links are handled. standardShouldOverrideUrlLoading intercepts
 * main-frame navigations that are either forced-external or triggered by a user gesture, and
 * passes them to launchUrl. launchUrl resolves forced-external URLs against the WebView's current
 * URL and hands the result to the app's deep-link handler.
 */
package com.altero.pugpigbolt.ui.webview;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altero.pugpig.util.URLUtils;
import com.altero.pugpigbolt.App;

import java.net.URL;

public class WebViewHelperClient extends WebViewClient {

    public void onWebViewReceivedError(WebView view, int errorCode, String description, String failingUrl) {}

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // For network failures errorCode is one of WebViewClient's ERROR_ constants, whereas HTTP
        // errors pass their status code through the same parameter.
        onWebViewReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (request != null && errorResponse != null && request.getUrl() != null) {
            onWebViewReceivedError(view, errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), request.getUrl().toString());
        }
    }

    /**
     * Returning true means the app took over the navigation; false lets the WebView load it
     * itself. Subframe loads, and main-frame loads with no gesture that are not forced-external,
     * always return false. Otherwise the result is whatever handleDeepLink returns.
     */
    public static boolean standardShouldOverrideUrlLoading(Activity activity,
                                                    WebView webView,
                                                    WebResourceRequest request,
                                                    App.DeepLinkSource source) {
        Uri url = request.getUrl();
        if (request.isForMainFrame() &&
                url != null &&
                (App.getConfig().isForcedExternalUrl(url.toString()) ||
                        request.hasGesture())) {
            return launchUrl(activity, webView, url.toString(), source);
        } else {
            return false;
        }
    }

    /**
     * Handles the passed (possibly relative) URL as if the user had clicked on it.
     *
     * @param activity Activity context for the host.
     * @param webView WebView containing the URL being clicked - context for relative URL resolution.
     * @param urlString Possibly relative URL we've been passed.
     * @param source Deep link source
     */
    public static boolean launchUrl(Activity activity,
                                    WebView webView,
                                    String urlString,
                                    App.DeepLinkSource source) {
        if (activity == null || urlString == null) {
            return false;
        }

        // Only forced-external URLs are resolved against the page URL, and if resolution yields
        // null the string is kept as passed. Every other URL reaches Uri.parse unchanged, relative
        // or not.
        if (App.getConfig().isForcedExternalUrl(urlString)) {
            URL url;
            if (webView != null) {
                url = URLUtils.URLWithString(urlString, URLUtils.URLWithString(webView.getUrl()));
            } else {
                url = URLUtils.URLWithString(urlString);
            }
            if (url != null) {
                urlString = url.toExternalForm();
            }
        }

        Uri uri = Uri.parse(urlString);
        return App.handleDeepLink(activity, uri, source);
    }

}
