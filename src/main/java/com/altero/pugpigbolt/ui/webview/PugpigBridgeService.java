/*
 * Exposes app services to JavaScript running in a WebView and pushes change notices back to the
 * page. Methods marked @JavascriptInterface mostly take JSON text or a JSON string literal. They
 * call app-wide services such as auth, the edition library, the catalog feed, analytics, stories,
 * the key-value store, consent and push, and when they return a value it is JSON text or a
 * JSON-quoted string. WebView invokes these methods on its own bridge thread, not the main thread,
 * so work that touches UI is posted to the main thread. In the other direction, getUpdateScriptFor
 * and postUpdate build and run a guarded pugpigUpdate(...) call, and setAnalyticsProperties stores
 * the overrides used by trackAnalyticsEvent.
 */
package com.altero.pugpigbolt.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.altero.pugpig.util.DateUtils;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.NavGraphDirections;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.android.AppUtils;
import com.altero.pugpigbolt.domain.BoltBundle;
import com.altero.pugpigbolt.domain.EditionLibrary;
import com.altero.pugpigbolt.domain.FeedReference;
import com.altero.pugpigbolt.domain.ShareStory;
import com.altero.pugpigbolt.domain.StoriesFeed;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.domain.StoryManager;
import com.altero.pugpigbolt.io.Log;
import com.altero.pugpigbolt.net.Auth;
import com.altero.pugpigbolt.net.DownloadMethod;
import com.altero.pugpigbolt.net.Timeout;
import com.altero.pugpigbolt.net.consent.ConsentProvider;
import com.altero.pugpigbolt.ui.fragment.ImageGalleryFragment;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.pugpigbolt.util.JSONUtils;
import com.altero.pugpigbolt.util.LayoutDirectionUtils;
import com.altero.pugpigbolt.util.StringUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PugpigBridgeService {
    public PugpigBridgeService() {}

    /**
     * Base URL reported to the page. When it is null, webviewInfo omits the baseUrl key, because
     * org.json put with a null value removes the mapping, and baseUrl() returns null.
     */
    public String rawBaseUrl() { return null; }

    /**
     * Attribute names intended for getUpdateScriptFor and postUpdate. Four of them are the same as
     * the names of bridge methods in this class.
     */
    public static final String SCRIPT_TIMELINES                     = "timelines";
    public static final String SCRIPT_AUTHORISATION_STATUS          = "authorisationStatus";
    public static final String SCRIPT_ISSUE_AUTHORISATION_STATUS    = "issueAuthorisationStatus";
    public static final String SCRIPT_STORIES_SAVED                 = "savedStories";
    public static final String SCRIPT_STORIES_READ                  = "readStories";

    /** Create a JavaScript snippet to tell the WebView about an update to an attribute. Arguments are appended as given. */
    public static String getUpdateScriptFor(String attribute, String... args) {
        // The attribute is wrapped in single quotes as a JS string literal, but each arg is
        // inserted verbatim. Callers must therefore pass args that are already valid JS
        // expressions, such as quoted strings or JSON text.
        StringBuilder argList = new StringBuilder("pugpigUpdate('" + attribute + "'");

        for ( String arg : args ) {
            argList = argList.append(", ");
            argList = argList.append(arg);
        }

        // For example, ("timelines", "[1]") gives "if(window.pugpigUpdate !== undefined) {
        // pugpigUpdate('timelines', [1]) }". The guard turns the script into a no-op on pages that
        // never define pugpigUpdate, instead of throwing a TypeError.
        return "if(window.pugpigUpdate !== undefined) { " + argList + ") }";
    }

    /** A convenience method around getUpdateScriptFor() to evaluate it on the WebView instance if non-null. */
    public static void postUpdate(
        WebView instance,
        String attribute,
        String... args
    ) {
        // A null WebView is silently ignored. Otherwise the WebView rule applies:
        // evaluateJavascript must run on the WebView's UI thread, so the caller must already be on
        // it.
        if ( instance == null ) { return; }
        String js = getUpdateScriptFor(attribute, args);
        // The null callback discards whatever value the script evaluates to.
        instance.evaluateJavascript(js, null);
    }

    /**
     * Shared by shareStory and addToCalendar, which both hand it a Story built from the page's
     * arguments.
     */
    private final ShareStory shareHelper = new ShareStory();
    /**
     * Both values stay null until setAnalyticsProperties is called, and trackAnalyticsEvent passes
     * them along as they are.
     */
    private String tabGroup = null;
    private String filterGroup = null;

    // Override analytics event properties for events sent from this bridge.
    public void setAnalyticsProperties(String section, String filterBy) { tabGroup = section; filterGroup = filterBy; }

    /** Retrieve subscription status */
    @JavascriptInterface
    public String authorisationStatus() {
        // The result holds the access state, a message, store eligibility flags, the active store
        // name and the custom user attributes, all serialised to JSON text.
        Auth auth = App.getAuth();
        JSONObject authJson = new JSONObject();
        JSONUtils.put(authJson, "state", auth.hasAccess() ? "active" : "inactive" );
        JSONUtils.put(authJson, "message", auth.subscriptionMessage() );
        JSONUtils.put(authJson, "eligibleForStorePurchase", auth.isEligibleForStoreSubscriptionPurchase() );
        JSONUtils.put(authJson, "eligibleForSubscriptionUpgrade", auth.isSubscriptionUpgradeAvailable() );

        Object storeName = auth.activeStoreName();
        // JSONObject.NULL keeps the "store" key present with a JSON null. A plain null would
        // remove the key from the object.
        JSONUtils.put(authJson, "store", storeName != null ? storeName : JSONObject.NULL );

        // Only userInfo keys that start with Auth.CustomAttributeScheme are copied into the
        // result.
        Map<String, Object> prunedAttrs = new HashMap<>();
        Map<String, String> userInfo = auth.userInfo();

        for ( String key : userInfo.keySet() ) {
            /** Prevent exporting non-custom members of `Auth.userInfo`. */
            if ( !key.startsWith(Auth.CustomAttributeScheme) ) { continue; }
            prunedAttrs.put(key, userInfo.get(key));
        }

        JSONUtils.put(authJson, "userInfo", new JSONObject(prunedAttrs) );
        return authJson.toString();
    }

    @JavascriptInterface
    public String issueAuthorisationStatus(String feedIds) {
        // The argument is a JSON array of feed IDs. For example, '["a","b"]' could yield
        // {"a":true,"b":false}.
        JSONArray feedIdsArray = JSONUtils.parseArray(feedIds);
        JSONObject issueAuthChecks = new JSONObject();

        for ( int i = 0; i < feedIdsArray.length(); ++i ) {
            // optString turns each element into text, so numeric IDs are also looked up. If an ID
            // appears twice, the second check overwrites the first. An empty array returns "{}".
            String feedId = feedIdsArray.optString(i);

            try {
                issueAuthChecks.put(feedId, App.getAuth().isAuthorisedForFeed(feedId));
            }
            catch ( JSONException err ) {}
        }

        return issueAuthChecks.toString();
    }

    @JavascriptInterface
    public String userInfo() { return new JSONObject(App.getAuth().userInfo()).toString(); }

    @JavascriptInterface
    public void openImageGallery(String url) {
        // The request is dropped when no activity is in the foreground. Otherwise the gallery is
        // started on the UI thread, because bridge calls arrive on a background thread.
        final Activity activity = App.foregroundActivity();

        if ( activity != null ) {
            activity.runOnUiThread(() -> ImageGalleryFragment.start(activity, url, null));
        }
    }

    @JavascriptInterface
    public void trackAnalyticsEvent(String evt) {
        // The event is forwarded as raw JSON text, together with the section and filter overrides
        // from setAnalyticsProperties, which may be null.
        App.getAnalytics().trackSendJSONAnalyticsEvent(evt, null, this.tabGroup, this.filterGroup);
    }

    @JavascriptInterface public void openAudioPlayer() {}
    @JavascriptInterface public void playAudio(String audioPacketInfoBase64Encoded) {}

    @JavascriptInterface
    public String webviewInfo() {
        try {
            JSONObject infoObj = new JSONObject();
            // webviewInfo combines baseUrl, the same locale object that localeInfo returns, the
            // active collection sets and a debug-logging flag into one reply.
            infoObj.put("baseUrl", rawBaseUrl());

            JSONObject localeObj = new JSONObject();
            localeObj.put("locale", BoltBundle.activeBundle.localeTag);
            localeObj.put("direction", LayoutDirectionUtils.directionString());
            infoObj.put("localeInfo", localeObj);

            JSONArray collectionSets = new JSONArray();
            for (String activeTimelineSet : App.getTimelineSets()) {
                collectionSets.put(activeTimelineSet);
            }
            infoObj.put("collectionSets", collectionSets);
            // Debug logs are enabled either by the app's debug mode or by a user log level of
            // DEBUG or more verbose.
            infoObj.put("debugLogs", AppUtils.isDebugMode() || App.getLog().getUserLogLevel().atLeast(Log.LogLevel.DEBUG));

            return infoObj.toString();
        }
        catch ( JSONException err ) { return ""; }
    }

    @JavascriptInterface
    public void logInfo(String msg) {
        // Null and empty messages are skipped, so nothing blank reaches the log.
        if (!TextUtils.isEmpty(msg)) {
            App.getLog().i(msg);
        }
    }

    @JavascriptInterface
    public String baseUrl() {
        String result = this.rawBaseUrl();
        // The URL is returned as a JSON string literal so that the page can parse it, and a null
        // URL stays null.
        return (result == null) ? null : JSONObject.quote(result);
    }

    @JavascriptInterface
    public String localeInfo() {
        try {
            JSONObject infoObj = new JSONObject();
            infoObj.put("locale", BoltBundle.activeBundle.localeTag);
            infoObj.put("direction", LayoutDirectionUtils.directionString());

            return infoObj.toString();
        }
        catch ( JSONException err ) { return ""; }
    }

    @JavascriptInterface
    public String localizableString(String rawArg) {
        // If formatting fails, value stays "", so the page gets the quoted empty string instead of
        // an exception.
        String value = "";

        try {
            JSONObject arg = JSONUtils.parse(rawArg);
            String stringId = arg.optString("stringId");
            // The argument has the form {"stringId": ..., "params": [...]}, and params are passed
            // as format arguments in array order.
            List<String> stringFormatArgs = JSONUtils.getStringArrayList(arg.optJSONArray("params"));

            value = StringUtils.getNamedLocalisableString(stringId, stringFormatArgs.toArray());
        }
        catch ( IllegalFormatException err ) {}

        return JSONObject.quote(value);
    }

    @JavascriptInterface
    public String localizableQuantityString(String rawArg) {
        String value = "";

        try {
            JSONObject arg = JSONUtils.parse(rawArg);
            String stringId = arg.optString("stringId");
            // The quantity is read with optString and then parsed, so both 3 and "3" work. A
            // missing quantity becomes "", which throws NumberFormatException and gives the quoted
            // empty string.
            int quantity = Integer.parseInt(arg.optString("quantity"));
            List<String> stringFormatArgs = JSONUtils.getStringArrayList(arg.optJSONArray("params"));

            value = StringUtils.getNamedLocalisableQuantityString(stringId, quantity, stringFormatArgs.toArray());
        }
        catch ( NumberFormatException | IllegalFormatException err ) {}

        return JSONObject.quote(value);
    }

    @JavascriptInterface
    public String localizableRelativeTimeString(String rawArg) {
        String value = "";

        try {
            JSONObject arg = JSONUtils.parse(rawArg);
            String stringId = arg.optString("stringId");
            Date dateTime = DateUtils.parseISO8601DateTime(arg.optString("datetime"));
            List<String> stringFormatArgs = JSONUtils.getStringArrayList(arg.optJSONArray("params"));
            // The relative-time text is inserted as the first format argument, which shifts the
            // page's params by one. For example, params ["x"] become [relativeTime, "x"].
            stringFormatArgs.add(0, DateUtils.relativeTimeString(dateTime));

            value = StringUtils.getNamedLocalisableString(stringId, stringFormatArgs.toArray());
        }
        catch ( IllegalFormatException err ) {}

        return JSONObject.quote(value);
    }

    /**
     * Maps a style label to a DateFormat constant. An unknown label gives null, which makes the
     * caller leave the placeholder untouched.
     */
    private static Integer dateFormatStyle(String styleLabel) {
        switch ( styleLabel ) {
            case "full": return DateFormat.FULL;
            case "long": return DateFormat.LONG;
            case "medium": return DateFormat.MEDIUM;
            case "short": return DateFormat.SHORT;
            default: return null;
        }
    }

    /** Localize and expand embedded `datetime` substitutions like `{{date.short}}`. */
    @JavascriptInterface
    public String localizableDateTimeString(String rawArg) {
        String value = "";

        try {
            JSONObject arg = JSONUtils.parse(rawArg);
            String stringId = arg.optString("stringId");
            Date dateTime = DateUtils.parseISO8601DateTime(arg.optString("datetime"));

            value = StringUtils.getNamedLocalisableStringWithSubstitutions(stringId, namedSubstitution -> {
                // The limit of 3 keeps any extra dots in the last part. For example,
                // "datetime.long.short" becomes ["datetime","long","short"], while
                // "datetime.long.short.x" has the third part "short.x", which dateFormatStyle
                // rejects.
                String[] datetimeComponents = namedSubstitution.split("\\.", 3);

                if ( datetimeComponents.length < 2 ) {
                    // Any name without a dot, such as "title", is written back as {{title}} so
                    // that placeholders from other sources survive.
                    return "{{" + namedSubstitution + "}}";
                }

                // The second component is the style for all three kinds. For "time.short", that
                // style is used as the time style.
                Integer dateStyle = dateFormatStyle(datetimeComponents[1]);
                if ( dateStyle == null ) { return "{{" + namedSubstitution + "}}"; }

                switch ( datetimeComponents[0] ) {
                    case "datetime": {
                        // The datetime kind needs exactly three parts, for example
                        // "datetime.long.short", which gives getDateTimeInstance(LONG, SHORT,
                        // locale).
                        if ( datetimeComponents.length != 3 ) { return "{{" + namedSubstitution + "}}"; }

                        // localized datetime string, e.g. "November 10, 1752, 5:11 PM"
                        Integer timeStyle = dateFormatStyle(datetimeComponents[2]);
                        if ( timeStyle == null ) { return "{{" + namedSubstitution + "}}"; }

                        DateFormat formatter = DateFormat.getDateTimeInstance(
                            (int) dateStyle,
                            (int) timeStyle,
                            BoltBundle.activeBundle.preferredLocale
                        );

                        return formatter.format(dateTime);
                    }

                    case "date": {
                        // The date and time kinds need exactly two parts. For example,
                        // "date.short.x" is left as {{date.short.x}}.
                        if ( datetimeComponents.length != 2 ) { return "{{" + namedSubstitution + "}}"; }

                        // localized date string, e.g. "November 10, 1752"
                        DateFormat formatter = DateFormat.getDateInstance(
                            (int) dateStyle,
                            BoltBundle.activeBundle.preferredLocale
                        );

                        return formatter.format(dateTime);
                    }

                    case "time": {
                        if ( datetimeComponents.length != 2 ) { return "{{" + namedSubstitution + "}}"; }

                        // localized time string, e.g. "5:11 PM"
                        DateFormat formatter = DateFormat.getTimeInstance(
                            (int) dateStyle,
                            BoltBundle.activeBundle.preferredLocale
                        );

                        return formatter.format(dateTime);
                    }

                    // An unknown kind, such as "year.short", is left as its placeholder.
                    default: return "{{" + namedSubstitution + "}}";
                }
            });
        }
        catch ( IllegalFormatException err ) {}

        return JSONObject.quote(value);
    }

    @JavascriptInterface
    public String localizableStringWithPriceSubstitutions(String rawArg) {
        String value = "";

        // Price substitution only happens when the store is enabled and there are active store
        // subscriptions. Otherwise the page gets the quoted empty string.
        if ( App.getAuth() != null && App.getAuth().isStoreEnabled() && App.getAuth().hasActiveStoreSubscriptions() ) {
            try {
                JSONObject arg = JSONUtils.parse(rawArg);
                String stringId = arg.optString("stringId");
                value = StringUtils.getNamedLocalisableStringWithSubstitutions(stringId, App.getAuth().productPricingSubstitutions());
            } catch ( IllegalFormatException err ) {}
        }

        return JSONObject.quote(value);
    }

    @JavascriptInterface
    public void openEdition(String rawArg) {
        JSONObject arg = JSONUtils.parse(rawArg);
        final String editionId = arg.optString("editionId");
        // Defaults apply when keys are missing: autoDownload is true, skipTimeline is false and
        // partition is "". An empty editionId, or no foreground activity, makes the whole call do
        // nothing.
        final boolean autoDownload = arg.optBoolean("autoDownload", true);
        final boolean skipTimeline = arg.optBoolean("skipTimeline", false);
        final String partition = arg.optString("partition");

        if ( !TextUtils.isEmpty(editionId) ) {
            final Activity activity = App.foregroundActivity();

            if ( activity != null ) {
                // When requested, the download starts before navigation, so the edition may still
                // be downloading when it opens.
                if ( autoDownload ) {
                    App.getEditionLibrary().download(editionId, DownloadMethod.User);
                }

                if ( skipTimeline ) {
                    // These directions are filled in now, and the story JSON is added later once
                    // the feed has been fetched. The navigation is reported as coming from
                    // "/Timeline".
                    final NavGraphDirections.ActionGlobalContentGroup contentGroupNavDirs = NavGraphDirections.actionGlobalContentGroup();
                    contentGroupNavDirs.setSourceScreen("/Timeline");
                    contentGroupNavDirs.setFeedId(editionId);

                    // If the catalog has no feed for this edition, the else branch navigates to
                    // the content group with no story JSON.
                    FeedReference feedRef = App.getCatalogFeed().getFeedByFeedIdSynchronously(editionId);

                    if ( feedRef != null ) {
                        // The user state may be null for an edition that was never opened. It
                        // supplies the last story URL and partition used to pick where to resume.
                        final EditionLibrary.EditionUserState editionUserState = App.getEditionLibrary().getEditionUserState().get(editionId);

                        // The stories feed is fetched with a 2-unit Timeout, and the selection and
                        // navigation run on the main thread because they touch UI.
                        StoriesFeed.fetch(feedRef, new Timeout(2), storiesFeed -> App.runOnMainThread(() -> {
                            Optional<Story> selectedStory;
                            List<Story> articles = storiesFeed.getArticles();

                            final String storyURL;

                            if ( editionUserState != null ) {
                                storyURL = editionUserState.getStoryURL();
                            }
                            else {
                                storyURL = null;
                            }

                            // Prioritise the story.url when finding a matching story
                            // Otherwise use the partition URL
                            final Predicate<Story> filter;

                            // When a saved story URL exists, only a story whose absolute URL
                            // equals it is chosen, and the saved partition must also match when
                            // one is set.
                            if ( !TextUtils.isEmpty(storyURL) ) {
                                filter = story -> ( !TextUtils.isEmpty(story.getAbsoluteUrl()) &&
                                        storyURL.equals(story.getAbsoluteUrl()) && // story.url matches
                                        // story.partition matches or state doesn't have a partition set
                                        ( TextUtils.isEmpty(editionUserState.getPartition()) || editionUserState.getPartition().equals(story.getPartition()) )
                                );
                            } else {
                                // This branch is only reached when storyURL is empty, so
                                // partitionURL is the saved partition (possibly empty) when a user
                                // state exists, and the request's partition only when none exists;
                                // it is compared against story partitions.
                                final String partitionURL = editionUserState != null
                                        ? editionUserState.getPartition()
                                        : partition;


                                filter = story -> ( !TextUtils.isEmpty(story.getUrl()) && // story.url exists
                                (TextUtils.isEmpty(partitionURL) || partitionURL.equals(story.getPartition())) // no partition results or partition matches
                                );
                            }

                            // The first matching article wins, so the feed's article order decides
                            // between equal matches.
                            selectedStory = articles.stream().filter(filter).findFirst();

                            if ( selectedStory.isEmpty() ) {
                                // If nothing matches, the fallback is the first article with a
                                // non-empty URL. If there is none, navigation still happens
                                // without story JSON.
                                selectedStory = articles.stream().filter(story -> (!TextUtils.isEmpty(story.getUrl()))).findFirst();
                            }

                            if ( selectedStory.isPresent() ) {
                                contentGroupNavDirs.setJson(selectedStory.get().jsonAugmentedStory.toString());
                            }
                            contentGroupNavDirs.setFeedId(editionId);
                            contentGroupNavDirs.setRetainCarouselState(true);

                            // Navigation only happens when the foreground activity is a
                            // TabContainerActivity. Any other activity ignores the request.
                            if ( activity instanceof TabContainerActivity ) {
                                ((TabContainerActivity) activity).navigate(contentGroupNavDirs);
                            }
                        }));
                    }
                    else {
                        App.runOnMainThread(() -> {
                            if ( activity instanceof TabContainerActivity ) {
                                ((TabContainerActivity) activity).navigate(contentGroupNavDirs);
                            }
                        });
                    }
                }
                /**
                 * Retain the carousel state and transition directly to the issue
                 */
                else {
                    App.runOnMainThread(() -> {
                        final Intent intent = new Intent(activity, TabContainerActivity.class);
                        final Uri uri = new Uri.Builder()
                                .scheme("https")
                                .authority(App.getLiveDomain())
                                .path(String.format("/d/id-%s", editionId))
                                .build();
                        intent.setData(uri);
                        intent.putExtra("com.altero.pugpigbolt.navigation.EXTRA_DEEP_LINK_EDITION_RETAIN_CAROUSEL", true);
                        activity.startActivity(intent);
                    });
                }

                // The last-read date is updated right after the navigation is scheduled, not when
                // it completes, and this happens on all three paths.
                App.getEditionLibrary().updateLastReadDate(editionId);
            }
        }
    }

    @JavascriptInterface
    public void deleteEdition(String deletionOptions) {
        // The argument has the form {"editionId": ...}. An empty or missing ID is ignored, and the
        // same rule applies to the start and cancel download calls below.
        JSONObject opts = JSONUtils.parse(deletionOptions);
        String editionId = opts.optString("editionId");

        if ( !TextUtils.isEmpty(editionId) ) {
            App.getEditionLibrary().undownload(editionId);
        }
    }

    @JavascriptInterface
    public void startEditionDownload(String downloadRequest) {
        JSONObject req = JSONUtils.parse(downloadRequest);
        String editionId = req.optString("editionId");

        if ( !TextUtils.isEmpty(editionId) ) {
            App.getEditionLibrary().download(editionId, DownloadMethod.User);
        }
    }

    @JavascriptInterface
    public void cancelEditionDownload(String cancellationRequest) {
        JSONObject req = JSONUtils.parse(cancellationRequest);
        String editionId = req.optString("editionId");

        if ( !TextUtils.isEmpty(editionId) ) {
            App.getEditionLibrary().cancelEditionDownload(editionId);
        }
    }

    @JavascriptInterface
    public String timeline(String requestEditionId) {
        // The reply combines the catalog entry with the current download progress, or is "" when
        // the ID is empty or unknown.
        JSONObject req = JSONUtils.parse(requestEditionId);
        String editionId = req.optString("editionId");

        if ( !TextUtils.isEmpty(editionId) ) {
            FeedReference ref = App.getCatalogFeed().getFeedByFeedIdSynchronously(editionId);

            if ( ref != null ) {
                try {
                    JSONObject res = new JSONObject();
                    res.put("ref", ref.rawEntry);

                    EditionLibrary.DownloadProgress progress = App.getEditionLibrary().progress(editionId);
                    res.put("progress", progress.getProgress());

                    // The state is reduced to two values, "downloading" or "idle". Finished and
                    // never-downloaded editions both report "idle".
                    res.put("state", progress.isDownloading() ? "downloading" : "idle");

                    String downloadError = progress.getDownloadError();
                    if ( !TextUtils.isEmpty(downloadError) ) {
                        res.put(
                            "downloadError",
                            App.getDevice().isConnected() ? downloadError : StringUtils.getLocalisableString(R.string.not_online_message)
                        );
                    }

                    return res.toString();
                }
                catch ( JSONException err ) { return ""; }
            }
        }

        return "";
    }

    @JavascriptInterface
    public String rewriteURLUsingExternalDomainSettings(String jsonString) {
        String url;
        try {
            // The argument arrives as a JSON string literal. It is unwrapped, given the configured
            // query parameters and re-quoted for the page.
            url = JSONObject.quote(WebViewHelper.injectConfigQueryParamsForUrl(JSONUtils.unstringifyRawString(jsonString)));
        }
        catch (Exception exception)
        {
            // silent failure
            url = JSONObject.quote(jsonString);
        }
        return url;
    }

    @JavascriptInterface
    public void shareStory(String args) {
        if (args != null) {
            // A null argument is ignored. Otherwise a Story is built directly from the raw
            // argument text.
            shareHelper.shareItem(new Story(args));
        }
    }

    @JavascriptInterface
    public void addToCalendar(String args) {
        if (args != null) {
            shareHelper.addToCalendar(new Story(args));
        }
    }

    @JavascriptInterface
    public String savedStories() {
        // The StoryManager value is inserted verbatim, so the reply is valid JSON only as far as
        // that string is a valid JSON value.
        return "{\"savedStories\": " + StoryManager.getSavedStoriesForTimelineBridge() + "}";
    }

    @JavascriptInterface
    public String readStories() {
        return "{\"readStories\": " + StoryManager.getReadArrayString() + "}";
    }

    @JavascriptInterface
    public void setSaved(String args) {
        if (args != null) {
            JSONObject data = JSONUtils.parse(args);
            JSONObject storyInfo = data.optJSONObject("story");

            if (storyInfo != null) {
                Story story = new Story(storyInfo);
                // A missing "saved" flag defaults to the story's current state, which reapplies
                // it. A saved story is added again, and an unsaved one is removed again.
                if (data.optBoolean("saved", StoryManager.isSaved(story))) {
                    StoryManager.addToSaved(story, null);
                }
                else {
                    StoryManager.removeFromSaved(story, null);
                }
            }
        }
    }

    @JavascriptInterface
    public String storeGet(String key) {
        // The key arrives as a JSON string literal and is unwrapped before the lookup.
        key = JSONUtils.unstringifyRawString(key);
        // an empty key yields null; a missing stored value is quoted as an empty string
        String value = TextUtils.isEmpty(key) ? null : JSONObject.quote(App.INSTANCE.kvStore.get(key));
        return value;
    }

    @JavascriptInterface
    public void storeSet(String args) {
        JSONObject argsJson = JSONUtils.parse(args);
        // A missing key is read as "", and that value is passed to the store as the key.
        String key = argsJson.optString("key");
        Object value = argsJson.opt("value");

        // All non-string assignments are interpreted as `null`:
        App.INSTANCE.kvStore.set(key, value instanceof String ? (String) value : null);
    }

    @JavascriptInterface
    public String getConsentData(String resource) {
        String consentData = "";

        if ( App.INSTANCE.consentProvider != null ) {
            // Without a consent provider the page gets the quoted empty string. Otherwise the
            // resource name is unwrapped from its JSON string literal and passed to the provider.
            String jsonResource = JSONUtils.unstringifyRawString(resource);
            consentData = App.INSTANCE.consentProvider.getConsentData(jsonResource);
        }

        return JSONObject.quote(consentData);
    }

    @JavascriptInterface
    public String getConsentStatus() {
        // A missing consent provider is reported as the no_provider status, not as null, so the
        // page always receives a quoted status string.
        ConsentProvider.Status status = ( App.INSTANCE.consentProvider == null )
                ? ConsentProvider.Status.no_provider
                : App.INSTANCE.consentProvider.getConsentStatus();

        return JSONObject.quote(status.toString());
    }

    @JavascriptInterface
    public String pushUserIdentifier() {
        // Return an empty string when no push user identifier is available.
        // pushDispatcher is null when no push provider is configured.
        String rawIdentifier = App.getAnalytics().pushDispatcher != null ? App.getAnalytics().pushDispatcher.getPushUserIdentifier() : null;
        String displayIdentifier = rawIdentifier != null ? rawIdentifier : "";
        return JSONObject.quote(displayIdentifier);
    }
}
