/*
 * Robolectric tests that drive the whole app through AppHost and then check the app's log, its
 * saved settings and its share provider. Each test launches the launcher and tab activities
 * against the content server, which is started once for the class. openArticle is the shared step:
 * it sends a link to the running tab activity, waits for the resumed article fragment and marks
 * its web view's page as finished. The log assertions rely on AppHost.logLine, which waits up to
 * 20 s for the log writer, while logCount reads the log only once.
 */
package com.altero.pugpigbolt;

import static com.altero.pugpigbolt.AppHost.logCount;
import static com.altero.pugpigbolt.AppHost.logLine;
import static com.altero.pugpigbolt.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigbolt.io.Log;
import com.altero.pugpigbolt.ui.fragment.ContentFragment;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.pugpigbolt.ui.webview.BoltWebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InfraJobsTest {
    /**
     * Runs once before any test in the class, because every launch reaches the content server.
     */
    @BeforeClass
    public static void startContent() throws Exception {
        // AppHost keeps a single server per JVM, so a second test class reuses the one already
        // running.
        AppHost.startContent();
    }

    /** Opens a link to an article page the way a tapped link does, and lets its page finish loading. */
    private static ContentFragment openArticle(ActivityController<TabContainerActivity> tabs, String path) throws InterruptedException {
        // newIntent hands the link to the tab activity that is already running, as a tapped link
        // would, instead of starting a new one.
        tabs.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost:8443" + path)));
        ContentFragment[] article = new ContentFragment[1];
        // Both the fragment and its view are required, because webView searches the fragment's
        // view. waitFor keeps running the main looper until they exist or 20 s pass.
        assertTrue(waitFor(() -> (article[0] = contentFragment(tabs.get().getSupportFragmentManager())) != null && article[0].getView() != null));
        BoltWebView web = webView(article[0].getView());
        // The shadow web view records the URL it was asked to load without running a page, so the
        // finished callback is called by hand with that URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return article[0];
    }

    /**
     * Searches depth first, checking each fragment before its children. Only a resumed
     * ContentFragment counts, so an article left in the background is skipped.
     */
    private static ContentFragment contentFragment(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ContentFragment && f.isResumed()) {
                return (ContentFragment) f;
            }
            ContentFragment found = contentFragment(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Searches depth first and counts the root itself, returning null when no BoltWebView is
     * found.
     */
    private static BoltWebView webView(View view) {
        if (view instanceof BoltWebView) {
            return (BoltWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BoltWebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void j69_deepLinkedArticleIsFoundThroughSearchWhenItsFeedLacksIt() throws Exception {
        // Each call launches a fresh app instance. The analytics screen and a successful lookup
        // must both be logged for n9.
        openArticle(AppHost.launch(null), "/articles/n9.html");
        assertTrue(logLine("Analytics screen: /Deeplink/ArticleView/news/n9") != null);
        assertTrue(logCount("lookup returned successfully for https://localhost:8443/articles/n9.html") > 0);

        openArticle(AppHost.launch(null), "/articles/n2.html");
        assertTrue(logLine("lookup returned response from atom for https://localhost:8443/articles/n2.html") != null);

        // A path the server does not serve must end with a lookup failure in the log.
        openArticle(AppHost.launch(null), "/articles/missing.html");
        assertTrue(logLine("lookup failed for https://localhost:8443/articles/missing.html") != null);
    }

    @Test
    public void j73_j75_logFileRotatesAndKeepsBadFormatLines() throws Exception {
        Log log = App.getLog();
        File dir = App.getContext().getFilesDir();
        // A string cannot fill %d, so the line is expected to stay in the log with its raw format
        // text.
        log.i("%d apples", "three");
        log.setUserLogLevel(Log.LogLevel.WARN);
        // At the WARN level, info lines are dropped, so this line must never reach the log.
        log.i("hidden at warn level");
        log.setUserLogLevel(Log.LogLevel.DEBUG);
        String line = "x".repeat(1000);
        // 4300 lines of 1000 characters add about 4,300,000 bytes, which is more than the
        // 4,194,304 bytes the rotated file is checked against.
        for (int i = 0; i < 4300; i++) {
            log.i("%s", line);
        }
        log.i("after rotation");
        assertTrue(logLine("after rotation") != null);
        assertTrue(new File(dir, "PugpigBolt.log.1").length() > 4194304);
        String current = log.getAsString();
        // The new file has to begin with two words followed by "=== Log started (N bytes)
        // (rotated)".
        assertTrue(current, current.substring(0, 80).matches("(?s)\\S+ \\S+ === Log started \\(\\d+ bytes\\) \\(rotated\\).*"));
        String old = new String(Files.readAllBytes(new File(dir, "PugpigBolt.log.1").toPath()), StandardCharsets.UTF_8);
        assertTrue(old.contains("(i) %d apples"));
        assertFalse(old.contains("hidden at warn level"));
    }

    @Test
    public void j74_reviewIsAskedForAfterEnoughReadingOnAnOldEnoughVersion() throws Exception {
        // Earlier sessions of this version were read for 11 minutes.
        UserDefaults.settings.edit().putLong("com.altero.bolt.reviewinteractiontime", 11 * 60 * 1000).commit();
        ActivityController<TabContainerActivity> tabs = AppHost.launch(null);
        openArticle(tabs, "/articles/n2.html");
        // The seeded 11 minutes of earlier reading are not enough on their own, because the
        // version counts as installed today.
        tabs.pause();
        AppHost.idle();
        assertFalse("installed today", logCount("Review requested") > 0);

        // Moves this version's install date back 4 × 24 × 3600 × 1000 = 345,600,000 ms, so the
        // next pause can ask for a review.
        UserDefaults.settings.edit().putLong("com.altero.bolt.versioninstalldate." + App.getVersionCode(), System.currentTimeMillis() - 4L * 24 * 3600 * 1000).commit();
        tabs.resume();
        tabs.pause();
        assertTrue(logLine("Review requested") != null);
    }

    @Test
    public void j76_exportedLogIsReadThroughTheShareProvider() throws Exception {
        // Another app on the device that views text files.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        // The viewer has to match a content URI with type text/plain so that the exported log has
        // an app to open it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("content");
        filter.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);

        Uri uri = App.getLog().getExportUri();
        assertEquals("content://com.altero.pugpigbolt.share/logs-com.altero.pugpigbolt.txt", String.valueOf(uri));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals("text/plain", resolver.getType(uri));
        // Not closed: closing a ParcelFileDescriptor under Robolectric needs java.io opened to it.
        InputStream in = resolver.openInputStream(uri);
        // The exported text must start with the app's name and version line.
        assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("Bolt: 4.0.21"));
        // A path the provider never shared has to come back either as null or as
        // FileNotFoundException, and the test accepts both.
        try {
            assertNull(resolver.openInputStream(Uri.parse("content://com.altero.pugpigbolt.share/PugpigBolt.log")));
        } catch (FileNotFoundException refused) {
            // refused: never handed out
        }
    }
}
