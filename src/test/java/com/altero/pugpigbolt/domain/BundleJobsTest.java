/*
 * Checks how configuration bundles are fetched, activated and validated. A route added to the
 * content server answers bolt_properties.json with the static properties text while that field is
 * set; it is cleared after each test, so the next test gets the served file again. Each test first
 * points AppHost at its own Application. It then launches and waits up to one second for the
 * properties check to reach the state it expects: active version 2, or an update dialog. The last
 * test builds bundle 90 by hand and runs validate against altered config.json files.
 */
package com.altero.pugpigbolt.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.AppHost;
import com.altero.pugpigbolt.StartJobsTest;
import com.altero.pugpigbolt.ui.fragment.SettingsFragment;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.stubs.ContentServer;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BundleJobsTest {
    /** When set, the content stand-in answers bolt_properties.json with this instead of its file. */
    static volatile String properties;

    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
        // The server sits in a private static field of AppHost and is read by reflection. The
        // route yields null for every other request and whenever properties is unset.
        ContentServer server = ReflectionHelpers.getStaticField(AppHost.class, "server");
        server.addRoute(request -> properties != null && request.getPath().equals("/bolt_properties.json") ? new MockResponse().setBody(properties) : null);
    }

    @Before
    public void followThisTestsApplication() {
        // Robolectric gives each test a new Application, so AppHost is pointed at this test's one
        // before anything launches.
        AppHost.followApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void clearProperties() {
        properties = null;
    }

    /** Launches the app and lets the main looper run through the properties check it schedules. */
    static void launchAndWait(java.util.function.BooleanSupplier done) throws InterruptedException {
        AppHost.launch(null);
        // waitFor returns false after one second instead of throwing, so the assert turns a
        // timeout into a failure with a message.
        assertTrue("timed out", AppHost.waitFor(Duration.ofSeconds(1), done));
    }

    static AlertDialog nag() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a shown AlertDialog counts and anything else gives null, so nag() != null can be
        // polled.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void j71_aNewerBundleListedByTheSiteIsFetchedCheckedAndMadeActive() throws Exception {
        // Without an override the served properties make bundle 2 active, which also means it was
        // downloaded into place.
        launchAndWait(() -> App.activeConfigurationVersion() == 2);
        BoltBundle bundle = new BoltBundle(2);
        assertTrue(bundle.validate());
        assertEquals("Top stories", bundle.loadLocalizedStringBundle().get("menu_news"));
        // Bundle 2 has no saved tab, so tab returns null for it.
        assertNull(new BoltConfig(bundle).tab("saved"));
        // Its paywall keeps the sign-in and vouchers.
        assertNotNull(new BoltConfig(bundle).pugpigAuthConfig);
        assertNotNull(new BoltConfig(bundle).pugpigVoucherAuthConfig);
        // Six seconds of looper time gives any delayed update prompt a chance to appear; none does
        // for a supported build.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(nag());
    }

    @Test
    public void j71_theNextStartRunsOnTheFetchedBundle() throws Exception {
        launchAndWait(() -> App.activeConfigurationVersion() == 2);
        // What App.init does with the active version at the next start.
        ReflectionHelpers.callInstanceMethod(App.INSTANCE, "setActiveBundle", ReflectionHelpers.ClassParameter.from(int.class, App.activeConfigurationVersion()));
        TabContainerActivity tabs = AppHost.launch(null).get();
        // Bundle 2's strings and tabs replace the stock ones, and the first tab is selected.
        assertEquals(List.of("*Top stories", "Back issues", "Options"), StartJobsTest.titles(tabs));
        StartJobsTest.tap(tabs, "settings");
        SettingsFragment settings = AppHost.fragment(tabs, SettingsFragment.class);
        assertNotNull(settings.findPreference("account"));
        assertNotNull(settings.findPreference("textresize"));
    }

    @Test
    public void j71_belowTheMinimumVersionTheReaderIsAskedToUpdate() throws Exception {
        // The properties name version 3 together with a minimum store build of 9.0, which is above
        // the running build.
        properties = "{\"active_version\": 3, \"min_supported_build_versions\": {\"min_build_version_googleplay\": \"9.0\"}}";
        launchAndWait(() -> nag() != null);
        assertEquals("Update needed", ((TextView) nag().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        nag().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The positive button opens the store page for this app's id through a market URI.
        assertEquals("market://details?id=" + App.getAppId(), store.getData().toString());
        // While the build is below the minimum, version 3 is neither activated nor downloaded.
        assertNotEquals(3, App.activeConfigurationVersion());
        assertFalse(new File(BoltBundle.getLocalBundleContainerPathForVersion(3)).exists());
    }

    @Test
    public void aBundleIsValidOnlyWithItsConfigAndEveryThemeItUses() throws Exception {
        assertTrue(new BoltBundle(0).validate());
        JSONObject config = new JSONObject("{\"liveDomain\": \"localhost:8443\", \"timeLinesURL\": \"https://localhost:8443/timelines.json\", \"tabs\": [{\"name\": \"news\", \"type\": \"timeline\"}]}");
        // Bundle 90 gets a directory, a theme copied from the app assets, and a config that valid
        // rewrites on each check.
        File dir = new File(BoltBundle.getLocalBundleContainerPathForVersion(90));
        dir.mkdirs();
        try (InputStream theme = App.getContext().getAssets().open("bundle/theme.json")) {
            Files.copy(theme, new File(dir, "theme.json").toPath());
        }
        assertTrue(valid(dir, config.toString()));

        // Each altered config is rejected: an empty tab list, an empty live domain, a bad timeline
        // URL, truncated JSON, and a settings tab with a darkmode item that fails with this theme.
        assertFalse(valid(dir, with(config, "tabs", new JSONArray())));
        assertFalse(valid(dir, with(config, "liveDomain", "")));
        assertFalse(valid(dir, with(config, "timeLinesURL", "not a url")));
        assertFalse(valid(dir, "{\"liveDomain\": "));
        assertFalse(valid(dir, with(config, "tabs", new JSONArray("[{\"name\": \"settings\", \"type\": \"settings\", \"parameters\": {\"menu\": [{\"type\": \"darkmode\", \"name\": \"darkmode\"}]}}]"))));
        // Once theme.json is deleted, even the config that passed before fails.
        new File(dir, "theme.json").delete();
        assertFalse(valid(dir, config.toString()));
        try {
            // A version with no directory on disk makes the constructor throw
            // IllegalStateException.
            new BoltBundle(91);
            fail("a bundle that is not on disk opens");
        } catch (IllegalStateException expected) {
        }
    }

    static boolean valid(File dir, String config) throws Exception {
        // Overwrites bundle 90's config.json, then builds a new BoltBundle so that validate reads
        // the new file.
        Files.write(new File(dir, "config.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
        return new BoltBundle(90).validate();
    }

    static String with(JSONObject config, String key, Object value) throws Exception {
        // Copies the config through its string form, so put leaves the shared original unchanged
        // for the next case.
        return new JSONObject(config.toString()).put(key, value).toString();
    }
}
