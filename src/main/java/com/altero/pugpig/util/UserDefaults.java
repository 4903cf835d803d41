package com.altero.pugpig.util;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Typed access to the app's preferences. Every instance reads and writes the shared settings, so
 * instances are cheap and may be made before the settings are set. Values are visible at once;
 * synchronize waits until they are on disk.
 */
public class UserDefaults {
    /**
     * The preferences behind every instance, set by App at start.
     */
    public static SharedPreferences settings;

    /**
     * @return the stored flag, or false when absent
     */
    public boolean boolForKey(String key) {
        return boolForKeyWithDefault(key, false);
    }

    public boolean boolForKeyWithDefault(String key, boolean defaultValue) {
        // settings must be set before the first call. All types share one key space, and reading a
        // key stored as another type throws.
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * @return the stored number, or 0 when absent
     */
    public int intForKey(String key) {
        // A stored 0 and an absent key read the same.
        return settings.getInt(key, 0);
    }

    /**
     * @return the stored number, or 0 when absent
     */
    public long longForKey(String key) {
        return settings.getLong(key, 0);
    }

    public void setBool(boolean value, String key) {
        // apply() changes memory at once and writes to disk later. Call synchronize when the value
        // must be on disk.
        settings.edit().putBoolean(key, value).apply();
    }

    public void setInt(int value, String key) {
        settings.edit().putInt(key, value).apply();
    }

    public void setLong(long value, String key) {
        settings.edit().putLong(key, value).apply();
    }

    /**
     * Stores a Dictionary as a JSON object of strings, or a collection of strings as a JSON array.
     */
    public void setObject(Object value, String key) {
        String json;
        if (value instanceof Dictionary) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, Object> entry : ((Dictionary) value).entries.entrySet()) {
                try {
                    // Values are stored as text, so 3 comes back as "3" and null as "null".
                    object.put(entry.getKey(), String.valueOf(entry.getValue()));
                } catch (JSONException ignored) {}
            }
            json = object.toString();
        } else {
            // Any value other than a Dictionary must be a Collection, and its elements are read
            // back as strings.
            json = new JSONArray((Collection<?>) value).toString();
        }
        settings.edit().putString(key, json).apply();
    }

    /**
     * @return the Dictionary stored with setObject, with string values, or null when absent
     */
    public Dictionary stringKeyValueDictionaryForKey(String key) {
        String json = settings.getString(key, null);
        if (json == null) {
            return null;
        }
        Dictionary result = new Dictionary();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String entryKey = keys.next();
                result.setObject(object.getString(entryKey), entryKey);
            }
        } catch (JSONException e) {
            // Also null when the stored text is not a JSON object, such as an array stored with
            // setObject.
            return null;
        }
        return result;
    }

    /**
     * @return the strings stored with setObject, or null when absent
     */
    public ArrayList<String> stringsForKey(String key) {
        String json = settings.getString(key, null);
        if (json == null) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Also null when the stored text is not a JSON array, such as a Dictionary stored with
            // setObject.
            return null;
        }
        return result;
    }

    /**
     * Blocks until every value set so far is written to disk.
     */
    public void synchronize() {
        settings.edit().commit();
    }
}
