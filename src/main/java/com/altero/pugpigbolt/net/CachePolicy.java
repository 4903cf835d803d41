package com.altero.pugpigbolt.net;

/**
 * How a download uses the cache. Both policies serve a fresh cached copy and go to the network
 * for a stale one; they differ when the network fails or times out.
 */
public enum CachePolicy {
    /**
     * A network failure is reported as an error.
     */
    HTTP_STANDARD(false),
    /**
     * A network failure or timeout falls back to the stale cached copy.
     */
    HTTP_STANDARD_STALE_FALLBACK(true);

    /**
     * Whether the stale cached copy is served when the network fails or times out.
     */
    public final boolean canServeIfError;

    CachePolicy(boolean canServeIfError) {
        this.canServeIfError = canServeIfError;
    }

    /**
     * Whether the cached copy may be returned without asking the network.
     */
    public boolean canServe(boolean isStale) {
        // Freshness alone decides, so both policies agree here; canServeIfError only matters once
        // the network has been tried.
        return !isStale;
    }

    /**
     * Whether a cached copy that is served is also refreshed from the network in the background.
     */
    public boolean shouldRevalidate(boolean isStale) {
        // A fresh copy is served as it is; only a stale one needs refreshing.
        return isStale;
    }
}
