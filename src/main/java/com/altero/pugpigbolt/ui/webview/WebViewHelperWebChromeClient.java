package com.altero.pugpigbolt.ui.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.altero.pugpigbolt.App;

/**
 * Chrome client for every app web view: page console output goes to the app log under the
 * label of the screen, and HTML5 full-screen video is shown over the activity.
 */
public class WebViewHelperWebChromeClient extends WebChromeClient {
    private final Activity activity;
    private final WebView webView;
    private final String label;

    private View customView;
    private CustomViewCallback customViewCallback;

    /**
     * @param label Names the screen in log lines, e.g. "Content" or a timeline title.
     */
    public WebViewHelperWebChromeClient(Activity activity, WebView webView, String label) {
        this.activity = activity;
        this.webView = webView;
        this.label = label;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        App.getLog().d("%s console %s: %s (%s:%d)", label, consoleMessage.messageLevel(),
                consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
        // Returning true marks the message as handled by this client.
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while one is showing is refused, as the callback contract allows.
        if (customView != null || activity == null) {
            // Tells the web view at once that the view is hidden, so it does not wait for it.
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // INVISIBLE rather than GONE keeps the web view's layout while the video covers it.
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHideCustomView() {
        // A hide without a matching show, or a repeated one, does nothing.
        if (customView == null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        webView.setVisibility(View.VISIBLE);
        // Called only after the view is removed and the web view is shown again.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }
}
