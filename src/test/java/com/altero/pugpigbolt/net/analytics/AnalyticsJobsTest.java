/*
 * Checks what the app sends to each analytics SDK and to Airship push, with Robolectric shadows
 * replacing the Firebase, Facebook and Mixpanel entry points so that every logged event, user
 * property and tracked call lands in a static list the tests inspect. The application subclass
 * installs a config naming every provider module and turns device notifications off before the app
 * starts. Airship state is read from private fields by reflection through field(), and the web
 * view shadow supplies a content height so scroll depth can be measured. Because the lists keep
 * growing across tests, checks read the last matching entry or compare counts taken before and
 * after the step.
 */
package com.altero.pugpigbolt.net.analytics;

import static com.altero.pugpigbolt.AppHost.logLine;
import static com.altero.pugpigbolt.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;


import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.AppHost;
import com.altero.pugpigbolt.BoltApplication;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.net.firebase.AppFirebaseMessagingService;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.pugpigbolt.ui.views.ContentWebLayout;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.urbanairship.UAirship;
import com.urbanairship.contacts.Contact;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.preferencecenter.PreferenceCenter;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK packages must be listed as instrumented, or Robolectric would not apply the shadows for
 * classes outside the Android SDK.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(application = AnalyticsJobsTest.ProvidersApp.class,
        shadows = {AnalyticsJobsTest.FirebaseSdk.class, AnalyticsJobsTest.FacebookSdk.class, AnalyticsJobsTest.MixpanelSdk.class, AnalyticsJobsTest.RenderedWebView.class},
        instrumentedPackages = {"com.google.firebase.analytics", "com.facebook.appevents", "com.mixpanel.android.mpmetrics"})
public class AnalyticsJobsTest {

    /** Every analytics module of the app, Airship as push provider; notifications are off on this device. */
    static final String CONFIG = "{\"providers\": [\"AnalyticsFirebase\", \"AnalyticsFacebook\", \"AnalyticsMixPanel\", \"AnalyticsUrbanAirship\", \"AnalyticsZendesk\", \"AnalyticsAdobe\"],"
            + " \"pushProvider\": \"AnalyticsUrbanAirship\", \"helpScreens\": [], \"appIdentifiers\": {\"publication_code\": \"abc\"},"
            + " \"scrollDepthBuckets\": [{\"percentage\": 25, \"label\": \"quarter\"}, {\"percentage\": 50, \"label\": \"half\"}, {\"percentage\": 75, \"label\": \"most\"}, {\"percentage\": 100, \"label\": \"all\"}],"
            + " \"thirdPartyConfig\": {\"firebase\": {}, \"facebook\": {\"appID\": \"1234\", \"displayName\": \"Bolt\", \"clientToken\": \"ct\"},"
            + " \"urbanAirship\": {\"productionAppKey\": \"key\", \"productionAppSecret\": \"secret\"}, \"zendesk\": {}, \"adobe\": {}, \"segment\": {}},"
            + " \"thirdPartyAggregateConfig\": {\"mixpanel\": {\"token\": \"mp-token\"}}}";
    // Left without its closing brace so tests can append fields such as categories before closing
    // it with "}".
    static final String STORY = "{\"id\": \"s1\", \"title\": \"Story one\", \"type\": \"article\", \"section\": \"news\", \"url\": \"https://localhost:8443/articles/n1.html\"";

    public static class ProvidersApp extends BoltApplication {
        @Override
        public void onCreate() {
            // The bundle is installed and notifications disabled before super.onCreate(), so
            // start-up already sees the config and the denied notification state that j08 checks.
            AppHost.installBundle(this, 1000, CONFIG);
            shadowOf((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
            super.onCreate();
            AppHost.followApplication(this);
        }
    }

    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
    }

    @Test
    public void j06_fcmTokenGoesToAirship() throws Exception {
        // Creates the messaging service through Robolectric's service controller so its lifecycle
        // has run before the token arrives.
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        service.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", AppFirebaseMessagingService.activeFCMToken);
        // The new token is both kept on the service class and handed to Airship's push manager,
        // read here from its pushToken field.
        assertEquals("fcm-token-1", field(UAirship.shared().getPushManager(), "pushToken"));
    }

    @Test
    public void j08_deniedNotificationsAreReportedAtStart() {
        // Notifications were turned off in ProvidersApp, so the state is reported as denied,
        // stored in settings and sent to Airship as BoltNotificationStatusChange.
        assertEquals("denied", App.getActiveNotificationState());
        assertEquals("denied", UserDefaults.settings.getString("com.altero.bolt.notificationAllowedStatus", null));
        assertEquals("denied", lastAirship("BoltNotificationStatusChange").get("param"));
        // Airship's take-off turns user notifications on only when the system allows them.
        assertFalse(UAirship.shared().getPushManager().getPushNotificationStatus().isUserNotificationsEnabled());
    }

    @Test
    public void j77_dispatchAddsStandardDimensionsAndObeysTheSwitch() {
        AnalyticsDispatcher analytics = App.getAnalytics();
        Story story = new Story(STORY + "}");
        // The current screen supplies the category and edition dimensions that the save event
        // below picks up.
        analytics.setScreen(null, "/Timeline/ArticleView/s1", "news", story);
        analytics.trackSave("news", story, 2);
        Map<String, String> save = lastAirship("BoltSave");
        assertEquals("/ArticleView", save.get("category"));
        // The page index passed in is zero-based: 2 is reported as page 3.
        assertEquals("3", save.get("pugpigPageNumber"));
        assertEquals("news", save.get("pugpigEditionID"));
        assertEquals("News", save.get("pugpigEditionName"));
        assertEquals("denied", save.get("pugpigNotificationsAllowedStatus"));
        // The finally block re-enables tracking so tests after this one still get events.
        analytics.setEnabled(false);
        try {
            assertFalse(new UserDefaults().boolForKeyWithDefault("ANALYTICS_TRACKING_ENABLED", true));
            int sent = airshipEvents().size();
            analytics.trackSave("news", story, 2);
            // With tracking off no further Airship event is recorded, Firebase collection is
            // switched off and Mixpanel is opted out.
            assertEquals(sent, airshipEvents().size());
            assertEquals(Boolean.FALSE, FirebaseSdk.collectionEnabled);
            assertTrue(mixpanel().hasOptedOutTracking());
        } finally {
            analytics.setEnabled(true);
        }
        assertTrue(new UserDefaults().boolForKey("ANALYTICS_TRACKING_ENABLED"));
    }

    @Test
    public void j78_firebaseGetsEscapedEventsAndScreenNames() {
        AnalyticsDispatcher analytics = App.getAnalytics();
        // Index 0 is reported as KGPageNumber 1.
        analytics.trackSave("news", new Story(STORY + "}"), 0);
        Bundle save = last(FirebaseSdk.events, "BoltSave");
        assertEquals("Story one", save.getString("KGPageName"));
        assertEquals("1", save.getString("KGPageNumber"));
        // A category with the GA4 screen name scheme overrides the screen path: the screen view
        // uses its term, Home, as screen name and class, and also sends it as a custom dimension.
        Story named = new Story(STORY + ", \"categories\": [{\"scheme\": \"http://schema.pugpig.com/custom_analytics/ga4_screen_name\", \"term\": \"Home\"}]}");
        analytics.setScreen(null, "/Timeline/ArticleView/s2", "news", named);
        Bundle screen = last(FirebaseSdk.events, FirebaseAnalytics.Event.SCREEN_VIEW);
        assertEquals("Home", screen.getString(FirebaseAnalytics.Param.SCREEN_NAME));
        assertEquals("Home", screen.getString(FirebaseAnalytics.Param.SCREEN_CLASS));
        assertEquals("Home", screen.getString("KGU_ga4_screen_name"));
    }

    @Test
    public void j79_facebookGetsEventsWithCategoryAndDimensions() {
        App.getAnalytics().setScreen(null, "/Timeline/news", "news", null);
        App.getAnalytics().trackShare("news", new Story(STORY + "}"), 1);
        // Facebook gets the full screen path as pugpigCategory, and no pugpigParam is added when
        // the event has no parameter.
        Bundle share = last(FacebookSdk.events, "BoltShare");
        assertEquals("/Timeline/news", share.getString("pugpigCategory"));
        assertEquals("Story one", share.getString("pugpigPageName"));
        assertEquals("2", share.getString("pugpigPageNumber"));
        assertNull(share.getString("pugpigParam"));
    }

    @Test
    public void j80_mixpanelIdentifiesTheSignedInUserAndResetsOnLogout() {
        String anonymous = mixpanel().getDistinctId();
        int tracked = MixpanelSdk.events.size();
        // A map built from Map.of, because login takes a HashMap.
        HashMap<String, String> wrong = new HashMap<>(Map.of("email", "reader@example.com", "password", "wrong"));
        App.getAuth().login(wrong);
        // Polls until Mixpanel has tracked something new, the failed login, whose error code is
        // checked next.
        assertTrue(waitFor(() -> MixpanelSdk.events.size() > tracked));
        assertEquals("KGAuthErrorSignIn", MixpanelSdk.last("BoltLoginFailed").optString("pugpigError"));
        // A failed sign-in leaves the anonymous distinct id unchanged.
        assertEquals(anonymous, mixpanel().getDistinctId());
        signIn();
        MixpanelAPI mixpanel = mixpanel();
        // The signed-in distinct id joins the publication code "abc" and the user id "42" with a
        // dot.
        assertEquals("abc.42", mixpanel.getDistinctId());
        App.getAuth().logout();
        // BoltLogout is tracked while the signed-in id is still in place, then the id is reset to
        // something else.
        assertEquals("abc.42", MixpanelSdk.last("BoltLogout").optString("distinct"));
        assertEquals("abc", MixpanelSdk.last("BoltLogout").optString("Pugpig Publication Code"));
        assertFalse("abc.42".equals(mixpanel.getDistinctId()));
        // Lets work started by logout finish before the next test.
        AppHost.idle();
    }

    @Test
    public void j81_airshipGetsScreensUserAndItsOwnLinks() throws Exception {
        App.getAnalytics().setScreen(null, "/Settings", null, null);
        assertEquals("/Settings", field(UAirship.shared().getAnalytics(), "screen"));
        int shown = (int) field(MessageCenter.shared(), "showCount");
        ActivityController<TabContainerActivity> tabs = AppHost.launch(Uri.parse("airship://messages"));
        assertEquals(shown + 1, (int) field(MessageCenter.shared(), "showCount"));
        // Preference center links name the center to open, newsletters here, which Airship records
        // as last opened.
        App.handleDeepLink(tabs.get(), Uri.parse("airship://preferencecenter/newsletters"), null);
        AppHost.idle();
        assertEquals("newsletters", field(PreferenceCenter.shared(), "lastOpened"));
        // Not Airship's: left to the app.
        assertFalse(App.getAnalytics().openUri(tabs.get(), Uri.parse("https://localhost:8443/c/messages")));
        tabs.pause().stop().destroy();
    }

    @Test
    public void j82_configuredProvidersWithoutModuleAreSkipped() {
        AnalyticsDispatcher analytics = App.getAnalytics();
        assertNotNull(analytics.getProviderByName("com.altero.pugpigbolt.modules.AnalyticsFacebook"));
        // A provider whose module class cannot be loaded is left out, and the class lookup failure
        // is logged rather than thrown.
        assertNull(analytics.getProviderByName("com.altero.pugpigbolt.modules.AnalyticsAdobe"));
        assertTrue(logLine("ClassUtils: ClassNotFoundException: com.altero.pugpigbolt.modules.AnalyticsAdobe") != null);
        // A third-party config section whose provider cannot start gets this log line instead.
        assertTrue(logLine("Couldn't initialise analytics provider AnalyticsSegment: not available") != null);
    }

    @Test
    public void j83_closingAnArticleReportsTheDeepestBucketReached() {
        int sent = airshipEvents().size();
        // Closed without scrolling: no depth to report.
        openArticle().pause().stop().destroy();
        AppHost.idle();
        assertEquals(sent, airshipEvents().size());
        ActivityController<TabContainerActivity> tabs = openArticle();
        WebView web = AppHost.view(tabs.get().getWindow().getDecorView(), ContentWebLayout.class).findViewById(R.id.webview);
        RenderedWebView.contentHeight = 10000;
        // Scrolls so the bottom edge sits 15 pixels short of 80% of the scaled content height:
        // past the 75% bucket but short of 100%, so closing reports "most".
        web.scrollTo(0, (int) (0.8f * 10000 * web.getResources().getDisplayMetrics().density) - web.getHeight() - 15);
        tabs.pause().stop().destroy();
        AppHost.idle();
        assertEquals("most", lastAirship("BoltScroll").get("param"));
        // Exactly one event is added, the scroll report sent when the article closes.
        assertEquals(sent + 1, airshipEvents().size());
    }

    @Test
    public void rules_firebaseEscapesNamesKeepsToItsLimitsAndSetsChangedUserPropertiesOnly() throws Exception {
        // A 150-character value and 30 more dimensions exceed Firebase's limits, which the checks
        // below expect to be enforced.
        JSONObject dimensions = new JSONObject().put("http://schema.pugpig.com/custom_tags/colour", "x".repeat(150));
        for (int i = 0; i < 30; i++) {
            dimensions.put("extra" + i, "v" + i);
        }
        int statusSet = count(FirebaseSdk.userProperties, "KGSubscriberStatus=");
        App.getAnalytics().trackSendJSONAnalyticsEvent(new JSONObject().put("name", "Web Tap!").put("param", "p").put("dimensions", dimensions).toString(), null, null, null);
        // The name "Web Tap!" reaches Firebase with each space and "!" replaced by an underscore.
        Bundle tap = last(FirebaseSdk.events, "Web_Tap_");
        // The shadow adds an "event" key to the bundle, so one is subtracted: the event carries 25
        // parameters out of the 32 offered.
        assertEquals(25, tap.size() - 1);
        assertEquals("p", tap.getString("KGLabel"));
        App.getAnalytics().trackSendJSONAnalyticsEvent("{\"name\": \"Colour\", \"dimensions\": {\"http://schema.pugpig.com/custom_tags/colour\": \"" + "x".repeat(150) + "\"}}", null, null, null);
        // The custom tag becomes KGT_colour, with its value cut to 100 characters.
        assertEquals(100, last(FirebaseSdk.events, "Colour").getString("KGT_colour").length());
        // Sending events must not set KGSubscriberStatus again when its value has not changed.
        assertEquals(statusSet, count(FirebaseSdk.userProperties, "KGSubscriberStatus="));
    }

    @Test
    public void rules_screenNamesCollapseIntoCategoriesAndRepeatsAreDropped() {
        AnalyticsDispatcher analytics = App.getAnalytics();
        // Screen paths are reduced to a category for events: "/Onboarding/Step2" gives
        // "/Onboarding" and "/Account/Subscribe/monthly" gives "/Account/Subscribe".
        analytics.setScreen(null, "/Onboarding/Step2", null, null);
        analytics.trackDeleteAllEditions();
        assertEquals("/Onboarding", lastAirship("BoltDeleteAllEditions").get("category"));
        analytics.setScreen(null, "/Account/Subscribe/monthly", null, null);
        analytics.trackDeleteAllEditions();
        assertEquals("/Account/Subscribe", lastAirship("BoltDeleteAllEditions").get("category"));
        int screens = MixpanelSdk.events.size();
        // Setting the same screen again sends nothing to Mixpanel; the last setScreen still
        // carries the full path.
        analytics.setScreen(null, "/Account/Subscribe/monthly", null, null);
        assertEquals(screens, MixpanelSdk.events.size());
        assertEquals("/Account/Subscribe/monthly", MixpanelSdk.last("setScreen").optString("pugpigScreenName"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rules_userInfoIsSplitIntoUserTagsAndPropertiesAndClearedOnLogout() {
        signIn();
        Contact contact = UAirship.shared().getContact();
        Map<String, String> attributes = (Map<String, String>) field(contact, "attributes");
        Map<String, Set<String>> tags = (Map<String, Set<String>>) field(UAirship.shared().getChannel(), "tagGroups");
        // After sign-in the user id becomes the named user, email is the only contact attribute,
        // and the interests tag group holds both values.
        assertEquals("42", contact.getNamedUserId());
        assertEquals("reader@example.com", attributes.get("email"));
        assertEquals(1, attributes.size());
        assertEquals(Set.of("news", "sport"), tags.get("interests"));
        assertTrue(FirebaseSdk.userProperties.contains("user_id=42"));
        assertTrue(FirebaseSdk.userProperties.contains("email=reader@example.com"));
        App.getAuth().logout();
        // Clearing the named user runs asynchronously after logout, so it is polled; the interests
        // group is then emptied, not removed.
        assertTrue(waitFor(() -> contact.getNamedUserId() == null));
        assertEquals(Set.of(), tags.get("interests"));
    }

    private static ActivityController<TabContainerActivity> openArticle() {
        ActivityController<TabContainerActivity> tabs = AppHost.launch(Uri.parse("https://localhost:8443/articles/n1.html"));
        assertTrue(waitFor(() -> AppHost.view(tabs.get().getWindow().getDecorView(), ContentWebLayout.class) != null));
        WebView web = AppHost.view(tabs.get().getWindow().getDecorView(), ContentWebLayout.class).findViewById(R.id.webview);
        // Delivers page-finished by hand, needed before scroll depth is tracked on close.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return tabs;
    }

    private static int count(List<String> values, String prefix) {
        // Counts entries recorded as "name=value" that start with the given prefix.
        return (int) values.stream().filter(v -> v.startsWith(prefix)).count();
    }

    // Host side: the analytics SDKs' entry points.

    static Object field(Object target, String name) {
        // Walks from the object's class up through its superclasses, so fields declared on a
        // parent are found too; the first class declaring the name wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new IllegalArgumentException(name);
    }

    /** The custom events the Airship stand-in got, each as its properties plus "event". */
    @SuppressWarnings("unchecked")
    static List<Map<String, String>> airshipEvents() {
        // Reads the private events list of Airship's analytics object through reflection.
        Object analytics = UAirship.shared().getAnalytics();
        List<Map<String, String>> events = new ArrayList<>();
        // Holds the analytics object's lock while copying, and copies each properties map, so
        // later events do not change the returned list.
        synchronized (analytics) {
            for (Object event : (List<Object>) field(analytics, "events")) {
                Map<String, String> properties = new HashMap<>((Map<String, String>) field(event, "properties"));
                properties.put("event", (String) field(event, "name"));
                events.add(properties);
            }
        }
        return events;
    }

    static Map<String, String> lastAirship(String name) {
        // Keeps overwriting, so the newest matching event wins; the assertion fails the test if
        // none was sent.
        Map<String, String> found = null;
        for (Map<String, String> event : airshipEvents()) {
            if (name.equals(event.get("event"))) {
                found = event;
            }
        }
        assertNotNull(name + " not sent", found);
        return found;
    }

    static MixpanelAPI mixpanel() {
        // The instance for the token in CONFIG, the one the app's Mixpanel provider tracks
        // through.
        return MixpanelAPI.getInstance(App.getContext(), "mp-token", false);
    }

    static void signIn() {
        HashMap<String, String> form = new HashMap<>();
        form.put("email", "reader@example.com");
        form.put("password", "letmein");
        App.getAuth().login(form);
        // Sign-in is complete only once the user info holds id 42 and Mixpanel has switched to the
        // combined id.
        assertTrue(waitFor(() -> "42".equals(App.getAuth().userInfo().get("http://schema.pugpig.com/user/id"))));
        assertTrue(waitFor(() -> "abc.42".equals(mixpanel().getDistinctId())));
    }

    @Implements(value = FirebaseAnalytics.class, isInAndroidSdk = false)
    public static class FirebaseSdk {
        /**
         * Static so the tests can read what the app logged through any FirebaseAnalytics instance.
         */
        static final List<Bundle> events = new CopyOnWriteArrayList<>();
        static final List<String> userProperties = new CopyOnWriteArrayList<>();
        static Boolean collectionEnabled;

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Adds the name into the bundle itself, which is how last() finds events and why rules
            // tests subtract one from bundle sizes.
            params.putString("event", name);
            events.add(params);
        }

        @Implementation
        protected void setUserProperty(String name, String value) {
            userProperties.add(name + "=" + value);
        }

        @Implementation
        protected void setUserId(String id) {
            // Recorded as a user_id entry in the same list as user properties.
            userProperties.add("user_id=" + id);
        }

        @Implementation
        protected void setAnalyticsCollectionEnabled(boolean enabled) {
            collectionEnabled = enabled;
        }
    }

    /** The last of the recorded events with that name. */
    static Bundle last(List<Bundle> events, String name) {
        Bundle found = null;
        for (Bundle event : events) {
            found = name.equals(event.getString("event")) ? event : found;
        }
        assertNotNull(name + " not logged", found);
        return found;
    }

    @Implements(value = AppEventsLogger.class, isInAndroidSdk = false)
    public static class FacebookSdk {
        static final List<Bundle> events = new CopyOnWriteArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            params.putString("event", name);
            events.add(params);
        }
    }

    @Implements(value = MixpanelAPI.class, isInAndroidSdk = false)
    public static class MixpanelSdk {
        static final List<JSONObject> events = new CopyOnWriteArrayList<>();
        @RealObject
        MixpanelAPI real;

        @Implementation
        protected void track(String name, JSONObject properties) throws Exception {
            // Stores a copy of the properties with the event name and the distinct id at the time
            // of the call, so logout events show the id in use before it was reset.
            events.add(new JSONObject(properties != null ? properties.toString() : "{}").put("event", name).put("distinct", real.getDistinctId()));
        }

        static JSONObject last(String name) {
            JSONObject found = null;
            for (JSONObject event : events) {
                found = name.equals(event.optString("event")) ? event : found;
            }
            assertNotNull(name + " not tracked", found);
            return found;
        }
    }

    /** The page height a device's web engine would report after layout. */
    @Implements(WebView.class)
    public static class RenderedWebView extends ShadowWebView {
        /**
         * Static, so a value set by one test stays for later tests; 0 until a test sets it.
         */
        static int contentHeight;

        @Implementation
        protected int getContentHeight() {
            return contentHeight;
        }
    }
}
