package com.altero.pugpigbolt.net.analytics;

/**
 * Analytics provider that wants the signed-in user's third-party token.
 */
public interface AnalyticsAuthToken {

    /**
     * token is the signed-in user's third-party token, passed as it is.
     */
    void setAuthToken(String token);
}
