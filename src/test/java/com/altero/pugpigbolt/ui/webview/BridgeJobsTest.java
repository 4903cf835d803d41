/*
 * Exercises the JavaScript bridge that web pages call, reached through the news tab's timeline web
 * view. It covers sign-in and entitlement status, environment and localised strings, the web
 * store, analytics and log lines, saved stories, the push id, query parameters added to partner
 * links, and touch areas kept from the pager. timelineBridge launches the tabs activity, waits for
 * the timeline page and its stories, and keeps the controller, activity and web view in fields
 * that bridgeOnPage and touchKeptAt later use, so each test calls it first. Each test that signs
 * in also logs out.
 */
package com.altero.pugpigbolt.ui.webview;

import static com.altero.pugpigbolt.AppHost.js;
import static com.altero.pugpigbolt.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.AppHost;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.pugpigbolt.util.StringUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {
    /**
     * Filled by timelineBridge and bridgeOnPage; j61 sends a new intent through the controller,
     * and touchKeptAt uses the web view last found.
     */
    private ActivityController<TabContainerActivity> tabs;
    private TabContainerActivity activity;
    private BoltWebView webView;

    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
    }

    /** The bridge that the news tab's timeline page gets, once its stories are in. */
    private PugpigBridgeService timelineBridge() {
        tabs = AppHost.launch(null);
        activity = tabs.get();
        PugpigBridgeService bridge = bridgeOnPage("bolt_timeline.html");
        // The page can be found before its stories arrive; waiting for an id in the story list
        // makes sure later calls see real entries.
        assertTrue(waitFor(() -> js(bridge, "stories").contains("\"id\"")));
        return bridge;
    }

    /** The bridge of the shown web view that loaded the page. */
    private PugpigBridgeService bridgeOnPage(String page) {
        // Searches the whole decor view, so it finds the page in whichever screen loaded it, and
        // records that web view in the field as it goes.
        assertTrue(waitFor(() -> (webView = find(activity.getWindow().getDecorView(), page)) != null));
        return (PugpigBridgeService) shadowOf(webView).getJavascriptInterface("pugpigBridgeService");
    }

    @Test
    public void j58_pageReadsAuthAndEntitlementStatus() throws Exception {
        PugpigBridgeService bridge = timelineBridge();
        // Signed out, the state is inactive. Issue status takes a JSON array of issue ids; a bare
        // string gives an empty object.
        assertEquals("inactive", new JSONObject(js(bridge, "authorisationStatus")).getString("state"));
        assertEquals("{\"news\":false}", js(bridge, "issueAuthorisationStatus", "[\"news\"]"));
        assertEquals("{}", js(bridge, "issueAuthorisationStatus", "news"));

        signIn();
        JSONObject status = new JSONObject(js(bridge, "authorisationStatus"));
        assertEquals("active", status.getString("state"));
        assertEquals("Signed in as reader@example.com", status.getString("message"));
        // The status's userInfo holds only the disable_adverts attribute, while the user id, 42,
        // comes from the separate userInfo call.
        assertTrue(status.isNull("store"));
        JSONObject custom = status.getJSONObject("userInfo");
        assertEquals(1, custom.length());
        assertEquals("true", custom.getString("http://schema.pugpig.com/attribute/disable_adverts"));
        assertEquals("42", new JSONObject(js(bridge, "userInfo")).getString("http://schema.pugpig.com/user/id"));
        assertEquals("{\"news\":true}", js(bridge, "issueAuthorisationStatus", "[\"news\"]"));
        // Logging out keeps this sign-in from carrying into later tests in the same app.
        App.getAuth().logout();
    }

    @Test
    public void j59_pageReadsEnvironmentAndLocalisedStrings() throws Exception {
        PugpigBridgeService bridge = timelineBridge();
        JSONObject info = new JSONObject(js(bridge, "webviewInfo"));
        // webviewInfo embeds the same locale object that localeInfo returns on its own.
        assertEquals(new JSONObject(js(bridge, "localeInfo")).toString(), info.getJSONObject("localeInfo").toString());
        assertEquals("en", info.getJSONObject("localeInfo").getString("locale"));
        assertEquals("ltr", info.getJSONObject("localeInfo").getString("direction"));

        assertEquals("\"News\"", js(bridge, "localizableString", "{\"stringId\":\"menu_news\",\"params\":[]}"));
        // Params fill the string's placeholders in order: 3.2 and 7 give Version 3.2 (7).
        assertEquals("\"Version 3.2 (7)\"", js(bridge, "localizableString", "{\"stringId\":\"version_info_title\",\"params\":[\"3.2\",\"7\"]}"));
        // Overrides supply strings by id. Quantity 1 picks the _one form and 3 picks the _other
        // form, as the asserts below show.
        StringUtils.localizedOverrides.put("page_items_one", "%s item");
        StringUtils.localizedOverrides.put("page_items_other", "%s items");
        StringUtils.localizedOverrides.put("page_updated", "Updated {{date.long}} {{datetime.long}} {{date.bogus}}");
        StringUtils.localizedOverrides.put("page_ago", "Updated %s");
        assertEquals("\"1 item\"", js(bridge, "localizableQuantityString", "{\"stringId\":\"page_items\",\"quantity\":1,\"params\":[\"1\"]}"));
        // Quantity may be a number or a numeric string; a non-numeric value gives an empty result.
        assertEquals("\"3 items\"", js(bridge, "localizableQuantityString", "{\"stringId\":\"page_items\",\"quantity\":\"3\",\"params\":[\"3\"]}"));
        assertEquals("\"\"", js(bridge, "localizableQuantityString", "{\"stringId\":\"page_items\",\"quantity\":\"many\"}"));
        // Only {{date.long}} is replaced; {{datetime.long}} and an unknown token such as
        // {{date.bogus}} are left as written.
        assertEquals("\"Updated January 5, 2024 {{datetime.long}} {{date.bogus}}\"",
                js(bridge, "localizableDateTimeString", "{\"stringId\":\"page_updated\",\"datetime\":\"2024-01-05T12:00:00Z\"}"));
        // Built from the shadow clock, 7,200,000 ms (two hours) before now, so the relative phrase
        // comes out as exactly 2 hours ago.
        String twoHoursAgo = java.time.Instant.ofEpochMilli(ShadowSystem.currentTimeMillis() - 7_200_000).toString();
        assertEquals("\"Updated 2 hours ago\"", js(bridge, "localizableRelativeTimeString", "{\"stringId\":\"page_ago\",\"datetime\":\"" + twoHoursAgo + "\"}"));
        // No store is configured, so there are no prices to put in.
        assertEquals("\"\"", js(bridge, "localizableStringWithPriceSubstitutions", "{\"stringId\":\"menu_news\"}"));
    }

    @Test
    public void j60_pageKeepsValuesInTheWebStore() throws Exception {
        PugpigBridgeService bridge = timelineBridge();
        // A string value is kept and written to webstore.json in the app's files directory.
        // Storing a number under the same key then makes it read back empty, and an empty key
        // reads as null.
        js(bridge, "storeSet", "{\"key\":\"colour\",\"value\":\"blue\"}");
        assertEquals("\"blue\"", js(bridge, "storeGet", "\"colour\""));
        assertTrue(new String(Files.readAllBytes(new File(App.getContext().getFilesDir(), "webstore.json").toPath())).contains("blue"));
        js(bridge, "storeSet", "{\"key\":\"colour\",\"value\":7}");
        assertEquals("\"\"", js(bridge, "storeGet", "\"colour\""));
        assertNull(js(bridge, "storeGet", "\"\""));
    }

    @Test
    public void j61_pageSendsAnalyticsEventsAndLogLines() throws Exception {
        PugpigBridgeService bridge = timelineBridge();
        // An event with a type is logged under the current screen, /Timeline, with its params. One
        // without a type never reaches the log.
        js(bridge, "trackAnalyticsEvent", "{\"type\":\"BoltPageTap\",\"param\":\"carousel\"}");
        js(bridge, "trackAnalyticsEvent", "{\"param\":\"no type\"}");
        js(bridge, "logInfo", "page says hello");
        js(bridge, "logInfo", "");
        assertTrue(waitFor(() -> App.getLog().getAsString().contains("page says hello")));
        String log = App.getLog().getAsString();
        assertTrue(log, log.contains("Analytics event: BoltPageTap /Timeline param {") && log.contains("param=carousel"));
        assertFalse(log.contains("no type"));

        // The other pages' bridges send {name, category} events.
        tabs.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost:8443/c/search?q=cats")));
        // The search deep link opens in the same activity and loads bolt_search.html. That page's
        // bridge takes the event name and category from the payload instead of a type and the
        // screen.
        js(bridgeOnPage("bolt_search.html"), "trackAnalyticsEvent", "{\"name\":\"BoltWebTap\",\"category\":\"/Home\",\"param\":\"x\"}");
        assertTrue(waitFor(() -> App.getLog().getAsString().contains("Analytics event: BoltWebTap /Home param")));
    }

    @Test
    public void j62_pageReadsAndTogglesSavedStories() throws Exception {
        PugpigBridgeService bridge = timelineBridge();
        // Uses the second story, at index 1, and keeps its entry id to match the saved pair.
        JSONObject story = new JSONObject(js(bridge, "stories")).getJSONArray("stories").getJSONObject(1);
        String id = story.getJSONObject("entry").getString("id");
        assertEquals("{\"savedStories\": []}", js(bridge, "savedStories"));
        js(bridge, "setSaved", "{\"story\":" + story + ",\"saved\":true}");
        // A saved story is listed as a section and id pair, here news and that entry id.
        JSONArray pair = new JSONObject(js(bridge, "savedStories")).getJSONArray("savedStories").getJSONArray(0);
        assertEquals("news", pair.getString(0));
        assertEquals(id, pair.getString(1));
        // A payload with no story changes nothing, so the one saved story stays.
        js(bridge, "setSaved", "{\"saved\":false}");
        assertEquals(1, new JSONObject(js(bridge, "savedStories")).getJSONArray("savedStories").length());
        js(bridge, "setSaved", "{\"story\":" + story + ",\"saved\":false}");
        assertEquals("{\"savedStories\": []}", js(bridge, "savedStories"));
        assertEquals("{\"readStories\": []}", js(bridge, "readStories"));
    }

    @Test
    public void j63_pageGetsNoPushIdentifierWithoutAPushProvider() {
        assertEquals("\"\"", js(timelineBridge(), "pushUserIdentifier"));
    }

    @Test
    public void j64_pageHasConfiguredQueryParametersAdded() throws Exception {
        PugpigBridgeService bridge = timelineBridge();
        // The rewritten URL comes back as a JSON string, so it is wrapped in brackets and parsed
        // as a one-element array to unescape it. Signed out, token and user are present but empty,
        // and mode is System.
        Uri anonymous = Uri.parse(new JSONArray("[" + js(bridge, "rewriteURLUsingExternalDomainSettings", "\"https://partner.example.com/a\"") + "]").getString(0));
        assertEquals("", anonymous.getQueryParameter("token"));
        assertEquals("", anonymous.getQueryParameter("user"));
        assertEquals("System", anonymous.getQueryParameter("mode"));
        // A host without configured parameters comes back unchanged, only JSON-escaped.
        assertEquals("\"https:\\/\\/other.example.com\\/a\"", js(bridge, "rewriteURLUsingExternalDomainSettings", "\"https://other.example.com/a\""));

        signIn();
        Uri signedIn = Uri.parse(new JSONArray("[" + js(bridge, "rewriteURLUsingExternalDomainSettings", "\"https://partner.example.com/a\"") + "]").getString(0));
        // The token is read while signed in. Logging out before the asserts means a failing assert
        // still leaves the app signed out.
        String token = App.getAuth().activeThirdPartyToken();
        App.getAuth().logout();
        assertFalse(token.isEmpty());
        assertEquals(token, signedIn.getQueryParameter("token"));
        assertEquals("42", signedIn.getQueryParameter("user"));
    }

    @Test
    public void j65_pageKeepsTouchesInsideItsAreasFromThePager() throws Exception {
        PugpigBridgeService bridge = timelineBridge();
        // Areas are in the web view's own coordinates. A touch at 10,10 lies inside the 40 by 40
        // area and is kept from the pager; one at 200,200 is not. Clearing the areas, or sending
        // text that is not JSON, leaves nothing kept.
        js(bridge, "forwardTouchesWithin", "[{\"x\":0,\"y\":0,\"width\":40,\"height\":40}]");
        assertFalse(touchKeptAt(200, 200));
        assertTrue(touchKeptAt(10, 10));
        js(bridge, "clearForwardTouchesWithin");
        assertFalse(touchKeptAt(10, 10));
        js(bridge, "forwardTouchesWithin", "not json");
        assertFalse(touchKeptAt(10, 10));
    }

    /**
     * Map.of is immutable, so it is copied into a HashMap. Access may not be granted at once, so
     * this waits for it.
     */
    private static void signIn() {
        App.getAuth().login(new HashMap<>(Map.of("email", "reader@example.com", "password", "letmein")));
        assertTrue(waitFor(() -> App.getAuth().hasAccess()));
    }

    /** Whether the timeline pager may no longer take a touch that starts at this point. */
    private boolean touchKeptAt(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down event goes straight to the web view. Inside a forwarded area, the web view asks
        // its parents not to intercept.
        webView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ViewParent pager = webView.getParent();
        // Climbs from the web view to the nearest RecyclerView ancestor, which is the pager.
        while (!(pager instanceof RecyclerView)) {
            pager = pager.getParent();
        }
        // The flag is read from the ViewGroup's private field by reflection, since no public
        // getter exposes it.
        boolean kept = ((int) ReflectionHelpers.getField(pager, "mGroupFlags") & 0x80000) != 0; // FLAG_DISALLOW_INTERCEPT
        // Withdrawing the request all the way up the parent chain resets the state, so the next
        // probe starts clean.
        for (ViewParent p = webView.getParent(); p instanceof ViewGroup; p = p.getParent()) {
            p.requestDisallowInterceptTouchEvent(false);
        }
        return kept;
    }

    private static BoltWebView find(View view, String page) {
        // Matches a BoltWebView whose last loaded URL contains the page name; views that have
        // loaded nothing are skipped.
        return AppHost.view(view, BoltWebView.class, web -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().contains(page));
    }
}
