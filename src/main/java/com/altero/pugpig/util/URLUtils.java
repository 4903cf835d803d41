package com.altero.pugpig.util;

import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class URLUtils {

    /**
     * Parses an absolute URL.
     * @return the URL, or null for a null, empty or malformed string
     */
    public static URL URLWithString(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            return new URL(s);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Resolves a relative or absolute URL against a base, which may be null.
     * @return the URL, or null when it cannot be resolved
     */
    public static URL URLWithString(String relativeOrAbsolute, URL base) {
        if (relativeOrAbsolute == null) {
            return null;
        }
        try {
            // With a null base the string must be absolute. "img/a.png" against a base path
            // "/issue/page.html" resolves to "/issue/img/a.png".
            return new URL(base, relativeOrAbsolute);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * @return the last path segment of the URL, or null when it has none
     */
    public static String lastPathComponentFromURLString(String url) {
        // "/a/b.mp3" gives "b.mp3".
        return Uri.parse(url).getLastPathSegment();
    }
}
