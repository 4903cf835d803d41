// Stand-in for the Urban Airship SDK, which is not served here: only what
// modules/AnalyticsUrbanAirship.java calls, keeping its state in memory.
package com.urbanairship.channel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TagGroupsEditor {

    private final AirshipChannel channel;
    private final Map<String, Set<String>> changes = new HashMap<>();

    TagGroupsEditor(AirshipChannel channel) {
        this.channel = channel;
    }

    /**
     * Replaces the group's tags with the one tag; an empty tag leaves the group empty.
     */
    public TagGroupsEditor setTag(String group, String tag) {
        Set<String> tags = new HashSet<>();
        if (tag != null && !tag.isEmpty()) {
            tags.add(tag);
        }
        changes.put(group, tags);
        return this;
    }

    public TagGroupsEditor setTags(String group, Set<String> tags) {
        changes.put(group, new HashSet<>(tags));
        return this;
    }

    public void apply() {
        synchronized (channel) {
            channel.tagGroups.putAll(changes);
        }
    }
}
