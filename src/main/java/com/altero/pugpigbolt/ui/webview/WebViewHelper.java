/*
 * Configures Android WebViews for the app and supplies helpers around them: a user agent suffix,
 * WebView settings and dark-mode behaviour, an optional JavaScript bridge, a check for which URLs
 * count as bridge-safe, config-driven query parameters appended to URLs, and the current font size
 * pushed into a page. Dark-mode support is probed through WebViewFeature. The result is kept both
 * in a static field and in shared preferences, so darkModeIsFeasible can answer without probing
 * again. configureWebView re-runs the probe every time, which refreshes that cache before the
 * config is consulted.
 */
package com.altero.pugpigbolt.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.NavGraphDirections;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.android.AppUtils;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.pugpigbolt.util.StringUtils;

import java.util.HashMap;
import java.util.Locale;

public class WebViewHelper {

    /**
     * Builds the app-specific user agent part in the form "PugpigBolt 4.0.21 (<brand>, Android
     * <release>) on <device_type string> (model <model>)". Build.BRAND is used unless it is null
     * or empty, in which case Build.MANUFACTURER takes its place.
     */
    public static String getUserAgent() {
        Context context = App.getContext();

        String manufacturer = Build.BRAND;
        if (manufacturer == null || manufacturer.isEmpty()) {
            manufacturer = Build.MANUFACTURER;
        }

        return String.format(Locale.US, "PugpigBolt %s (%s, Android %s) on %s (model %s)",
                "4.0.21", manufacturer,
                Build.VERSION.RELEASE, context.getString(R.string.device_type),
                Build.MODEL);
    }

    public static void configureWebView(Activity activity, WebView webView, String lastUrl, boolean withBridge) {
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The app string is appended after the WebView's default user agent and " - ", so servers
        // still receive the standard browser tokens.
        settings.setUserAgentString(WebSettings.getDefaultUserAgent(activity) + " - " + getUserAgent());
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(true);
        settings.setTextZoom(100);         // Avoids issue with users selecting larger text size using system settings
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setOffscreenPreRaster(true);

        // Called for its side effect of refreshing cachedDarkModeSupport and the stored
        // preference; its return value is not used here.
        validatedDarkModeIsFeasible();
        if (App.getConfig().darkModeIsAvailable()) {
            // Only web-theme darkening is allowed, so pages are darkened through their own dark
            // styling rather than by algorithmic colour inversion.
            WebSettingsCompat.setForceDarkStrategy(settings,
                    WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY);

            // Force-dark follows the app's dark mode as it is when this runs; a later theme switch
            // only takes effect if configureWebView is called again.
            if (AppUtils.isAppInDarkmode()) {
                WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON);
            } else {
                WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_OFF);
            }
        }

        webView.setWebChromeClient(new WebViewHelperWebChromeClient(activity, webView, lastUrl));
        webView.setBackgroundColor(Color.TRANSPARENT);

        if(withBridge) {
            // Page JavaScript sees this object as pugpigBridgeService, and only its
            // @JavascriptInterface methods are callable.
            webView.addJavascriptInterface(new PugpigBridgeService() {
                @Override
                @JavascriptInterface
                public void openAudioPlayer() {
                    // Bridge methods are invoked on a WebView background thread, so navigation is
                    // posted to the UI thread. On any activity that is not a TabContainerActivity
                    // the call does nothing.
                    if(activity instanceof TabContainerActivity) {
                        activity.runOnUiThread(() -> {
                            ((TabContainerActivity) activity).navigate(NavGraphDirections.actionGlobalAudioPlayer());
                        });
                    }
                }
            }, "pugpigBridgeService");
        }
    }

    /**
     * Returns true for file: URLs and for hosts equal to "localhost", the configured live domain,
     * or an entry in secureDomains. A null or empty string returns false.
     */
    public static boolean isBridgeSafeUrl(String fileUrlString) {
        if(TextUtils.isEmpty(fileUrlString)) {
            return false;
        }

        Uri parsedUri = Uri.parse(fileUrlString);
        if(parsedUri == null) {
            return false;
        }

        // Host matching is exact string equality, so a subdomain of the live domain does not match
        // unless it is itself listed in secureDomains.
        return "file".equals(parsedUri.getScheme())
                || "localhost".equals(parsedUri.getHost())
                || App.getConfig().liveDomain.equals(parsedUri.getHost())
                || App.getConfig().secureDomains.contains(parsedUri.getHost());
    }

    /**
     * Appends every parameter the config supplies for this URI, with each value template run
     * through stringWithSubstitutions. If there are none, the same Uri is returned.
     * appendQueryParameter adds rather than replaces, so a key already present ends up twice.
     */
    public static Uri injectConfigQueryParamsForUri(Uri uri) {
        HashMap<String, String> injections = App.getConfig().getInjectedQueryParamsForUri(uri);
        if(!injections.isEmpty()) {
            Uri.Builder b = uri.buildUpon();
            for(String key : injections.keySet()) {
                // Resolves template tags as follows: access_token gives the active third-party
                // token, userinfo.<key> gives that user-info entry (for example "userinfo.email"
                // looks up "email"), and app.darkmode gives Light, Dark or System from the user's
                // setting. A null value or an unknown tag becomes an empty string.
                b.appendQueryParameter(key, StringUtils.stringWithSubstitutions(injections.get(key), (String tag) -> {
                    if (tag != null) {
                        if ("access_token".equals(tag)) {
                            String thirdPartyToken = App.getAuth().activeThirdPartyToken();
                            return thirdPartyToken != null ? thirdPartyToken : "";
                        }
                        if (tag.startsWith("userinfo.")) {
                            String userInfoKey = tag.substring("userinfo.".length());
                            String userInfoValue = (String) App.getAuth().userInfo().get(userInfoKey);
                            return userInfoValue != null ? userInfoValue : "";
                        }
                        if (tag.equals("app.darkmode")) {
                            switch (App.userDarkmodeSetting()) {
                                case AppCompatDelegate.MODE_NIGHT_NO:
                                    return "Light";
                                case AppCompatDelegate.MODE_NIGHT_YES:
                                    return "Dark";
                                case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                                default:
                                    return "System";
                            }
                        }
                    }
                    return "";                  // Default to empty string for anything unknown
                }));
            }
            uri = b.build();
        }

        return uri;
    }

    /**
     * A null URL passes through as null. Otherwise the string is parsed, has its parameters
     * injected, and is serialised again.
     */
    public static String injectConfigQueryParamsForUrl(String url) {
        if(url == null) {
            return null;
        }

        Uri uri = Uri.parse(url);
        uri = injectConfigQueryParamsForUri(uri);

        return uri.toString();
    }

    /**
     * Null means support has not been determined yet in this process. It is filled either from
     * preferences or by the probe.
     */
    static Boolean cachedDarkModeSupport = null;
    public static boolean darkModeIsFeasible() {
        if(cachedDarkModeSupport == null) {
            // A stored value from an earlier run is used without probing again; only a missing key
            // triggers the probe.
            if(App.getSharedPreferences().contains("com.altero.bolt.darkmode_supported")) {
                cachedDarkModeSupport = App.getSharedPreferences().getBoolean("com.altero.bolt.darkmode_supported", false);
            } else {
                cachedDarkModeSupport = validatedDarkModeIsFeasible();
            }
        }
        return cachedDarkModeSupport;
    }

    /**
     * Both FORCE_DARK and FORCE_DARK_STRATEGY must be supported, and any Throwable from the check
     * counts as unsupported. Preferences are written only when the cache is empty or the result
     * differs from it, which avoids a write on every configureWebView.
     */
    private static boolean validatedDarkModeIsFeasible() {
        boolean isSupported = false;
        try {
            isSupported = WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)
                    && WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY);
        } catch (Throwable ignored) {
        }

        if(cachedDarkModeSupport == null || isSupported != cachedDarkModeSupport) {
            cachedDarkModeSupport = isSupported;
            App.getSharedPreferences().edit()
                    .putBoolean("com.altero.bolt.darkmode_supported", isSupported)
                    .apply();
        }

        return isSupported;
    }

    public static void injectFontSize(WebView webView, String lastUrl) {
        if (WebViewHelper.isBridgeSafeUrl(lastUrl)) {
            double fontSize = App.activeFontSize();
            // Locale.US keeps the decimal point a dot so the script parses correctly, and %% emits
            // a literal percent sign. For example, a fontSize of 1.2 yields "(1.200000*100) +
            // '%'", which sets the root font size to 120%.
            String fontStyleCss = String.format(Locale.US, "document.documentElement.style.fontSize = (%f*100) + '%%';", fontSize);
            webView.evaluateJavascript(fontStyleCss, null);
        }
    }
}
