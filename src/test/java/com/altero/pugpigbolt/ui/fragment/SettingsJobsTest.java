/*
 * Drives the settings tab and the screens reached from it, in a Robolectric app whose downloaded
 * config bundle is patched at startup. SettingsApp swaps in a settings tab with a full menu, adds
 * a web-view tab, a toolbar icon and display strings. Helpers open screens by deep link (link,
 * open), let the main looper settle, and find the deepest visible fragment (top) so that
 * assertions act on what is on screen. An analytics provider, added once, records events and
 * screen names into static lists that setUp clears, and closeActivities closes each launched
 * activity after every test. Tests that change app-wide settings restore them in finally blocks.
 */
package com.altero.pugpigbolt.ui.fragment;

import static com.altero.pugpigbolt.AppHost.text;
import static com.altero.pugpigbolt.AppHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.AppHost;
import com.altero.pugpigbolt.BoltApplication;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.net.analytics.Analytics;
import com.altero.pugpigbolt.net.consent.ConsentProvider;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.pugpigbolt.ui.webview.PugpigBridgeService;
import com.altero.pugpigbolt.viewmodel.OnboardingFlowViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import com.google.android.material.tabs.TabLayout;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsJobsTest.SettingsApp.class,
        shadows = {SettingsJobsTest.DarkWebViewFeature.class, SettingsJobsTest.DarkWebSettings.class})
public class SettingsJobsTest {
    // Base of the deep links the tests follow and of the page URLs they expect.
    static final String SITE = "https://localhost:8443";
    // Each entry's type selects the row kind and its groupname selects the category; the entry
    // with no_such_type in group ghost checks that unknown types are dropped together with their
    // otherwise empty category. org.json accepts these single quotes and unquoted keys.
    static final String MENU = "[{type:'account',name:'account',groupname:'account'},"
            + "{type:'textresize',name:'textsize',groupname:'display'},{type:'darkmode',name:'darkmode',groupname:'display'},"
            + "{type:'spreadmode',name:'spreads',groupname:'display'},{type:'edittimelines',name:'timelines',groupname:'display'},"
            + "{type:'no_such_type',name:'ghost',groupname:'ghost'},"
            + "{type:'web',name:'help',groupname:'support'},{type:'web',name:'terms',groupname:'support'},"
            + "{type:'zendesk_helpdesk',name:'helpdesk',groupname:'support'},{type:'zendesk_tickets',name:'tickets',groupname:'support'},"
            + "{type:'custom_banner',name:'promo',groupname:'support',parameters:{title:'http://schema.pugpig.com/user/email',has_action_fallback:true}},"
            + "{type:'version',name:'version',groupname:'about'}]";
    // The settings tab with the menu above and one toolbar icon named search, whose title and
    // action URL come from STRINGS.
    static final String SETTINGS_TAB = "{name:'settings',type:'settings',toolbarIcons:[{name:'search',type:'url'}],parameters:{menu:" + MENU + "}}";
    // A web-view tab whose relative url resolves against the site, so it loads SITE +
    // /bolt_search.html.
    static final String WEB_TAB = "{name:'web',type:'webview',parameters:{url:'/bolt_search.html',scrollable:false}}";
    // The members help screen has the active condition only, so it is shown only to a signed-in
    // user: two onboarding pages when signed out, three when signed in. The regions set allows a
    // single choice and defaults to uk.
    static final String CONFIG = "{analyticsConsentEnabled:true,providers:['AnalyticsZendesk'],thirdPartyConfig:{zendesk:{url:'https://help.example.com'}},timelineSets:{regions:{options:['uk','us'],selectionType:'single','default':['uk']}},"
            + "helpScreens:[{name:'welcome',conditions:['inactive','active','expired']},"
            + "{name:'members',conditions:['active']},{name:'regions',type:'timeline_select',conditions:['inactive','active','expired']}]}";
    // Keys follow the item, group or set names: settings_menu_<name> for titles,
    // settings_page_<name>_url for page rows, and settings_section_<group> for categories. Help is
    // on the site while terms is on another host, which j37 uses.
    static final String STRINGS = "{settings_section_support:'Support',settings_menu_spreads:'Pages',settings_menu_help:'Help',"
            + "settings_page_help_url:'" + SITE + "/bolt_search.html?page=help',settings_menu_terms:'Terms',"
            + "settings_page_terms_url:'https://other.example/terms',settings_menu_helpdesk:'Help desk',"
            + "settings_menu_promo:'Subscribe today',settings_menu_promo_action_title:'Offers',"
            + "settings_menu_promo_action:'" + SITE + "/c/search?q=offer',toolbar_button_search_title:'Search',"
            + "toolbar_button_search_action_url:'" + SITE + "/c/search?q=toolbar',menu_web:'Web',"
            + "timeline_set_regions_option_uk:'UK',timeline_set_regions_option_us:'US',timeline_set_regions_confirm:'Done'}";
    // Entries are the event name, a space, then the extras map's toString, which is the form
    // sent() matches against.
    static final List<String> events = new ArrayList<>();
    static final List<String> screens = new ArrayList<>();
    // Records every event and screen the app reports; turning analytics on or off does not affect
    // it.
    static final Analytics RECORDER = new Analytics() {
        public void setEnabled(boolean enabled) {
        }

        public void sendEvent(String name, String category, String action, Map<String, String> extras) {
            events.add(name + " " + extras);
        }

        public void setScreen(Activity activity, String name, Map<String, String> extras) {
            screens.add(name);
        }
    };
    // Makes sure addProvider is called only on the first setUp while this static stays set.
    static boolean recording;

    /** The app started with a downloaded config bundle (as UpgradeCheck installs one) that adds the settings rows. */
    public static class SettingsApp extends BoltApplication {
        @Override
        public void onCreate() {
            // installBundle returns the bundle folder whose files are rewritten below.
            File dir = AppHost.installBundle(this, 5, CONFIG);
            // The patching is skipped when App already has a context.
            if (App.getContext() == null) {
                try {
                    File config = new File(dir, "config.json");
                    JSONObject json = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
                    JSONArray tabs = json.getJSONArray("tabs");
                    for (int i = 0; i < tabs.length(); i++) {
                        if ("settings".equals(tabs.getJSONObject(i).getString("name"))) {
                            // Replaced in place, so the settings tab keeps its position in the tab
                            // bar.
                            tabs.put(i, new JSONObject(SETTINGS_TAB));
                        }
                    }
                    // Appended, so the web tab comes last.
                    tabs.put(new JSONObject(WEB_TAB));
                    Files.write(config.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
                    // Gives the search toolbar icon an image and merges the strings in without
                    // replacing the existing ones.
                    AppHost.merge(new File(dir, "theme.json"), "{toolbar_buttonIcons:{search:'tab.png'}}");
                    AppHost.merge(new File(dir, "locales/en.json"), STRINGS);
                } catch (Exception e) {
                    // Rethrown unchecked, so a broken bundle makes app creation fail instead of
                    // starting with the default config.
                    throw new IllegalStateException(e);
                }
            }
            super.onCreate();
        }
    }

    /** The device's WebView can darken pages (Robolectric's can't). */
    @Implements(WebViewFeature.class)
    public static class DarkWebViewFeature {
        @Implementation
        public static boolean isFeatureSupported(String feature) {
            // Every feature is reported as supported, so the app takes its force-dark path.
            return true;
        }
    }

    @Implements(WebSettingsCompat.class)
    public static class DarkWebSettings {
        /**
         * Force-dark mode per WebSettings object, read back by j30 to see what the page was given.
         */
        static final Map<Object, Integer> forceDark = new HashMap<>();

        @Implementation
        public static void setForceDark(android.webkit.WebSettings settings, int mode) {
            forceDark.put(settings, mode);
        }

        /**
         * Ignored: only the force-dark mode is checked.
         */
        @Implementation
        public static void setForceDarkStrategy(android.webkit.WebSettings settings, int strategy) {
        }
    }

    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
    }

    @Before
    public void setUp() {
        // Points the test helpers at the application Robolectric created for this test.
        AppHost.followApplication(RuntimeEnvironment.getApplication());
        // Both flags are set so launches go straight to the tabs; the tests of onboarding and
        // consent clear them again.
        new UserDefaults().setBool(true, OnboardingFlowViewModel.HAS_SHOWN_ONBOARDING);
        new UserDefaults().setBool(true, OnboardingFlowViewModel.HAS_SHOWN_ANALYTICS_CONSENT_SCREEN);
        // Turned back on because j35 switches tracking off.
        App.getAnalytics().setEnabled(true);
        if (!recording) {
            App.getAnalytics().addProvider(RECORDER);
            recording = true;
        }
        // Cleared so each test sees only its own events and screens.
        events.clear();
        screens.clear();
    }

    /** Activities left open would otherwise follow app-wide changes (night mode) in later tests. */
    @After
    public void closeActivities() {
        // Each controller is closed and then dropped, so the next test starts with an empty list.
        launched.forEach(ActivityController::close);
        launched.clear();
    }

    static boolean waitFor(BooleanSupplier done) {
        // Polls in steps of 100 ms and returns AppHost.waitFor's result; tests assert it to fail
        // when the condition never holds.
        return AppHost.waitFor(Duration.ofMillis(100), done);
    }

    static void settle() throws InterruptedException {
        // Ten rounds of 100 ms of looper time with a 20 ms real sleep: one second of Robolectric
        // time and about 200 ms of wall time for posted work and background threads.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    // Every activity started by launch, kept so closeActivities can close it after the test.
    static final List<ActivityController<TabContainerActivity>> launched = new ArrayList<>();

    static TabContainerActivity launch() {
        launched.add(AppHost.launch(null));
        // The activity of the controller just added.
        return launched.get(launched.size() - 1).get();
    }

    static TabContainerActivity open(String path) throws Exception {
        TabContainerActivity activity = launch();
        link(path);
        return activity;
    }

    static void link(String path) throws Exception {
        // Acts on whichever activity is in the foreground, which need not be the one just
        // launched.
        App.handleDeepLink(App.foregroundActivity(), Uri.parse(SITE + path));
        settle();
    }

    /** The deepest shown fragment (dialogs included). */
    static Fragment top(Activity activity) {
        // Walks down from the activity: at each level the visible fragment listed last wins, then
        // the search continues in its child manager until none is visible; for example activity,
        // tab fragment, then settings gives the settings fragment.
        Fragment top = null;
        FragmentManager fm = ((TabContainerActivity) activity).getSupportFragmentManager();
        while (fm != null) {
            Fragment next = null;
            for (Fragment f : fm.getFragments()) {
                if (f.isVisible()) {
                    next = f;
                }
            }
            if (next == null) {
                break;
            }
            top = next;
            fm = top.getChildFragmentManager();
        }
        return top;
    }

    static SettingsFragment settings() throws Exception {
        open("/t/settings");
        // The cast fails if the link leaves something other than the settings screen on top.
        return (SettingsFragment) top(App.foregroundActivity());
    }

    /** The bound row of a settings item, scrolled into view. */
    static View row(SettingsFragment settings, String key) throws Exception {
        // Scrolling only asks for the row; it is bound later, so the list is polled.
        settings.scrollToPreference(key);
        RecyclerView list = settings.getListView();
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Children that are still being laid out have no adapter position (-1) and are
                // skipped.
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                if (position >= 0 && key.equals(((PreferenceGroupAdapter) list.getAdapter()).getItem(position).getKey())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        // Null if the row was never bound, because the waitFor result is not checked here.
        return found[0];
    }

    static String loadedUrl(Fragment fragment) {
        // The last URL given to a WebView found under the fragment's view.
        return shadowOf(view(fragment.requireView(), WebView.class)).getLastLoadedUrl();
    }

    static boolean sent(String event, String detail) {
        // The trailing space makes the name match exactly, so one event name cannot match a longer
        // one; an empty detail matches any extras.
        return events.stream().anyMatch(e -> e.startsWith(event + " ") && e.contains(detail));
    }

    static List<String> keys(PreferenceGroup group) {
        // Depth first: a group's key comes before the keys of its children.
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            keys.add(p.getKey());
            if (p instanceof PreferenceGroup) {
                keys.addAll(keys((PreferenceGroup) p));
            }
        }
        return keys;
    }

    @Test
    public void j29_settingsScreenFollowsTheMenuAndOpensItsItems() throws Exception {
        SettingsFragment settings = settings();
        List<String> keys = keys(settings.getPreferenceScreen());
        // Category keys are PREFERENCE_CATEGORY followed by the group name, while item keys are
        // the row types, not their names.
        assertTrue(keys.toString(), keys.containsAll(Arrays.asList("PREFERENCE_CATEGORYdisplay", "darkmode", "spreadmode", "web", "version")));
        assertFalse(keys.toString(), keys.contains("PREFERENCE_CATEGORYghost") || keys.contains("no_such_type"));
        // The category title comes from settings_section_support.
        assertEquals("Support", settings.findPreference("PREFERENCE_CATEGORYsupport").getTitle());

        link("/t/settings/help?topic=fonts");
        // The link's query replaces the page URL's own: the help page URL ends in ?page=help, but
        // the link loads it with ?topic=fonts only.
        assertEquals(SITE + "/bolt_search.html?topic=fonts", loadedUrl(top(App.foregroundActivity())));
        link("/t/settings/nosuchitem");
        // An item name not in the menu leaves the settings screen showing.
        assertTrue(top(App.foregroundActivity()) instanceof SettingsFragment);
    }

    @Test
    public void j30_darkModeChoiceIsStoredAndApplied() throws Exception {
        try {
            // Taps the Dark label inside the darkmode row.
            view(row(settings(), "darkmode"), TextView.class, text("Dark")).performClick();
            settle();
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, App.userDarkmodeSetting());
            // Both the stored choice and AppCompat's default night mode change.
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertTrue(events.toString(), sent("BoltDarkModeToggle", ""));
            // The foreground activity's configuration now reports night mode.
            assertEquals(Configuration.UI_MODE_NIGHT_YES, App.foregroundActivity().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            link("/c/search?q=night");
            WebView page = view(top(App.foregroundActivity()).requireView(), WebView.class);
            // A page opened after the choice is given FORCE_DARK_ON, as recorded by the shadow.
            assertEquals(Integer.valueOf(WebSettingsCompat.FORCE_DARK_ON), DarkWebSettings.forceDark.get(page.getSettings()));
        } finally {
            // AppCompatDelegate's default night mode is process-wide static state, so it is reset
            // along with the stored choice for later tests.
            App.setUserDarkmodeSetting(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    @Test
    public void j31_spreadModeSingleIsStored() throws Exception {
        try {
            // The label One page comes from the app, not from STRINGS, where Pages is only the row
            // title.
            view(row(settings(), "spreadmode"), TextView.class, text("One page")).performClick();
            assertFalse(App.userAllowSpreadsSetting());
            // The toggle event reports the single-page mode in its extras.
            assertTrue(events.toString(), sent("BoltSpreadModeToggle", "pugpigSpreadMode=single"));
        } finally {
            // Restores spreads for later tests.
            App.setUserAllowSpreadsSetting(true);
        }
    }

    @Test
    public void j32_editTimelinesSavesOrderAndTicks() throws Exception {
        SettingsFragment settings = settings();
        // The row becomes visible only after some delay, so its visibility is polled.
        assertTrue(waitFor(() -> settings.findPreference("edittimelines").isVisible()));
        settings.findPreference("edittimelines").performClick();
        assertTrue(waitFor(() -> top(App.foregroundActivity()) instanceof EditTimelinesFragment));
        View screen = top(App.foregroundActivity()).requireView();
        assertTrue(waitFor(() -> view(screen, CheckBox.class, text("Sport")) != null));
        // Sport starts ticked, so one tap leaves it unticked.
        view(screen, CheckBox.class, text("Sport")).performClick();
        // Going back is what saves the order and ticks.
        App.foregroundActivity().onBackPressed();
        settle();
        UserDefaults defaults = new UserDefaults();
        assertEquals(Arrays.asList("news", "sport"), defaults.stringsForKey("feeds_ids_news"));
        // Flags follow the saved order: news Y, sport N.
        assertEquals(Arrays.asList("Y", "N"), defaults.stringsForKey("feeds_enabled_news"));

        // The news tab then leaves the unticked feed out.
        TabContainerActivity activity = open("/t/news");
        // Polled until the news tab's tab bar exists and shows a single tab.
        assertTrue(waitFor(() -> activity.findViewById(R.id.tabbar) != null && ((TabLayout) activity.findViewById(R.id.tabbar)).getTabCount() == 1));
        assertEquals("News", ((TabLayout) activity.findViewById(R.id.tabbar)).getTabAt(0).getText().toString());
    }

    @Test
    public void j33_timelineSetChoiceIsSaved() throws Exception {
        try {
            // Opens the regions set screen by its set name.
            open("/c/timelineset/regions");
            assertTrue(waitFor(() -> top(App.foregroundActivity()) instanceof FeedSelectFragment));
            View screen = top(App.foregroundActivity()).requireView();
            view(screen, TextView.class, text("US")).performClick();
            // The choice is reported as soon as it is tapped, before Done is pressed.
            assertTrue(events.toString(), sent("BoltTimelineSetChosen", "pugpigCollectionSet#1=us"));
            view(screen, TextView.class, text("Done")).performClick();
            settle();
            assertFalse(top(App.foregroundActivity()) instanceof FeedSelectFragment);
            // Done closes the screen and saves the set with us as its only member.
            assertEquals(new HashSet<>(Arrays.asList("us")), App.getTimelineSets());

            // An unknown set name opens nothing and leaves the saved choice as it was.
            link("/c/timelineset/nosuchset");
            assertFalse(top(App.foregroundActivity()) instanceof FeedSelectFragment);
            assertEquals(new HashSet<>(Arrays.asList("us")), App.getTimelineSets());
        } finally {
            // Removes the saved choice so later tests see the default uk again.
            UserDefaults.settings.edit().remove("com.altero.pugpigbolt.timelineset.regions").commit();
        }
    }

    @Test
    public void j34_onboardingPagesThroughMatchingHelpScreens() throws Exception {
        // Launched before the flag is cleared, so the tabs appear first and onboarding opens only
        // through the link.
        launch();
        new UserDefaults().setBool(false, OnboardingFlowViewModel.HAS_SHOWN_ONBOARDING);
        link("/c/onboarding");
        assertTrue(waitFor(() -> top(App.foregroundActivity()) instanceof OnboardingFragment));
        OnboardingGroupFragment group = (OnboardingGroupFragment) top(App.foregroundActivity()).getParentFragment();
        // Signed out: welcome and regions match, while members needs the active condition.
        assertEquals(2, view(group.requireView(), ViewPager2.class).getAdapter().getItemCount());
        // Signing in adds the members' screen after the visible one: the page dots follow.
        HashMap<String, String> form = new HashMap<>();
        form.put("email", "reader@example.com");
        form.put("password", "letmein");
        App.getAuth().login(form);
        // Signing in adds the members page; the page dots follow only after the looper settles.
        assertTrue(waitFor(() -> view(group.requireView(), ViewPager2.class).getAdapter().getItemCount() == 3));
        settle();
        assertEquals(3, view(group.requireView(), TabLayout.class).getTabCount());
        App.getAuth().logout();
        assertTrue(waitFor(() -> view(group.requireView(), ViewPager2.class).getAdapter().getItemCount() == 2));
        settle();
        assertEquals(2, view(group.requireView(), TabLayout.class).getTabCount());
        // Next moves from welcome to regions, which is a timeline_select screen and so shows the
        // set picker.
        view(top(App.foregroundActivity()).requireView(), TextView.class, text("Next")).performClick();
        assertTrue(waitFor(() -> top(App.foregroundActivity()) instanceof FeedSelectFragment));
        view(top(App.foregroundActivity()).requireView(), TextView.class, text("Done")).performClick();
        // Done on the last page removes the group, reports completion with the last screen's name,
        // and sets the shown flag.
        assertTrue(waitFor(() -> !group.isAdded()));
        assertTrue(events.toString(), sent("BoltOnboardingCompleted", "pugpigScreenName=regions"));
        assertTrue(new UserDefaults().boolForKey(OnboardingFlowViewModel.HAS_SHOWN_ONBOARDING));

        link("/c/onboarding");
        assertTrue(waitFor(() -> top(App.foregroundActivity()) instanceof OnboardingFragment));
        // Skip on the first page closes onboarding and reports the screen it was skipped from.
        view(top(App.foregroundActivity()).requireView(), TextView.class, text("Skip")).performClick();
        assertTrue(waitFor(() -> !(top(App.foregroundActivity()) instanceof OnboardingFragment)));
        assertTrue(events.toString(), sent("BoltOnboardingSkipped", "pugpigScreenName=welcome"));
    }

    @Test
    public void j35_analyticsConsentTurnsTrackingOff() throws Exception {
        open("/c/analyticstracking");
        assertTrue(waitFor(() -> top(App.foregroundActivity()) instanceof AnalyticsConsentFragment));
        View dialog = top(App.foregroundActivity()).requireView();
        // One toggle tap turns tracking off, and confirm applies it.
        dialog.findViewById(R.id.tracking_toggle).performClick();
        dialog.findViewById(R.id.tracking_confirm).performClick();
        settle();
        assertTrue(events.toString(), sent("BoltTrackingToggled", "pugpigToggleState=NO"));
        assertFalse(App.getAnalytics().isEnabled());
        // Stored as false; the default of true applies only when nothing is stored.
        assertFalse(new UserDefaults().boolForKeyWithDefault("ANALYTICS_TRACKING_ENABLED", true));
        assertTrue(new UserDefaults().boolForKey(OnboardingFlowViewModel.HAS_SHOWN_ANALYTICS_CONSENT_SCREEN));
        // Confirming also marks the consent screen as shown and closes it.
        assertFalse(top(App.foregroundActivity()) instanceof AnalyticsConsentFragment);
    }

    @Test
    public void consentWallPassesAtOnceWhenConsentIsObtained() throws Exception {
        int[] asked = consentProvider();
        try {
            launch();
            settle();
            // A launch asks the provider once and, with consent obtained, shows no consent wall.
            assertEquals(1, asked[0]);
            assertTrue(OnboardingFlowViewModel.Companion.getHasRequestedAnalyticsProviderConsent());
            assertFalse(top(App.foregroundActivity()) instanceof ConsentWallDialogFragment);
            PugpigBridgeService bridge = bridge();
            assertEquals("\"obtained\"", bridge.getConsentStatus());
            // Bridge strings are JSON: the argument "vendors" in quotes reaches the provider as
            // vendors, which gives tcf:vendors, returned quoted again.
            assertEquals("\"tcf:vendors\"", bridge.getConsentData("\"vendors\""));
            launch();
            settle();
            // A second launch asks the provider again.
            assertEquals(2, asked[0]);
        } finally {
            // Cleared in finally so later tests run without a consent provider; the bridge then
            // reports no_provider.
            App.INSTANCE.consentProvider = null;
        }
        assertEquals("\"no_provider\"", bridge().getConsentStatus());
    }

    /** A consent provider that has consent already and counts the status requests. */
    static int[] consentProvider() {
        // One-element array so the anonymous provider can count the calls and the test can read
        // the count.
        int[] asked = new int[1];
        App.INSTANCE.consentProvider = new ConsentProvider() {
            public Status getConsentStatus() {
                asked[0]++;
                return Status.obtained;
            }

            public String getConsentData(String resource) {
                return "tcf:" + resource;
            }

            public void gatherConsent(Activity activity, Runnable done) {
            }
        };
        // Cleared so the next launch asks the provider again.
        OnboardingFlowViewModel.Companion.setHasRequestedAnalyticsProviderConsent(false);
        return asked;
    }

    @Test
    public void gateRunsOnboardingThenProviderConsentThenAnalyticsConsent() throws Exception {
        UserDefaults defaults = new UserDefaults();
        // All three flags cleared so a launch runs the whole gate from the start.
        defaults.setBool(false, OnboardingFlowViewModel.HAS_SHOWN_ONBOARDING);
        defaults.setBool(false, OnboardingFlowViewModel.HAS_SHOWN_ANALYTICS_CONSENT_SCREEN);
        defaults.setBool(false, OnboardingFlowViewModel.ONBOARDING_COMPLETED);
        int[] asked = consentProvider();
        try {
            launch();
            assertTrue(waitFor(() -> top(App.foregroundActivity()) instanceof OnboardingFragment));
            // While onboarding shows, the consent provider has not been asked yet.
            assertEquals(0, asked[0]);
            view(top(App.foregroundActivity()).requireView(), TextView.class, text("Skip")).performClick();
            assertTrue(waitFor(() -> top(App.foregroundActivity()) instanceof AnalyticsConsentFragment));
            assertEquals(1, asked[0]);
            // Skipping onboarding asks the provider and then shows analytics consent; onboarding
            // is not yet marked complete.
            assertFalse(defaults.boolForKey(OnboardingFlowViewModel.ONBOARDING_COMPLETED));
            top(App.foregroundActivity()).requireView().findViewById(R.id.tracking_confirm).performClick();
            // Confirming without touching the toggle completes onboarding and leaves analytics on.
            assertTrue(waitFor(() -> defaults.boolForKey(OnboardingFlowViewModel.ONBOARDING_COMPLETED)));
            assertTrue(App.getAnalytics().isEnabled());
        } finally {
            App.INSTANCE.consentProvider = null;
        }
    }

    /** The bridge that a page of the site (the search page) gets. */
    static PugpigBridgeService bridge() throws Exception {
        link("/c/search");
        WebView page = view(top(App.foregroundActivity()).requireView(), WebView.class);
        // The interface the page's WebView registered under the bridge's name.
        return (PugpigBridgeService) shadowOf(page).getJavascriptInterface("pugpigBridgeService");
    }

    @Test
    public void j37_webSettingsPageLoadsWithTheBridgeOnlyForSafeHosts() throws Exception {
        settings().findPreference("web").performClick();
        assertTrue(waitFor(() -> top(App.foregroundActivity()) instanceof WebContentFragment));
        Fragment page = top(App.foregroundActivity());
        // The web row opens the help page URL from STRINGS, which is on the site, and the bridge
        // is added to it.
        assertEquals(SITE + "/bolt_search.html?page=help", loadedUrl(page));
        assertNotNull(shadowOf(view(page.requireView(), WebView.class)).getJavascriptInterface("pugpigBridgeService"));
        // The event and the screen name use the item's settings path, /t/settings/help.
        assertTrue(sent("BoltSettingsSelected", "pugpigItemSelected=/t/settings/help"));
        assertTrue(screens.toString(), screens.contains("/t/settings/help"));

        link("/t/settings/terms");
        Fragment other = top(App.foregroundActivity());
        assertEquals("https://other.example/terms", loadedUrl(other));
        // The terms page is on another host, so its WebView gets no bridge.
        assertNull(shadowOf(view(other.requireView(), WebView.class)).getJavascriptInterface("pugpigBridgeService"));
    }

    @Test
    public void j38_searchOpensTheHostedSearchPage() throws Exception {
        open("/c/search?q=brexit");
        Fragment page = top(App.foregroundActivity());
        // The link's query goes to the hosted search page unchanged.
        assertEquals(SITE + "/bolt_search.html?q=brexit", loadedUrl(page));
        assertEquals("Search", ((MaterialToolbar) page.requireView().findViewById(R.id.toolbar)).getTitle().toString());
        // The search page is reported as the /search screen.
        assertTrue(screens.toString(), screens.contains("/search"));
        link("/c/nosuchcommand");
        // An unknown command leaves the same fragment on top.
        assertEquals(page, top(App.foregroundActivity()));
    }

    @Test
    public void j39_webViewTabShowsItsPage() throws Exception {
        TabContainerActivity activity = launch();
        BottomNavigationView bar = activity.findViewById(R.id.navigationbar);
        // The bottom-bar item id is the hashCode of the tab's name.
        bar.findViewById("web".hashCode()).performClick();
        settle();
        Fragment tab = top(activity);
        assertTrue(String.valueOf(tab), tab instanceof WebViewFragment);
        assertEquals(SITE + "/bolt_search.html", loadedUrl(tab));
        // The tab is reported as the /t/web screen.
        assertTrue(screens.toString(), screens.contains("/t/web"));
        link("/t/web?q=cats");
        // A link to the tab adds its query to the tab's page URL.
        assertEquals(SITE + "/bolt_search.html?q=cats", loadedUrl(top(activity)));
        link("/t/nosuchtab");
        // An unknown tab name leaves the web tab showing.
        assertTrue(top(activity) instanceof WebViewFragment);
    }

    @Test
    public void j40_bannerTakesUserInfoAndOpensItsAction() throws Exception {
        SettingsFragment settings = settings();
        View banner = row(settings, "custom_banner");
        TextView title = banner.findViewById(R.id.settings_bannercell_title);
        // Signed out, the banner shows its title string.
        assertEquals("Subscribe today", title.getText().toString());
        HashMap<String, String> form = new HashMap<>();
        form.put("email", "reader@example.com");
        form.put("password", "letmein");
        try {
            App.getAuth().login(form);
            // The title parameter names a user field, so after sign-in the title is replaced by
            // the signed-in user's email.
            assertTrue(waitFor(() -> "reader@example.com".contentEquals(title.getText())));
            View action = banner.findViewById(R.id.settings_bannercell_actionbutton);
            assertEquals(View.VISIBLE, action.getVisibility());
            action.performClick();
            settle();
            // The action button follows settings_menu_promo_action, a search link with q=offer, so
            // the search page loads with that query.
            assertEquals(SITE + "/bolt_search.html?q=offer", loadedUrl(top(App.foregroundActivity())));
        } finally {
            // Signed out again so later tests start signed out.
            App.getAuth().logout();
        }
    }

    @Test
    public void j41_helpDeskRowsOpenTheHelpCentreAndTheTickets() throws Exception {
        SettingsFragment settings = settings();
        // Each help-desk row starts an activity that shows its own title and the configured
        // help-desk URL.
        assertEquals("Help centre\nhttps://help.example.com", openedScreen(settings, "zendesk_helpdesk"));
        assertEquals("My tickets\nhttps://help.example.com", openedScreen(settings, "zendesk_tickets"));
        assertTrue(sent("BoltSettingsSelected", "pugpigItemSelected=/t/settings/helpdesk"));
    }

    /** The text of the screen that a tap on the row starts. */
    static String openedScreen(SettingsFragment settings, String key) throws Exception {
        settings.findPreference(key).performClick();
        // The activity the row's tap started.
        Intent started = shadowOf(settings.requireActivity()).getNextStartedActivity();
        // Builds the started activity class from its name, with the same intent, and returns the
        // text of a TextView found under its content view.
        Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        return view(screen.findViewById(android.R.id.content), TextView.class).getText().toString();
    }

    @Test
    public void j42_toolbarIconOpensItsUrl() throws Exception {
        SettingsFragment settings = settings();
        MaterialToolbar toolbar = settings.requireView().findViewById(R.id.toolbar);
        // Toolbar item ids are the hashCode of the icon's name; the title comes from
        // toolbar_button_search_title.
        assertEquals("Search", toolbar.getMenu().findItem("search".hashCode()).getTitle().toString());
        // Runs the item's action, which follows the search link from STRINGS with q=toolbar.
        toolbar.getMenu().performIdentifierAction("search".hashCode(), 0);
        settle();
        assertEquals(SITE + "/bolt_search.html?q=toolbar", loadedUrl(top(App.foregroundActivity())));
        // The tap event carries the followed URL in its extras.
        assertTrue(events.toString(), sent("BoltToolbarIconTapped", "pugpigURL#12=" + SITE + "/c/search?q=toolbar"));
    }

    @Test
    public void j43_fiveQuickVersionTapsOpenInternalSettings() throws Exception {
        SettingsFragment settings = settings();
        Preference version = settings.findPreference("version");
        // Four quick taps are not enough: settings stays on top.
        for (int i = 0; i < 4; i++) {
            version.performClick();
        }
        settle();
        assertEquals(settings, top(App.foregroundActivity()));
        // The fifth tap opens the internal settings.
        version.performClick();
        settle();
        Fragment internal = top(App.foregroundActivity());
        assertTrue(String.valueOf(internal), internal instanceof CustomSettingsFragment);
        TextView code = internal.requireView().findViewById(R.id.admin_code_input);
        code.setText("admin42");
        // The done action on the code field stores the code.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        try {
            assertEquals("admin42", App.getAdminModeCode());
        } finally {
            // Resets the admin code for later tests.
            App.setAdminModeCode("");
        }
    }

    @Test
    public void j44_logViewerAndLogSending() throws Exception {
        SettingsFragment settings = settings();
        // A long press on the version row opens the log viewer.
        row(settings, "version").performLongClick();
        settle();
        assertTrue(String.valueOf(top(App.foregroundActivity())), top(App.foregroundActivity()) instanceof LogFragment);
        link("/c/logs/send");
        // The send link starts a chooser that wraps the actual send intent.
        Intent chooser = shadowOf(App.foregroundActivity()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // No app here views the shared file, so the log goes in the text after the preamble.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bolt: 4.0.21 (cf8f3982)"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("App initialised"));
    }

    @Test
    public void j45_versionRowShowsTheCachedTimelinePageVersion() throws Exception {
        String summary = settings().findPreference("version").getSummary().toString();
        // Before the timeline page has been fetched, the summary shows ??? for the timeline
        // version.
        assertTrue(summary, summary.startsWith("Version 3.2 ("));
        assertTrue(summary, summary.endsWith("Core 4.0.21 (cf8f3982), timeline ???, config 1"));
        // The timeline's web view fetches its page through the local server, which caches it.
        String local = App.getURLWriter().noxyURL(App.getBoltTimelineHtmlUrl());
        // Fetching the page through the local server caches it, and that cached copy supplies the
        // version.
        try (InputStream in = new java.net.URL(local).openStream()) {
            in.readAllBytes();
        }
        summary = settings().findPreference("version").getSummary().toString();
        // A fresh settings screen then shows the timeline page's version.
        assertTrue(summary, summary.endsWith("timeline 1.0.0, config 1"));
    }
}
