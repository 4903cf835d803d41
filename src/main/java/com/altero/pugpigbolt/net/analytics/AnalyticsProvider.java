/*
 * Base class for analytics providers; its constructor accepts a config and a flag but keeps
 * neither.
 */
package com.altero.pugpigbolt.net.analytics;

import com.altero.pugpigbolt.domain.BoltConfig;

public abstract class AnalyticsProvider implements Analytics {

    public AnalyticsProvider(BoltConfig.ThirdPartyAnalyticsConfig config, boolean isControlAnalytics) {

    }
}
