package com.altero.pugpigaudio.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.altero.pugpigbolt.App;

public class AudioUriUtils {

    /**
     * Only an absolute http or https URL with a host can be shared. Empty and relative URLs, other
     * schemes and pages of the app's own local server are refused, since they mean nothing
     * outside the app.
     */
    public static boolean isShareable(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // When there is no local server URL, only the scheme and host are checked.
        String localServerUrl = App.getNoxyBaseUrl();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost())
                && (TextUtils.isEmpty(localServerUrl) || !url.startsWith(localServerUrl));
    }
}
