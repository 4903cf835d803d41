package com.altero.pugpigbolt.domain;

import android.text.TextUtils;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.android.AppBroadcastReceiver;
import com.altero.pugpigbolt.io.TextStore;
import com.altero.pugpigbolt.util.IRunnableWith;
import com.altero.pugpigbolt.util.JSONUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Manages read and saved stories
 */
public class StoryManager {

    /**
     * Read stories are persisted as a JSON array of [feedId, storyId] pairs and loaded lazily on
     * first use.
     */
    private static final TextStore             readTextStore  = App.INSTANCE.getTextStore("read.json");
    /**
     * Stays null until first access; every public method calls initRead() before touching it. No
     * synchronisation, so callers are assumed to use it from one thread.
     */
    private static       Set<Pair<String, String>> read           = null;

    /**
     * Mark the specified story as read
     * @param story The story to be marked as read
     */
    public static void setStoryRead(Story story)
    {
        if (read == null) {
            initRead();
        }
        // A set, so marking the same story twice adds no duplicate pair, but the file is still
        // rewritten and the broadcast still sent.
        read.add(new Pair<>(story.getFeedId(), story.getId()));
        // The whole set is rewritten each time, so the file always mirrors memory; set iteration
        // order is not kept, so entry order in the file may change between writes.
        readTextStore.write(getReadArrayString());
        AppBroadcastReceiver.sendBroadcast(LocalBroadcastManager.getInstance(App.getContext()), AppBroadcastReceiver.Action.StoryMarkedRead, null);
    }

    /**
     * Check if the specified story has been marked as read
     * @param story Story to be checked
     * @return true if the story has been marked as read, false otherwise
     */
    public static boolean hasReadStory(Story story)
    {
        if (read == null) {
            initRead();
        }

        return read.contains(new Pair<>(story.getFeedId(), story.getId()));
    }

    /**
     * Returns the array of read stories as a string
     * @return  String containing representation of the array of stories marked as read
     */
    public static String getReadArrayString()
    {
        if (read == null) {
            initRead();
        }

        JSONArray ret = new JSONArray();
        for (Pair<String, String> pair : read) {
            JSONArray arr = new JSONArray();
            arr.put(pair.first);
            arr.put(pair.second);
            ret.put(arr);
        }

        return ret.toString();
    }

    /**
     * Initialise read stories
     */
    private static void initRead()
    {
        read = new HashSet<>();

        String arrStr = readTextStore.read();
        // An empty or missing file yields an empty array, so the first run starts with no read
        // stories.
        JSONArray arr = !TextUtils.isEmpty(arrStr) ? JSONUtils.parseArray(arrStr) : new JSONArray();
        int len = arr.length();

        for (int i = 0; i < len; i++){
            JSONArray item = JSONUtils.getJSONArray(arr, i);
            // Entries that are not exactly two elements long are skipped instead of failing the
            // whole load.
            if (item.length() == 2) {
                read.add(new Pair<>(JSONUtils.string(item, 0), JSONUtils.string(item, 1)));
            }
        }
    }



    

    /* SAVED STORIES */

    private static final TextStore             savedTextStore = App.INSTANCE.getTextStore("timelines/SavedTimeline.json");
    /**
     * Stays null until first access; holds full augmented story objects, newest first.
     */
    private              static JSONArray           savedStories   = null;

    /**
     * Used as the analytics feed id when a story has no feed id of its own.
     */
    private static final String SAVED_FEED_ID = "x-pugpigbolt-saved";

    /**
     * Adds story to saved stories
     * @param story Story to be added to saved stories
     * @param indexInTimeline index in overall timeline (will be ignored if null)
     */
    public static void addToSaved(Story story, Integer indexInTimeline) {
        addToSaved(story, indexInTimeline, null);
    }

    /**
     * Adds story to saved stories
     * @param story Story to be added to saved stories
     * @param indexInTimeline index in overall timeline (will be ignored if null)
     * @param modifier a modifier to be applied to augmented information describing the story
     */
    public static void addToSaved(Story story, Integer indexInTimeline, IRunnableWith<JSONObject> modifier)
    {
        if (savedStories == null) {
            initSaved();
        }

        // A story without augmented JSON cannot be stored, so nothing is saved and no analytics
        // event fires.
        JSONObject json = story.getAugmentedStoryJsonObject();
        if (json == null || isSaved(story)) {
            return;
        }

        // The modifier receives the "entry" object, which may be null if the JSON has no such key.
        if (modifier != null) {
            JSONObject entry = json.optJSONObject("entry");
            modifier.run(entry);
        }

        // Round-tripping through a string gives a separate copy, so the modifier's edits and later
        // story changes do not alias the saved entry. Index 0 keeps the newest save first.
        JSONUtils.insert(savedStories, JSONUtils.parse(json.toString()), 0);
        savedTextStore.write(savedStories.toString());

        // Broadcasts are skipped while the app is not ready, e.g. during startup, but the change
        // is still persisted.
        if (App.isReady()) {
            AppBroadcastReceiver.sendBroadcast(App.getBroadcastManager(), AppBroadcastReceiver.Action.SavedTimelineUpdated, null);
        }

        String feedId = TextUtils.isEmpty(story.getFeedId()) ? SAVED_FEED_ID : story.getFeedId();
        // An explicit index wins; otherwise the story's own timeline index is reported.
        App.getAnalytics().trackSave(feedId, story, indexInTimeline == null ? story.indexInTimeline : indexInTimeline);
    }

    /**
     * Removes story from saved stories
     * @param story Story to be removed from saved stories
     * @param indexInTimeline index in overall timeline (will be ignored if null)
     */
    public static void removeFromSaved(Story story, Integer indexInTimeline)
    {
        if (savedStories == null) {
            initSaved();
        }

        JSONObject json = story.getAugmentedStoryJsonObject();
        if (json == null) {
            return;
        }

        // Only the first match is removed; add refuses duplicates, so there should be at most one.
        int index = getSavedStoryIndex(savedStories, story);
        if (index >= 0) {
            savedStories.remove(index);
            savedTextStore.write(savedStories.toString());

            if (App.isReady()) {
                AppBroadcastReceiver.sendBroadcast(App.getBroadcastManager(), AppBroadcastReceiver.Action.SavedTimelineUpdated, null);
            }

            String feedId = TextUtils.isEmpty(story.getFeedId()) ? SAVED_FEED_ID : story.getFeedId();
            // With no explicit index, the position within the saved list is reported instead.
            App.getAnalytics().trackUnsave(feedId, story, indexInTimeline != null ? indexInTimeline : index);
        }
    }

    /**
     * Checks if the specified story is saved
     * @param story Story to be checked
     * @return true if the story is saved, false otherwise
     */
    public static boolean isSaved(Story story)
    {
        if (savedStories == null) {
            initSaved();
        }

        return getSavedStoryIndex(savedStories, story) >= 0;
    }

    private static JSONArray getSavedStories()
    {
        if (savedStories == null) {
            initSaved();
        }
        return savedStories;
    }

    /**
     * Returns the saved stories annotated with their origin info
     * @return JSONArray with marked up saved stories
     */
    public static JSONArray getMarkedUpSavedStories()
    {
        JSONArray stories = getSavedStories();
        JSONArray ret = new JSONArray();

        for (int i = 0; i < stories.length(); i++) {
            // Each entry is annotated into a new array, so the stored saved list itself is not
            // modified.
            ret.put(Story.annotate((JSONObject)stories.opt(i), null, null));
        }

        return ret;
    }

    /**
     * Returns the saved stories in a format used for a saved timeline bridge, namely
     * an array of arrays, each of which is a duplet of [feed-id, story-id].
     * @return In-memory Timeline JSONArray
     */
    public static JSONArray getSavedStoriesForTimelineBridge()
    {
        JSONArray stories = getSavedStories();
        JSONArray ret = new JSONArray();

        for (int i = 0; i < stories.length(); i++) {
            // Each saved entry is parsed from its string form to extract [feedId, storyId], the
            // same pair shape used for read stories.
            Story story = new Story(stories.optString(i));
            JSONArray arr = new JSONArray();
            arr.put(story.getFeedId());
            arr.put(story.getId());
            ret.put(arr);
        }

        return ret;
    }

    /**
     * Initialise saved stories
     */
    private static void initSaved()
    {
        String savedStoriesStr = savedTextStore.read();
        JSONArray savedStoriesArr = new JSONArray();

        if (!TextUtils.isEmpty(savedStoriesStr)) {
            // Two file shapes are accepted: a bare array, or an object with a "saved" array. An
            // empty bare array also falls through to the object check, which finds nothing and
            // keeps it empty.
            savedStoriesArr = JSONUtils.parseArray(savedStoriesStr);

            // Fall back to an object wrapping the stories in a "saved" array
            if (savedStoriesArr.length() == 0) {
                JSONArray savedStoriesSection = JSONUtils.parse(savedStoriesStr).optJSONArray("saved");
                if (savedStoriesSection != null) {
                    savedStoriesArr = savedStoriesSection;
                }
            }
        }

        // Base URLs are rewritten on every load, so stored stories follow the current URL writer.
        savedStories = refreshBaseUrls(savedStoriesArr);
    }

    private static int getSavedStoryIndex(JSONArray savedStoriesArray, Story story)
    {
        if (story == null) {
            return -1;
        }

        String storyFeedId = story.getFeedId();
        String storyId = story.getId();

        // A story lacking both ids never matches. If just one is empty, the other may be null, so
        // the comparison below is null-safe.
        if (TextUtils.isEmpty(storyFeedId) && TextUtils.isEmpty(storyId)) {
            return -1;
        }

        for (int i = 0; i < savedStoriesArray.length(); i++) {
            JSONObject savedStoryJson = savedStoriesArray.optJSONObject(i);
            if (savedStoryJson != null) {
                Story savedStory = new Story(savedStoryJson);
                // A match needs both feed id and story id to be equal.
                if (TextUtils.equals(storyFeedId, savedStory.getFeedId()) && TextUtils.equals(storyId, savedStory.getId())) {
                    return i;
                }
            }
        }

        return -1;
    }

    public static String getSavedFeedId()  {
        return SAVED_FEED_ID;
    }

    /**
     * Replace remembered old baseURLs for all stories with the current one, derived from
     * each story's originalBaseURL
     * @param pugpigStories saved stories to update in place
     * @return JSONArray with current baseURLs
     */
    private static JSONArray refreshBaseUrls(JSONArray pugpigStories) {
        if (pugpigStories != null) {
            for (int index = 0; index < pugpigStories.length(); index++) {
                JSONObject pugpigStory = (JSONObject) pugpigStories.opt(index);
                if (pugpigStory != null) {
                    String originalBaseUrl = pugpigStory.optString("originalBaseURL");
                    if (!TextUtils.isEmpty(originalBaseUrl)) {
                        // The stored baseURL is recomputed from originalBaseURL; entries without
                        // originalBaseURL keep their old baseURL.
                        JSONUtils.put(pugpigStory, "baseURL", App.getURLWriter().noxyURL(originalBaseUrl));
                    }
                }
            }
        }

        return pugpigStories;
    }

}
