/*
 * Checks the metered paywall, where a set number of locked stories may be read free within a reset
 * period, and voucher redemption, under an app whose config meters one story per 30 days. Journey
 * tests use deep links and the launch and paywall helpers of AccountJobsTest. Rules tests build
 * MeteredPaywallManager instances straight from paywall configs written into a bundle directory,
 * and move the stored meter start time back to simulate elapsed days. Tests run in name order, so
 * j47 and j49 run before the rules tests.
 */
package com.altero.pugpigbolt.net;

import static com.altero.pugpigbolt.AppHost.logLine;
import static com.altero.pugpigbolt.AppHost.waitFor;
import static com.altero.pugpigbolt.AppHost.fragment;
import static com.altero.pugpigbolt.net.AccountJobsTest.launch;
import static com.altero.pugpigbolt.net.AccountJobsTest.paywall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.AppHost;
import com.altero.pugpigbolt.BoltApplication;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltBundle;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.net.paywall.MeteredPaywallManager;
import com.altero.pugpigbolt.ui.fragment.auth.RedeemVoucherFragment;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = MeteredPaywallJobsTest.MeteredConfigApp.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MeteredPaywallJobsTest {
    /**
     * Preference key under which the meter keeps its period start, in epoch seconds; the tests
     * read and overwrite it.
     */
    private static final String START = "com.altero.bolt.meteredpaywallmanager.startday";

    /** The app started with a downloaded config bundle whose paywall is metered: one free story per 30 days. */
    public static class MeteredConfigApp extends BoltApplication {
        @Override
        public void onCreate() {
            // displayTime 0 is passed to the manager together with a one-story meter and a 30-day
            // reset period, the setting j49 exercises.
            AppHost.installBundle(this, 9, "{\"helpScreens\": [], \"paywall\": {\"type\": \"metered\", "
                    + "\"parameters\": {\"totalMeter\": 1, \"resetPeriod\": \"P30D\", \"displayTime\": 0}}}");
            super.onCreate();
            AppHost.followApplication(this);
        }
    }

    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
    }

    /** A paywall config as a downloaded bundle's config.json gives it. */
    static BoltConfig.Paywall paywallConfig(String paywall) throws Exception {
        // Each call rewrites the config.json of the bundle directory for version 10, so a later
        // call replaces the paywall of an earlier one.
        File dir = new File(BoltBundle.getLocalBundleContainerPathForVersion(10));
        dir.mkdirs();
        // Starts from the active bundle's config so every other setting is kept, and replaces only
        // its paywall object.
        JSONObject config = new JSONObject(BoltBundle.activeBundle.getFileAsString("config.json")).put("paywall", new JSONObject(paywall));
        Files.write(new File(dir, "config.json").toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        // Parses the written file the same way a downloaded bundle is read and returns just its
        // paywall section.
        return new BoltConfig(new BoltBundle(10)).paywall;
    }

    /**
     * The extra text is spliced into the entry object as is, so it must start with a comma when
     * not empty, for example ", \"paywall_locked\": true".
     */
    static Story story(String feed, String id, String extra) {
        return new Story("{\"feedid\": \"" + feed + "\", \"entry\": {\"id\": \"" + id + "\"" + extra + "}}");
    }

    static void meterStartedDaysAgo(int days) {
        // Setting the start in the past simulates elapsed time: with days = 30 the stored start is
        // now minus 30 days in seconds.
        new UserDefaults().setLong(Instant.now().minus(days, ChronoUnit.DAYS).getEpochSecond(), START);
    }

    @Test
    public void j47_voucherRefusesAnUnknownCodeThenRedeems() throws Exception {
        // The code in the voucher link is pre-filled into the form, then submitted unchanged.
        TabContainerActivity activity = launch(Uri.parse("https://localhost:8443/c/voucher/NOPE42"));
        assertTrue(waitFor(() -> fragment(activity, RedeemVoucherFragment.class) != null));
        View form = fragment(activity, RedeemVoucherFragment.class).requireView();
        EditText code = form.findViewWithTag("code");
        assertEquals("NOPE42", code.getText().toString());
        form.findViewById(R.id.auth_submit).performClick();
        TextView message = form.findViewById(R.id.auth_message);
        assertTrue(waitFor(() -> "Unknown voucher code".contentEquals(message.getText())));
        // After an unknown code no voucher authorisation exists.
        assertFalse(App.getAuth().isAuthorisedByVoucher());

        code.setText("ABC123");
        form.findViewById(R.id.auth_submit).performClick();
        assertTrue(waitFor(() -> fragment(activity, RedeemVoucherFragment.class) == null));
        // A valid code closes the form, is logged, and grants only the feeds its voucher covers:
        // premium but not e1.
        assertTrue(logLine("pugpigVoucherCode=ABC123") != null);
        assertTrue(App.getAuth().isAuthorisedForFeed("premium"));
        assertFalse(App.getAuth().isAuthorisedForFeed("e1"));
    }

    @Test
    public void j49_meterLetsOneLockedStoryThroughPerPeriod() throws Exception {
        TabContainerActivity first = launch(Uri.parse("https://localhost:8443/articles/s1.html"));
        // The first locked story read is let through by the meter, so its paywall panel stays
        // hidden.
        assertEquals(View.GONE, paywall(first).getVisibility());
        assertTrue(waitFor(() -> fragment(first, MeteredPaywallManager.BannerFragment.class) != null));
        TextView left = fragment(first, MeteredPaywallManager.BannerFragment.class).requireView().findViewById(R.id.description);
        // The one free story has been used, so the banner reports 0 of 1 left.
        assertEquals("0 of 1 free articles left", left.getText().toString());
        assertEquals("{\"paywall\":\"metered\"}", AccountJobsTest.pageCall(first, "paywallState"));

        // A second locked story in the same period shows the paywall, while s1, already counted,
        // opens again without it.
        assertEquals(View.VISIBLE, paywall(launch(Uri.parse("https://localhost:8443/articles/p1.html"))).getVisibility());
        assertEquals(View.GONE, paywall(launch(Uri.parse("https://localhost:8443/articles/s1.html"))).getVisibility());
    }

    @Test
    public void rules_meterCountsDistinctLockedDefaultMeterStories() throws Exception {
        // Two free stories this time; clearUnlockedPages removes pages recorded by earlier tests
        // so the count starts at zero.
        MeteredPaywallManager meter = new MeteredPaywallManager(paywallConfig("{\"type\": \"metered\", \"parameters\": {\"totalMeter\": 2}}"));
        meter.clearUnlockedPages();
        Story a = story("sport", "a", ", \"paywall_locked\": true");
        Story b = story("sport", "b", ", \"paywall_locked\": true");
        Story c = story("sport", "c", ", \"paywall_locked\": true");
        Story open = story("sport", "open", "");
        Story otherMeter = story("sport", "d", ", \"paywall_locked\": true, \"meter\": \"premium\"");
        // Neither the unlocked story nor the story on the "premium" meter counts, and reading a
        // twice counts once, so after these four reads one of the two free reads is used.
        meter.read(open);
        meter.read(otherMeter);
        meter.read(a);
        meter.read(a);
        assertTrue(otherMeter.isLocked() && meter.isLocked(otherMeter) && !meter.isPaywallUnlocked(otherMeter));
        assertFalse(meter.isLocked(open) || meter.isPaywallUnlocked(open));
        // With one read used, c is still free.
        assertFalse(meter.isLocked(c));
        meter.read(b);
        // Reading b uses the second free read, so c is now locked.
        assertTrue(meter.isLocked(c));
        meter.read(c);
        // Reading c at the limit does not unlock it, while a and b stay open as pages already let
        // through.
        assertTrue(meter.isLocked(c) && !meter.isPaywallUnlocked(c));
        assertTrue(meter.isPaywallUnlocked(a) && !meter.isLocked(a) && !meter.isLocked(b));
    }

    @Test
    public void rules_meterResetsOnlyAfterItsPeriod() throws Exception {
        BoltConfig.Paywall monthly = paywallConfig("{\"type\": \"metered\", \"parameters\": {\"totalMeter\": 1, \"resetPeriod\": \"P30D\"}}");
        MeteredPaywallManager meter = new MeteredPaywallManager(monthly);
        meter.clearUnlockedPages();
        Story a = story("sport", "a", ", \"paywall_locked\": true");
        Story b = story("sport", "b", ", \"paywall_locked\": true");
        meter.read(a);
        // The first read of the period stores its start, which must be within a minute of now.
        long started = new UserDefaults().longForKey(START);
        assertTrue(Math.abs(started - Instant.now().getEpochSecond()) < 60);
        meterStartedDaysAgo(29);
        // At 29 days the 30-day period has not ended, so with the one free read used b stays
        // locked.
        assertTrue(new MeteredPaywallManager(monthly).isLocked(b));
        meterStartedDaysAgo(400);
        // Without a resetPeriod the meter never resets: even a start 400 days back leaves b
        // locked.
        assertTrue(new MeteredPaywallManager(paywallConfig("{\"type\": \"metered\", \"parameters\": {\"totalMeter\": 1}}")).isLocked(b));
        meterStartedDaysAgo(30);
        // At 30 days the P30D period has ended and the meter resets, so b is free again.
        assertFalse(new MeteredPaywallManager(monthly).isLocked(b));
    }
}
