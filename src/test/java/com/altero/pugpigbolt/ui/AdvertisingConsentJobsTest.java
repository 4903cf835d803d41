/*
 * Checks a first launch whose configuration names a consent provider. The consent form shows
 * before any ad provider is loaded, and the page bridge reports consent as required with empty
 * purpose data. Accepting the form sets the status to obtained, fills the purpose consents and
 * loads the ad provider. A later launch, with the onboarding flag reset as a new process would
 * have it, shows the timeline ad without opening a second dialog.
 */
package com.altero.pugpigbolt.ui;

import static com.altero.pugpigbolt.ui.AdvertisingJobsTest.shownAd;
import static com.altero.pugpigbolt.ui.AdvertisingJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.AppHost;
import com.altero.pugpigbolt.BoltApplication;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.ui.webview.PugpigBridgeService;
import com.altero.pugpigbolt.viewmodel.OnboardingFlowViewModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Ads on a first run whose configuration bundle names Google's consent provider (the UMP
 * stand-in). App boots once a JVM, so this start has a class of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdvertisingConsentJobsTest.ConsentApp.class)
public class AdvertisingConsentJobsTest {

    /**
     * The bundle is installed before super.onCreate, so it is already in place when the base
     * application's start-up runs.
     */
    public static class ConsentApp extends BoltApplication {
        @Override
        public void onCreate() {
            AppHost.installBundle(this, 9, "{\"helpScreens\": [], \"consentProvider\": \"ConsentGoogleUMP\", \"thirdPartyConfig\": {\"googleUMP\": {}}}");
            super.onCreate();
        }
    }

    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
    }

    @Test
    public void j36_consentFormOnFirstStartThenPagesAndAdsFollowTheAnswer() throws Exception {
        Activity first = AppHost.launch(null).get();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // The latest dialog is identified as the consent form by its message text, not just by its
        // type.
        assertEquals(first.getString(R.string.consent_form_message), ((TextView) form.findViewById(android.R.id.message)).getText().toString());
        assertTrue(waitFor(() -> first.findViewById(R.id.webview) != null));
        PugpigBridgeService page = (PugpigBridgeService) shadowOf((WebView) first.findViewById(R.id.webview)).getJavascriptInterface("pugpigBridgeService");
        // Bridge results come back JSON-encoded, hence the quoted strings. Before any answer the
        // status is required, the purpose consents read as an empty string, and no ad provider
        // exists yet.
        assertEquals("\"required\"", page.getConsentStatus());
        assertEquals("\"\"", page.getConsentData("\"IABTCF_PurposeConsents\""));
        assertNull(App.getAdProvider());

        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the click before the answer is checked.
        AppHost.idle();
        assertTrue(OnboardingFlowViewModel.Companion.getHasRequestedAnalyticsProviderConsent());
        assertEquals("\"obtained\"", page.getConsentStatus());
        assertEquals("\"1\"", page.getConsentData("\"IABTCF_PurposeConsents\""));
        assertNotNull(App.getAdProvider());

        // A second start, in a new process (the step is due again), asks nothing and shows the ad.
        OnboardingFlowViewModel.Companion.setHasRequestedAnalyticsProviderConsent(false);
        Activity second = AppHost.launch(null).get();
        assertTrue(waitFor(() -> shownAd(second, R.id.timeline_advert_container) != null));
        assertTrue(OnboardingFlowViewModel.Companion.getHasRequestedAnalyticsProviderConsent());
        // Counting every alert dialog shown across both launches proves the second launch asked
        // nothing: the only one is the first form.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof AlertDialog).count());
    }
}
