/*
 * Drives the app's reading features end to end under Robolectric: timeline pages, the story reader
 * and its partitions, the scrubber, the image gallery, saving and reading, sharing, calendar
 * events and text size. Content is started once for the class, and each test launches a
 * TabContainerActivity through launch, which also hooks a recording analytics provider into the
 * shared events list. The helpers stand in for the timeline page: they finish its load, report it
 * ready and then call bridge methods by name through js. Bridge calls such as viewArticle only
 * follow readyTimeline. Tests then check fragments, pager positions, bridge replies, evaluated
 * JavaScript and the recorded events.
 */
package com.altero.pugpigbolt.ui;

import static com.altero.pugpigbolt.AppHost.fragment;
import static com.altero.pugpigbolt.AppHost.js;
import static com.altero.pugpigbolt.AppHost.view;
import static com.altero.pugpigbolt.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.AppHost;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.net.analytics.Analytics;
import com.altero.pugpigbolt.ui.fragment.ContentGroupFragment;
import com.altero.pugpigbolt.ui.fragment.FeedTimelineFragment;
import com.altero.pugpigbolt.ui.fragment.ImageGalleryFragment;
import com.altero.pugpigbolt.ui.fragment.SavedTimelineFragment;
import com.altero.pugpigbolt.ui.fragment.ScrubberFragment;
import com.altero.pugpigbolt.ui.fragment.TimelineGroupFragment;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.pugpigbolt.ui.webview.PugpigBridgeService;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {
    /** Events and screens ("screen NAME") the app reports, as an analytics provider sees them. */
    static final List<String> events = new ArrayList<>();
    /**
     * Static, so the analytics provider is added on the first launch only and never again while
     * this class is loaded, even though every test calls launch.
     */
    static boolean recording;

    @BeforeClass
    public static void startContent() throws Exception {
        // Runs once before any test; the tests read the content it serves, such as the news feed
        // whose three stories include n1, n2 and n3.
        AppHost.startContent();
    }

    @Before
    public void record() {
        // Clears the shared list before each test so that events.contains only sees events
        // reported during the current test.
        events.clear();
    }

    private TabContainerActivity launch(String path) {
        // A null path launches without a URI; any other path is appended to the local base, so
        // "/t/news/sport" opens that tab at the sport feed.
        TabContainerActivity activity = AppHost.launch(path == null ? null : Uri.parse("https://localhost:8443" + path)).get();
        if (!recording) {
            recording = true;
            App.getAnalytics().addProvider(new Analytics() {
                public void setEnabled(boolean enabled) {
                }

                public void sendEvent(String name, String category, String action, Map<String, String> extras) {
                    // Only the event name is kept; category, action and extras are dropped, so
                    // assertions can match on names alone.
                    events.add(name);
                }

                public void setScreen(Activity a, String name, Map<String, String> extras) {
                    events.add("screen " + name);
                }
            });
        }
        return activity;
    }

    // ---- host-side helpers: the page bridge, the timeline and the reader ----

    static Object bridge(WebView web) {
        // Looks up the object the app registered on this web view under the name
        // pugpigBridgeService; callers either pass it to js or cast it to PugpigBridgeService.
        return shadowOf(web).getJavascriptInterface("pugpigBridgeService");
    }

    /** The timeline page's web view, loaded and ready as bolt_timeline.html makes it. */
    static WebView readyTimeline(Fragment timeline) throws Exception {
        WebView web = view(timeline.requireView(), WebView.class);
        // Acts as the page finishing its load at the last loaded URL; the next line then reports
        // readiness with a version payload, as the page script would.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        js(bridge(web), "timelineIsReady", "{\"version\":\"1.0.0\"}");
        return web;
    }

    static FeedTimelineFragment newsTimeline(TabContainerActivity a) throws Exception {
        // The timeline fragment attaches asynchronously, so this polls until it exists instead of
        // reading it straight away.
        assertTrue(waitFor(() -> fragment(a, FeedTimelineFragment.class) != null));
        return fragment(a, FeedTimelineFragment.class);
    }

    static JSONArray stories(WebView web) throws Exception {
        return new JSONObject(js(bridge(web), "stories")).getJSONArray("stories");
    }

    static JSONObject storyJson(WebView web, String id) throws Exception {
        // Polls until the stories reply mentions the id, and treats a reply that cannot be parsed
        // yet as not ready; the text check is only a filter, and the loop below matches exactly on
        // entry.id.
        assertTrue(waitFor(() -> {
            try {
                return stories(web).toString().contains("\"id\":\"" + id + "\"");
            } catch (Exception e) {
                return false;
            }
        }));
        JSONArray list = stories(web);
        for (int i = 0; i < list.length(); i++) {
            if (id.equals(list.getJSONObject(i).getJSONObject("entry").optString("id"))) {
                return list.getJSONObject(i);
            }
        }
        // Reached when the id appeared in the reply text but no entry has it as its id; the
        // message carries the id.
        throw new AssertionError(id);
    }

    /** Opens a story from the news timeline as a tap on the page does; returns the reader. */
    ContentGroupFragment openStory(TabContainerActivity a, String id) throws Exception {
        // The page must be ready before viewArticle, and the story's full JSON from the stories
        // reply is passed as the payload.
        WebView web = readyTimeline(newsTimeline(a));
        js(bridge(web), "viewArticle", storyJson(web, id).toString());
        // Short-circuit order matters: currentStoryId casts and uses the pager adapter, so it is
        // only reached once the reader exists and its adapter is set.
        assertTrue(waitFor(() -> fragment(a, ContentGroupFragment.class) != null
                && pager(fragment(a, ContentGroupFragment.class)).getAdapter() != null
                && id.equals(currentStoryId(fragment(a, ContentGroupFragment.class)))));
        return fragment(a, ContentGroupFragment.class);
    }

    static ViewPager2 pager(Fragment f) {
        return f.requireView().findViewById(R.id.viewpager);
    }

    static Menu toolbarMenu(ContentGroupFragment reader) {
        return ((androidx.appcompat.widget.Toolbar) reader.requireView().findViewById(R.id.toolbar)).getMenu();
    }

    static String currentStoryId(ContentGroupFragment reader) {
        // Maps the pager's current position to a story through the adapter's getBestStoryForIndex.
        return ((com.altero.pugpigbolt.ui.adapter.ArticleContentPagerAdapter) pager(reader).getAdapter())
                .getBestStoryForIndex(pager(reader).getCurrentItem()).getId();
    }

    static void selectTab(TabContainerActivity a, String title) {
        BottomNavigationView nav = a.findViewById(R.id.navigationbar);
        Menu menu = nav.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Titles are CharSequence, hence contentEquals; every item with a matching title gets
            // selected, and no match leaves the current selection.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                nav.setSelectedItemId(menu.getItem(i).getItemId());
            }
        }
        // Lets the selection's fragment transaction run before the caller looks for the tab's
        // fragment.
        AppHost.idle();
    }

    /** The next activity the app started from its own (first) context. */
    static Intent nextStarted() {
        // Reaches the app context's ActivityThread through its mMainThread field, then asks the
        // Instrumentation's shadow for the next started activity; this consumes that intent and
        // gives null when none is pending.
        Object thread = ReflectionHelpers.getField(((android.content.ContextWrapper) App.getContext()).getBaseContext(), "mMainThread");
        return ReflectionHelpers.callInstanceMethod(shadowOf(((android.app.ActivityThread) thread).getInstrumentation()), "getNextStartedActivity");
    }

    // ---- jobs ----

    @Test
    public void j11_timelineListsTheFeedsStoriesAndShowsAnErrorWhenThePageStaysSilent() throws Exception {
        TabContainerActivity a = launch(null);
        FeedTimelineFragment timeline = newsTimeline(a);
        WebView web = view(timeline.requireView(), WebView.class);
        // The news tab loads the timeline page bolt_timeline.html into its web view.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/bolt_timeline.html"));
        // The page loads but never says it is ready: the watchdog shows the error view.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // No timelineIsReady is sent, so moving the main looper on 11 seconds lets the ready
        // watchdog's delayed task run and show the error view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        View error = timeline.requireView().findViewById(R.id.timeline_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(App.getContext().getString(R.string.timeline_loading_error_readytimeout),
                ((TextView) error.findViewById(R.id.loading_error_message)).getText().toString());

        // Retry: the page loads again and is ready this time.
        error.findViewById(R.id.loading_error_retry).performClick();
        readyTimeline(timeline);
        JSONObject info = new JSONObject(js(bridge(web), "timelineInfo"));
        assertEquals("news", info.getJSONObject("feedReference").getString("id"));
        assertEquals("n1", storyJson(web, "n1").getJSONObject("entry").getString("id"));
        assertEquals(3, stories(web).length());
        // One more second of looper time lets the loading mask be hidden after readiness.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, timeline.requireView().findViewById(R.id.loading_mask).getVisibility());

        // Pull to refresh, once the retry's own load is answered, so that the pull's answer ends
        // the refresh.
        OkHttpClient client = ReflectionHelpers.getField(App.getDownloader(), "client");
        // Waits for the retry's own load to be answered; otherwise that answer could end the
        // refresh started below and the pull's own result would go unchecked.
        assertTrue(waitFor(() -> client.dispatcher().runningCallsCount() == 0));
        AppHost.idle();
        SwipeRefreshLayout swipe = timeline.requireView().findViewById(R.id.swipe_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The page is told of the pull through evaluated JavaScript containing PullToRefresh;
        // afterwards the spinner must have stopped.
        assertTrue(waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("PullToRefresh")));
        assertTrue(events.contains("BoltTimelinePullToRefresh"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void j12_timelineTabPagesBetweenItsFeeds() throws Exception {
        // This tab holds the news and sport feeds, and the path names sport, so the pager opens on
        // position 1.
        TabContainerActivity a = launch("/t/news/sport");
        assertTrue(waitFor(() -> fragment(a, TimelineGroupFragment.class) != null
                && pager(fragment(a, TimelineGroupFragment.class)).getAdapter() != null));
        TimelineGroupFragment group = fragment(a, TimelineGroupFragment.class);
        TabLayout tabs = group.requireView().findViewById(R.id.tabbar);
        assertEquals(2, tabs.getTabCount());
        assertEquals("News", tabs.getTabAt(0).getText().toString());
        assertEquals("Sport", tabs.getTabAt(1).getText().toString());
        assertEquals(1, pager(group).getCurrentItem());
        // Selecting the first tab moves the pager to position 0 once the main looper is idle.
        tabs.getTabAt(0).select();
        AppHost.idle();
        assertEquals(0, pager(group).getCurrentItem());

        // A link to a feed the tab does not have opens the tab on its first feed.
        TabContainerActivity b = launch("/t/news/nosuchfeed");
        assertTrue(waitFor(() -> fragment(b, TimelineGroupFragment.class) != null
                && pager(fragment(b, TimelineGroupFragment.class)).getAdapter() != null));
        assertEquals(0, pager(fragment(b, TimelineGroupFragment.class)).getCurrentItem());
    }

    @Test
    public void j13_tappingAStoryOpensTheReaderAtItAndSwipesThroughTheFeed() throws Exception {
        TabContainerActivity a = launch(null);
        // A page asking for no story opens nothing.
        js(bridge(readyTimeline(newsTimeline(a))), "viewArticle", (String) null);
        AppHost.idle();
        assertNull(fragment(a, ContentGroupFragment.class));

        ContentGroupFragment reader = openStory(a, "n2");
        assertEquals("n2", currentStoryId(reader));
        // The screen name is built as /Timeline/ArticleView/ followed by the feed id and the story
        // id.
        assertTrue(events.contains("screen /Timeline/ArticleView/news/n2"));
        assertNotNull(toolbarMenu(reader).findItem(R.id.menu_share));

        // The pager holds the stories of n2's partition; swiping back reaches n1.
        assertTrue(waitFor(() -> pager(reader).getAdapter().getItemCount() == 2));
        pager(reader).setCurrentItem(pager(reader).getCurrentItem() - 1);
        AppHost.idle();
        assertEquals("n1", currentStoryId(reader));
        assertTrue(events.contains("screen /Timeline/ArticleView/news/n1"));
    }

    @Test
    public void j14_alternateButtonSwitchesPartitionAndBackReturns() throws Exception {
        TabContainerActivity a = launch(null);
        ContentGroupFragment reader = openStory(a, "n2");
        assertTrue(waitFor(() -> pager(reader).getAdapter().getItemCount() == 2));
        View alternate = reader.requireView().findViewById(R.id.alternate_button);
        // The alternate button swaps the pager to another partition that holds only n3.
        alternate.performClick();
        AppHost.idle();
        assertEquals("n3", currentStoryId(reader));
        assertEquals(1, pager(reader).getAdapter().getItemCount());

        // The first back returns to n2's partition and keeps the reader; the second, from the
        // first partition, removes the reader.
        a.getOnBackPressedDispatcher().onBackPressed();
        AppHost.idle();
        assertEquals("n2", currentStoryId(reader));
        assertTrue(reader.isAdded());
        // Back from the first partition closes the reader.
        a.getOnBackPressedDispatcher().onBackPressed();
        AppHost.idle();
        assertFalse(reader.isAdded());
    }

    @Test
    public void j15_pdfStoryIsShownAsAPdfPage() throws Exception {
        TabContainerActivity a = launch(null);
        ContentGroupFragment reader = openStory(a, "n2");
        // The page fragment and its view appear some time after the pager settles, so this polls.
        assertTrue(waitFor(() -> currentPage(reader) != null));
        // Story n2 is shown through ContentPdfLayout, with no WebView in its page.
        assertNotNull(view(currentPage(reader), com.altero.pugpigbolt.ui.views.ContentPdfLayout.class));
        assertNull(view(currentPage(reader), WebView.class));
    }

    static View currentPage(ContentGroupFragment reader) {
        com.altero.pugpigbolt.ui.adapter.ArticleContentPagerAdapter adapter =
                (com.altero.pugpigbolt.ui.adapter.ArticleContentPagerAdapter) pager(reader).getAdapter();
        // getFragment may give null before the page is created; currentPage then returns null, and
        // waitFor polls again.
        Fragment page = adapter.getFragment(pager(reader).getCurrentItem());
        return page != null ? page.getView() : null;
    }

    @Test
    public void j16_scrubberJumpsToThePickedStory() throws Exception {
        TabContainerActivity a = launch(null);
        ContentGroupFragment reader = openStory(a, "n2");
        assertTrue(waitFor(() -> pager(reader).getAdapter().getItemCount() == 2));
        // Opens the scrubber dialog through the reader's toolbar menu action, which reports
        // BoltScrubberOpen.
        toolbarMenu(reader).performIdentifierAction(R.id.scrubber_navigator, 0);
        AppHost.idle();
        assertTrue(events.contains("BoltScrubberOpen"));
        ScrubberFragment scrubber = fragment(a, ScrubberFragment.class);
        androidx.recyclerview.widget.RecyclerView strip = scrubber.getDialog().findViewById(R.id.page_recyclerview);
        // A RecyclerView only creates view holders once it has been measured and laid out; without
        // this, findViewHolderForAdapterPosition would return null.
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 400);
        assertEquals(2, strip.getAdapter().getItemCount());
        // Position 0 is n1; tapping it jumps the reader there and closes the scrubber, and both
        // are reported as events.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idle();
        assertEquals("n1", currentStoryId(reader));
        assertTrue(events.contains("BoltScrubberItemSelected"));
        assertTrue(events.contains("BoltScrubberClose"));
    }

    @Test
    public void j17_figureTapOpensTheGalleryAtThatImage() throws Exception {
        TabContainerActivity a = launch(null);
        ContentGroupFragment reader = openStory(a, "n3");
        // n3's page is a WebView, whose own bridge carries the openImageGallery call.
        assertTrue(waitFor(() -> currentPage(reader) != null && view(currentPage(reader), WebView.class) != null));
        PugpigBridgeService bridge = (PugpigBridgeService) bridge(view(currentPage(reader), WebView.class));
        // An empty images list opens no gallery.
        bridge.openImageGallery("{\"images\":[],\"initialImage\":0}");
        AppHost.idle();
        assertNull(fragment(a, ImageGalleryFragment.class));

        // Each %d fills the image id and the caption, giving f0 to f2; initialImage 1 must open
        // the gallery pager at index 1.
        String image = "{\"imageId\":\"f%d\",\"src\":\"https://localhost:8443/images/picture.png\",\"caption\":\"Cap %d\",\"copyright\":\"C\"}";
        bridge.openImageGallery("{\"images\":[" + String.format(image, 0, 0) + "," + String.format(image, 1, 1) + ","
                + String.format(image, 2, 2) + "],\"initialImage\":1}");
        assertTrue(waitFor(() -> fragment(a, ImageGalleryFragment.class) != null));
        ViewPager2 images = fragment(a, ImageGalleryFragment.class).requireView().findViewById(R.id.imagepager);
        assertEquals(3, images.getAdapter().getItemCount());
        assertEquals(1, images.getCurrentItem());
        // All three images share one src, and the gallery's screen name ends with that file name.
        assertTrue(events.contains("screen /ImageGallery/picture.png"));
    }

    @Test
    public void j18_j20_savingAndReadingAStoryAreRecordedAndToldToTheTimeline() throws Exception {
        TabContainerActivity a = launch(null);
        WebView web = readyTimeline(newsTimeline(a));
        Object bridge = bridge(web);
        JSONObject n3 = storyJson(web, "n3");
        // setSaved takes the whole story JSON plus a saved flag; savedStories then lists it as a
        // feed id and story id pair.
        js(bridge, "setSaved", new JSONObject().put("story", n3).put("saved", true).toString());
        assertTrue(js(bridge, "savedStories").contains("[\"news\",\"n3\"]"));
        assertTrue(events.contains("BoltSave"));
        AppHost.idle();
        // After the main looper is idle, the timeline page is told of the change through
        // pugpigUpdate('savedStories'.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("pugpigUpdate('savedStories'"));

        js(bridge, "setSaved", new JSONObject().put("story", n3).put("saved", false).toString());
        assertFalse(js(bridge, "savedStories").contains("n3"));
        assertTrue(events.contains("BoltUnsave"));
        // A call without a story changes nothing.
        js(bridge, "setSaved", "{\"saved\":true}");
        assertEquals("{\"savedStories\": []}", js(bridge, "savedStories"));

        // J20: three seconds on an unlocked story mark it read.
        ContentGroupFragment reader = openStory(a, "n3");
        AppHost.idle();
        // Four seconds of looper time passes the three seconds a story must stay open before
        // readStories lists it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(js(bridge, "readStories").contains("[\"news\",\"n3\"]"));
        assertNotNull(reader);
    }

    @Test
    public void j18_j19_savedFromTheReaderItShowsInTheSavedTab() throws Exception {
        TabContainerActivity a = launch(null);
        ContentGroupFragment reader = openStory(a, "n2");
        MenuItem save = toolbarMenu(reader).findItem(R.id.menu_save);
        // Saving from the toolbar replaces the save item with the menu_saved item, whose action
        // unsaves again.
        assertTrue(save.isEnabled());
        toolbarMenu(reader).performIdentifierAction(R.id.menu_save, 0);
        assertNotNull(toolbarMenu(reader).findItem(R.id.menu_saved));

        selectTab(a, "Saved");
        assertTrue(waitFor(() -> fragment(a, SavedTimelineFragment.class) != null));
        // The Saved tab's timeline needs the same load and ready steps before its stories can be
        // read.
        WebView saved = readyTimeline(fragment(a, SavedTimelineFragment.class));
        JSONArray list = stories(saved);
        assertEquals(1, list.length());
        // The list element is turned back into text and reparsed, so the entry is read as a
        // JSONObject.
        assertEquals("n2", new JSONObject(list.get(0).toString()).getJSONObject("entry").getString("id"));

        js(bridge(saved), "viewArticle", list.get(0).toString());
        // Opening from the saved timeline creates a new reader, distinct from the first one.
        assertTrue(waitFor(() -> fragment(a, ContentGroupFragment.class) != null && fragment(a, ContentGroupFragment.class) != reader));
        toolbarMenu(fragment(a, ContentGroupFragment.class)).performIdentifierAction(R.id.menu_saved, 0);
        assertEquals("{\"savedStories\": []}", js(bridge(saved), "savedStories"));
    }

    @Test
    public void j21_shareAndCalendarOpenTheChooser() throws Exception {
        TabContainerActivity a = launch(null);
        PugpigBridgeService bridge = (PugpigBridgeService) bridge(readyTimeline(newsTimeline(a)));
        // Drains intents started earlier, so each nextStarted below sees only what the following
        // call started.
        while (nextStarted() != null) {
        }

        // A story without feedid and shareurl starts nothing.
        bridge.shareStory("{\"entry\":{\"id\":\"x\",\"title\":\"T\"}}");
        assertNull(nextStarted());

        // A shareable story starts a chooser that wraps a send intent whose text is the story's
        // shareurl.
        bridge.shareStory("{\"feedid\":\"news\",\"entry\":{\"id\":\"s1\",\"title\":\"T\",\"shareurl\":\"https://x/s1\"}}");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://x/s1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(events.contains("BoltShareOpened"));

        bridge.addToCalendar("{\"entry\":{\"id\":\"e\",\"title\":\"Match\",\"startdate\":\"2025-05-01T10:00:00Z\",\"enddate\":\"2025-05-01T12:00:00Z\"}}");
        // The calendar call also starts a chooser, wrapping an ACTION_EDIT intent for the event.
        Intent event = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("Match", event.getStringExtra(android.provider.CalendarContract.Events.TITLE));
        // The begin time is the entry's startdate, which is in UTC, as epoch milliseconds.
        assertEquals(1746093600000L, event.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // A date without a time is no event.
        bridge.addToCalendar("{\"entry\":{\"id\":\"e\",\"title\":\"Match\",\"startdate\":\"2025-05-01\",\"enddate\":\"2025-05-01T12:00:00Z\"}}");
        assertNull(nextStarted());
    }

    @Test
    public void j22_textSizeFromSettingsReachesThePages() throws Exception {
        TabContainerActivity a = launch(null);
        WebView web = readyTimeline(newsTimeline(a));
        selectTab(a, "Settings");
        assertTrue(waitFor(() -> view(a.getWindow().getDecorView(), com.google.android.material.slider.Slider.class) != null));
        // Slider position 2 maps to a font size factor of 1.2, held by App.activeFontSize.
        view(a.getWindow().getDecorView(), com.google.android.material.slider.Slider.class).setValue(2);
        AppHost.idle();
        // The already open timeline page receives the new size as a percentage of the root font
        // size, through evaluated JavaScript.
        assertEquals("document.documentElement.style.fontSize = (1.200000*100) + '%';", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(1.2, App.activeFontSize(), 0.001);
    }
}
