package com.altero.pugpigbolt.util;

import com.altero.pugpigbolt.io.TextStore;

import org.json.JSONObject;

import java.io.File;

/**
 * A string key/value store for the web pages, kept as a JSON object in a file. Calls may come from
 * any thread.
 */
public class PersistentKVStore {
    private final TextStore store;
    private final JSONObject values;

    public PersistentKVStore(File file) {
        store = new TextStore(file);
        // Missing or unparseable stored text starts the store empty.
        values = JSONUtils.parse(store.read());
    }

    /**
     * @return the value, or null when absent
     */
    public synchronized String get(String key) {
        return JSONUtils.string(values, key);
    }

    /**
     * Stores the value and writes the file; a null value removes the key.
     */
    public synchronized void set(String key, String value) {
        JSONUtils.put(values, key, value);
        // Rewrites the whole object on every change while still holding the lock, so writes land
        // in call order.
        store.write(values.toString());
    }
}
