// Stand-in for an ad network SDK, which is not rebuilt here: a plain placeholder ad for every ad
// unit. App.loadAdProviderIfNeeded finds it in this package by the name in R.string.ad_provider.
package com.altero.pugpigbolt.modules;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.altero.pugpigbolt.net.ads.AdProvider;

public class StandInAdProvider implements AdProvider {

    /**
     * A grey "Ad" box; it keeps its ad unit as content description and its targeting as tag, and
     * reports loaded once it is on screen.
     */
    @Override
    public View adViewForId(Context context, String id, Bundle bundle, AdListener adListener) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinHeight(100);
        view.setContentDescription(id);
        view.setTag(bundle);
        view.post(adListener::onAdLoaded);
        return view;
    }

    @Override
    public void destroyAdView(View adView) {
    }

    @Override
    public void presentInterstitialAdViewForId(Activity activity, String id) {
        new AlertDialog.Builder(activity).setMessage("Ad").setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public boolean canDebug() {
        return false;
    }

    @Override
    public void debug(Context context) {
    }

    @Override
    public void registerWebAdView(WebView webView) {
    }
}
