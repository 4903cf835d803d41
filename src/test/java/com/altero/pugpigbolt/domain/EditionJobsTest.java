/*
 * Robolectric tests that drive the edition features end to end against the content that AppHost
 * serves. They cover the storefront page's JavaScript bridge, the edition library's download,
 * delete, auto-archive and background-update jobs, the catalogue feed, the settings screens and
 * the local server. Each test runs after AppHost.startContent has run once for the class and after
 * followThisTestsApplication has pointed AppHost at the application Robolectric made for that
 * test. Analytics events from every test go into one shared list, so event checks only ask whether
 * some matching event was seen, never how many or in what order. The helpers select tabs, search
 * nested fragment managers and poll asynchronous work through AppHost.waitFor.
 */
package com.altero.pugpigbolt.domain;

import static com.altero.pugpigbolt.AppHost.js;
import static com.altero.pugpigbolt.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.AppHost;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.net.DownloadMethod;
import com.altero.pugpigbolt.net.analytics.AnalyticsProvider;
import com.altero.pugpigbolt.ui.fragment.ContentGroupFragment;
import com.altero.pugpigbolt.ui.fragment.ContentGroupFragmentArgs;
import com.altero.pugpigbolt.ui.fragment.FeedTimelineFragment;
import com.altero.pugpigbolt.ui.fragment.FeedTimelineFragmentArgs;
import com.altero.pugpigbolt.ui.fragment.SettingsFragment;
import com.altero.pugpigbolt.ui.fragment.StorefrontFragment;
import com.altero.pugpigbolt.work.BackgroundUpdate;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.pugpigbolt.viewmodel.OnboardingFlowViewModel;
import com.altero.pugpigbolt.work.BoltWorker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Period;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class EditionJobsTest {
    /**
     * Holds the analytics events as "name extras" strings. The list is static and never cleared,
     * so it keeps events from every earlier test in the class. The copy-on-write list lets other
     * threads append while a test thread streams over it.
     */
    static final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Guards the provider registration below, so it happens only on the first test after the class
     * is loaded.
     */
    static boolean recording;

    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
    }

    @Before
    public void followThisTestsApplication() {
        // This runs before each test's own code, so AppHost helpers act on the current application
        // rather than the previous test's.
        AppHost.followApplication(RuntimeEnvironment.getApplication());
        if (!recording) {
            recording = true;
            // The provider records only sendEvent calls. The screen and enable calls are ignored.
            // The constructor arguments null and false are passed as they stand.
            App.getAnalytics().addProvider(new AnalyticsProvider(null, false) {
                public void setEnabled(boolean enabled) { }
                // Map.toString gives "{key=value}". An event is therefore stored as its name, a
                // space and its extras, which lets j26 search for "pugpigDownloadAssetsCount=6"
                // inside the text.
                public void sendEvent(String name, String category, String action, Map<String, String> extras) { events.add(name + " " + extras); }
                public void setScreen(android.app.Activity activity, String screenName, Map<String, String> extras) { }
            });
        }
    }

    /**
     * Matches by prefix over the shared list, so an event sent in an earlier test also counts. A
     * prefix such as "BoltDownload" would match "BoltDownloadCompleted" as well.
     */
    static boolean hasEvent(String prefix) {
        return events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    /**
     * Depth-first search over each fragment and then its child manager. It returns the first
     * instance of the type whose view already exists, so fragments added but not yet laid out are
     * passed over. It returns null when nothing matches.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            // A fragment of the right type that has no view still has its children searched.
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static <T extends Fragment> T tab(TabContainerActivity activity, String name, Class<T> type) throws InterruptedException {
        ((BottomNavigationView) activity.findViewById(R.id.navigationbar)).setSelectedItemId(App.getConfig().tab(name).id);
        // Selecting the bottom-navigation item with the id that the config gives for the named tab
        // is asynchronous. The test waits until a fragment with a view appears and then searches
        // again to return that fragment.
        assertTrue(waitFor(() -> find(activity.getSupportFragmentManager(), type) != null));
        return find(activity.getSupportFragmentManager(), type);
    }

    /**
     * True only when at least one WorkInfo carries the tag and all of them have SUCCEEDED. An
     * empty list counts as not done, so a waitFor poll keeps trying until the work is enqueued.
     * Failures of the future are rethrown as AssertionError so they fail the test.
     */
    static boolean chainSucceeded(String tag) {
        try {
            List<WorkInfo> chain = WorkManager.getInstance(App.getContext()).getWorkInfosByTag(tag).get();
            return !chain.isEmpty() && chain.stream().allMatch(w -> w.getState() == WorkInfo.State.SUCCEEDED);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void download(String id) throws InterruptedException {
        // Skips the download when an earlier test already left the edition on disk, so tests can
        // call this whatever ran before them.
        if (!App.getEditionLibrary().getDownloadedIdentifiers().contains(id)) {
            App.getEditionLibrary().download(id, DownloadMethod.User);
            assertTrue(waitFor(() -> App.getEditionLibrary().getDownloadedIdentifiers().contains(id)));
        }
    }

    static Object storefrontBridge(TabContainerActivity activity) throws InterruptedException {
        WebView web = tab(activity, "editions", StorefrontFragment.class).requireView().findViewById(R.id.storefront_webview);
        // This returns the object the storefront registered on its WebView under
        // "pugpigBridgeService". Tests call its methods by name through AppHost.js.
        return shadowOf(web).getJavascriptInterface("pugpigBridgeService");
    }

    @Test
    public void j24_storefrontListsTheEditionsOfEachFilter() throws Exception {
        TabContainerActivity activity = AppHost.launch(null).get();
        StorefrontFragment page = tab(activity, "editions", StorefrontFragment.class);
        WebView web = page.requireView().findViewById(R.id.storefront_webview);
        // The storefront is loaded through noxyURL, which maps it to the local server address
        // checked in j72.
        assertEquals(App.getURLWriter().noxyURL(App.getBoltStorefrontHtmlUrl()), shadowOf(web).getLastLoadedUrl());
        // The tab bar belongs to the storefront page's parent fragment, not to the page itself.
        TabLayout tabs = page.requireParentFragment().requireView().findViewById(R.id.tabbar);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Sport", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());

        Object bridge = shadowOf(web).getJavascriptInterface("pugpigBridgeService");
        // The filter that timelinesInfo reports is passed back unchanged to timelines. With
        // section news and group editions it yields only e1, while an unknown section yields an
        // empty JSON array.
        JSONObject filter = new JSONObject(js(bridge, "timelinesInfo")).getJSONObject("filter");
        assertEquals("news", filter.getString("section"));
        assertEquals("editions", filter.getString("timeline_groups"));
        JSONArray editions = new JSONArray(js(bridge, "timelines", filter.toString()));
        assertEquals(1, editions.length());
        assertEquals("e1", editions.getJSONObject(0).getString("id"));
        assertEquals("[]", js(bridge, "timelines", "{\"section\":\"weather\"}"));
    }

    @Test
    public void j25_storefrontDownloadsOpensAndDeletesAnEdition() throws Exception {
        TabContainerActivity activity = AppHost.launch(null).get();
        Object bridge = storefrontBridge(activity);
        EditionLibrary library = App.getEditionLibrary();

        // The bridge download runs in the background, so the library is polled. The timeline state
        // for e2 reports idle with progress 1.0 once the download has finished.
        js(bridge, "startEditionDownload", "{\"editionId\":\"e2\"}");
        assertTrue(waitFor(() -> library.getDownloadedIdentifiers().contains("e2")));
        JSONObject state = new JSONObject(js(bridge, "timeline", "{\"editionId\":\"e2\"}"));
        assertEquals("idle", state.getString("state"));
        assertEquals(1.0, state.getDouble("progress"), 0);
        assertEquals("Edition 2", state.getJSONObject("ref").getString("title"));

        // openEdition starts a separate activity. Robolectric only records the intent, so the test
        // takes it from the shadow and builds the activity from it.
        js(bridge, "openEdition", "{\"editionId\":\"e2\",\"autoDownload\":false}");
        AppHost.idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The new activity is created with onboarding already marked as shown.
        new UserDefaults().setBool(true, OnboardingFlowViewModel.HAS_SHOWN_ONBOARDING);
        TabContainerActivity edition = Robolectric.buildActivity(TabContainerActivity.class, open).setup().get();
        assertTrue(waitFor(() -> find(edition.getSupportFragmentManager(), FeedTimelineFragment.class) != null));
        // The edition's feed timeline receives the edition id as its feed id.
        assertEquals("e2", FeedTimelineFragmentArgs.fromBundle(find(edition.getSupportFragmentManager(), FeedTimelineFragment.class).requireArguments()).getFeedId());

        // Deletion takes effect synchronously: it is checked with no wait, and a
        // BoltEditionDeleted event is sent.
        js(bridge, "deleteEdition", "{\"editionId\":\"e2\"}");
        assertFalse(library.getDownloadedIdentifiers().contains("e2"));
        assertTrue(hasEvent("BoltEditionDeleted"));
        // For an unknown edition, timeline returns an empty string rather than JSON.
        assertEquals("", js(bridge, "timeline", "{\"editionId\":\"nope\"}"));
    }

    @Test
    public void j26_workerDownloadsEveryAssetOfAnEdition() throws Exception {
        EditionLibrary library = App.getEditionLibrary();
        // A changed feed: its assets are fetched again (an unchanged one with every asset cached is skipped).
        library.getDownloader().getCache().cacheFileFor(HttpUrl.get("https://localhost:8443/feeds/e1.json")).delete();
        library.download("e1", DownloadMethod.User);
        // The completion event's extras carry the asset count of the served e1 feed, six here, and
        // the clip.wav media asset ends up in the downloader cache.
        assertTrue(waitFor(() -> events.stream().anyMatch(e -> e.startsWith("BoltDownloadCompleted") && e.contains("pugpigDownloadAssetsCount=6"))));
        assertTrue(library.getDownloadedIdentifiers().contains("e1"));
        assertTrue(library.getDownloader().getCache().isInCache(HttpUrl.get("https://localhost:8443/media/clip.wav")));

        // An id absent from the catalogue fails: a failure event is sent, the progress keeps the
        // error, and the id is never listed as downloaded.
        library.download("nope", DownloadMethod.User);
        assertTrue(waitFor(() -> hasEvent("BoltDownloadFailed")));
        assertNotNull(library.progress("nope").getDownloadError());
        assertFalse(library.getDownloadedIdentifiers().contains("nope"));
    }

    @Test
    public void j70_catalogueListsTheFeedsOfEachGroup() throws Exception {
        CatalogFeed catalog = App.getCatalogFeed();
        // The served catalogue has four feeds. The editions group lists e1 before e2, an unknown
        // group gives an empty list, and an unknown feed id gives null.
        assertEquals(4, ((FeedSuccess) catalog.getSynchronousState()).getFeeds().size());
        List<FeedReference> editions = catalog.getFilteredAuthorisedOrderedFeedsForGroup("editions");
        assertEquals("e1", editions.get(0).identifier);
        assertEquals("e2", editions.get(1).identifier);
        assertTrue(catalog.getFilteredAuthorisedOrderedFeedsForGroup("weather").isEmpty());
        assertNull(catalog.getFeedByFeedIdSynchronously("nope"));
        // A catalogue whose URL is not served ends in a failure state of type NO_FEEDS rather than
        // in an empty success.
        CatalogFeed missing = new CatalogFeed(new URL("https://localhost:8443/missing.json"), App.getDownloader());
        assertEquals(FeedFailure.Type.NO_FEEDS, ((FeedFailure) missing.getSynchronousState()).getType());
    }

    @Test
    public void j25_openingAnEditionWithoutItsTimelineReturnsToTheLastReadStory() throws Exception {
        TabContainerActivity activity = AppHost.launch(null).get();
        Object bridge = storefrontBridge(activity);
        // Records the p3 article as the last-read place in e1. With skipTimeline, openEdition then
        // shows a ContentGroupFragment in the same activity whose story JSON parses to id p3,
        // instead of opening the timeline.
        App.getEditionLibrary().setEditionUserState("e1", "https://localhost:8443/articles/p3.html", "e1");

        js(bridge, "openEdition", "{\"editionId\":\"e1\",\"autoDownload\":false,\"skipTimeline\":true}");
        assertTrue(waitFor(() -> find(activity.getSupportFragmentManager(), ContentGroupFragment.class) != null));
        ContentGroupFragmentArgs args = ContentGroupFragmentArgs.fromBundle(find(activity.getSupportFragmentManager(), ContentGroupFragment.class).requireArguments());
        assertEquals("e1", args.getFeedId());
        assertEquals("p3", new Story(args.getJson()).getId());
    }

    @Test
    public void j27_settingsDeleteAllEditionsAfterConfirmation() throws Exception {
        download("e2");
        SettingsFragment settings = tab(AppHost.launch(null).get(), "settings", SettingsFragment.class);

        // The first dialog is answered with the positive button, which leaves e2 downloaded. Only
        // the negative button in the second dialog deletes every edition and sends
        // BoltDeleteAllEditions.
        settings.findPreference("edition_downloader").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(App.getEditionLibrary().getDownloadedIdentifiers().contains("e2"));

        settings.findPreference("edition_downloader").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertFalse(App.getEditionLibrary().getDownloadedIdentifiers().contains("e2"));
        assertTrue(hasEvent("BoltDeleteAllEditions"));
    }

    @Test
    public void j28_settingsChooseHowLongEditionsAreKept() throws Exception {
        // Sets a one-day period, which none of the toggle buttons represents, so the default
        // button is shown.
        App.getEditionLibrary().setAutoArchivePeriod(Period.ofDays(1));
        SettingsFragment settings = tab(AppHost.launch(null).get(), "settings", SettingsFragment.class);
        settings.scrollToPreference("edition_auto_archive");
        // The preference is scrolled to first, and its view is waited for, because the toggle
        // group may not exist until that row is shown.
        assertTrue(waitFor(() -> settings.requireView().findViewById(R.id.button_toggle_group) != null));
        MaterialButtonToggleGroup group = settings.requireView().findViewById(R.id.button_toggle_group);
        assertEquals(1, group.getCheckedButtonId());  // P1D is no option: the default P30D is shown

        // The first button stands for seven days and is written straight to the library.
        group.getChildAt(0).performClick();
        assertEquals(Period.ofDays(7), App.getEditionLibrary().getAutoArchivePeriod());
    }

    @Test
    public void autoArchiveRemovesOnlyTheEditionsNotReadWithinThePeriod() throws Exception {
        EditionLibrary library = App.getEditionLibrary();
        download("e1");
        download("e2");
        // After two seconds both editions are older than the one-second period. Only e2 is then
        // marked read, so garbage collection archives e1 and keeps e2.
        Thread.sleep(2000);
        library.updateLastReadDate("e2");
        library.setAutoArchivePeriod(Duration.ofSeconds(1));
        library.runGarbageCollection();
        assertTrue(waitFor(() -> hasEvent("BoltEditionAutoArchived")));
        assertFalse(library.getDownloadedIdentifiers().contains("e1"));
        assertTrue(library.getDownloadedIdentifiers().contains("e2"));
        // A null period is kept as null, as the getter shows.
        library.setAutoArchivePeriod(null);
        assertNull(library.getAutoArchivePeriod());
    }

    @Test
    public void j66_backgroundUpdateFetchesViewedAndTopFeedsAndLetsUnlistedEditionsGo() throws Exception {
        EditionLibrary library = App.getEditionLibrary();
        // Fakes a finished download for "gone", an id the catalogue does not list, so garbage
        // collection after the update is expected to drop it.
        library.updateProgress("gone", new EditionLibrary.DownloadProgress(false, 1, 1, null));
        // e2 is removed from disk but marked as viewed, so the background update must fetch it
        // again along with news.
        library.undownload("e2");
        FeedReference.setFeedViewed("e2");

        BoltWorker.forceBackgroundUpdate();
        assertTrue(waitFor(() -> library.getDownloadedIdentifiers().containsAll(List.of("news", "e2"))));
        assertTrue(waitFor(() -> chainSucceeded(BackgroundUpdate.BACKGROUND_UPDATE_TAG)));
        // Garbage collection runs only after the tagged work chain has fully succeeded. By then
        // "gone" disappears, while the re-fetched e2 stays.
        library.runGarbageCollection();
        assertTrue(waitFor(() -> !library.getDownloadedIdentifiers().contains("gone")));
        assertTrue(library.getDownloadedIdentifiers().contains("e2"));
    }

    @Test
    public void j72_localServerServesTheSourceSiteThroughTheCache() throws Exception {
        String source = "https://localhost:8443/bolt_storefront.html";
        String local = App.getURLWriter().noxyURL(source);
        assertEquals("http://localhost:" + App.getConfig().internalServerPort + "/bolt_storefront.html", local);
        HttpURLConnection connection = (HttpURLConnection) new URL(local).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The body served locally must match the stub file byte for byte. Serving it also
            // stores the source URL in the downloader cache.
            assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/content/bolt_storefront.html")), StandardCharsets.UTF_8), new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertTrue(App.getDownloader().getCache().isInCache(HttpUrl.get(source)));
        // A path the source site does not have is answered with 404.
        assertEquals(404, ((HttpURLConnection) new URL(App.getNoxyBaseUrl() + "/nope.html").openConnection()).getResponseCode());
    }
}
