package com.altero.pugpigbolt.domain;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.net.CachePolicy;
import com.altero.pugpigbolt.net.DownloaderUtils;
import com.altero.pugpigbolt.net.NewDownloader;
import com.altero.pugpigbolt.util.IRunnableWith;
import com.altero.pugpigbolt.util.JSONUtils;
import com.google.common.util.concurrent.Uninterruptibles;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The catalog of feeds (editions and timelines) at the config's timelines URL:
 * {"timelines": [entries], "metadata": {...}}. Each load is published as a FeedResult to the
 * LiveData observers and kept for synchronous readers.
 */
public class CatalogFeed {

    private final URL timelinesUrl;
    private final NewDownloader downloader;
    private final MutableLiveData<FeedResult> state = new MutableLiveData<>();
    /**
     * Opened by the first publish, success or failure, and never closed again, so
     * getSynchronousState only blocks before the first load ends.
     */
    private final CountDownLatch firstResult = new CountDownLatch(1);
    /** Lookups waiting for the first result; guarded by itself. */
    private final List<Runnable> waitingForFirstResult = new ArrayList<>();
    private volatile FeedResult synchronousState;

    public CatalogFeed(URL timelinesUrl, NewDownloader downloader) {
        this.timelinesUrl = timelinesUrl;
        this.downloader = downloader;
        // Loading starts as soon as the catalog is built; there is no separate start call.
        update();
    }

    /**
     * The catalog as it loads; observers get each new result.
     */
    public LiveData<FeedResult> getState() {
        return state;
    }

    /**
     * The latest catalog. Until the first load has finished this waits for it, so it is meant for
     * background threads (the JavaScript bridge, workers).
     */
    public FeedResult getSynchronousState() {
        // An interrupt does not end this wait. On the main thread it would block the UI until the
        // first load finishes.
        Uninterruptibles.awaitUninterruptibly(firstResult);
        return synchronousState;
    }

    /**
     * Delivers the feed with this id, or null when the catalog has none, on the main thread once
     * the catalog has loaded.
     */
    public void getFeedByFeedId(String feedId, IRunnableWith<FeedReference> done) {
        // This runs only once a result exists, so the synchronous lookup inside it does not block.
        Runnable lookUp = () -> done.run(getFeedByFeedIdSynchronously(feedId));
        // The check and the add share publish's lock. A lookup therefore cannot be queued after
        // publish has drained the list, where it would never run.
        synchronized (waitingForFirstResult) {
            if (synchronousState == null) {
                waitingForFirstResult.add(lookUp);
                return;
            }
        }
        App.runOnMainThread(lookUp);
    }

    /**
     * The feed with this id, or null; runs on the calling thread (see getSynchronousState).
     */
    public FeedReference getFeedByFeedIdSynchronously(String feedId) {
        FeedResult result = getSynchronousState();
        if (result instanceof FeedSuccess) {
            for (FeedReference feed : ((FeedSuccess) result).getFeeds()) {
                if (feed.identifier.equals(feedId)) {
                    return feed;
                }
            }
        }
        return null;
    }

    /**
     * The authorised feeds of a group in the reader's order; empty when there are none.
     */
    public List<FeedReference> getFilteredAuthorisedOrderedFeedsForGroup(String group) {
        // A success gives an unmodifiable list, and any failure gives an empty one, so callers
        // never see the failure itself.
        return getSynchronousState().filteredByAuthorisedOrderedFeedsForGroup(group).fold(Collections::unmodifiableList, failure -> Collections.emptyList());
    }

    /**
     * Loads the catalog again (a stale cached copy is used when the network fails).
     */
    public void update() {
        downloader.download(timelinesUrl.toString(), Headers.of(), CachePolicy.HTTP_STANDARD_STALE_FALLBACK, (response, error) -> publish(parse(response, error)));
    }

    /**
     * Publishes the current catalog again at once, so that observers filter it anew (the timeline
     * sets are applied when a result is folded), then loads it again.
     */
    public void forceRefresh() {
        // The volatile field is read once, so the null check and the post use the same result.
        FeedResult current = synchronousState;
        if (current != null) {
            state.postValue(current);
        }
        update();
    }

    private FeedResult parse(Response response, Exception error) {
        // With no response, neither the network nor the cache answered. The error's message
        // becomes the detail; without an error the type's own text is used.
        if (response == null) {
            return new FeedFailure(FeedFailure.Type.NO_FEEDS, error != null ? error.getLocalizedMessage() : null);
        }
        String body = null;
        try {
            if (response.isSuccessful()) {
                body = DownloaderUtils.getBodyFromResponse(response);
            }
        } catch (Exception ex) {
            App.getLog().w("CatalogFeed: failed to read %s: %s", timelinesUrl, ex);
        } finally {
            // The response is closed whether or not the body was read.
            response.close();
        }

        // An unsuccessful status or a failed read leaves body null here. If that yields no feeds,
        // the status code is logged below.
        JSONObject json = JSONUtils.parse(body);
        JSONArray entries = json.optJSONArray("timelines");
        List<FeedReference> feeds = new ArrayList<>();
        if (entries != null) {
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.optJSONObject(i);
                // Entries that are not JSON objects are skipped rather than failing the whole
                // catalog.
                if (entry != null) {
                    feeds.add(new FeedReference(entry, timelinesUrl));
                }
            }
        }
        // A missing "timelines" array, an empty one, or one holding no objects all end as
        // NO_FEEDS.
        if (feeds.isEmpty()) {
            App.getLog().w("CatalogFeed: no feeds in %s (HTTP %d)", timelinesUrl, response.code());
            return new FeedFailure(FeedFailure.Type.NO_FEEDS, null);
        }
        JSONObject metadata = json.optJSONObject("metadata");
        // A missing "metadata" becomes an empty object, so a success never carries null metadata.
        return new FeedSuccess(feeds, metadata != null ? metadata : new JSONObject());
    }

    /**
     * A failure never replaces a catalog that loaded: the reader keeps what was shown.
     */
    private void publish(FeedResult result) {
        List<Runnable> waiting;
        synchronized (waitingForFirstResult) {
            // After one success, later failures are dropped entirely: nothing is posted and
            // observers keep the last catalog.
            if (result instanceof FeedFailure && synchronousState instanceof FeedSuccess) {
                return;
            }
            synchronousState = result;
            // Waiters are copied and cleared under the lock, then run outside it on the main
            // thread.
            waiting = new ArrayList<>(waitingForFirstResult);
            waitingForFirstResult.clear();
        }
        // The count goes down only after synchronousState is set, so a woken reader sees the
        // result. Later calls have no effect.
        firstResult.countDown();
        // postValue delivers on the main thread. Results posted in quick succession may reach
        // observers only as the latest one.
        state.postValue(result);
        for (Runnable lookUp : waiting) {
            App.runOnMainThread(lookUp);
        }
    }
}
