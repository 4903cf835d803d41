package com.altero.pugpigbolt.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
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
import androidx.fragment.app.FragmentManager;
import androidx.media3.session.MediaSessionService;

import com.altero.pugpigaudio.service.AudioPlayerService;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.AppHost;
import com.altero.pugpigbolt.BoltApplication;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.android.AppActivityLifeCycleCallbacks;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.ui.fragment.ContentFragment;
import com.altero.pugpigbolt.ui.fragment.PaywallFragment;
import com.altero.pugpigbolt.ui.fragment.SettingsFragment;
import com.altero.pugpigbolt.ui.fragment.SubscribeFragment;
import com.altero.pugpigbolt.ui.fragment.auth.LoginFragment;
import com.altero.pugpigbolt.ui.LauncherActivity;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = AccountJobsTest.StoreConfigApp.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountJobsTest {

    /** The app as it starts with a downloaded config bundle: the stock one with a store, no help screens. */
    public static class StoreConfigApp extends BoltApplication {
        @Override
        public void onCreate() {
            installBundle(this, "{\"helpScreens\": [], \"authorisation\": {\"store\": {"
                    + "\"subscriptions\": [\"sku_monthly\", \"sku_annual\"], \"issueProductId\": \"sku_{feed_id}\"}}}");
            super.onCreate();
        }
    }

    /**
     * Before the app's first start in this JVM: unpacks the stock bundle with the given config.json
     * changes as downloaded bundle 9 and makes it the active one, as UpgradeCheck does.
     */
    public static void installBundle(Application app, String changes) {
        if (App.getContext() != null) {
            // A later test's Application: App keeps the first one, so its activities are followed here.
            app.registerActivityLifecycleCallbacks(new AppActivityLifeCycleCallbacks(foreground -> { }));
            return;
        }
        try {
            File dir = new File(app.getFilesDir(), "bundles/9");
            copyAssets(app, "bundle", dir);
            File config = new File(dir, "config.json");
            JSONObject json = merge(new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8)), new JSONObject(changes));
            Files.write(config.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
            app.getSharedPreferences("BoltUserDefaults", Context.MODE_PRIVATE).edit()
                    .putInt("com.altero.pugpigbolt.activeConfigurationVersion", 9).commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copyAssets(Application app, String path, File to) throws Exception {
        String[] names = app.getAssets().list(path);
        if (names == null || names.length == 0) {
            to.getParentFile().mkdirs();
            try (InputStream in = app.getAssets().open(path)) {
                Files.copy(in, to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            return;
        }
        for (String name : names) {
            copyAssets(app, path + "/" + name, new File(to, name));
        }
    }

    private static JSONObject merge(JSONObject into, JSONObject changes) throws Exception {
        for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = changes.get(key);
            into.put(key, value instanceof JSONObject && into.optJSONObject(key) != null ? merge(into.getJSONObject(key), (JSONObject) value) : value);
        }
        return into;
    }

    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
    }

    /**
     * AppHost.launch for any test of a class: the audio service (whose media session may exist
     * only once per JVM) is made once and bound again for each test's Application.
     */
    public static TabContainerActivity launch(Uri data) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(app, AudioPlayerService.class.getName());
        if (audio == null) {
            audio = Robolectric.buildService(AudioPlayerService.class, bind).create().get().onBind(bind);
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class), audio);
        Intent start = new Intent(Intent.ACTION_MAIN).setClassName(app, LauncherActivity.class.getName()).setData(data);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, start).setup().get();
        AppHost.idle();
        TabContainerActivity tabs = Robolectric.buildActivity(TabContainerActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        AppHost.idle();
        return tabs;
    }

    private static IBinder audio;

    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppHost.idle();
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** The first fragment of that type in the activity, searching child fragments too. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** True once the app log holds the text (analytics events are logged there). */
    public static boolean logged(String text) throws InterruptedException {
        return waitFor(() -> App.getLog().getAsString().contains(text));
    }

    /** How often the app log holds the text. */
    static int count(String text) {
        return App.getLog().getAsString().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    static void signIn(String email) throws InterruptedException {
        HashMap<String, String> form = new HashMap<>();
        form.put("email", email);
        form.put("password", "letmein");
        App.getAuth().login(form);
        assertTrue(waitFor(() -> App.getAuth().isAuthorisedByThirdParty()));
    }

    /** The story's paywall panel, once the web view (as the engine would) reports the page loaded. */
    static View paywall(FragmentActivity activity) throws InterruptedException {
        assertTrue(waitFor(() -> fragment(activity, ContentFragment.class) != null
                && shadowOf((WebView) fragment(activity, ContentFragment.class).requireView().findViewById(R.id.webview)).getLastLoadedUrl() != null));
        WebView page = fragment(activity, ContentFragment.class).requireView().findViewById(R.id.webview);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(waitFor(() -> fragment(activity, PaywallFragment.class) != null));
        return shown(activity);
    }

    /** What the story's page gets from the app's bridge method of that name. */
    static String pageCall(FragmentActivity activity, String method) throws Exception {
        WebView page = fragment(activity, ContentFragment.class).requireView().findViewById(R.id.webview);
        Object bridge = shadowOf(page).getJavascriptInterface("pugpigBridgeService");
        Method call = bridge.getClass().getMethod(method);
        call.setAccessible(true);
        return (String) call.invoke(bridge);
    }

    /** The paywall panel of the story now shown. */
    static View shown(FragmentActivity activity) {
        return fragment(activity, ContentFragment.class).requireView().findViewById(R.id.paywall_container);
    }

    @Test
    public void j46_signInRefusesAWrongPasswordThenSignsInAndOut() throws Exception {
        TabContainerActivity activity = launch(Uri.parse("https://localhost:8443/c/signin"));
        assertTrue(waitFor(() -> fragment(activity, LoginFragment.class) != null));
        View form = fragment(activity, LoginFragment.class).requireView();
        EditText password = form.findViewWithTag("password");
        View submit = form.findViewById(R.id.auth_submit);
        ((EditText) form.findViewWithTag("email")).setText("reader@example.com");
        assertFalse(submit.isEnabled());
        password.setText("wrong");
        submit.performClick();
        TextView message = form.findViewById(R.id.auth_message);
        assertTrue(waitFor(() -> "Wrong email or password".contentEquals(message.getText())));
        assertFalse(App.getAuth().isAuthorised());

        password.setText("letmein");
        submit.performClick();
        assertTrue(waitFor(() -> fragment(activity, LoginFragment.class) == null));
        assertTrue(App.getAuth().isAuthorised() && logged("Analytics event: BoltLogin "));

        App.handleDeepLink(activity, Uri.parse("https://localhost:8443/t/settings"));
        assertTrue(waitFor(() -> fragment(activity, SettingsFragment.class) != null));
        Preference account = fragment(activity, SettingsFragment.class).findPreference("account");
        assertEquals("Sign out", account.getTitle().toString());
        account.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "Sign in".contentEquals(account.getTitle())));
        assertFalse(App.getAuth().isAuthorisedByThirdParty());
    }

    @Test
    public void j48_lockedStoryShowsThePaywallUntilSignIn() throws Exception {
        TabContainerActivity activity = launch(Uri.parse("https://localhost:8443/articles/p1.html"));
        View paywall = paywall(activity);
        assertEquals(View.VISIBLE, paywall.getVisibility());
        assertEquals(View.GONE, paywall.findViewById(R.id.paywall_subscribe_button).getVisibility());
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.paywall_already_subscribed).getVisibility());
        assertEquals("{\"paywall\":\"standard\"}", pageCall(activity, "paywallState"));
        assertTrue(logged("Analytics event: BoltPaywallDisplayed"));

        signIn("reader@example.com");
        assertTrue(waitFor(() -> shown(activity).getVisibility() == View.GONE));
        App.getAuth().logout();
        assertTrue(waitFor(() -> shown(activity).getVisibility() == View.VISIBLE));
    }

    @Test
    public void j50_subscribeReachesTheStoreAndComesBackUnpaid() throws Exception {
        TabContainerActivity activity = launch(Uri.parse("https://localhost:8443/c/subscribe"));
        assertTrue(fragment(activity, SubscribeFragment.class) == null);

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
        assertTrue(logged("Analytics event: BoltSubscriptionChosen"));
        AppHost.idle();
        assertFalse(App.getAuth().isAuthorisedByGoogleStore());
        assertTrue(fragment(activity, SubscribeFragment.class) != null);
    }

    @Test
    public void j51_singlePurchaseReachesTheStoreAndComesBackUnpaid() throws Exception {
        StoreBilling.setPrice("sku_e1", "£1.99");
        TabContainerActivity activity = launch(Uri.parse("https://localhost:8443/c/buy/nosuchfeed"));
        App.handleDeepLink(activity, Uri.parse("https://localhost:8443/c/buy/e1"));
        assertTrue(logged("pugpigProductSKU=sku_e1"));
        assertFalse(App.getLog().getAsString().contains("sku_nosuchfeed"));

        App.handleDeepLink(activity, Uri.parse("https://localhost:8443/articles/p1.html"));
        TextView buy = paywall(activity).findViewById(R.id.paywall_purchase_button);
        assertEquals("Buy for £1.99", buy.getText().toString());
        buy.performClick();
        assertTrue(waitFor(() -> count("pugpigProductSKU=sku_e1") == 2));
        AppHost.idle();
        assertFalse(App.getAuth().isAuthorisedForFeed("e1"));
        assertEquals(View.VISIBLE, shown(activity).getVisibility());
    }

    @Test
    public void j52_verifyChecksTheSignInAgain() throws Exception {
        TabContainerActivity activity = launch(null);
        signIn("reader@example.com");
        assertTrue(App.handleDeepLink(activity, Uri.parse("https://localhost:8443/c/verify")));
        assertTrue(logged("Analytics event: BoltRenewCompleted"));
        assertTrue(App.getAuth().isAuthorised());
        App.getAuth().logout();
    }

    @Test
    public void rules_authStateFollowsTheService() throws Exception {
        TabContainerActivity activity = launch(null);
        Story p1 = new Story("{\"feedid\": \"e1\", \"entry\": {\"id\": \"p1\", \"entitlements\": [\"e1\"]}}");
        signIn("lapsed@example.com");
        assertEquals(Auth.VagueAuthState.expired, App.getAuth().subscriberStatus());
        assertTrue(!App.getAuth().isAuthorised() && p1.isLocked() && logged("KGAuthErrorSubscriptionExpired"));
        App.getAuth().logout();
        assertEquals(Auth.VagueAuthState.inactive, App.getAuth().subscriberStatus());

        String callback = "https://localhost:8443/auth/callback";
        int failed = count("BoltLoginFailed");
        assertTrue(activity.handleDeepLink(new Intent().setData(Uri.parse(callback + "?message=Denied"))));
        assertTrue(activity.handleDeepLink(new Intent().setData(Uri.parse(callback + "?token=unknown"))));
        assertTrue(waitFor(() -> count("BoltLoginFailed") == failed + 2));
        assertFalse(App.getAuth().isAuthorisedByThirdParty());

        Request page = new Request.Builder().url("https://localhost:8443/auth/web_login?email=reader%40example.com&password=letmein&redirect_uri="
                + Uri.encode(callback)).build();
        String back;
        try (Response response = new OkHttpClient.Builder().followRedirects(false).build().newCall(page).execute()) {
            back = response.header("Location");
        }
        assertTrue(activity.handleDeepLink(new Intent().setData(Uri.parse(back))));
        assertTrue(waitFor(() -> App.getAuth().isAuthorised()) && !p1.isLocked());
        App.getAuth().logout();
        assertTrue(p1.isLocked());
    }

    @Test
    public void rules_storePurchasesGrantAccess() {
        Auth auth = App.getAuth();
        StoreBilling.setPrice("sku_monthly", "£4.99");
        StoreBilling.setPrice("sku_annual", "£40.00");
        assertTrue(auth.isEligibleForStoreSubscriptionPurchase() && !auth.isSubscriptionUpgradeAvailable());
        StoreBilling.setPaid("sku_e1");
        assertTrue(auth.isAuthorisedForFeed("e1") && !auth.isAuthorisedForFeed("sport") && !auth.isAuthorised());
        assertEquals("true", auth.userInfo().get("http://schema.pugpig.com/googleplay_has_single_purchases"));
        StoreBilling.setPaid("sku_monthly");
        assertTrue(auth.isAuthorisedForFeed("sport") && auth.isSubscriptionUpgradeAvailable() && auth.isEligibleForStoreSubscriptionPurchase());
        StoreBilling.setPaid("sku_annual");
        assertFalse(auth.isSubscriptionUpgradeAvailable() || auth.isEligibleForStoreSubscriptionPurchase());
    }
}
