/*
 * Fetches story feeds as JSON through the app downloader and hands the results back as immutable
 * Response objects through callbacks, never as return values. A feed id is resolved through the
 * catalog to a FeedReference, and the private five-argument fetch then downloads, parses and
 * annotates every story. lookUp builds on this: it downloads a web URL, reads the edition and page
 * ids from its response headers, and fetches that edition's feed to find the page. If the page is
 * not in the feed, it falls back to a search URL. Response.EMPTY is the shared result for most
 * failures.
 */
package com.altero.pugpigbolt.domain;

import android.text.TextUtils;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.net.CachePolicy;
import com.altero.pugpigbolt.net.DownloaderUtils;
import com.altero.pugpigbolt.net.ResponseKt;
import com.altero.pugpigbolt.net.Timeout;
import com.altero.pugpigbolt.ui.webview.WebViewHelper;
import com.altero.pugpigbolt.util.IRunnableWith;
import com.altero.pugpigbolt.util.IRunnableWith2;
import com.altero.pugpigbolt.util.JSONUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Headers;
import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoriesFeed {

    private static final String TAG = "StoriesFeed";

			/* Static methods for fetching feeds over the web.
			 * We differentiate between fetching specified feeds and fetching feeds associated with a catalog.
			 * Both require supplying a closure to get back the fetched Feed (similar to network access elsewhere in the code).
			 */

    static public void lookUp(String stringUrl, IRunnableWith2<Story, Response> lookUpCompletion) {
        // Config query parameters are injected before redirects are applied, so the redirect rules
        // see the injected URL.
        String injectedURL = WebViewHelper.injectConfigQueryParamsForUrl(stringUrl);
        String resolvedUrl = App.getConfig().applyRedirects(injectedURL);
        App.getDownloader().download(resolvedUrl, (response, requestError) -> {
            // A transport failure and a non-2xx status are treated alike: the caller gets a null
            // story with EMPTY.
            if (response == null || !response.isSuccessful()) {
                lookUpCompletion.run(null, Response.EMPTY);
                App.getLog().d("%s: lookup failed for %s - failed response", TAG, resolvedUrl);
                return;
            }

            // Both headers are required: the edition id is used as the feed id to fetch, and the
            // page id as the story id to find in it.
            String edition_id = response.header("x-pugpig-edition");
            String page_id = response.header("x-pugpig-page");
            if (TextUtils.isEmpty(edition_id) || TextUtils.isEmpty(page_id)) {
                App.getLog().d("%s: lookup failed for %s - reponse is missing required headers", TAG, resolvedUrl);
                lookUpCompletion.run(null, Response.EMPTY);
                return;
            }

            // Resolves the edition through the catalog, or through local saved stories if it is
            // the saved-feed id.
            fetch(edition_id, (Response r) -> {
                Story story = null;
                if (r.isSuccessful) {
                    story = r.findStory(page_id);
                }
                // Also reached when the edition fetch failed, because story then stays null.
                if (story == null) {
                    // 'story' was not in the atom, so do a search
                    String searchUrl = App.getSearchUrl(edition_id, page_id);
                    // The search results are fetched with the edition id as initiator and no
                    // rewriter, so their Response falls back to the app URL writer.
                    fetch(
                            edition_id,
                            searchUrl,
                            null,
                            CachePolicy.HTTP_STANDARD_STALE_FALLBACK,
                            Timeout.distantFuture,
                            (rr) -> {
                                // getFirstArticle skips entries with no url, so an entry without a
                                // url is never returned as a match.
                                Story first = rr.getFirstArticle();
                                if (first == null || TextUtils.isEmpty(first.getUrl())) {
                                    lookUpCompletion.run(null, Response.EMPTY);
                                    App.getLog().d("%s: lookup returned nothing for %s", TAG, stringUrl);
                                } else {
                                    App.getLog().d("%s: lookup returned successfully for %s", TAG, stringUrl);
                                    // The caller gets the search Response here, not the edition's,
                                    // so any URL handling uses the search URL.
                                    lookUpCompletion.run(first, rr);
                                }
                            }
                    );
                } else {
                    App.getLog().d("%s: lookup returned response from atom for %s", TAG, stringUrl);
                    lookUpCompletion.run(story, r);
                }
            });
        });
    }

    /**
     * feedId must be non-null, since equals is called on it. The saved feed is served from local
     * saved stories with no download, and its callback is run through the background executor
     * rather than inline.
     */
    static public void fetch(String feedId, final IRunnableWith<Response> feedCompletion) {
        if (feedId.equals(StoryManager.getSavedFeedId())) {
            final Response response = Response.saved();
            App.INSTANCE.backgroundExecutor.execute(() -> feedCompletion.run(response));
        } else {
            // An id unknown to the catalog gives a null reference and therefore EMPTY.
            App.getCatalogFeed().getFeedByFeedId(feedId, r -> {
                if (r != null) {
                    fetch(r, Timeout.distantFuture, feedCompletion);
                } else {
                    feedCompletion.run(Response.EMPTY);
                }
            });
        }
    }

    static public void fetch(FeedReference ref, Timeout timeout, final IRunnableWith<Response> feedCompletion) {
        // Defaults the cache policy to standard HTTP caching with stale fallback.
        fetch(ref, CachePolicy.HTTP_STANDARD_STALE_FALLBACK, timeout, feedCompletion);
    }

    static public void fetch(FeedReference ref, CachePolicy policy, Timeout timeout, IRunnableWith<Response> feedCompletion) {
        if (ref == null) {
            feedCompletion.run(Response.EMPTY);
        } else {
            // The reference's identifier becomes the initiator header and the id stamped on every
            // story.
            fetch(ref.identifier, ref.url.toString(), ref.urlRewriter, policy, timeout, feedCompletion);
        }
    }


    static private void fetch(String feedid, String stringURL, URLRewriter urlRewriter, CachePolicy policy, Timeout timeout, final IRunnableWith<Response> feedCompletion) {

        Headers.Builder builder = new Headers.Builder();
        builder.add("x-pugpig-download-feed-initiator", feedid);

        // The search token header is only sent when a collection access token is present.
        String user_search_token = App.getAuth().collectionAccessToken;
        if (!TextUtils.isEmpty(user_search_token)) {
            builder.add("x-pugpig-user-search-token", user_search_token);
        }

        App.getDownloader().download(stringURL, builder.build(), policy, timeout, (response, requestError) -> {
            // A request error wins: the body is not read, and the error is kept on the returned
            // Response.
            if (requestError != null) {
                App.getLog().d("%s: failed to fetch story from %s, reason - %s", TAG, stringURL, requestError.getLocalizedMessage());
                feedCompletion.run(Response.emptyWithError(requestError));
                return;
            }

            String responseBody = null;
            try {
                // Any failure while reading the body is treated the same as a missing body.
                responseBody = DownloaderUtils.getBodyFromResponse(response);
            } catch (Throwable ignored) {
            }

            if (responseBody == null) {
                App.getLog().d("%s: failed to fetch stories from %s, reason - no body in response", TAG, stringURL);
                feedCompletion.run(Response.EMPTY);
                return;
            }

            JSONObject feedJSON = JSONUtils.parse(responseBody);
            JSONArray stories = feedJSON.optJSONArray("stories");
            JSONObject metaData = feedJSON.optJSONObject("metadata");
            // A missing metadata object is replaced by an empty one, so getMetadata is non-null
            // for parsed feeds.
            if (metaData == null) metaData = new JSONObject();

            // A body without a "stories" array gives EMPTY even if metadata is present.
            if (stories == null) {
                App.getLog().d("%s: failed to fetch stories from %s, reason - empty body", TAG, stringURL);
                feedCompletion.run(Response.EMPTY);
                return;
            }

            JSONArray jsonArray = new JSONArray();
            // Items that are not JSON objects make optJSONObject return null, and annotate returns
            // null for them, so they are dropped. For example, [{..}, "x", {..}] yields two
            // stories. Each kept story records this feed id and uses the request URL as its base
            // for resolving relative links.
            for (int i = 0; i < stories.length(); i++) {
                JSONObject jsonStory = Story.annotate(stories.optJSONObject(i), feedid, stringURL);
                if (jsonStory != null) {
                    jsonArray.put(jsonStory);
                }
            }

            // The status flags are carried through as they are, so a parsed non-2xx body gives a
            // Response with isSuccessful false, and a 304 gives hasChanged false.
            feedCompletion.run(new Response(HttpUrl.parse(stringURL), urlRewriter, jsonArray, metaData, response.receivedResponseAtMillis(), response.isSuccessful(), ResponseKt.is304(response)));
            App.getLog().d("%s: successfully fetch stories from %s", TAG, stringURL);
        });
    }

    /**
     * Holds the annotated story array, the feed metadata and the download status. Story objects
     * are built fresh from the array on each query.
     */
    static public class Response {

        public final HttpUrl url;
        public final URLRewriter urlRewriter;
        private final boolean is304;
        private final JSONArray stories;
        private final JSONObject metadata;
        private final long responseTimestamp;
        private final boolean isSuccessful;
        public final Exception error;

        /**
         * EMPTY is one shared instance, and getStories and getMetadata return its array and object
         * directly, so a change made through them is seen by every holder.
         */
        static public final Response EMPTY = new Response(null, null, new JSONArray(), new JSONObject(), 0, false, false);

        private Response(HttpUrl url, URLRewriter urlRewriter, JSONArray stories, JSONObject metadata, long responseTimestamp, boolean isSuccessful, boolean is304, Exception error) {
            this.url = url;
            // A null rewriter falls back to the app URL writer, which is why EMPTY and search
            // results still carry one.
            this.urlRewriter = urlRewriter != null ? urlRewriter : App.getURLWriter();
            this.stories = stories;
            this.metadata = metadata;
            this.responseTimestamp = responseTimestamp;
            this.isSuccessful = isSuccessful;
            this.is304 = is304;
            this.error = error;
        }

        private Response(HttpUrl url, URLRewriter urlRewriter, JSONArray stories, JSONObject metadata, long responseTimestamp, boolean isSuccessful, boolean is304) {
            this(url, urlRewriter, stories, metadata, responseTimestamp, isSuccessful, is304, null);
        }

        /**
         * Returns the first entry whose url is non-empty. It wraps each entry in a new Story, so
         * repeated calls allocate again.
         */
        public Story getFirstArticle() {
            for (int i = 0; i < this.stories.length(); i++) {
                Story story = new Story(this.stories.optJSONObject(i));
                if (!TextUtils.isEmpty(story.getUrl())) {
                    return story;
                }
            }
            return null;
        }

        /**
         * Keeps feed order and applies the same non-empty url filter as getFirstArticle.
         */
        public List<Story> getArticles() {
            ArrayList<Story> articles = new ArrayList<>();
            for (int i = 0; i < this.stories.length(); i++) {
                Story story = new Story(this.stories.optJSONObject(i));
                if (!TextUtils.isEmpty(story.getUrl())) {
                    articles.add(story);
                }
            }
            return articles;
        }

        /**
         * Matches the entry's "id" field, and id must be non-null. It returns the first match, so
         * for duplicate ids the earlier story wins.
         */
        public Story findStory(String id) {
            for (int i = 0; i < this.stories.length(); i++) {
                Story story = new Story(this.stories.optJSONObject(i));
                if (id.equals(story.getId())) {
                    return story;
                }
            }
            return null;
        }


        public JSONArray getStories() {
            return this.stories;
        }

        /**
         * Unlike getArticles, this iterator does not filter out entries without a url. Past the
         * end, next returns null instead of throwing.
         */
        public Iterator<Story> getStoryList() {
            return new Iterator<Story>() {

                int index = 0;

                public boolean hasNext() {
                    return index < stories.length();
                }

                public Story next() {
                    if (hasNext()) {
                        Story result = new Story(stories.optJSONObject(index));
                        index += 1;
                        return result;
                    } else
                        return null;
                }
            };
        }


        public JSONObject getMetadata() {
            return this.metadata;
        }

        public long getResponseTimestamp() {
            return this.responseTimestamp;
        }

        public boolean isSuccessful() {
            return this.isSuccessful;
        }

        /**
         * Only an HTTP 304 counts as unchanged. EMPTY and error responses therefore report a
         * change.
         */
        public boolean hasChanged() {
            return !is304;
        }

        public static Response emptyWithError(Exception err) {
            return new Response(null, null, new JSONArray(), new JSONObject(), 0, false, false, err);
        }

        public static Response saved() {
            // Saved stories are reported as successful with timestamp 0 and no URL.
            return new Response(null, null, StoryManager.getMarkedUpSavedStories(), new JSONObject(), 0, true, false);
        }
    }
}
