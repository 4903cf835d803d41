/*
 * Drives the app's sign-in, paywall and store purchase journeys under Robolectric, with an
 * application subclass that installs a config bundle naming store subscription SKUs before the app
 * starts. Tests reach screens by launching the tab activity or through deep links, then poll for
 * fragments, view visibility, auth state and log lines through AppHost helpers. The static helpers
 * here are reused by other test classes for the same launch, sign-in and paywall steps. Tests run
 * in name order, so the numbered journeys run before the rules_ checks, and each test that signs
 * in signs out again before it ends.
 */
package com.altero.pugpigbolt.net;

import static com.altero.pugpigbolt.AppHost.fragment;
import static com.altero.pugpigbolt.AppHost.js;
import static com.altero.pugpigbolt.AppHost.logCount;
import static com.altero.pugpigbolt.AppHost.logLine;
import static com.altero.pugpigbolt.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.view.ViewGroup;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.AppHost;
import com.altero.pugpigbolt.BoltApplication;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.ui.fragment.ContentFragment;
import com.altero.pugpigbolt.ui.fragment.PaywallFragment;
import com.altero.pugpigbolt.ui.fragment.SettingsFragment;
import com.altero.pugpigbolt.ui.fragment.SubscribeFragment;
import com.altero.pugpigbolt.ui.fragment.auth.LoginFragment;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * Name-ascending order makes the run sequence predictable: j46, j48, j50, j51, j52, then the two
 * rules_ tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountJobsTest.StoreConfigApp.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountJobsTest {

    /** The app as it starts with a downloaded config bundle: the stock one with a store, no help screens. */
    public static class StoreConfigApp extends BoltApplication {
        @Override
        public void onCreate() {
            // The bundle must be installed before super.onCreate() so that app start-up reads this
            // config, with its two subscription SKUs and an issue SKU pattern in which {feed_id}
            // is replaced by the feed, as j51 expects (feed e1 gives sku_e1).
            AppHost.installBundle(this, 9, "{\"helpScreens\": [], \"authorisation\": {\"store\": {"
                    + "\"subscriptions\": [\"sku_monthly\", \"sku_annual\"], \"issueProductId\": \"sku_{feed_id}\"}}}");
            super.onCreate();
            // Runs only after super.onCreate() has finished, so AppHost attaches to a fully
            // started application.
            AppHost.followApplication(this);
        }
    }

    /**
     * Runs once for the class, before any test launches an activity that loads content.
     */
    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
    }

    /**
     * Returns the activity that AppHost's launch controller created for the given deep link; a
     * null link starts the app with no target, as j52 and the rules test do.
     */
    public static TabContainerActivity launch(Uri data) {
        return AppHost.launch(data).get();
    }

    /**
     * Signs in through the auth object directly rather than through the form, so tests that only
     * need a signed-in state skip the UI.
     */
    static void signIn(String email) throws InterruptedException {
        HashMap<String, String> form = new HashMap<>();
        form.put("email", email);
        form.put("password", "letmein");
        App.getAuth().login(form);
        // Waits for isAuthorisedByThirdParty, not isAuthorised, because an account can be signed
        // in yet lapsed; rules_authState relies on this with the lapsed account.
        assertTrue(waitFor(() -> App.getAuth().isAuthorisedByThirdParty()));
    }

    /** The story's paywall panel, once the web view (as the engine would) reports the page loaded. */
    static View paywall(FragmentActivity activity) throws InterruptedException {
        // Both checks are needed: first the content fragment must exist, then its web view must
        // have been asked to load a URL, since the page-finished call below has to be given that
        // URL.
        assertTrue(waitFor(() -> fragment(activity, ContentFragment.class) != null
                && shadowOf((WebView) fragment(activity, ContentFragment.class).requireView().findViewById(R.id.webview)).getLastLoadedUrl() != null));
        WebView page = fragment(activity, ContentFragment.class).requireView().findViewById(R.id.webview);
        // The paywall fragment appears only after this callback is delivered, which is why the
        // wait for PaywallFragment comes after it.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(waitFor(() -> fragment(activity, PaywallFragment.class) != null));
        return shown(activity);
    }

    /** What the story's page gets from the app's bridge method of that name. */
    static String pageCall(FragmentActivity activity, String method) {
        // Looks up the JavaScript interface the content fragment registered under that name and
        // invokes the named method on it, returning the JSON string the page would receive.
        WebView page = fragment(activity, ContentFragment.class).requireView().findViewById(R.id.webview);
        return js(shadowOf(page).getJavascriptInterface("pugpigBridgeService"), method);
    }

    /** The paywall panel of the story now shown. */
    static View shown(FragmentActivity activity) {
        return fragment(activity, ContentFragment.class).requireView().findViewById(R.id.paywall_container);
    }

    @Test
    public void j46_signInRefusesAWrongPasswordThenSignsInAndOut() throws Exception {
        // The signin deep link opens the login form directly.
        TabContainerActivity activity = launch(Uri.parse("https://localhost:8443/c/signin"));
        assertTrue(waitFor(() -> fragment(activity, LoginFragment.class) != null));
        View form = fragment(activity, LoginFragment.class).requireView();
        EditText password = form.findViewWithTag("password");
        View submit = form.findViewById(R.id.auth_submit);
        ((EditText) form.findViewWithTag("email")).setText("reader@example.com");
        // With only the email filled in and the password still empty, the submit button must stay
        // disabled.
        assertFalse(submit.isEnabled());
        password.setText("wrong");
        submit.performClick();
        TextView message = form.findViewById(R.id.auth_message);
        // The error text appears asynchronously after the login request fails, so the test polls
        // for it and then confirms no authorisation was granted.
        assertTrue(waitFor(() -> "Wrong email or password".contentEquals(message.getText())));
        assertFalse(App.getAuth().isAuthorised());

        password.setText("letmein");
        submit.performClick();
        // On success the login fragment is removed, and the BoltLogin analytics line confirms the
        // event was logged.
        assertTrue(waitFor(() -> fragment(activity, LoginFragment.class) == null));
        assertTrue(App.getAuth().isAuthorised() && logLine("Analytics event: BoltLogin ") != null);

        // The settings tab is reached by deep link; its account preference toggles its title
        // between "Sign out" and "Sign in" with the auth state.
        App.handleDeepLink(activity, Uri.parse("https://localhost:8443/t/settings"));
        assertTrue(waitFor(() -> fragment(activity, SettingsFragment.class) != null));
        Preference account = fragment(activity, SettingsFragment.class).findPreference("account");
        assertEquals("Sign out", account.getTitle().toString());
        account.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog's positive button signs out, after which the preference title
        // switches back to "Sign in".
        assertTrue(waitFor(() -> "Sign in".contentEquals(account.getTitle())));
        assertFalse(App.getAuth().isAuthorisedByThirdParty());
    }

    @Test
    public void j48_lockedStoryShowsThePaywallUntilSignIn() throws Exception {
        // Story p1 is locked for a signed-out reader, so paywall() finds its panel shown.
        TabContainerActivity activity = launch(Uri.parse("https://localhost:8443/articles/p1.html"));
        View paywall = paywall(activity);
        assertEquals(View.VISIBLE, paywall.getVisibility());
        // With no store prices set in this test, the subscribe button stays hidden while the
        // "already subscribed" link is offered.
        assertEquals(View.GONE, paywall.findViewById(R.id.paywall_subscribe_button).getVisibility());
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.paywall_already_subscribed).getVisibility());
        // The page asks the bridge for paywallState and gets the standard paywall type, unlike the
        // metered class, which gets "metered".
        assertEquals("{\"paywall\":\"standard\"}", pageCall(activity, "paywallState"));
        assertTrue(logLine("Analytics event: BoltPaywallDisplayed") != null);

        signIn("reader@example.com");
        // Signing in hides the panel on the story already shown, without reloading it; signing out
        // shows it again.
        assertTrue(waitFor(() -> shown(activity).getVisibility() == View.GONE));
        App.getAuth().logout();
        assertTrue(waitFor(() -> shown(activity).getVisibility() == View.VISIBLE));
    }

    @Test
    public void j50_subscribeReachesTheStoreAndComesBackUnpaid() throws Exception {
        TabContainerActivity activity = launch(Uri.parse("https://localhost:8443/c/subscribe"));
        // Before any store price is set the subscribe deep link opens no SubscribeFragment.
        assertTrue(fragment(activity, SubscribeFragment.class) == null);

        // Only the monthly SKU gets a price, so the subscribe screen later lists exactly one
        // option, labelled with that price.
        StoreBilling.setPrice("sku_monthly", "£4.99");
        App.handleDeepLink(activity, Uri.parse("https://localhost:8443/articles/p1.html"));
        View subscribe = paywall(activity).findViewById(R.id.paywall_subscribe_button);
        assertTrue(waitFor(() -> subscribe.getVisibility() == View.VISIBLE));
        subscribe.performClick();
        assertTrue(waitFor(() -> fragment(activity, SubscribeFragment.class) != null));
        ViewGroup options = fragment(activity, SubscribeFragment.class).requireView().findViewById(R.id.subscription_options);
        assertEquals(1, options.getChildCount());
        assertEquals("Subscribe for £4.99", ((TextView) options.getChildAt(0)).getText().toString());
        options.getChildAt(0).performClick();
        assertTrue(logLine("Analytics event: BoltSubscriptionChosen") != null);
        // Lets the store purchase flow finish; it comes back without a purchase, so the app stays
        // unauthorised and the subscribe screen remains open.
        AppHost.idle();
        assertFalse(App.getAuth().isAuthorisedByGoogleStore());
        assertTrue(fragment(activity, SubscribeFragment.class) != null);
    }

    @Test
    public void j51_singlePurchaseReachesTheStoreAndComesBackUnpaid() throws Exception {
        StoreBilling.setPrice("sku_e1", "£1.99");
        // An unknown feed in the buy link must not produce a product lookup; the check below
        // expects no sku_nosuchfeed anywhere in the log.
        TabContainerActivity activity = launch(Uri.parse("https://localhost:8443/c/buy/nosuchfeed"));
        App.handleDeepLink(activity, Uri.parse("https://localhost:8443/c/buy/e1"));
        // The buy link for e1 resolves through the issue SKU pattern to sku_e1, logged as
        // pugpigProductSKU.
        assertTrue(logLine("pugpigProductSKU=sku_e1") != null);
        assertFalse(App.getLog().getAsString().contains("sku_nosuchfeed"));

        App.handleDeepLink(activity, Uri.parse("https://localhost:8443/articles/p1.html"));
        // The purchase button on p1's paywall uses the price set for sku_e1 above.
        TextView buy = paywall(activity).findViewById(R.id.paywall_purchase_button);
        assertEquals("Buy for £1.99", buy.getText().toString());
        buy.performClick();
        // A count of 2 means the button started a second purchase of sku_e1, after the one from
        // the buy link.
        assertTrue(waitFor(() -> logCount("pugpigProductSKU=sku_e1") == 2));
        AppHost.idle();
        assertFalse(App.getAuth().isAuthorisedForFeed("e1"));
        assertEquals(View.VISIBLE, shown(activity).getVisibility());
    }

    @Test
    public void j52_verifyChecksTheSignInAgain() throws Exception {
        TabContainerActivity activity = launch(null);
        signIn("reader@example.com");
        // handleDeepLink returns true for the verify link, which re-checks the sign-in and logs
        // BoltRenewCompleted while the reader stays authorised.
        assertTrue(App.handleDeepLink(activity, Uri.parse("https://localhost:8443/c/verify")));
        assertTrue(logLine("Analytics event: BoltRenewCompleted") != null);
        assertTrue(App.getAuth().isAuthorised());
        App.getAuth().logout();
    }

    @Test
    public void rules_authStateFollowsTheService() throws Exception {
        TabContainerActivity activity = launch(null);
        // A story in feed e1 whose entry requires the e1 entitlement; its isLocked() follows the
        // auth state as each step changes it.
        Story p1 = new Story("{\"feedid\": \"e1\", \"entry\": {\"id\": \"p1\", \"entitlements\": [\"e1\"]}}");
        signIn("lapsed@example.com");
        // The lapsed account signs in at the service but is reported as expired and not
        // authorised, so p1 stays locked and the expiry error is logged.
        assertEquals(Auth.VagueAuthState.expired, App.getAuth().subscriberStatus());
        assertTrue(!App.getAuth().isAuthorised() && p1.isLocked() && logLine("KGAuthErrorSubscriptionExpired") != null);
        App.getAuth().logout();
        assertEquals(Auth.VagueAuthState.inactive, App.getAuth().subscriberStatus());

        String callback = "https://localhost:8443/auth/callback";
        // Failure count taken beforehand, because earlier tests may already have logged
        // BoltLoginFailed.
        int failed = logCount("BoltLoginFailed");
        // An error message and an unknown token at the auth callback are both accepted as deep
        // links, and each must add one BoltLoginFailed, two in all.
        assertTrue(activity.handleDeepLink(new Intent().setData(Uri.parse(callback + "?message=Denied"))));
        assertTrue(activity.handleDeepLink(new Intent().setData(Uri.parse(callback + "?token=unknown"))));
        assertTrue(waitFor(() -> logCount("BoltLoginFailed") == failed + 2));
        assertFalse(App.getAuth().isAuthorisedByThirdParty());

        // Performs the web login the service would show in a browser; with redirects off, the
        // Location header carries the callback URL with whatever the service adds, and that URL is
        // fed back as a deep link.
        Request page = new Request.Builder().url("https://localhost:8443/auth/web_login?email=reader%40example.com&password=letmein&redirect_uri="
                + Uri.encode(callback)).build();
        String back;
        try (Response response = new OkHttpClient.Builder().followRedirects(false).build().newCall(page).execute()) {
            back = response.header("Location");
        }
        assertTrue(activity.handleDeepLink(new Intent().setData(Uri.parse(back))));
        // After the callback sign-in, p1 unlocks; logging out locks it again straight away.
        assertTrue(waitFor(() -> App.getAuth().isAuthorised()) && !p1.isLocked());
        App.getAuth().logout();
        assertTrue(p1.isLocked());
    }

    @Test
    public void rules_storePurchasesGrantAccess() {
        Auth auth = App.getAuth();
        StoreBilling.setPrice("sku_monthly", "£4.99");
        StoreBilling.setPrice("sku_annual", "£40.00");
        // With both subscription prices known and nothing bought, the reader can buy a
        // subscription and has no upgrade.
        assertTrue(auth.isEligibleForStoreSubscriptionPurchase() && !auth.isSubscriptionUpgradeAvailable());
        StoreBilling.setPaid("sku_e1");
        // Buying the single issue SKU grants only its feed, not other feeds and not general
        // authorisation, and flags single purchases in the user info.
        assertTrue(auth.isAuthorisedForFeed("e1") && !auth.isAuthorisedForFeed("sport") && !auth.isAuthorised());
        assertEquals("true", auth.userInfo().get("http://schema.pugpig.com/googleplay_has_single_purchases"));
        StoreBilling.setPaid("sku_monthly");
        // Holding the monthly subscription opens every feed and offers an upgrade to the annual
        // one, which can still be bought.
        assertTrue(auth.isAuthorisedForFeed("sport") && auth.isSubscriptionUpgradeAvailable() && auth.isEligibleForStoreSubscriptionPurchase());
        StoreBilling.setPaid("sku_annual");
        // Once annual is paid there is nothing higher to upgrade to and no further subscription to
        // buy.
        assertFalse(auth.isSubscriptionUpgradeAvailable() || auth.isEligibleForStoreSubscriptionPurchase());
    }
}
