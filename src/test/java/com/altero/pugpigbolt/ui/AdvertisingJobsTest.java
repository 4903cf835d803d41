/*
 * Drives ad display through the launched app: a timeline ad and a story ad with their ad unit and
 * targeting, no ad for a story without an ad unit, and ads removed once a user whose account
 * disables adverts signs in. The static helpers are shared with the consent test: waitFor polls a
 * condition, shownAd reads the first child of a visible container, and tap finds a story in the
 * page's list and opens it through the page bridge. Methods run in name order, and j23b signs in
 * without logging out, so it runs after j23a.
 */
package com.altero.pugpigbolt.ui;

import static com.altero.pugpigbolt.AppHost.js;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.AppHost;
import com.altero.pugpigbolt.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdvertisingJobsTest {

    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
    }

    /** Waits with the clock moving, so the pager lays out its pages. */
    static boolean waitFor(BooleanSupplier done) {
        // Passes a 10 ms step to AppHost.waitFor; callers wrap the boolean result in assertTrue.
        return AppHost.waitFor(Duration.ofMillis(10), done);
    }

    /** The ad view in the activity's container of that id, once the ad has loaded; null if none. */
    static View shownAd(Activity a, int container) {
        ViewGroup box = a.findViewById(container);
        // All three checks matter. A container can exist but be empty before the ad arrives, or
        // hold a view but be GONE once adverts are turned off. Only the first child is taken as
        // the ad.
        return box != null && box.getChildCount() > 0 && box.getVisibility() == View.VISIBLE ? box.getChildAt(0) : null;
    }

    /** Taps the story on the news timeline, as its page does. */
    static void tap(Activity a, String id) throws Exception {
        assertTrue(waitFor(() -> a.findViewById(R.id.webview) != null));
        WebView web = a.findViewById(R.id.webview);
        Object page = shadowOf(web).getJavascriptInterface("pugpigBridgeService");
        // A one-element array lets the lambda hand the found story out, since a lambda cannot
        // assign a local variable.
        String[] story = new String[1];
        assertTrue(waitFor(() -> (story[0] = story(page, id)) != null));
        // viewArticle receives the story's full JSON text, not just its id.
        js(page, "viewArticle", story[0]);
    }

    /**
     * Scans the page's story list for the entry whose id matches and returns that element as JSON
     * text. It returns null while the list lacks the entry, so waitFor keeps polling, and any
     * parse failure becomes a test failure.
     */
    static String story(Object page, String id) {
        try {
            JSONArray list = new JSONObject(js(page, "stories")).getJSONArray("stories");
            for (int i = 0; i < list.length(); i++) {
                if (id.equals(list.getJSONObject(i).getJSONObject("entry").getString("id"))) {
                    return list.getString(i);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return null;
    }

    @Test
    public void j23a_adsShowUnderTheTimelineAndAStoryWithAnAdUnit() throws Exception {
        Activity a = AppHost.launch(null).get();
        assertTrue(waitFor(() -> shownAd(a, R.id.timeline_advert_container) != null));
        View ad = shownAd(a, R.id.timeline_advert_container);
        // The ad unit and the targeting are read back from the ad view's content description and
        // tag, where the test build's ad provider stores them.
        assertEquals("/123/news", ad.getContentDescription());
        assertArrayEquals(new String[]{"news"}, ((Bundle) ad.getTag()).getStringArray("section"));

        // Story n3 has an ad unit, so the story screen's container gets an ad whose targeting
        // carries platform, site and position as well as section.
        tap(a, "n3");
        assertTrue(waitFor(() -> shownAd(a, R.id.advert_container) != null));
        ad = shownAd(a, R.id.advert_container);
        assertEquals("/123/app", ad.getContentDescription());
        Bundle tags = (Bundle) ad.getTag();
        assertEquals("app", tags.getString("platform"));
        assertEquals("mobile", tags.getString("site"));
        assertEquals("bottom_leaderboard", tags.getString("position"));
        assertArrayEquals(new String[]{"news"}, tags.getStringArray("section"));
    }

    @Test
    public void j23b_noAdForAStoryWithoutAdUnitNorForAUserWithAdvertsDisabled() throws Exception {
        Activity plain = AppHost.launch(null).get();
        // n2 has no ad unit: its container appears but stays empty.
        tap(plain, "n2");
        assertTrue(waitFor(() -> plain.findViewById(R.id.advert_container) != null));
        assertEquals(0, ((ViewGroup) plain.findViewById(R.id.advert_container)).getChildCount());

        Activity story = AppHost.launch(null).get();
        tap(story, "n3");
        assertTrue(waitFor(() -> shownAd(story, R.id.advert_container) != null));
        // reader@example.com carries disable_adverts=true: the shown ad goes, and the next views have none.
        HashMap<String, String> form = new HashMap<>();
        form.put("email", "reader@example.com");
        form.put("password", "letmein");
        App.getAuth().login(form);
        // The check waits on the container's visibility rather than its child count, because the
        // shown ad is hidden by setting the container to GONE.
        assertTrue(waitFor(() -> story.findViewById(R.id.advert_container).getVisibility() == View.GONE));

        // A fresh launch shows the removal lasts: both the timeline and the story containers stay
        // empty.
        Activity again = AppHost.launch(null).get();
        assertTrue(waitFor(() -> again.findViewById(R.id.timeline_advert_container) != null));
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.timeline_advert_container)).getChildCount());
        tap(again, "n3");
        assertTrue(waitFor(() -> again.findViewById(R.id.advert_container) != null));
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.advert_container)).getChildCount());
    }
}
