/*
 * Tests start-up for a first run, where no preferences are stored and configuration bundle 2 is
 * installed before the Application starts. FirstRunApp installs that bundle with three settings,
 * and only on the JVM's first boot does it add an Arabic string file. bootWith, top and titles
 * come from StartJobsTest by static import. Tests run in name order, and static App state and the
 * stored preferences carry from one test to the next. So the first-open record and the onboarding
 * gate are checked against what the first boot and earlier tests left. dialog and click drive
 * whichever dialog fragment is on top of the current tab.
 */
package com.altero.pugpigbolt;

import static com.altero.pugpigbolt.AppHost.logLine;
import static com.altero.pugpigbolt.StartJobsTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavBackStackEntry;

import com.altero.pugpigbolt.domain.BoltBundle;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.pugpigbolt.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Start-up jobs on a first run with a stored configuration bundle 2 (the stock bundle asking for
 * analytics consent, a sign-in and portrait phones, with an Arabic string bundle). App boots in
 * the first test (by name: j09_ comes first); only that test's Application gets the locale
 * broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartFirstRunJobsTest.FirstRunApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartFirstRunJobsTest {
    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
    }

    public static class FirstRunApp extends BoltApplication {
        @Override
        public void onCreate() {
            // The bundle is installed before super.onCreate so that the start-up finds version 2
            // with consent, phone-only portrait locking and required sign-in. The returned File is
            // used as the bundle's folder.
            File bundle = AppHost.installBundle(this, 2, "{\"analyticsConsentEnabled\": true, \"portraitLocking\": \"phoneOnly\", \"authorisation\": {\"required\": true}}");
            // The context is still null only before the first boot, so only that Application gets
            // ar.json. writeString fails if the locales folder is missing. The checked IOException
            // is rethrown unchecked because onCreate cannot declare it.
            if (App.getContext() == null) {
                try {
                    Files.writeString(new File(bundle, "locales/ar.json").toPath(), "{\"menu_news\": \"أخبار\"}");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            super.onCreate();
        }
    }

    @Before
    public void boot() throws Exception {
        // An empty string seeds an empty preference map, so no stored version, no last app version
        // and no onboarding flag exist, which is what makes this a first run.
        bootWith("");
    }

    /**
     * Setting qualifiers changes only the resource configuration. The locale broadcast is what
     * lets the app notice the change, and idling the main looper lets its reaction finish before
     * the next assert reads localeTag.
     */
    static void deviceLanguage(String language) {
        RuntimeEnvironment.setQualifiers(language);
        App.getContext().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        AppHost.idle();
    }

    @Test
    public void j09_languageSwitchReloadsStringsAndTurnsRtl() {
        // Before any switch the device language is the default, so English strings are active.
        assertEquals("en", BoltBundle.activeBundle.localeTag);
        deviceLanguage("ar");
        assertEquals("ar", BoltBundle.activeBundle.localeTag);
        assertEquals("أخبار", StringUtils.getNamedLocalisableString("menu_news"));
        // The activity is launched after the switch, so its bottom bar is built from the Arabic
        // strings.
        TabContainerActivity a = AppHost.launch(null).get();
        assertEquals("أخبار", titles(a).get(0).replace("*", ""));
        // What ar.json lacks comes from the default locale, en.json.
        assertEquals("Settings", titles(a).get(titles(a).size() - 1).replace("*", ""));
        // Arabic turns both the layout direction and the decor view's raw text direction
        // right-to-left. The phoneOnly portrait lock yields a portrait request on this device
        // configuration.
        assertEquals(View.LAYOUT_DIRECTION_RTL, a.getResources().getConfiguration().getLayoutDirection());
        assertEquals(View.TEXT_DIRECTION_RTL, a.getWindow().getDecorView().getRawTextDirection());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

        // A language the bundle lacks falls back to English.
        deviceLanguage("fr");
        assertEquals("en", BoltBundle.activeBundle.localeTag);
        // A fresh launch rebuilds the bar in English, since the unknown language fell back to the
        // default locale.
        a = AppHost.launch(null).get();
        assertEquals("News", titles(a).get(0).replace("*", ""));
        assertEquals(View.LAYOUT_DIRECTION_LTR, a.getResources().getConfiguration().getLayoutDirection());
        assertEquals(View.TEXT_DIRECTION_LTR, a.getWindow().getDecorView().getRawTextDirection());
    }

    @Test
    public void j1_firstRunLoadsTheStoredBundleAndRecordsFirstOpen() throws Exception {
        // With no stored version or last app version, the start-up treats this as a first open. It
        // sends BoltAppFirstOpen and writes 3.2 as the last known installed version, which a later
        // start compares against.
        assertTrue(App.isReady());
        assertEquals(2, BoltBundle.activeBundle.version);
        assertTrue(App.getConfig().analyticsConsentEnabled);
        assertTrue(App.INSTANCE.isFirstOpen);
        assertNotNull(logLine("Analytics event: BoltAppFirstOpen"));
        assertEquals("3.2", App.getSharedPreferences().getString("com.altero.bolt.lastknowninstalledversion", null));
        assertTrue(logLine("App initialised") != null && logLine("App ready") != null);
    }

    /**
     * The top dialog is taken as the last fragment in the current tab's nav host child manager.
     * With nothing shown, get(-1) throws.
     */
    static Fragment dialog(TabContainerActivity a) {
        List<Fragment> shown = a.multiStackNavController.getCurrentNavHostFragment().getChildFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    /**
     * Clicks a view inside the top dialog's window, then idles so that the navigation the click
     * triggers has run. A top fragment that is not a DialogFragment fails the cast.
     */
    static void click(TabContainerActivity a, int id) {
        ((DialogFragment) dialog(a)).requireDialog().findViewById(id).performClick();
        AppHost.idle();
    }

    @Test
    public void j4_gateShowsOnboardingConsentAndSignInThenOpensTheLink() {
        // On a first run the deep link is held back while onboarding, consent and sign-in show,
        // one after another.
        TabContainerActivity a = AppHost.launch(Uri.parse(LIVE + "/d/id-news")).get();
        assertEquals(R.id.onboarding_group_fragment, top(a).getDestination().getId());
        assertFalse(App.getSharedPreferences().getBoolean("BoltOnboardingCompleted", false));

        // Next records that onboarding was shown, but BoltOnboardingCompleted stays unset until
        // the whole gate is passed, as the asserts after sign-in show.
        click(a, R.id.onboarding_nextbutton);
        assertTrue(App.getSharedPreferences().getBoolean("BoltShownOnboarding", false));
        assertEquals(R.id.analytics_consent_fragment, top(a).getDestination().getId());

        click(a, R.id.tracking_confirm);
        // The sign-in is required: after it the dialog closes and the link opens.
        assertEquals(R.id.login_fragment, top(a).getDestination().getId());
        // The form fields are found by their tags email and password, not by ids.
        View form = dialog(a).requireView();
        ((EditText) form.findViewWithTag("email")).setText("reader@example.com");
        ((EditText) form.findViewWithTag("password")).setText("letmein");
        form.findViewById(R.id.auth_submit).performClick();
        // signedIn is an unchanging copy for the lambda below, because a is reassigned later in
        // the test.
        TabContainerActivity signedIn = a;
        // Sign-in finishes asynchronously, so waitFor polls until the reader is authorised and the
        // feed is on top.
        assertTrue(AppHost.waitFor(() -> App.getAuth().isAuthorised() && top(signedIn).getDestination().getId() == R.id.feed_timeline_fragment));
        // Still on top once the main thread has run what the sign-in posted after it.
        AppHost.idle();
        NavBackStackEntry top = top(a);
        assertEquals(R.id.feed_timeline_fragment, top.getDestination().getId());
        // The held /d/id-news link opened the news feed once the gate closed. The intent's data
        // was then cleared, so the link is not handled a second time.
        assertEquals("news", top.getArguments().getString("feed_id"));
        assertTrue(App.getSharedPreferences().getBoolean("BoltOnboardingCompleted", false));
        assertNull(a.getIntent().getData());

        // Once passed, the gate stays open on the next start; a link the router doesn't know
        // leaves the first tab showing.
        a = AppHost.launch(Uri.parse(LIVE + "/t/nope")).get();
        assertEquals(R.id.timeline_group_fragment, top(a).getDestination().getId());
        assertNull(a.getIntent().getData());
    }
}
