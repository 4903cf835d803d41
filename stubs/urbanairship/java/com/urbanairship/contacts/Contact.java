// Stand-in for the Urban Airship SDK, which is not served here: only what
// modules/AnalyticsUrbanAirship.java calls, keeping its state in memory.
package com.urbanairship.contacts;

import com.urbanairship.channel.AttributeEditor;

import java.util.HashMap;
import java.util.Map;

public class Contact {

    private String namedUserId;
    private Map<String, String> attributes = new HashMap<>();

    public synchronized String getNamedUserId() {
        return namedUserId;
    }

    public synchronized void identify(String namedUserId) {
        if (!namedUserId.equals(this.namedUserId)) {
            this.namedUserId = namedUserId;
            attributes = new HashMap<>();
        }
    }

    /**
     * Forgets the named user and the attributes set for it.
     */
    public synchronized void reset() {
        namedUserId = null;
        attributes = new HashMap<>();
    }

    public synchronized AttributeEditor editAttributes() {
        return new AttributeEditor(attributes);
    }
}
