package com.altero.pugpigbolt.domain;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.util.ColourUtils;
import com.altero.pugpigbolt.util.JSONUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One entry of the catalog: an edition or timeline feed. The entry JSON has "id", "title", "url"
 * (the stories feed, relative to the catalog), "cost", "collection_type", "collection_parents",
 * "timeline_groups", "timeline_sets", "draft", "hidden", "dfpadunitid", "categories", "taxonomy",
 * "entitlements", "subscriptions", "allow_navigator" and "theme".
 */
public class FeedReference {

    private static final String VIEWED_FEEDS_KEY = "com.altero.pugpigbolt.viewedfeeds";

    public final String identifier;
    public final String title;
    /** The stories feed; null when the entry's URL does not resolve. */
    public final URL url;
    public final URLRewriter urlRewriter;
    /** The catalog entry as received. */
    public final JSONObject rawEntry;
    public final String cost;
    public final String collectionType;
    public final boolean isDraft;
    public final String dfpAdUnitId;
    public final Collection<String> collectionParents;

    private final URL baseUrl;
    private final List<String> timelineGroups;
    private final FeedTheme theme;

    /**
     * Reads a catalog entry; relative URLs in it resolve against baseUrl, the catalog URL.
     */
    public FeedReference(JSONObject entry, URL baseUrl) {
        this.rawEntry = entry;
        this.baseUrl = baseUrl;
        // A missing id or title reads as an empty string, not null.
        identifier = entry.optString("id");
        title = entry.optString("title");
        // An empty or malformed URL gives null. Relative URLs resolve against the catalog URL.
        url = resolve(entry.optString("url"), baseUrl);
        urlRewriter = App.getURLWriter();
        // A missing cost counts as "free".
        cost = entry.optString("cost", "free");
        collectionType = entry.optString("collection_type");
        isDraft = entry.optBoolean("draft");
        dfpAdUnitId = entry.optString("dfpadunitid");
        collectionParents = JSONUtils.getStringArrayList(entry.optJSONArray("collection_parents"));
        timelineGroups = JSONUtils.getStringArrayList(entry.optJSONArray("timeline_groups"));
        JSONObject themeJson = entry.optJSONObject("theme");
        theme = themeJson != null ? new FeedTheme(themeJson, baseUrl) : null;
    }

    /** Same as identifier. */
    public String getId() {
        return identifier;
    }

    /** The first timeline group (tab) of the feed, or null. */
    public String getGroup() {
        return timelineGroups.isEmpty() ? null : timelineGroups.get(0);
    }

    /** The timeline sets the feed belongs to; empty when it belongs to all. */
    public Collection<String> getTimelineSets() {
        // This is read from the entry on every call, so each caller gets a fresh list.
        return JSONUtils.getStringArrayList(rawEntry.optJSONArray("timeline_sets"));
    }

    /**
     * A feed without entitlements is open to all; otherwise one of its entitlements must be
     * authorised. With auth disabled every feed is authorised.
     */
    public boolean isAuthorised() {
        // Entitlements are checked in the entry's order, and the first authorised one is enough.
        Set<String> entitlements = JSONUtils.toLinkedHashSet(rawEntry.optJSONArray("entitlements"));
        if (entitlements.isEmpty() || !App.getAuth().isEnabled()) {
            return true;
        }
        for (String entitlement : entitlements) {
            if (App.getAuth().isAuthorisedForFeed(entitlement)) {
                return true;
            }
        }
        return false;
    }

    public boolean isHidden() {
        return rawEntry.optBoolean("hidden");
    }

    public boolean allowNavigator() {
        // The navigator is allowed unless the entry sets "allow_navigator" to false.
        return rawEntry.optBoolean("allow_navigator", true);
    }

    /** Whether store subscriptions give access to this feed. */
    public boolean hasSubscriptions() {
        JSONArray subscriptions = rawEntry.optJSONArray("subscriptions");
        return subscriptions != null && subscriptions.length() > 0;
    }

    /** The feed's own toolbar theme, or null. */
    public FeedTheme getTheme() {
        return theme;
    }

    public Category categoryWithScheme(String scheme) {
        for (Category category : Category.fromJSONArray(rawEntry.optJSONArray("categories"))) {
            // The first category with this scheme wins. A category without a scheme has "" and
            // matches only "".
            if (category.scheme.equals(scheme)) {
                return category;
            }
        }
        return null;
    }

    public Map<String, String[]> taxonomy() {
        Map<String, String[]> result = new HashMap<>();
        JSONObject taxonomy = rawEntry.optJSONObject("taxonomy");
        if (taxonomy != null) {
            Iterator<String> keys = taxonomy.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, JSONUtils.getStringArrayList(taxonomy.optJSONArray(key)).toArray(new String[0]));
            }
        }
        return result;
    }

    /**
     * Every filter key must name an entry property equal to the value, or a list property that
     * contains it; for example {timeline_groups=news, section=sport}.
     */
    public boolean matchesFilter(Map<String, String> filter) {
        for (Map.Entry<String, String> condition : filter.entrySet()) {
            JSONArray values = rawEntry.optJSONArray(condition.getKey());
            // Array properties match when they contain the value, and others when their string
            // form equals it. A missing key gives null, which never matches. An empty filter
            // matches every feed.
            boolean matches = values != null
                    ? JSONUtils.getStringArrayList(values).contains(condition.getValue())
                    : condition.getValue().equals(rawEntry.optString(condition.getKey(), null));
            if (!matches) {
                return false;
            }
        }
        return true;
    }

    /** The feed as a string for navigation arguments; see feedFromBundleString. */
    public String toBundleString() {
        JSONObject bundle = new JSONObject();
        JSONUtils.put(bundle, "entry", rawEntry);
        // The base URL travels with the entry so that its relative URLs resolve the same way after
        // the round trip.
        JSONUtils.put(bundle, "baseUrl", baseUrl != null ? baseUrl.toExternalForm() : null);
        return bundle.toString();
    }

    public static FeedReference feedFromBundleString(String bundleString) {
        if (TextUtils.isEmpty(bundleString)) {
            return null;
        }
        JSONObject bundle = JSONUtils.parse(bundleString);
        // Without a saved base, the base is null and only absolute URLs in the entry resolve.
        return new FeedReference(JSONUtils.getJSONObject(bundle, "entry"), resolve(bundle.optString("baseUrl"), null));
    }

    /**
     * A feed for a stories feed path given in a link, such as "feeds/x.json" resolved against the
     * catalog URL; empty when the path does not resolve.
     */
    public static List<FeedReference> feedFromString(URL base, String dynamicFeed) {
        List<FeedReference> result = new ArrayList<>();
        URL feedUrl = resolve(dynamicFeed, base);
        if (feedUrl != null) {
            JSONObject entry = new JSONObject();
            // The id is the path exactly as given, so a later lookup with the same text finds this
            // feed.
            JSONUtils.put(entry, "id", dynamicFeed);
            // The URL is stored absolute, so it resolves the same against any base.
            JSONUtils.put(entry, "url", feedUrl.toExternalForm());
            result.add(new FeedReference(entry, base));
        }
        return result;
    }

    /**
     * The ids of a group's feeds in the order the reader saved; null when nothing is saved.
     */
    public static List<String> orderedFeedIdsFromSettings(String group) {
        // The preference key is the resource string with the group appended.
        return new UserDefaults().stringsForKey(App.getContext().getString(R.string.preference_key_feeds_ids) + group);
    }

    /**
     * The ids of a group's feeds that the reader switched off.
     */
    public static Set<String> disabledFeedIdsFromSettings(String group) {
        List<String> ids = orderedFeedIdsFromSettings(group);
        ArrayList<String> enabled = new UserDefaults().stringsForKey(App.getContext().getString(R.string.preference_key_feeds_enabled) + group);
        Set<String> result = new HashSet<>();
        // Ids and flags are parallel lists matched by index. Entries beyond the shorter list are
        // ignored, and any flag other than "Y" means off.
        for (int i = 0; ids != null && enabled != null && i < ids.size() && i < enabled.size(); i++) {
            if (!"Y".equals(enabled.get(i))) {
                result.add(ids.get(i));
            }
        }
        return result;
    }

    public static boolean hasViewedFeed(String feedId) {
        return getViewedFeedIds().contains(feedId);
    }

    public static void setFeedViewed(String feedId) {
        // The set returned by getStringSet must not be changed in place, so a copy is edited and
        // stored.
        Set<String> viewed = new HashSet<>(getViewedFeedIds());
        viewed.add(feedId);
        UserDefaults.settings.edit().putStringSet(VIEWED_FEEDS_KEY, viewed).apply();
    }

    /** Marks the feed of a story the reader opened as viewed. */
    public static void updateStoryViewedInFeed(Story story) {
        String feedId = story.getFeedId();
        if (!TextUtils.isEmpty(feedId) && !hasViewedFeed(feedId)) {
            setFeedViewed(feedId);
        }
    }

    public static Collection<String> getViewedFeedIds() {
        SharedPreferences settings = UserDefaults.settings;
        return settings.getStringSet(VIEWED_FEEDS_KEY, new HashSet<>());
    }

    private static URL resolve(String spec, URL base) {
        try {
            // With a null base, the spec must be an absolute URL, or null is returned.
            return TextUtils.isEmpty(spec) ? null : new URL(base, spec);
        } catch (MalformedURLException ex) {
            return null;
        }
    }

    /**
     * The toolbar look of a feed opened on its own: "toolbar_background_colour",
     * "toolbar_tint_colour" and "toolbar_logo_image_url".
     */
    public static class FeedTheme {
        public final URL toolbarLogoImageUrl;
        private final int toolbarBackgroundColour;
        private final int toolbarTintColour;

        FeedTheme(JSONObject json, URL baseUrl) {
            toolbarBackgroundColour = ColourUtils.loadColour(json, "toolbar_background_colour");
            toolbarTintColour = ColourUtils.loadColour(json, "toolbar_tint_colour");
            toolbarLogoImageUrl = resolve(json.optString("toolbar_logo_image_url"), baseUrl);
        }

        public int getToolbarBackgroundColour() {
            return toolbarBackgroundColour;
        }

        public int getToolbarTintColour() {
            return toolbarTintColour;
        }
    }
}
