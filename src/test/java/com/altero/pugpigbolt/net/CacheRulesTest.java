/*
 * Exercises the app's downloader and its disk cache against a local mock origin, using real HTTP.
 * A class-wide dispatcher answers each request path from the answers map and records the request
 * in asked, so a test puts answers first, fetches, and then inspects asked or the stored file. The
 * get helper turns the downloader's asynchronous callback into a blocking result by pumping
 * Robolectric's main looper, and cacheFile maps a URL to the file the cache would use. The tests
 * cover conditional revalidation, merging of 304 headers, stale fallback on failure or timeout,
 * and size trimming of a Cache in a temporary directory.
 */
package com.altero.pugpigbolt.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.AppHost;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {
    /** The rules' own origin: answers each path as set in answers, and records what it is asked. */
    static final MockWebServer origin = new MockWebServer();
    /**
     * Concurrent maps because the dispatcher runs on the server's threads while tests write from
     * the test thread; a later put for the same path replaces the answer, which tests use to
     * change what the origin returns between fetches.
     */
    static final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Holds only the latest request per path, so header checks after a repeat fetch see the
     * revalidation request, not the first one.
     */
    static final Map<String, RecordedRequest> asked = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
        origin.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recorded before answering, so a request counts as asked even when its answer is
                // a dropped connection.
                asked.put(request.getPath(), request);
                // Unknown paths get a fresh 404 each time, so a path nobody set up behaves like a
                // missing resource.
                return answers.getOrDefault(request.getPath(), new MockResponse().setResponseCode(404));
            }
        });
        // The dispatcher is set before start, so no request ever reaches the server's default
        // queue of responses.
        origin.start();
    }

    static String url(String path) {
        // Resolves the path against the server's host and its port, which is chosen at start, so
        // URLs can only be built after startContent has run.
        return origin.url(path).toString();
    }

    /** Downloads through the app's downloader; the response, or the error it reported. */
    static Object get(String url, CachePolicy policy, Timeout timeout) throws InterruptedException {
        // Stays null until the callback fires; a non-null response is kept in preference to the
        // error.
        AtomicReference<Object> result = new AtomicReference<>();
        App.getDownloader().download(url, Headers.of(), policy, timeout, (response, error) -> result.set(response != null ? response : error));
        // At most 500 rounds, each moving looper time by 100 ms and sleeping 20 ms of real time:
        // about 10 s of wall time and 50 s of Robolectric time before the test fails.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            // The timeout timers run on Robolectric's clock, which moves only with the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Idling the looper does not wait for background network threads, so the real sleep
            // gives them time to reach the origin and call back.
            Thread.sleep(20);
        }
        if (result.get() == null) {
            fail("no answer for " + url);
        }
        // Either a Response or the reported error; callers cast to the kind they expect.
        return result.get();
    }

    static Response get(String url) throws InterruptedException {
        return (Response) get(url, CachePolicy.HTTP_STANDARD, Timeout.distantFuture);
    }

    static String body(Object response) throws IOException {
        // string() reads the body to its end and closes it, so a body can be read only once.
        return ((Response) response).body().string();
    }

    static File cacheFile(String url) {
        // Only computes the path; the file exists only if the cache stored something for that URL.
        return App.getDownloader().getCache().cacheFileFor(HttpUrl.get(url));
    }

    @Test
    public void j67_downloadIsCachedThenRevalidatedWithItsETag() throws Exception {
        String url = "https://localhost:8443/search/item/news/n9.json";
        Response first = get(url);
        String text = first.body().string();
        assertEquals(200, first.code());
        assertFalse(ResponseKt.is304(first));
        // The host and path segments become folders under bolt_cache, and the port is dropped: a
        // URL on localhost:8443 with path /search/item/news/n9.json maps to
        // bolt_cache/localhost/search/item/news/n9.json.
        assertTrue(cacheFile(url).getPath().endsWith("bolt_cache/localhost/search/item/news/n9.json"));
        // A slash encoded in a segment is part of its name, not a folder.
        assertEquals("a%2Fb", cacheFile("https://localhost:8443/ids/a%2Fb").getName());

        // The repeat fetch is expected to revalidate, get 304, and still yield the cached body
        // unchanged.
        Response second = get(url);
        assertTrue(ResponseKt.is304(second));
        assertEquals(text, second.body().string());

        // An unparsable URL comes back through the callback as an IllegalArgumentException instead
        // of being thrown from download.
        assertTrue(get("not a url", CachePolicy.HTTP_STANDARD, Timeout.distantFuture) instanceof IllegalArgumentException);
        assertEquals(404, get("https://localhost:8443/feeds/nope.json").code());
        // A 404 is passed to the caller but never written to disk.
        assertFalse(cacheFile("https://localhost:8443/feeds/nope.json").exists());
    }

    @Test
    public void freshCopiesAreServedAndStaleOnesRevalidatedWithTheirValidator() throws Exception {
        // Five answers that differ in one caching trait each: a max-age, both validators,
        // Last-Modified alone, no-store, and a server error.
        answers.put("/fresh", new MockResponse().setHeader("Cache-Control", "max-age=600").setBody("fresh"));
        answers.put("/etag", new MockResponse().setHeader("ETag", "\"v1\"").setHeader("Last-Modified", "Mon, 01 Jan 2024 00:00:00 GMT").setBody("tagged"));
        answers.put("/dated", new MockResponse().setHeader("Last-Modified", "Mon, 01 Jan 2024 00:00:00 GMT").setBody("dated"));
        answers.put("/private", new MockResponse().setHeader("Cache-Control", "no-store").setBody("private"));
        answers.put("/broken", new MockResponse().setResponseCode(500).setBody("broken"));
        // Primes the cache; closing each response releases its connection without reading the
        // body.
        for (String path : new String[] {"/fresh", "/etag", "/dated", "/private", "/broken"}) {
            get(url(path)).close();
        }
        // Every request carries the reader flag and a User-Agent starting with PugpigBolt.
        assertEquals("true", asked.get("/fresh").getHeader("X-Pugpig-Bolt-Reader"));
        assertTrue(asked.get("/fresh").getHeader("User-Agent").startsWith("PugpigBolt"));
        // Neither no-store answers nor error answers leave a cache file.
        assertFalse(cacheFile(url("/private")).exists());
        assertFalse(cacheFile(url("/broken")).exists());

        // With max-age=600 the copy is fresh, so it comes from disk with no network response and
        // the origin's request count stays the same.
        int count = origin.getRequestCount();
        Response fresh = get(url("/fresh"));
        assertEquals("fresh", fresh.body().string());
        assertNull(fresh.networkResponse());
        assertEquals(count, origin.getRequestCount());

        // The origin now answers 304 to both validated paths; X-Checked marks a header that only
        // the 304 brings.
        answers.put("/etag", new MockResponse().setResponseCode(304).setHeader("X-Checked", "yes"));
        answers.put("/dated", new MockResponse().setResponseCode(304));
        Response tagged = get(url("/etag"));
        // When an ETag is stored, only If-None-Match is sent, even though a Last-Modified value
        // was stored too.
        assertEquals("\"v1\"", asked.get("/etag").getHeader("If-None-Match"));
        assertNull(asked.get("/etag").getHeader("If-Modified-Since"));
        assertTrue(ResponseKt.is304(tagged));
        assertEquals("tagged", tagged.body().string());
        // The cache file holds the header lines followed by the body, so after the 304 the new
        // header appears in it while the body stays last.
        String stored = new String(Files.readAllBytes(cacheFile(url("/etag")).toPath()), StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("X-Checked: yes") && stored.endsWith("tagged"));
        // A second 304 replaces the header it carries again rather than adding another line.
        get(url("/etag")).close();
        stored = new String(Files.readAllBytes(cacheFile(url("/etag")).toPath()), StandardCharsets.UTF_8);
        // Equal first and last positions mean X-Checked appears exactly once.
        assertEquals(stored, stored.indexOf("X-Checked"), stored.lastIndexOf("X-Checked"));
        get(url("/dated")).close();
        // Without an ETag, the stored Last-Modified value is sent back unchanged as
        // If-Modified-Since.
        assertEquals("Mon, 01 Jan 2024 00:00:00 GMT", asked.get("/dated").getHeader("If-Modified-Since"));
    }

    @Test
    public void aStaleCopyStandsInForAFailedOrSlowNetworkOnlyWhenThePolicyAllows() throws Exception {
        // Primes both paths with a body of old; with no freshness lifetime, later fetches must go
        // to the network.
        answers.put("/flaky", new MockResponse().setBody("old"));
        answers.put("/slow", new MockResponse().setBody("old"));
        get(url("/flaky")).close();
        get(url("/slow")).close();

        // The server reads the request and then closes the connection without answering, so the
        // download fails with an IOException.
        answers.put("/flaky", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        Object failed = get(url("/flaky"), CachePolicy.HTTP_STANDARD, Timeout.distantFuture);
        assertTrue(String.valueOf(failed), failed instanceof IOException);
        // The same failure under the stale-fallback policy yields the cached copy instead of the
        // error.
        assertEquals("old", body(get(url("/flaky"), CachePolicy.HTTP_STANDARD_STALE_FALLBACK, Timeout.distantFuture)));

        // /slow now holds back its headers for 3 s; /new has no cached copy and holds them back
        // for 2 s.
        answers.put("/slow", new MockResponse().setBody("new").setHeadersDelay(3, TimeUnit.SECONDS));
        answers.put("/new", new MockResponse().setBody("new").setHeadersDelay(2, TimeUnit.SECONDS));
        long start = System.currentTimeMillis();
        // The stale copy must come back well before the origin's 3-second delay; the 2500 ms
        // wall-clock bound checks that the timeout, not the origin, ended the wait.
        assertEquals("old", body(get(url("/slow"), CachePolicy.HTTP_STANDARD_STALE_FALLBACK, new Timeout(1))));
        assertTrue(System.currentTimeMillis() - start < 2500);
        Object timedOut = get(url("/slow"), CachePolicy.HTTP_STANDARD, new Timeout(1));
        // Under the standard policy the timeout surfaces as an IOException whose message is
        // timed-out.
        assertEquals("timed-out", ((IOException) timedOut).getMessage());
        // With nothing cached there is no stale copy to return, and the test expects the network
        // answer even though its 2-second delay is longer than the timeout.
        assertEquals("new", body(get(url("/new"), CachePolicy.HTTP_STANDARD_STALE_FALLBACK, new Timeout(1))));
    }

    @Test
    public void j68_cacheCleanUpDropsTheLeastRecentlyUsedFilesButKeepsPreservedOnes() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        // A Cache of its own in a fresh temporary directory, so the app's cache contents cannot
        // affect the sizes.
        Cache cache = new Cache(dir);
        long now = System.currentTimeMillis();
        // Sizes in bytes and access ages: keep 100 bytes, oldest; a 5; b 3; c 4, newest. The
        // unpreserved files total 12 bytes.
        File keep = write(cache, "keep", 100, now - 400_000);
        File a = write(cache, "a", 5, now - 300_000);
        File b = write(cache, "b", 3, now - 200_000);
        File c = write(cache, "c", 4, now - 100_000);

        // Limit 8 with keep preserved: dropping the oldest unpreserved file a leaves 3 + 4 = 7,
        // within 8, so b and c stay; the 100-byte preserved file is neither removed nor, as b and
        // c surviving shows, counted.
        cache.reduceCacheSizeByRemovingOldestItems(8, Set.of(HttpUrl.get("https://example.com/keep")));
        assertFalse(a.exists());
        assertTrue(b.exists() && c.exists() && keep.exists());

        // Reading b through the cache marks it as just used, so the age order becomes keep, c, b.
        cache.fetch(new Request.Builder().url("https://example.com/b").build());
        // Limit 4 with nothing preserved: 107 bytes drop to 7 when keep goes, then to 3 when c
        // goes, so only b is left.
        cache.reduceCacheSizeByRemovingOldestItems(4, Set.of());
        assertTrue(b.exists());
        assertFalse(c.exists() || keep.exists());
    }

    static File write(Cache cache, String name, int size, long accessed) throws IOException {
        // cacheFileFor only names the path, so the parent folders have to be created before
        // writing.
        File file = cache.cacheFileFor(HttpUrl.get("https://example.com/" + name));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        // The access time is set explicitly so the eviction order depends on the given ages, not
        // on when the files were written.
        Files.setAttribute(file.toPath(), "lastAccessTime", FileTime.fromMillis(accessed));
        return file;
    }
}
