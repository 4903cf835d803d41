/*
 * Counts bytes and HTTP 200 and 304 responses per download run, so that a run's traffic can be
 * totalled across OkHttp interceptors. startDownload puts fresh counters in the shared static map
 * under an identifier. didDownload reads that identifier from the request headers it is given and
 * updates the counters with atomic adds. endDownload logs the totals and returns them.
 * startDownload has to come first for a run's responses to be counted; responses for an unknown
 * identifier are only logged.
 */
package com.altero.pugpigbolt.net;

import com.altero.pugpigbolt.App;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Headers;
import okhttp3.HttpUrl;

/**
 * Tracer class so download causes can be traced through OkHttp interceptors.
 */
public class DownloadTrace {
    /**
     * Both header names share this prefix, so the identifier header is
     * "x-pugpig-download-feed-initiator".
     */
    static private final String triggeringHeadersPrefix = "x-pugpig-download-";

    public static final String triggeringIdentifierHeader = triggeringHeadersPrefix+"feed-initiator";
    public static final String triggeringMethodHeader = triggeringHeadersPrefix + "initiator";

    /**
     * An entry is replaced when startDownload is called again with the same identifier, and
     * endDownload does not remove it.
     */
    static ConcurrentHashMap<String, Metrics> metrics = new ConcurrentHashMap<String, Metrics>();


    static public void startDownload(String identifier, DownloadMethod method) {
        Metrics metric = new Metrics();
        metrics.put(identifier, metric);

        App.getLog().i("DownloadTrace startDownload %s %s", identifier, method == null ? "???" : method.name());
    }

    static public void didDownload(HttpUrl url, Headers headers, int statusCode, long size) {
        // Responses whose headers lack the identifier are dropped without any logging.
        String parentByIdentifier = headers.get(triggeringIdentifierHeader);
        if (parentByIdentifier == null) {
            return;
        }

        String parentByMethod = headers.get(triggeringMethodHeader);
        if (parentByMethod == null) {
            parentByMethod = "???";
        }

        Metrics metric = metrics.get(parentByIdentifier);
        if (metric != null) {
            // Bytes are added only for a 200 with a positive size; a 304 is counted but adds no
            // bytes.
            if (statusCode == 200 && size > 0) {
                metric.bytes.addAndGet(size);
            }
            if (statusCode == 200) {
                metric.count200s.incrementAndGet();
            } else if (statusCode == 304) {
                metric.count304s.incrementAndGet();
            }
        }

        App.getLog().d("DownloadTrace didDownload %s %s %d +%d %s", parentByIdentifier, parentByMethod, statusCode, Math.max(0, size), url.toString());
    }


    /**
     * Returns the live counters, or a zeroed Metrics when none exist, so callers always get a
     * non-null result; totalCount is only logged.
     */
    static public Metrics endDownload(String identifier, DownloadMethod method, int totalCount) {
        Metrics metric = metrics.get(identifier);

        if (metric != null) {
            App.getLog().i("DownloadTrace endDownload %s %s %d bytes %d total %d 200s %d 304s",
                    identifier, method != null ? method.name() : "???", metric.bytes.get(), totalCount, metric.count200s.get(), metric.count304s.get()
            );

            return metric;
        } else {
            App.getLog().w("DownloadTrace endDownload %s %s %d total found no metrics",
                    identifier, method != null ? method.name() : "???", totalCount
            );

            return new Metrics();
        }
    }

    public static class Metrics {
        final AtomicLong bytes = new AtomicLong();
        final AtomicInteger count200s = new AtomicInteger();
        final AtomicInteger count304s = new AtomicInteger();

        public final long bytes() { return bytes.get(); }
        public final int count200s() { return count200s.get(); }
        public final int count304s() { return count304s.get(); }
    }
}
