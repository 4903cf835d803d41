// Stand-in for the Urban Airship SDK, which is not served here: only what
// modules/AnalyticsUrbanAirship.java calls, keeping its state in memory.
package com.urbanairship.analytics;

import java.util.HashMap;
import java.util.Map;

public class CustomEvent {

    final String name;
    final Map<String, String> properties;

    private CustomEvent(Builder b) {
        name = b.name;
        properties = new HashMap<>(b.properties);
    }

    public static class Builder {
        private final String name;
        private final Map<String, String> properties = new HashMap<>();

        public Builder(String name) {
            this.name = name;
        }

        public Builder addProperty(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public CustomEvent build() {
            return new CustomEvent(this);
        }
    }
}
