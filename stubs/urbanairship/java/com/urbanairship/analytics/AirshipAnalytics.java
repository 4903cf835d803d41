// Stand-in for the Urban Airship SDK, which is not served here: only what
// modules/AnalyticsUrbanAirship.java calls, keeping its state in memory.
package com.urbanairship.analytics;

import java.util.ArrayList;
import java.util.List;

public class AirshipAnalytics {

    private final boolean enabled;
    private final List<CustomEvent> events = new ArrayList<>();
    private String screen;

    public AirshipAnalytics(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void addEvent(CustomEvent event) {
        if (enabled) {
            // Kept in memory here; Airship uploads events.
            events.add(event);
        }
    }

    public synchronized void trackScreen(String screen) {
        if (enabled) {
            this.screen = screen;
        }
    }
}
