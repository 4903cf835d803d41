/*
 * Exercises start-up for a returning reader and the parts around it: the launcher that forwards
 * links, the tab container and its bottom bar, back navigation, the link router, and foreground
 * and background reporting. bootWith seeds BoltUserDefaults.xml in the app's data directory before
 * the lazily created Application reads it. StartFirstRunJobsTest reuses bootWith, top and titles
 * through static import. Tests drive activities through Robolectric controllers and AppHost. They
 * read the current tab's back stack via top, analytics through AppHost log lookups, and state
 * through shared preferences. Name order matters because static App state from the first boot
 * persists across the tests.
 */
package com.altero.pugpigbolt;

import static com.altero.pugpigbolt.AppHost.logCount;
import static com.altero.pugpigbolt.AppHost.logLine;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;

import com.altero.pugpigbolt.android.AppBroadcastReceiver;
import com.altero.pugpigbolt.domain.BoltBundle;
import com.altero.pugpigbolt.ui.LauncherActivity;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Start-up jobs for a returning reader (help screens seen, app version 3.1 before, a stored
 * configuration bundle 7 that is not on disk). App boots once per JVM, in the first test (by name:
 * j10_ comes first); only that test's Application carries the lifecycle callbacks App registers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartJobsTest {
    /**
     * Root of the live domain the stock configuration points at. Links under it are routed inside
     * the app, while other hosts go to outside apps.
     */
    static final String LIVE = "https://localhost:8443";

    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
    }

    @Before
    public void boot() throws Exception {
        // Stored version 7 has no bundle on disk, so the start-up must fall back. Last app version
        // 3.1 differs from the running 3.2, so an update is tracked. The onboarding flag already
        // set keeps the gate closed.
        bootWith("<int name=\"com.altero.pugpigbolt.activeConfigurationVersion\" value=\"7\" />"
                + "<string name=\"com.altero.bolt.lastknowninstalledversion\">3.1</string>"
                + "<boolean name=\"BoltShownOnboarding\" value=\"true\" />");
    }

    /** Writes the app's stored preferences before the Application boots (once per JVM), then boots it. */
    static void bootWith(String prefs) throws Exception {
        // The file is written only while no App context exists, so only the first boot's seed is
        // used. Later tests see whatever that boot and earlier tests left in the store.
        if (App.getContext() == null) {
            Path dir = Files.createDirectories(dataDir().resolve("shared_prefs"));
            // The content follows SharedPreferences' XML layout, a map root holding typed entries,
            // so the seed lines must be valid entries of that form.
            Files.writeString(dir.resolve("BoltUserDefaults.xml"), "<?xml version='1.0' encoding='utf-8' standalone='yes' ?><map>" + prefs + "</map>");
        }
        // With LazyApplication on, this first access creates the Application, and its onCreate
        // then reads the files written above.
        RuntimeEnvironment.getApplication();
    }

    static Path dataDir() {
        // Robolectric's temporary directory named after the app package plus -dataDir. The seed
        // goes under its shared_prefs folder so that the app loads it as its stored preferences.
        return RuntimeEnvironment.getTempDirectory().createIfNotExists(R.class.getPackage().getName() + "-dataDir");
    }

    static void idleFor(int seconds) {
        // Advances the main looper's clock by that many seconds, running every task posted with a
        // delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Idles first so that pending navigation and fragment transactions are done, then reads the
     * top entry of the selected tab's nav host.
     */
    static NavBackStackEntry top(TabContainerActivity a) {
        AppHost.idle();
        NavController nav = a.multiStackNavController.getCurrentNavHostFragment().getNavController();
        return nav.getCurrentBackStackEntry();
    }

    static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * The intent is aimed at LauncherActivity explicitly. The task-root flag is set before create
     * because the launcher decides during creation whether to forward or just finish.
     */
    static ActivityController<LauncherActivity> launcher(Intent intent, boolean taskRoot) {
        intent.setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName());
        ActivityController<LauncherActivity> c = Robolectric.buildActivity(LauncherActivity.class, intent);
        shadowOf(c.get()).setIsTaskRoot(taskRoot);
        return c.create();
    }

    @Test
    public void j10_appReportsForegroundAndBackgroundAfterTwoSeconds() throws Exception {
        AtomicInteger foregrounded = new AtomicInteger();
        // Counts ApplicationForegrounded broadcasts, so the test can tell one report from two.
        AppBroadcastReceiver.register(App.getContext(), AppBroadcastReceiver.Action.ApplicationForegrounded, b -> foregrounded.incrementAndGet());
        ActivityController<TabContainerActivity> tabs = AppHost.launch(null);
        // Three seconds is past the two-second delay before a switch is reported, so the first
        // foregrounding has been sent.
        idleFor(3);
        assertSame(tabs.get(), App.foregroundActivity());
        assertNotNull(logLine("App foregrounded"));
        assertEquals(1, foregrounded.get());

        // A switch shorter than 2 s is not reported; a longer stay in the background is.
        tabs.pause();
        // A one-second pause followed by a resume stays under two seconds, so neither a background
        // nor a second foreground report comes of it.
        idleFor(1);
        tabs.resume();
        idleFor(3);
        // Stopping and waiting three seconds clears the foreground activity and logs one
        // background report.
        tabs.pause().stop();
        idleFor(3);
        assertNull(App.foregroundActivity());
        assertNotNull(logLine("App backgrounded"));
        tabs.start().resume();
        idleFor(3);
        // Two broadcasts mean the first launch and the return after the long stay away; the short
        // pause added none.
        assertEquals(2, foregrounded.get());
        assertEquals(1, logCount("App backgrounded"));
        // waitFor polls until exactly two foreground log lines exist, rather than asserting at
        // once.
        assertTrue(AppHost.waitFor(() -> logCount("App foregrounded") == 2));
    }

    @Test
    public void j1_storedBundleThatFailsFallsBackToStockAndUpdateIsTracked() throws Exception {
        assertTrue(App.isReady());
        // Stored version 7 fails to load, so the stock bundle 0 becomes active and the stored
        // active version is reset to 0. The timeline URL then comes from the stock config on the
        // live domain.
        assertNotNull(logLine("failed to load dynamic bundle 7", "Reverting to stock bundle"));
        assertEquals(0, BoltBundle.activeBundle.version);
        assertEquals(0, App.activeConfigurationVersion());
        assertEquals(LIVE + "/timelines.json", App.getConfig().timeLinesURL.toString());
        assertFalse(App.INSTANCE.isFirstOpen);
        // A last version of 3.1 against the running 3.2 counts as an update, not a first open, and
        // 3.2 is then stored.
        assertNotNull(logLine("Analytics event: BoltAppUpdated"));
        assertEquals(0, logCount("BoltAppFirstOpen"));
        assertEquals("3.2", App.getSharedPreferences().getString("com.altero.bolt.lastknowninstalledversion", null));
        assertTrue(logLine("App initialised") != null && logLine("App ready") != null);
    }

    @Test
    public void j2_launcherPassesTheLinkOnAndTracksANotificationOpen() throws Exception {
        // Launched as task root with a notification link and campaign c1, the launcher starts the
        // tab container with the same link, finishes itself and tracks the open along with the
        // campaign.
        ActivityController<LauncherActivity> c = launcher(link(LIVE + "/t/editions")
                .putExtra(LauncherActivity.FROM_NOTIFICATION, true).putExtra(LauncherActivity.NOTIFICATION_CAMPAIGN, "c1"), true);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(TabContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.parse(LIVE + "/t/editions"), next.getData());
        assertTrue(c.get().isFinishing());
        assertNotNull(logLine("Analytics event: BoltNotificationOpen", "pugpigCampaign=c1"));

        // Not the task root and no link: nothing to do, the launcher just finishes.
        c = launcher(new Intent(Intent.ACTION_MAIN), false);
        assertTrue(c.get().isFinishing());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void j2_launcherPrefersTheIntentLinkOverTheFutureLinkAndClearsBoth() {
        // futureDeepLink is a static slot that the launcher reads. It is set directly here to act
        // as a saved link.
        LauncherActivity.futureDeepLink = Uri.parse(LIVE + "/t/saved");
        // When both the intent and the slot carry a link, the intent's link wins and the slot is
        // still cleared.
        Intent next = shadowOf(launcher(link(LIVE + "/t/news"), true).get()).getNextStartedActivity();
        assertEquals(Uri.parse(LIVE + "/t/news"), next.getData());
        assertNull(LauncherActivity.futureDeepLink);

        LauncherActivity.futureDeepLink = Uri.parse(LIVE + "/t/saved");
        // With no link in the intent, the saved link is forwarded even though this launcher is not
        // the task root, and the slot is cleared.
        next = shadowOf(launcher(new Intent(Intent.ACTION_MAIN), false).get()).getNextStartedActivity();
        assertEquals(Uri.parse(LIVE + "/t/saved"), next.getData());
        assertNull(LauncherActivity.futureDeepLink);
    }

    /**
     * Returns the bottom-bar titles in menu order with the checked one starred, for example
     * [*News, Saved, Editions, Settings] on a fresh start.
     */
    public static List<String> titles(TabContainerActivity a) {
        Menu menu = ((BottomNavigationView) a.findViewById(R.id.navigationbar)).getMenu();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            names.add((menu.getItem(i).isChecked() ? "*" : "") + menu.getItem(i).getTitle());
        }
        return names;
    }

    public static void tap(TabContainerActivity a, String tab) {
        ((BottomNavigationView) a.findViewById(R.id.navigationbar)).setSelectedItemId(App.getConfig().tab(tab).id);
        AppHost.idle();
    }

    @Test
    public void j3_tabsComeFromTheConfigATapIsTrackedAndTheLastTabComesBack() throws Exception {
        ActivityController<TabContainerActivity> tabs = AppHost.launch(null);
        assertEquals(List.of("*News", "Saved", "Editions", "Settings"), titles(tabs.get()));
        // Without a portrait lock in this config, the container asks for full-sensor orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, tabs.get().getRequestedOrientation());

        tap(tabs.get(), "editions");
        assertNotNull(logLine("Analytics event: BoltTabTapped", "pugpigTabKey=editions"));
        assertEquals(R.id.storefront_group_fragment, top(tabs.get()).getDestination().getId());
        // The selected tab's name is stored when the activity pauses, and the next launch opens on
        // that tab.
        tabs.pause();
        assertEquals("editions", App.getSharedPreferences().getString("TCSA_SELECTED_TAB_NAME", null));
        assertEquals(List.of("News", "Saved", "*Editions", "Settings"), titles(AppHost.launch(null).get()));

        // A stored tab the config no longer has falls back to the first tab.
        App.getSharedPreferences().edit().putString("TCSA_SELECTED_TAB_NAME", "gone").commit();
        assertEquals(List.of("*News", "Saved", "Editions", "Settings"), titles(AppHost.launch(null).get()));
    }

    @Test
    public void j3_backWalksTheTabHistory() {
        TabContainerActivity a = AppHost.launch(null).get();
        tap(a, "saved");
        tap(a, "settings");
        // Back retraces the tabs in the order they were visited, from settings to saved to news,
        // before it finishes the activity.
        a.getOnBackPressedDispatcher().onBackPressed();
        AppHost.idle();
        assertEquals(List.of("News", "*Saved", "Editions", "Settings"), titles(a));
        a.getOnBackPressedDispatcher().onBackPressed();
        AppHost.idle();
        assertEquals(List.of("*News", "Saved", "Editions", "Settings"), titles(a));
        assertFalse(a.isFinishing());
        // Back on the first tab leaves the app.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Installs an app on the device that views links of the scheme (a browser, a mail app). */
    static void installViewer(String scheme) {
        // Adds a fake activity with a VIEW filter in the default category for the scheme, so that
        // intent resolution on the device finds a handler for such links.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName viewer = new ComponentName("com.example." + scheme, "com.example.View");
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void j5_routerOpensFeedsTabsCommandsAndExternalLinks() throws Exception {
        ActivityController<TabContainerActivity> tabs = AppHost.launch(null);
        TabContainerActivity a = tabs.get();

        // newIntent hands each link to the running activity, so the router works without a
        // relaunch.
        tabs.newIntent(link(LIVE + "/d/id-news"));
        NavBackStackEntry top = top(a);
        assertEquals(R.id.feed_timeline_fragment, top.getDestination().getId());
        assertEquals("news", top.getArguments().getString("feed_id"));
        // A feed opened from a link is tagged with the Dynamic analytics tab group.
        assertEquals("Dynamic", top.getArguments().getString("analytics_tab_group"));

        tabs.newIntent(link(LIVE + "/t/editions"));
        assertTrue(titles(a).contains("*Editions"));
        assertEquals(R.id.storefront_group_fragment, top(a).getDestination().getId());

        // The search command is mapped to the site's bolt_search.html, with the query string kept.
        tabs.newIntent(link(LIVE + "/c/search?q=cats"));
        top = top(a);
        assertEquals(R.id.web_content_fragment, top.getDestination().getId());
        assertEquals(LIVE + "/bolt_search.html?q=cats", top.getArguments().getString("targetUri"));

        installViewer("https");
        // A host outside the live domain is handed to another app as a VIEW intent, and the
        // destination URL is tracked.
        tabs.newIntent(link("https://other.example/x"));
        Intent external = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals(Uri.parse("https://other.example/x"), external.getData());
        assertNotNull(logLine("Analytics event: BoltExternalLinkOpened", "pugpigDestinationURL=https://other.example/x"));

        // An unknown tab is not routed.
        assertFalse(a.handleDeepLink(link(LIVE + "/t/nope")));
    }

    @Test
    public void j5_routerRules() {
        TabContainerActivity a = AppHost.launch(null).get();
        // App-root pages, an empty feed id and an unknown command open nothing.
        assertFalse(a.handleDeepLink(link(LIVE + "/")));
        assertFalse(a.handleDeepLink(link(LIVE + "/bolt_timeline.html")));
        assertFalse(a.handleDeepLink(link(LIVE + "/d/id-")));
        assertFalse(a.handleDeepLink(link(LIVE + "/c/nothing")));
        assertNull(shadowOf(a).getNextStartedActivity());

        // A link into the local web server is mapped back to its source URL first.
        assertTrue(a.handleDeepLink(link(App.getURLWriter().noxyURL(LIVE + "/d/id-sport"))));
        NavBackStackEntry top = top(a);
        assertEquals(R.id.feed_timeline_fragment, top.getDestination().getId());
        assertEquals("sport", top.getArguments().getString("feed_id"));

        // Any other internal URL opens in the article reader.
        assertTrue(a.handleDeepLink(link(LIVE + "/articles/n1.html")));
        // The reader receives the full source URL as its url argument.
        assertEquals(R.id.content_group_fragment, top(a).getDestination().getId());
        assertEquals(LIVE + "/articles/n1.html", top(a).getArguments().getString("url"));

        // Mail links go straight to a mail app (through the chooser).
        installViewer("mailto");
        // The mail link goes out inside a chooser, whose EXTRA_INTENT carries the original VIEW
        // intent.
        assertTrue(a.handleDeepLink(link("mailto:a@b.example")));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse("mailto:a@b.example"), chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData());
    }
}
