package com.altero.pugpigbolt.net;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.navigation.NavDirections;

import com.altero.pugpig.net.auth.AuthError;
import com.altero.pugpig.net.auth.Authorisation;
import com.altero.pugpig.net.auth.PugpigAuthorisation;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.NavGraphDirections;
import com.altero.pugpigbolt.android.AppBroadcastReceiver;
import com.altero.pugpigbolt.domain.BoltBundle;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.FeedReference;
import com.altero.pugpigbolt.util.ICallableWith;
import com.altero.pugpigbolt.util.IRunnableWith;
import com.altero.pugpigbolt.util.StringUtils;
import com.altero.pugpigbolt.util.UriUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.HttpUrl;

/**
 * The app's authorisation: the publisher's sign-in service (by form or by web login), vouchers
 * and the store, behind one set of questions and actions. The sign-in and voucher forms come from
 * the config's "authorisation" section; the same section may also set "required" (the app needs a
 * signed-in user), "webLogin" (sign in on the service's web page) and "store" ("subscriptions",
 * the store's subscription product ids from lowest to highest, and "issueProductId", the single
 * issue product id with {feed_id} in place of the feed). Listeners are told on the main thread,
 * with the service's message, whenever anything changes.
 */
public class Auth {

    /** Prefix of the user attributes that web pages may read. */
    public static final String CustomAttributeScheme = "http://schema.pugpig.com/attribute/";

    /** The signed-in user's token for searching protected collections, or null. */
    public String collectionAccessToken;

    /**
     * The user's state as help screens and analytics see it.
     */
    public enum VagueAuthState {
        inactive,
        active,
        expired
    }

    private static final String STORE_NAME = "googleplay";

    private final JSONObject settings;
    /**
     * LinkedHashMap keeps the order in which listeners were added, so reversing it puts the newest
     * first. Putting an existing key again keeps its old place.
     */
    private final Map<Integer, IRunnableWith<String>> listeners = new LinkedHashMap<>();
    private HttpUrl endpoint;
    private PugpigAuthorisation signIn;
    private PugpigAuthorisation voucher;
    private IRunnableWith<Boolean> voucherDone;
    private boolean webLoginPending;
    private boolean linkPending;

    public Auth() {
        // Read once, when Auth is built; a later change of bundle is not seen.
        settings = readSettings();
    }

    /**
     * The "authorisation" section of the active bundle's config.json; empty when there is none.
     */
    private static JSONObject readSettings() {
        String config = BoltBundle.activeBundle.getFileAsString("config.json");
        try {
            // A missing config.json or one without the section gives an empty object, so every opt
            // lookup on settings returns its default.
            JSONObject auth = new JSONObject(config != null ? config : "{}").optJSONObject("authorisation");
            return auth != null ? auth : new JSONObject();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Starts the configured providers; their state from the last run is loaded and checked again
     * with the service.
     */
    public void addProviders() {
        BoltConfig config = App.getConfig();
        HttpUrl base = HttpUrl.get("https://" + config.liveDomain + "/");
        if (config.pugpigAuthConfig != null) {
            // The sign-in endpoint takes precedence. The voucher's is used for registration and
            // web login only when there is no sign-in.
            endpoint = endpointFor(base, config.pugpigAuthConfig);
            signIn = new PugpigAuthorisation("sign_in", endpoint, config.pugpigAuthConfig, this::onSignInChange);
        }
        if (config.pugpigVoucherAuthConfig != null) {
            voucher = new PugpigAuthorisation("voucher", endpointFor(base, config.pugpigVoucherAuthConfig), config.pugpigVoucherAuthConfig, this::onVoucherChange);
            if (endpoint == null) {
                endpoint = endpointFor(base, config.pugpigVoucherAuthConfig);
            }
        }
        collectionAccessToken = signIn != null ? signIn.searchToken() : null;
        // Checks the stored sign-ins and always sends a change, even when no provider is
        // configured.
        verifySubscriptions();
    }

    /** The service's base URL, relative to the live domain when not absolute; ends with a slash. */
    private static HttpUrl endpointFor(HttpUrl base, BoltConfig.PugpigAuthConfig config) {
        String path = TextUtils.isEmpty(config.endpoint) ? "/auth/" : config.endpoint;
        HttpUrl url = base.resolve(path.endsWith("/") ? path : path + "/");
        // resolve gives null for a path it cannot parse; "/auth/" is then used instead.
        return url != null ? url : base.resolve("/auth/");
    }

    // Listeners

    /**
     * Registers a listener under key, replacing any listener with that key. It is called on the
     * main thread with the message of the change (empty when there is none).
     */
    public void addOnAuthChanged(int key, IRunnableWith<String> listener) {
        synchronized (listeners) {
            listeners.put(key, listener);
        }
    }

    public void removeOnAuthChanged(int key) {
        synchronized (listeners) {
            listeners.remove(key);
        }
    }

    private void changed(String message) {
        // The token is updated before anyone is told, so receivers read the current value.
        collectionAccessToken = signIn != null ? signIn.searchToken() : null;
        // One broadcast goes out for every change type, whatever actually changed, so a receiver
        // that filters by type always hears of it.
        for (Authorisation.ChangeType type : Authorisation.ChangeType.values()) {
            Bundle extras = new Bundle();
            extras.putSerializable("type", type);
            AppBroadcastReceiver.sendBroadcast(App.getBroadcastManager(), AppBroadcastReceiver.Action.AuthorisationUpdated, extras);
        }
        final String text = message != null ? message : "";
        App.runOnMainThread(() -> {
            List<IRunnableWith<String>> current;
            synchronized (listeners) {
                // The listeners are copied under the lock, so a listener may add or remove
                // listeners while being called.
                current = new ArrayList<>(listeners.values());
            }
            // The listener added last, the screen on top, is told first.
            Collections.reverse(current);
            for (IRunnableWith<String> listener : current) {
                listener.run(text);
            }
        });
    }

    /**
     * Answers of the sign-in service: a login answer comes from the form, a userinfo answer from
     * checking a token (a renewal, a web login or a subscription link).
     */
    private void onSignInChange(Authorisation.ChangeType type, String message, AuthError error) {
        // While a web login is pending, the token check that follows it counts as a login, not a
        // renewal. Order of checks: login, then link, then renewal.
        if (type == Authorisation.ChangeType.login || webLoginPending) {
            // Both flags clear on the first answer, so any later answer counts as a renewal.
            webLoginPending = false;
            if (error == null) {
                App.getAnalytics().trackLogin();
            } else {
                App.getAnalytics().trackLoginFailed(error);
            }
        } else if (linkPending) {
            linkPending = false;
            App.getAnalytics().trackSubscriptionLinked(error != null ? error.getMessage() : null);
        } else if (error == null) {
            App.getAnalytics().trackRenewCompleted();
        } else {
            App.getAnalytics().trackRenewFailed("Pugpig", error.getMessage());
        }
        changed(message);
    }

    private void onVoucherChange(Authorisation.ChangeType type, String message, AuthError error) {
        IRunnableWith<Boolean> done = voucherDone;
        // done is cleared before anything else, so it runs at most once. A change that is not a
        // login clears it without calling it.
        voucherDone = null;
        if (type == Authorisation.ChangeType.login && done != null) {
            // A login without an error still fails unless the voucher now grants access.
            boolean success = error == null && voucher.isAuthorised();
            App.runOnMainThread(() -> done.run(success));
        }
        changed(message);
    }

    // State

    /** True when any kind of authorisation is configured; without one every story is open. */
    public boolean isEnabled() {
        return signIn != null || voucher != null || isStoreEnabled();
    }

    /** True while any provider grants an active subscription. */
    public boolean isAuthorised() {
        return (signIn != null && signIn.isAuthorised()) || isAuthorisedByVoucher() || isAuthorisedByGoogleStore();
    }

    public boolean hasAccess() {
        return isAuthorised();
    }

    public boolean isAuthorisedForFeed(String feedIdOrEntitlement) {
        // Access comes from sign-in, voucher or any store subscription; failing these, from a
        // single-issue purchase of this feed.
        if ((signIn != null && signIn.isAuthorisedForFeed(feedIdOrEntitlement))
                || (voucher != null && voucher.isAuthorisedForFeed(feedIdOrEntitlement))
                || isAuthorisedByGoogleStore()) {
            return true;
        }
        String productId = storeProductId(feedIdOrEntitlement);
        return !productId.isEmpty() && StoreBilling.purchases().contains(productId);
    }

    /** True while the user is signed in to the publisher's service, whatever the subscription. */
    public boolean isAuthorisedByThirdParty() {
        return signIn != null && signIn.isSignedIn();
    }

    public boolean isAuthorisedByGoogleStore() {
        return ownedSubscription() != null;
    }

    public boolean isAuthorisedByVoucher() {
        return voucher != null && voucher.isAuthorised();
    }

    public boolean isThirdPartyAuthEnabled() {
        return signIn != null;
    }

    public boolean isThirdPartySubscriptionActive() {
        return signIn != null && signIn.isAuthorised();
    }

    public boolean isEligibleForThirdPartySignIn() {
        return signIn != null && !signIn.isSignedIn();
    }

    /** True when the store offers a subscription the user may buy: a first one or an upgrade. */
    public boolean isEligibleForStoreSubscriptionPurchase() {
        // Needs at least one subscription with a store price.
        return hasActiveStoreSubscriptions() && (!isAuthorised() || isSubscriptionUpgradeAvailable());
    }

    /** True when the user's store subscription is not the highest one. */
    public boolean isSubscriptionUpgradeAvailable() {
        List<String> subscriptions = storeSubscriptionProductIds();
        String owned = ownedSubscription();
        // owned always comes from the list, so indexOf is never -1. With three subscriptions and
        // owned at index 1, 1 < 2 means an upgrade is available.
        return owned != null && subscriptions.indexOf(owned) < subscriptions.size() - 1;
    }

    public boolean isGoogleStoreAvailable() {
        return isStoreEnabled();
    }

    public boolean isStoreEnabled() {
        JSONObject store = settings.optJSONObject("store");
        // A store section counts only with a subscription list or a single-issue pattern.
        return store != null && (!storeSubscriptionProductIds().isEmpty() || !TextUtils.isEmpty(store.optString("issueProductId")));
    }

    /** True when the store has a price for at least one subscription. */
    public boolean hasActiveStoreSubscriptions() {
        for (String productId : storeSubscriptionProductIds()) {
            if (!storePrice(productId).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** A store subscription may be linked to the user's account with the publisher. */
    public boolean canLinkSubscription() {
        return signIn != null && isAuthorisedByGoogleStore();
    }

    public boolean hasRequiredAuthConfigured() {
        return signIn != null && settings.optBoolean("required");
    }

    /** True while the app needs a signed-in user and has none. */
    public boolean requiresLogin() {
        // signIn is not null here, because hasRequiredAuthConfigured checked it.
        return hasRequiredAuthConfigured() && !signIn.isSignedIn();
    }

    public VagueAuthState subscriberStatus() {
        if (isAuthorised()) {
            return VagueAuthState.active;
        }
        // Only the sign-in service can report an expired subscription.
        return signIn != null && signIn.isExpired() ? VagueAuthState.expired : VagueAuthState.inactive;
    }

    /**
     * The user's details from every provider, keyed by schema URL; never null.
     */
    public Map<String, String> userInfo() {
        Map<String, String> info = new HashMap<>();
        if (voucher != null) {
            info.putAll(voucher.userInfo());
        }
        if (signIn != null) {
            // Sign-in values are added after voucher values, so sign-in wins when both have the
            // same key.
            info.putAll(signIn.userInfo());
        }
        Set<String> purchases = StoreBilling.purchases();
        purchases.removeAll(storeSubscriptionProductIds());
        // "true" when some purchase is not a configured subscription, i.e. a single issue.
        info.put("http://schema.pugpig.com/googleplay_has_single_purchases", purchases.isEmpty() ? "false" : "true");
        return info;
    }

    /** The signed-in user's token, or null. */
    public String activeThirdPartyToken() {
        return signIn != null ? signIn.token() : null;
    }

    // Messages

    public String subscriptionMessage() {
        return signIn != null ? signIn.message() : "";
    }

    public String storeMessage() {
        return isAuthorisedByGoogleStore() ? StringUtils.getNamedLocalisableString("settings_store_subscription_active") : "";
    }

    public String voucherMessage() {
        return voucher != null ? voucher.message() : "";
    }

    public String getPaywallUpgradeMessage() {
        return isSubscriptionUpgradeAvailable() ? StringUtils.getNamedLocalisableString("paywall_upgrade_message") : "";
    }

    /** The store through which the user subscribes, or null. */
    public String activeStoreName() {
        return isAuthorisedByGoogleStore() ? STORE_NAME : null;
    }

    /** The auth part of the log's preamble. */
    public String getLogAuthPreamble() {
        return String.format(Locale.US, "Auth: %s; sign-in %s; voucher %s; store %s\n",
                subscriberStatus().name(),
                signIn == null ? "off" : signIn.isSignedIn() ? "signed in" : "signed out",
                voucher == null ? "off" : voucher.isAuthorised() ? "redeemed" : "none",
                isAuthorisedByGoogleStore() ? ownedSubscription() : "none");
    }

    /**
     * Fills {{price.<product id>}} with the store's price; any other tag is left as it was.
     */
    public ICallableWith<String, String> productPricingSubstitutions() {
        return tag -> {
            if (tag != null && tag.startsWith("price.")) {
                String price = storePrice(tag.substring("price.".length()));
                if (!price.isEmpty()) {
                    return price;
                }
            }
            // Unknown tags and products without a price are rebuilt unchanged, e.g. "{{price.x}}".
            // A null tag gives "{{null}}".
            return "{{" + tag + "}}";
        };
    }

    // Navigation

    public NavDirections getLoginNavDirections() {
        return getLoginNavDirections(PugpigAuthorisation.AuthSessionType.userInitiated);
    }

    /**
     * The login screen, or null when there is no sign-in, or when the start-up gate asks and no
     * login is required.
     */
    public NavDirections getLoginNavDirections(PugpigAuthorisation.AuthSessionType type) {
        // A user-initiated request always opens the login when there is a sign-in; the start-up
        // gate opens it only when login is required.
        if (signIn == null || (type == PugpigAuthorisation.AuthSessionType.requiredAuth && !requiresLogin())) {
            return null;
        }
        return settings.optBoolean("webLogin") ? NavGraphDirections.actionGlobalWebLogin() : NavGraphDirections.actionGlobalLogin();
    }

    public NavDirections getVoucherCodeNavDirections() {
        return getVoucherCodeNavDirections(null);
    }

    public NavDirections getVoucherCodeNavDirections(String code) {
        return voucher != null ? NavGraphDirections.actionGlobalRedeemVoucher().setCode(code) : null;
    }

    /**
     * Sends the store purchases to the user's account, or leads to the login first.
     */
    public NavDirections getLinkSubscriptionNavDirections(Activity activity) {
        if (!canLinkSubscription()) {
            return null;
        }
        if (!signIn.isSignedIn()) {
            return getLoginNavDirections();
        }
        // Set before verify, so the answer is tracked as a link. The header carries the purchases
        // joined with commas, e.g. "a,b". The result comes through the listeners, not a screen.
        linkPending = true;
        signIn.verify(new Headers.Builder().add("x-pugpig-store-purchases", TextUtils.join(",", StoreBilling.purchases())).build());
        return null;
    }

    /** Opens the service's registration page in the browser; there is no screen to go to. */
    public NavDirections getAuthRegisterNavDirections(Activity activity) {
        if (endpoint != null && activity != null) {
            UriUtils.launchUri(activity, Uri.parse(endpoint.resolve("register").toString()), false);
        }
        return null;
    }

    /** The service's web login page, which returns to getWebLoginRedirect with a token. */
    public Uri getWebLoginUri() {
        // Needs endpoint, which is set only when a sign-in or voucher provider is configured.
        // Gives e.g. ".../auth/web_login?redirect_uri=https%3A%2F%2Flive%2Fauth%2Fcallback".
        return Uri.parse(endpoint.resolve("web_login").newBuilder()
                .addQueryParameter("redirect_uri", getWebLoginRedirect().toString()).build().toString());
    }

    private HttpUrl getWebLoginRedirect() {
        return endpoint.resolve("callback");
    }

    public boolean isRedirectUrl(Uri uri) {
        HttpUrl url = uri != null && endpoint != null ? HttpUrl.parse(uri.toString()) : null;
        HttpUrl redirect = url != null ? getWebLoginRedirect() : null;
        // Host, port and path are compared, but not scheme or query, so the callback carrying
        // ?token= still matches.
        return redirect != null && url.host().equals(redirect.host()) && url.port() == redirect.port()
                && url.encodedPath().equals(redirect.encodedPath());
    }

    /**
     * Takes the token from a web login's redirect; an error or a missing token fails the login.
     */
    public boolean consumedWebAuthRedirectUrl(Activity activity, Uri uri) {
        // Without a sign-in the URL is left to others. Otherwise it is consumed, whether the login
        // succeeds or fails.
        if (signIn == null) {
            return false;
        }
        String token = uri.getQueryParameter("token");
        if (TextUtils.isEmpty(token)) {
            String message = uri.getQueryParameter("message");
            App.getAnalytics().trackLoginFailed(new AuthError(AuthError.SignIn, message));
            changed(message);
        } else {
            // Set before acceptToken so that its answer is tracked as a login.
            webLoginPending = true;
            signIn.acceptToken(token);
        }
        return true;
    }

    // Actions

    public void login(HashMap<String, String> params) {
        if (signIn != null) {
            signIn.signIn(params);
        }
    }

    /** Signs out of the publisher's service. */
    public void logout() {
        // Nothing is tracked or sent unless the user was signed in.
        if (signIn != null && signIn.isSignedIn()) {
            signIn.signOut();
            App.getAnalytics().trackLogout();
            changed("");
        }
    }

    /** Redeems a voucher; done is told on the main thread whether it now grants access. */
    public void submitVoucherCodeRequest(HashMap<String, String> form, IRunnableWith<Boolean> done) {
        if (voucher == null) {
            // Called at once on the caller's thread, not posted to the main thread.
            done.run(false);
            return;
        }
        // A second request replaces the first callback; only the latest is told.
        voucherDone = done;
        voucher.signIn(form);
    }

    public BoltConfig.PugpigAuthConfig getPupigAuthConfig() {
        return signIn != null ? signIn.getConfig() : null;
    }

    public BoltConfig.PugpigAuthConfig getPugpigVoucherAuthConfig() {
        return voucher != null ? voucher.getConfig() : null;
    }

    /** Checks every sign-in again with the service and rereads the store's purchases. */
    public void verifySubscriptions() {
        if (signIn != null && signIn.isSignedIn()) {
            App.getAnalytics().trackRenewStarted();
            signIn.verify(null);
        }
        if (voucher != null && voucher.isSignedIn()) {
            voucher.verify(null);
        }
        // Sent even when nothing was verified, so listeners reread the store's purchases.
        changed("");
    }

    // Store

    /** The store's subscription products, lowest first. */
    public List<String> storeSubscriptionProductIds() {
        List<String> result = new ArrayList<>();
        JSONObject store = settings.optJSONObject("store");
        JSONArray list = store != null ? store.optJSONArray("subscriptions") : null;
        for (int i = 0; list != null && i < list.length(); i++) {
            // optString gives "" for a null entry and text for numbers.
            result.add(list.optString(i));
        }
        return result;
    }

    /** The highest subscription the user has bought, or null. */
    private String ownedSubscription() {
        List<String> subscriptions = storeSubscriptionProductIds();
        Set<String> purchases = StoreBilling.purchases();
        // Searching from the highest down, the first match is the best subscription owned.
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            if (purchases.contains(subscriptions.get(i))) {
                return subscriptions.get(i);
            }
        }
        return null;
    }

    /** The store product that sells the single issue, or empty when there is none. */
    public String storeProductId(String feedId) {
        JSONObject store = settings.optJSONObject("store");
        String pattern = store != null ? store.optString("issueProductId") : "";
        // Every {feed_id} is replaced; "issue_{feed_id}" with feed "f1" gives "issue_f1".
        return TextUtils.isEmpty(pattern) || TextUtils.isEmpty(feedId) ? "" : pattern.replace("{feed_id}", feedId);
    }

    /** The store's localised price of the product, or empty when it has none. */
    public String storePrice(String productId) {
        // An empty product id gives "" without asking the store.
        String price = TextUtils.isEmpty(productId) ? null : StoreBilling.price(productId);
        return price != null ? price : "";
    }

    /** Buys the feed's single issue. */
    public void storePurchase(Activity activity, FeedReference feed) {
        String productId = feed != null ? storeProductId(feed.identifier) : "";
        if (activity == null || productId.isEmpty()) {
            return;
        }
        String order = StoreBilling.purchase(activity, productId);
        // A null order means nothing was bought, so nothing is tracked. Listeners are still told.
        if (order != null) {
            // Price and amount are not known here, so "" and 0 are sent.
            App.getAnalytics().trackSinglePurchase(productId, "", 0, order, STORE_NAME);
        }
        changed("");
    }

    /** Buys a store subscription. */
    public void storeSubscribe(Activity activity, String productId) {
        String order = StoreBilling.purchase(activity, productId);
        if (order != null) {
            App.getAnalytics().trackSubscriptionPurchase(productId, "", 0, order, STORE_NAME);
        }
        changed("");
    }

    /** Opens the store's page where the user manages subscriptions. */
    public boolean launchGooglePlayStoreSubscriptions(Context ctx) {
        String url = "https://play.google.com/store/account/subscriptions?package=" + ctx.getPackageName();
        String owned = ownedSubscription();
        if (owned != null) {
            // The sku opens the page of the subscription owned.
            url += "&sku=" + owned;
        }
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            App.getLog().w("No app opens %s", url);
        }
        // Returns true even when no app could open the page.
        return true;
    }
}
