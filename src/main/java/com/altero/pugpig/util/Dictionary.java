package com.altero.pugpig.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A map from string keys to values. Stored through UserDefaults, its values come back as strings.
 */
public class Dictionary {
    /**
     * Package-private so UserDefaults can write the entries out. setObject takes the value before
     * the key.
     */
    final Map<String, Object> entries = new HashMap<>();

    /**
     * @return the value for the key, or null when absent
     */
    public Object objectForKey(String key) {
        return entries.get(key);
    }

    public int count() {
        return entries.size();
    }

    public void setObject(Object value, String key) {
        entries.put(key, value);
    }
}
