// Stand-in for the Urban Airship SDK, which is not served here: only what
// modules/AnalyticsUrbanAirship.java calls, keeping its state in memory.
package com.urbanairship.push;

import java.util.HashMap;
import java.util.Map;

public class PushMessage {

    private final Map<String, String> extras;

    public PushMessage(Map<String, String> extras) {
        this.extras = new HashMap<>(extras);
    }

    public String getExtra(String key) {
        return extras.get(key);
    }
}
