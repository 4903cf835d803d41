/*
 * Robolectric tests of Story's rules. They cover locking and visibility under the reader's
 * authorisation state, resolution of relative URLs against the feed, the JSON shapes the
 * constructor accepts, and header style, ad unit and calendar parsing. They also test
 * StoryManager's saved and read lists, which are keyed by feed id together with story id.
 * Authorisation comes from the content AppHost serves, and the entitlement test moves through
 * signed-out, voucher and login stages in order, each relying on the state the one before it left.
 */
package com.altero.pugpigbolt.domain;

import static com.altero.pugpigbolt.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.AppHost;
import com.altero.pugpigbolt.util.ColourUtils;
import com.altero.pugpigbolt.util.JSONUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryRulesTest {
    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
    }

    static Story story(String feedId, String entry) {
        return new Story(Story.annotate(JSONUtils.parse(entry), feedId, "https://localhost:8443/feeds/news.json"));
    }

    @Test
    public void entitlementAndVisibilityFollowTheReadersAccess() throws Exception {
        Story free = story("news", "{\"id\":\"a\"}");
        Story premium = story("news", "{\"id\":\"b\",\"entitlements\":[\"other\",\"premium\"]}");
        Story otherOnly = story("news", "{\"id\":\"c\",\"entitlements\":[\"other\"]}");
        Story lockedInFeed = story("news", "{\"id\":\"d\",\"paywall_locked\":true}");
        Story lockedPremium = story("news", "{\"id\":\"e\",\"paywall_locked\":true,\"entitlements\":[\"premium\"]}");
        Story privatePremium = story("news", "{\"id\":\"f\",\"visibility\":\"private\",\"entitlements\":[\"premium\"]}");
        Story marketing = story("news", "{\"id\":\"g\",\"visibility\":\"marketing\"}");
        Story unknownVisibility = story("news", "{\"id\":\"h\",\"visibility\":\"teaser\",\"entitlements\":[\"premium\"]}");

        // Signed out: only stories without entitlements or lock are open.
        assertTrue(App.getAuth().isEnabled());
        assertFalse(free.isProtected() || free.isLocked());
        assertTrue(premium.isProtected() && premium.isLocked());
        assertTrue(lockedInFeed.isProtected() && lockedInFeed.isLocked());
        // When signed out, a private story is hidden, marketing is shown, and the unknown
        // visibility "teaser" is treated as visible.
        assertFalse(privatePremium.isVisibleForAuthorisationState());
        assertTrue(marketing.isVisibleForAuthorisationState());
        assertTrue(unknownVisibility.isVisibleForAuthorisationState());
        assertTrue(free.isVisibleForAuthorisationState());

        // A voucher granting "premium": any listed entitlement is enough; entitlements win over
        // paywall_locked, which otherwise is checked against the story's own feed.
        HashMap<String, String> form = new HashMap<>();
        form.put("code", "ABC123");
        App.getAuth().submitVoucherCodeRequest(form, ok -> { });
        // The voucher request completes asynchronously, so the test polls until the reader counts
        // as authorised.
        assertTrue(waitFor(() -> App.getAuth().isAuthorised()));
        assertFalse(premium.isLocked());
        // isProtected describes the story itself and stays true; only isLocked follows the
        // reader's access.
        assertTrue(premium.isProtected());
        assertTrue(otherOnly.isLocked());
        assertTrue(lockedInFeed.isLocked());
        assertFalse(lockedPremium.isLocked());
        assertTrue(privatePremium.isVisibleForAuthorisationState());
        // Once authorised, marketing stories are hidden and private ones are shown.
        assertFalse(marketing.isVisibleForAuthorisationState());

        // A reader entitled to everything opens the feed-locked story too.
        Map<String, String> params = new HashMap<>();
        params.put("email", "reader@example.com");
        params.put("password", "letmein");
        App.getAuth().login(new HashMap<>(params));
        // After login the reader is authorised by a third party, which unlocks both the
        // feed-locked story and the one listing only "other".
        assertTrue(waitFor(() -> App.getAuth().isAuthorisedByThirdParty()));
        assertFalse(lockedInFeed.isLocked());
        assertFalse(otherOnly.isLocked());
    }

    @Test
    public void storyShapesAndUrlsResolveAgainstTheFeed() {
        String entry = "{\"id\":\"n2\",\"url\":\"../articles/n2.html\",\"pdf_url\":\"../pdfs/page.pdf\",\"spread_affinity\":\"LEFT\"}";
        Story annotated = story("news", entry);
        assertEquals("news", annotated.getFeedId());
        assertEquals("https://localhost:8443/articles/n2.html", annotated.getAbsoluteUrl());
        assertEquals("https://localhost:8443/pdfs/page.pdf", annotated.getPdfUrl());
        // The affinity value is matched so that "LEFT" gives left, while an unrecognised value
        // such as "up" gives none.
        assertEquals(Story.SpreadAffinity.left, annotated.getSpreadAffinity());
        assertEquals(Story.SpreadAffinity.none, story("news", "{\"id\":\"x\",\"spread_affinity\":\"up\"}").getSpreadAffinity());
        // A missing pdf_url gives an empty string, not null.
        assertEquals("", story("news", "{\"id\":\"x\"}").getPdfUrl());

        // The shapes a page or a saved file may hand over all give the same story.
        assertEquals("n2", new Story("{\"story\":" + annotated + "}").getId());
        assertEquals("news", new Story("{\"story\":" + annotated + "}").getFeedId());
        assertEquals("n2", new Story("{\"stories\":[" + entry + "]}").getId());
        assertEquals("n2", new Story(entry).getId());
        // A stories array with more than one entry does not choose one, so the id is null.
        assertEquals(null, new Story("{\"stories\":[" + entry + "," + entry + "]}").getId());
        // annotate keeps the values of an already annotated story unless new ones are given.
        JSONObject again = Story.annotate(annotated.getAugmentedStoryJsonObject(), null, null);
        assertEquals("news", again.optString("feedid"));
        assertEquals("https://localhost:8443/articles/n2.html", new Story(again).getAbsoluteUrl());
        // A feed id that is passed in replaces the existing one, while a null leaves it as it was.
        assertEquals("sport", Story.annotate(annotated.getAugmentedStoryJsonObject(), "sport", null).optString("feedid"));

        // Header style, ad unit and calendar rules.
        Story styled = story("news", "{\"id\":\"s\",\"title\":\"T\",\"startdate\":\"2025-05-01T10:00:00Z\",\"enddate\":\"2025-05-01T11:00:00+01:00\",\"categories\":["
                + "{\"scheme\":\"http://schema.pugpig.com/dfpadunitid\",\"term\":\"/1/cat\"},"
                + "{\"scheme\":\"http://schema.pugpig.com/header_style\",\"term\":\"display:text(Sport);backgroundcolor:#ff0000\"}]}");
        // The header_style term is read as semicolon-separated key:value pairs. text(Sport) gives
        // the display "Sport", and #ff0000 gives the opaque colour 0xffff0000. With no tint in the
        // term, the theme's content toolbar tint is used.
        assertEquals("Sport", styled.getHeaderStyle().getDisplay());
        assertEquals(0xffff0000, styled.getHeaderStyle().getBackgroundColour());
        assertEquals(App.getTheme().getContent_toolbar_tintColour(), styled.getHeaderStyle().getTintColour());
        // A bright yellow header counts as light, so the status bar over it gets dark icons.
        assertTrue(ColourUtils.isLightColor(0xffffeb3b));
        // Without its own field, the ad unit comes from the dfpadunitid category. The next line
        // shows that a dfpadunitid field on the story wins over the category.
        assertEquals("/1/cat", styled.getAdUnitId());
        assertEquals("/2/own", story("news", "{\"id\":\"s\",\"dfpadunitid\":\"/2/own\",\"categories\":[{\"scheme\":\"http://schema.pugpig.com/dfpadunitid\",\"term\":\"/1/cat\"}]}").getAdUnitId());
        assertTrue(styled.isCalendarEvent());
        // The two timestamps are the same instant, since 11:00 at +01:00 is 10:00 UTC, so start
        // and end compare equal. A story with only a start date is not a calendar event.
        assertEquals(styled.getStartDate(), styled.getEndDate());
        assertFalse(story("news", "{\"id\":\"s\",\"title\":\"T\",\"startdate\":\"2025-05-01T10:00:00Z\"}").isCalendarEvent());
    }

    @Test
    public void savedAndReadStoriesAreKeptOncePerFeedAndStory() {
        Story a = story("news", "{\"id\":\"n1\"}");
        Story sameIdOtherFeed = story("sport", "{\"id\":\"n1\"}");
        // A repeated save is ignored, while the same id in another feed is a separate entry. The
        // bridge list puts the most recent save first, so sport comes before news.
        StoryManager.addToSaved(a, null);
        StoryManager.addToSaved(a, null);
        StoryManager.addToSaved(sameIdOtherFeed, null);
        assertEquals("[[\"sport\",\"n1\"],[\"news\",\"n1\"]]", StoryManager.getSavedStoriesForTimelineBridge().toString());
        assertEquals("n1", new Story(StoryManager.getMarkedUpSavedStories().optJSONObject(1)).getId());
        // Removing a story that was never saved changes nothing. A story built without annotation
        // has no feed id, so it matches no saved entry.
        StoryManager.removeFromSaved(story("news", "{\"id\":\"other\"}"), null);
        StoryManager.removeFromSaved(sameIdOtherFeed, null);
        assertTrue(StoryManager.isSaved(a));
        assertFalse(StoryManager.isSaved(sameIdOtherFeed));
        assertFalse(StoryManager.isSaved(new Story("{\"id\":\"n1\"}")));
        StoryManager.removeFromSaved(a, null);
        assertEquals("[]", StoryManager.getSavedStoriesForTimelineBridge().toString());

        assertFalse(StoryManager.hasReadStory(a));
        StoryManager.setStoryRead(a);
        // Marking a story read twice stores it once. The read list holds [feed id, story id]
        // pairs, so the same id in sport stays unread.
        StoryManager.setStoryRead(a);
        assertTrue(StoryManager.hasReadStory(a));
        assertFalse(StoryManager.hasReadStory(sameIdOtherFeed));
        assertEquals("[[\"news\",\"n1\"]]", StoryManager.getReadArrayString());
    }
}
