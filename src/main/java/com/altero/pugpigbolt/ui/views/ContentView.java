package com.altero.pugpigbolt.ui.views;

import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.Story;

/**
 * A view that shows one page of content (a web page or a PDF page) inside a ContentFragment. The
 * fragment forwards its lifecycle and the app bar offset; implementors are Views.
 */
public interface ContentView {
    void setDelegate(ContentViewDelegate delegate);

    /**
     * The paywall shown over the content, or null for none.
     */
    void setPaywallType(BoltConfig.Paywall.PaywallType type);

    void setContentUrl(String url, boolean isResourceIntensive);

    /**
     * Two pages side by side; either url may be null for an empty half.
     */
    void setSpreadContentUrls(String url1, String url2);

    void setStory(Story story);

    void setSpreadStories(Story story1, Story story2);

    void onAppBarOffsetChanged(int offset);

    void onVisibilityChanged(boolean visible);

    void onAuthChanged();

    void onResume();

    void onPause();

    void onDestroy();
}
