package com.altero.pugpigbolt.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * org.json helpers that never throw.
 */
public class JSONUtils {

    /**
     * @return the object, or an empty object for null or text that is not a JSON object
     */
    public static JSONObject parse(String s) {
        if (s != null) {
            try {
                return new JSONObject(s);
            } catch (JSONException ignored) {}
        }
        return new JSONObject();
    }

    /**
     * @return the array, or an empty array for null or text that is not a JSON array
     */
    public static JSONArray parseArray(String s) {
        if (s != null) {
            try {
                return new JSONArray(s);
            } catch (JSONException ignored) {}
        }
        return new JSONArray();
    }

    /**
     * Sets a value; a null value removes the key. A value that cannot be stored is dropped.
     */
    public static void put(JSONObject o, String key, Object value) {
        try {
            // put throws JSONException for a NaN or infinite number.
            o.put(key, value);
        } catch (JSONException ignored) {}
    }

    /**
     * @return the value as a string, or null when absent or JSON null
     */
    public static String string(JSONObject o, String key) {
        return string(o, key, null);
    }

    /**
     * @return the value as a string, or the fallback when absent or JSON null
     */
    public static String string(JSONObject o, String key, String fallback) {
        // A non-string value comes back in string form, e.g. 3 gives "3".
        return o.isNull(key) ? fallback : o.optString(key);
    }

    /**
     * @return the element as a string, or null when absent or JSON null
     */
    public static String string(JSONArray a, int index) {
        return a.isNull(index) ? null : a.optString(index);
    }

    /**
     * @return the elements as strings, empty for a null array
     */
    public static ArrayList<String> getStringArrayList(JSONArray a) {
        ArrayList<String> result = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                // A JSON null element becomes the text "null", unlike in string(JSONArray, int).
                result.add(a.optString(i));
            }
        }
        return result;
    }

    /**
     * @return the elements as strings in order without duplicates, empty for a null array
     */
    public static Set<String> toLinkedHashSet(JSONArray a) {
        return new LinkedHashSet<>(getStringArrayList(a));
    }

    /**
     * @return the array at the index, or an empty array when there is none
     */
    public static JSONArray getJSONArray(JSONArray a, int i) {
        JSONArray result = a.optJSONArray(i);
        return result != null ? result : new JSONArray();
    }

    /**
     * @return the object for the key, or a new empty object (not added) when there is none
     */
    public static JSONObject getJSONObject(JSONObject o, String key) {
        JSONObject result = o.optJSONObject(key);
        return result != null ? result : new JSONObject();
    }

    /**
     * Inserts the value at the index, moving the later elements up by one.
     */
    public static void insert(JSONArray a, Object value, int index) {
        try {
            // Copies from the end down, so no element is overwritten before it moves. An index
            // past the end skips the loop and pads with nulls.
            for (int i = a.length(); i > index; i--) {
                a.put(i, a.opt(i - 1));
            }
            a.put(index, value);
        } catch (JSONException ignored) {}
    }

    /**
     * @return a deep copy
     */
    public static JSONObject clone(JSONObject o) {
        // Round-trips through text, so the copy shares nothing with the source.
        return parse(o.toString());
    }

    /**
     * Decodes a JSON string literal, such as one sent by JavaScript. Text that is not a string
     * literal comes back unchanged.
     */
    public static String unstringifyRawString(String jsonStringLiteral) {
        if (jsonStringLiteral == null || !jsonStringLiteral.startsWith("\"")) {
            return jsonStringLiteral;
        }
        try {
            // Only the first value is read, so text after the closing quote is ignored. E.g.
            // "\"a\\nb\"" gives a, a newline, then b.
            return (String) new JSONTokener(jsonStringLiteral).nextValue();
        } catch (JSONException e) {
            return jsonStringLiteral;
        }
    }
}
