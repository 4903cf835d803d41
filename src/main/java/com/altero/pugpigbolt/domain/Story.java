/*
 * Wraps one story's JSON and answers questions about it. init accepts several shapes: an object
 * whose "story" holds an "entry", an object holding "entry" directly, a single-item "stories"
 * list, or a bare entry. From these it splits the JSON into jsonStory, which holds the entry
 * fields, and jsonAugmentedStory, a wrapper carrying feedid and originalBaseURL. Most getters read
 * from jsonStory and resolve relative URLs against the wrapper's originalBaseURL. Visibility and
 * lock state combine entitlements cached at construction with the app's auth state. annotate
 * builds the wrapper shape that init later reads, and StoriesFeed uses it for every downloaded
 * story.
 */
package com.altero.pugpigbolt.domain;

import android.text.TextUtils;

import com.altero.pugpig.util.URLUtils;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.io.Log;
import com.altero.pugpigbolt.util.ColourUtils;
import com.altero.pugpigbolt.util.JSONUtils;

import java.net.URL;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Story {

    /**
     * Entry fields such as id, title, url and categories. After init it is never null.
     */
    public JSONObject jsonStory;
    /**
     * Wrapper fields feedid, originalBaseURL and baseURL. It may be an empty object when the input
     * has none.
     */
    public JSONObject jsonAugmentedStory;
    /**
     * Stays null unless the input carries an "index" other than -1.
     */
    public Integer indexInTimeline;

    public Story(String jsonString) {
        init(JSONUtils.parse(jsonString));
    }

    public Story(JSONObject jsonStoryInput) {
        init(jsonStoryInput);
    }

    private void init(JSONObject jsonStoryInput) {

        // This is the shape {"story":{"entry":...}}. If "story" has no "entry", jsonStory stays
        // null and the later fallbacks decide.
        jsonAugmentedStory = jsonStoryInput.optJSONObject("story");
        if (jsonAugmentedStory != null) {
            jsonStory = jsonAugmentedStory.optJSONObject("entry");
        } else {
            jsonStory = jsonStoryInput.optJSONObject("entry");

            if (jsonStory != null) {
                // The input itself is the wrapper, as produced by annotate.
                jsonAugmentedStory = jsonStoryInput;
            } else {
                // we have empty.
                jsonAugmentedStory = new JSONObject();
            }
        }

        if (jsonStory == null) { // The case where "stories" contains a list of one entry.
            JSONArray list = jsonStoryInput.optJSONArray("stories");
            if (list != null && list.length() == 1) {
                jsonStory = (JSONObject) list.opt(0);
                // For a single-item list the item serves as both entry and wrapper, so feedid and
                // base URL are read from it.
                jsonAugmentedStory = jsonStory != null ? jsonStory : new JSONObject();
            }
        }

        if (jsonStory == null) {
            // Last resort: the input is treated as a bare entry.
            jsonStory = jsonStoryInput;
        }

        // -1 is the absence marker, so an explicit index of -1 is treated as missing.
        int _index = jsonStoryInput.optInt("index", -1);
        if (_index != -1) {
            indexInTimeline = Integer.valueOf(_index);
        }

        // Entitlements are read once here, so later edits to jsonStory's "entitlements" do not
        // change isProtected or isLocked.
        cachedEntitlements = JSONUtils.toLinkedHashSet(jsonStory.optJSONArray("entitlements"));
    }

    public String getFeedId() {
        return JSONUtils.string(jsonAugmentedStory, "feedid");
    }

    private String getOriginalBaseUrl() {
        return JSONUtils.string(jsonAugmentedStory, "originalBaseURL");
    }

    public String getId() {
        return JSONUtils.string(jsonStory, "id");
    }

    public String getTitle() {
        return JSONUtils.string(jsonStory, "title");
    }

    public String getType() {
        return JSONUtils.string(jsonStory, "type");
    }

    public String getSection() {
        return JSONUtils.string(jsonStory, "section");
    }

    public String getAuthor() {
        return JSONUtils.string(jsonStory, "author");
    }

    public String getLayout() {
        return JSONUtils.string(jsonStory, "layout");
    }

    public String getOriginId() {
        return JSONUtils.string(jsonStory, "originid");
    }

    public String getLocation() {
        return JSONUtils.string(jsonStory, "location");
    }

    public String getDescription() {
        return JSONUtils.string(jsonStory, "description");
    }

    public String getSource() {
        return JSONUtils.string(jsonStory, "source");
    }

    public String getThumbnailUrl() {
        // Empty when the field is missing or cannot be resolved. A relative value is resolved
        // against originalBaseURL.
        String urlString = JSONUtils.string(jsonStory, "thumbnailurl");
        if (TextUtils.isEmpty(urlString)) {
            return "";
        }

        URL url = URLUtils.URLWithString(urlString, URLUtils.URLWithString(getOriginalBaseUrl()));
        return url != null ? url.toString() : "";
    }

    public String getAlternateThumbnailUrl() {
        String urlString = JSONUtils.string(jsonStory, "alt_thumbnail_url");
        if (TextUtils.isEmpty(urlString)) {
            return "";
        }
        URL url = URLUtils.URLWithString(urlString, URLUtils.URLWithString(getOriginalBaseUrl()));
        return url != null ? url.toString() : "";
    }


    /**
     * A direct "dfpadunitid" field takes precedence over a category with the ad-unit scheme. It
     * returns null when neither is present.
     */
    public String getAdUnitId() {
        String result = JSONUtils.string(jsonStory, "dfpadunitid");
        if (!TextUtils.isEmpty(result))
            return result;

        for (Category category : getCategories()) {
            if (category.scheme.equals("http://schema.pugpig.com/dfpadunitid"))
                return category.term;
        }
        return null;
    }

    public Boolean isResourceIntensive() {
        // Missing or non-boolean values read as false.
        return jsonStory.optBoolean("resource_intensive");
    }

    /**
     * Empty or unrecognised visibility means the story is shown. "private" is hidden unless the
     * user is entitled, and "marketing" is hidden once the user is authorised.
     */
    public boolean isVisibleForAuthorisationState() {
        String visibility = jsonStory.optString("visibility");
        if (TextUtils.isEmpty(visibility))
            return true;
        else if ("private".equals(visibility) && !isEntitled())
            return false;
        else if ("marketing".equals(visibility) && App.getAuth().isAuthorised())
            return false;
        else
            return true;
    }


    /**
     * Any JSONException ends the loop, for example no taxonomy or a key whose value is not an
     * array. Keys read before the failure stay in the result, so it may be partial.
     */
    public Map<String, String[]> getTaxonomy() {
        Map<String, String[]> result = new HashMap<>();
        try {
            JSONObject taxo = jsonStory.getJSONObject("taxonomy");
            Iterator<String> i = taxo.keys();
            while (i.hasNext()) {
                String key = i.next();
                List<String> values = JSONUtils.getStringArrayList(taxo.getJSONArray(key));
                result.put(key, values.toArray(new String[0]));
            }
        } catch (JSONException ignored) {
        }

        return result;
    }


    static public class NavigatorStyle {
        public final boolean skipPageNumber;

        private NavigatorStyle(String value) {
            boolean skip = false;

            if (!TextUtils.isEmpty(value)) {
                // Only the part before "=" is checked. For example, "foo=1,skip_page_number=0"
                // sets skipPageNumber to true despite the 0.
                String[] components = value.split(",");
                for (String aComponent : components) {
                    String[] subcomponents = aComponent.split("=");
                    String key = subcomponents[0];
                    if ("skip_page_number".equals(key))
                        skip = true;
                }
            }

            skipPageNumber = skip;
        }
    }

    private NavigatorStyle navigatorStyle;

    public NavigatorStyle getNavigatorStyle() {
        // Parsed once and cached, so later changes to the "navigator" field are not seen.
        if (navigatorStyle == null) {
            navigatorStyle = new NavigatorStyle(jsonStory.optString("navigator"));
        }
        return navigatorStyle;
    }

    public enum SpreadAffinity {
        none, auto, left, right
    }

    public SpreadAffinity getSpreadAffinity() {
        String value = JSONUtils.string(jsonStory, "spread_affinity");
        if (value == null)
            return SpreadAffinity.none;
        else {
            // Case-insensitive, so "LEFT" gives left. Any other value gives none.
            switch (value.toLowerCase()) {
                case "auto":
                    return SpreadAffinity.auto;
                case "left":
                    return SpreadAffinity.left;
                case "right":
                    return SpreadAffinity.right;
                default:
                    return SpreadAffinity.none;
            }
        }
    }

    static public class HeaderStyle {

        private final String display;
        private final int backgroundColour;
        private final int tintColour;

        private HeaderStyle(String input) {
            JSONObject css = new JSONObject();
            if (!TextUtils.isEmpty(input)) {
                // Parses "key:value;key:value" pairs. Only the first two colon-separated parts are
                // used, so a value containing ":" is cut at it, and parts without a colon are
                // skipped.
                String[] components = input.split(";");
                for (String aComponent : components) {
                    String[] subcomponents = aComponent.split(":");
                    if (subcomponents.length > 1) {
                        JSONUtils.put(css, subcomponents[0], subcomponents[1]);
                    }
                }
            }

            String display = css.optString("display").trim();
            // The display is kept only in the form text(...): for example, "text(News)" gives
            // "News", and anything else gives null.
            if (!TextUtils.isEmpty(display) && display.startsWith("text(") && display.endsWith(")")) {
                display = display.substring(5, display.length() - 1);
            } else {
                display = null;
            }
            this.display = display;

            tintColour = ColourUtils.loadColour(css, "tintcolor");
            backgroundColour = ColourUtils.loadColour(css, "backgroundcolor");
        }

        public String getDisplay() {
            return display;
        }

        // 65793 marks a colour that was not set, so the theme colour applies
        public int getTintColour() {
            return tintColour == 65793 ? App.getTheme().getContent_toolbar_tintColour() : tintColour;
        }

        public int getBackgroundColour() {
            return backgroundColour == 65793 ? App.getTheme().getContent_toolbar_backgroundColour() : backgroundColour;
        }

    }

    private HeaderStyle headerStyle;

    public HeaderStyle getHeaderStyle() {
        // Lazily built from the first category with the header-style scheme. With no such category
        // the input is null, so there is no display and the colours come from the theme.
        if (headerStyle == null) {
            String value = null;

            for (Category category : getCategories()) {
                if (category.scheme.equals("http://schema.pugpig.com/header_style")) {
                    value = category.term;
                    break;
                }
            }

            headerStyle = new HeaderStyle(value);
        }

        return headerStyle;
    }

    public List<Category> getCategories() {
        return Category.fromJSONArray(jsonStory.optJSONArray("categories"));
    }

    public String getUrl() {
        return JSONUtils.string(jsonStory, "url");
    }

    /**
     * Unlike the other URL getters, a failed resolution here is also reported as a non-fatal
     * exception before returning "".
     */
    public String getAbsoluteUrl() {
        URL url = URLUtils.URLWithString(this.getUrl(), URLUtils.URLWithString(this.getOriginalBaseUrl()));
        if (url == null) {
            App.trackNonFatalException(new IllegalStateException(String.format("Story missing Url %s on base %s", this.getUrl(), this.getOriginalBaseUrl())));
            return "";
        }
        return url.toString();
    }

    public String getAlternateUrl() {

        String urlString = JSONUtils.string(jsonStory, "alt_url");
        if (TextUtils.isEmpty(urlString))
            return "";

        URL url = URLUtils.URLWithString(urlString, URLUtils.URLWithString(this.getOriginalBaseUrl()));
        return url != null ? url.toString() : "";
    }

    public String getPdfUrl() {
        String urlString = JSONUtils.string(jsonStory, "pdf_url");
        if (TextUtils.isEmpty(urlString))
            return "";

        // Resolves against originalBaseURL like the thumbnail URLs, and returns "" when resolution
        // fails.
        return resolveRelativeUrl(urlString);
    }

    public JSONArray pdfHotspots() {
        JSONArray result = jsonStory.optJSONArray("pdf_hotspots");
        return result != null ? result : new JSONArray();
    }

    public String resolveRelativeUrl(String inputUrl) {
        URL url = URLUtils.URLWithString(inputUrl, URLUtils.URLWithString(this.getOriginalBaseUrl()));
        return url != null ? url.toString() : "";
    }


    public String getShareUrl() {
        return JSONUtils.string(jsonStory, "shareurl");
    }

    boolean isAllDay() {
        return jsonStory.optBoolean("allday");
    }

    long getStartDate() {
        String value = JSONUtils.string(jsonStory, "startdate");
        return parseDate(value);
    }

    long getEndDate() {
        String value = JSONUtils.string(jsonStory, "enddate");
        return parseDate(value);
    }


    public JSONObject getAugmentedStoryJsonObject() {
        return jsonAugmentedStory;
    }

    public String meter() {
        // Returns "default" when the story has no meter value.
        return jsonStory.optString("meter", "default");
    }


    private Set<String> cachedEntitlements;

    public boolean isProtected() {
        // Checks only the story's markings, not the user: any cached entitlement or a
        // paywall_locked flag makes the story protected.
        return !cachedEntitlements.isEmpty() || jsonStory.optBoolean("paywall_locked");
    }

    /**
     * When auth is disabled, every story counts as entitled. If the story lists entitlements,
     * being authorised for any one of them is enough. Otherwise a paywall_locked story needs
     * authorisation for its own feed id, and any other story is entitled.
     */
    private boolean isEntitled() {
        boolean result;
        if (App.getAuth().isEnabled()) {
            if (!cachedEntitlements.isEmpty()) {
                result = false;
                for (String entitlement : cachedEntitlements) {
                    if (App.getAuth().isAuthorisedForFeed(entitlement)) {
                        result = true;
                        break;
                    }
                }
            } else if (jsonStory.optBoolean("paywall_locked")) {
                result = App.getAuth().isAuthorisedForFeed(getFeedId());
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    public boolean isLocked() {
        return !isEntitled();
    }


    public String getPartition() {
        return JSONUtils.string(jsonStory, "partition");
    }

    public boolean isShareable() {
        return !TextUtils.isEmpty(getShareUrl());
    }

    public boolean isCalendarEvent() {
        // Both dates must parse to a positive millisecond value, so a missing or invalid date, or
        // one at or before the epoch, rules the story out.
        return !TextUtils.isEmpty(getTitle()) && getStartDate() > 0 && getEndDate() > 0;
    }

    public Set<String> getPrefetchURLs() {
        // A LinkedHashSet keeps the array's order while dropping duplicates; empty and non-string
        // items are skipped.
        Set<String> result = new LinkedHashSet<>(); // Keeps the order of the JSON array and drops duplicates.
        JSONArray array = jsonStory.optJSONArray("prefetch");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String aString = JSONUtils.string(array, i);
                if (!TextUtils.isEmpty(aString))
                    result.add(aString);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return jsonAugmentedStory.toString();
    }

    private long parseDate(String input) {
        if (input == null || input.isEmpty()) {
            return 0;
        }
        try {
            // ZonedDateTime needs a zone or offset in the text, so a local date-time without one
            // throws and yields 0, as does any malformed value.
            ZonedDateTime date = ZonedDateTime.parse(input, DateTimeFormatter.ISO_DATE_TIME);
            Instant instant = Instant.from(date);
            return instant.toEpochMilli();
        } catch (Exception e) {
            Log log = App.getLog();
            log.w("Invalid date format: %s %s", e.getLocalizedMessage(), input);
            return 0;
        }
    }

    /**
     * Returns null for null input. The entry is the input's "entry" if present, otherwise the
     * input itself. A non-empty feedid or rootUrl overrides the values already in the input, and
     * baseURL is rootUrl passed through the app URL writer. Re-annotating a wrapper with empty
     * arguments keeps its existing feedid and URLs.
     */
    public static JSONObject annotate(JSONObject json, String feedid, String rootUrl) {
        if (json != null) {
            JSONObject augmentedStory = new JSONObject();
            JSONObject entryJson = json.optJSONObject("entry");
            JSONUtils.put(augmentedStory, "entry", entryJson == null ? json : entryJson);
            JSONUtils.put(augmentedStory, "feedid", TextUtils.isEmpty(feedid) ? json.optString("feedid") : feedid);
            JSONUtils.put(augmentedStory, "originalBaseURL", !TextUtils.isEmpty(rootUrl) ? rootUrl : json.optString("originalBaseURL"));
            JSONUtils.put(augmentedStory, "baseURL", !TextUtils.isEmpty(rootUrl) ? App.getURLWriter().noxyURL(rootUrl) : json.optString("baseURL"));
            return augmentedStory;
        } else {
            return null;
        }
    }
}
