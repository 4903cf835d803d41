package com.altero.pugpigbolt.domain;

import android.net.Uri;
import android.text.TextUtils;

import com.altero.pugpigbolt.net.noxy.WebServer;

/**
 * Maps content URLs on the source site to URLs on the local proxy and back. A source URL
 * "https://live.example/a/b.html" becomes localBaseUrl + pathPrefix + "a/b.html".
 */
public class URLRewriter {

    private final String sourceBaseUrl;
    private final String localPrefix;

    public URLRewriter(String sourceBaseUrl, String localBaseUrl, String pathPrefix) {
        this.sourceBaseUrl = stripTrailingSlash(sourceBaseUrl);
        // A slash always separates the base from pathPrefix. The path is appended straight after
        // pathPrefix, so pathPrefix should end with "/"; otherwise "a/b.html" runs into it.
        this.localPrefix = stripTrailingSlash(localBaseUrl) + (pathPrefix.startsWith("/") ? pathPrefix : "/" + pathPrefix);
    }

    /**
     * The local proxy URL for a source URL. URLs on other hosts, and null, come back unchanged.
     */
    public String noxyURL(String remoteUrl) {
        if (remoteUrl == null) {
            return null;
        }
        String path = pathUnder(remoteUrl, sourceBaseUrl + "/");
        // The bare base with no path maps to the local prefix itself.
        if (path == null && remoteUrl.equals(sourceBaseUrl)) {
            path = "";
        }
        return path != null ? localPrefix + path : remoteUrl;
    }

    /**
     * The source URL for a local proxy URL or a path relative to the source site; other absolute
     * URLs come back unchanged. A proxy URL that this rewriter does not map gives an empty string.
     */
    public String sourceURL(String localOrRelativeUrl) {
        if (TextUtils.isEmpty(localOrRelativeUrl)) {
            return "";
        }
        // Local proxy URLs are tried first, because they also have a scheme and would otherwise
        // come back unchanged.
        String path = pathUnder(localOrRelativeUrl, localPrefix);
        if (path != null) {
            return sourceBaseUrl + "/" + path;
        }
        Uri uri = Uri.parse(localOrRelativeUrl);
        if (uri.getScheme() == null) {
            // Relative paths join with exactly one slash: "a/b.html" and "/a/b.html" both give
            // sourceBaseUrl + "/a/b.html".
            return sourceBaseUrl + (localOrRelativeUrl.startsWith("/") ? "" : "/") + localOrRelativeUrl;
        }
        // A proxy URL outside localPrefix gives "" rather than a local address.
        return WebServer.isProxyUrl(uri) ? "" : localOrRelativeUrl;
    }

    private static String pathUnder(String url, String prefix) {
        return url.startsWith(prefix) ? url.substring(prefix.length()) : null;
    }

    private static String stripTrailingSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
