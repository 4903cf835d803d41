// Stand-in for the Urban Airship SDK, which is not served here: only what
// modules/AnalyticsUrbanAirship.java calls, keeping its state in memory.
package com.urbanairship.channel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AirshipChannel {

    /**
     * Always holds an ID here, unlike Airship, whose channel ID is null until the channel has
     * registered.
     */
    private final String id = UUID.randomUUID().toString();
    final Map<String, Set<String>> tagGroups = new HashMap<>();

    public String getId() {
        return id;
    }

    public TagGroupsEditor editTagGroups() {
        return new TagGroupsEditor(this);
    }
}
