package com.altero.pugpigbolt.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An Atom-style category of a story or feed: a scheme URL and a term under that scheme.
 */
public class Category {

    public final String scheme;
    public final String term;

    /**
     * Categories are built only by fromJSONArray.
     */
    private Category(String scheme, String term) {
        this.scheme = scheme;
        this.term = term;
    }

    /**
     * Reads a JSON array of {"scheme": …, "term": …} objects; a null array gives an empty list,
     * and a missing scheme or term is read as an empty string.
     */
    public static List<Category> fromJSONArray(JSONArray array) {
        List<Category> result = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Items that are not objects are skipped, not errors.
                if (item != null) {
                    result.add(new Category(item.optString("scheme"), item.optString("term")));
                }
            }
        }
        return result;
    }
}
