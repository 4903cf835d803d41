// Stand-in for the Urban Airship SDK, which is not served here: only what
// modules/AnalyticsUrbanAirship.java calls, keeping its state in memory.
package com.urbanairship.channel;

import java.util.HashMap;
import java.util.Map;

public class AttributeEditor {

    private final Map<String, String> target;
    private final Map<String, String> changes = new HashMap<>();

    public AttributeEditor(Map<String, String> target) {
        this.target = target;
    }

    public AttributeEditor setAttribute(String key, String value) {
        changes.put(key, value);
        return this;
    }

    public void apply() {
        synchronized (target) {
            target.putAll(changes);
        }
    }
}
