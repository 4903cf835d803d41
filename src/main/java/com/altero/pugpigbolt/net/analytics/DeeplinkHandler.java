package com.altero.pugpigbolt.net.analytics;

import android.content.Context;
import android.net.Uri;

/**
 * Something that may claim a deep link before the app's own router sees it.
 */
public interface DeeplinkHandler {

    /**
     * Returns true when the link was handled.
     */
    boolean openUri(Context context, Uri uri);
}
