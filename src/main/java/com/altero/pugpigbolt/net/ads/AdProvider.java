package com.altero.pugpigbolt.net.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * Hides the ad SDK behind one interface so views and interstitials are created by id.
 */
public interface AdProvider {

    /**
     * adListener receives onAdLoaded or onAdFailed for this view; pass the returned view to
     * destroyAdView when done.
     */
    View adViewForId(Context context, String id, Bundle bundle, AdListener adListener);

    void destroyAdView(View adView);

    void presentInterstitialAdViewForId(Activity activity, String id);

    // feature flag for the internal debugger
    boolean canDebug();

    // open the internal debugger
    void debug(Context context);

    // prepare for overlay ads on web pages
    void registerWebAdView(final WebView webView);

    // callback listener for ad load results
    public interface AdListener {
        void onAdLoaded();
        void onAdFailed();
    }
}
