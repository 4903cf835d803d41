package com.altero.pugpig.net.auth;

import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.net.DownloaderUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * Authorisation by the publisher's sign-in and subscription service. The user signs in with the
 * fields of a {@link BoltConfig.PugpigAuthConfig} (or redeems a voucher the same way); the service
 * answers a token, and the token is exchanged for the subscription state, entitlements and user
 * details. The token and the last answer are kept in the preferences.
 *
 * The service is reached through the app's downloader with GET requests: the form travels in the
 * x-pugpig-auth-params header, the token as a bearer Authorization header, and the service marks
 * its answers no-store so the cache never keeps them.
 */
public class PugpigAuthorisation implements Authorisation {

    /**
     * Why a login was asked for: by the user, or by the start-up gate of an app that requires it.
     */
    public enum AuthSessionType {
        userInitiated,
        requiredAuth
    }

    /**
     * Told about every answer of the service, on the network thread: login for an answer to the
     * form, userinfo for an answer about a token. The error is null on success.
     */
    public interface Listener {
        /**
         * Called after the new state is in place, so the getters already show it. Apart from a
         * rejected token, a failure changes only message().
         */
        void onChange(ChangeType type, String message, AuthError error);
    }

    private final String name;
    private final HttpUrl endpoint;
    private final BoltConfig.PugpigAuthConfig config;
    private final Listener listener;
    private final String storeKey;

    /**
     * Null means signed out, and every getter that grants anything checks it first.
     */
    private String token;
    /**
     * Anything other than "active" grants nothing. An answer without a state counts as "inactive".
     */
    private String state = "inactive";
    private String message = "";
    private String searchToken;
    private Set<String> entitlements = Collections.emptySet();
    private Map<String, String> userInfo = Collections.emptyMap();

    /**
     * @param name the service path that takes this form ("sign_in" or "voucher"); also names the
     *             stored state
     * @param endpoint the base URL of the service
     */
    public PugpigAuthorisation(String name, HttpUrl endpoint, BoltConfig.PugpigAuthConfig config, Listener listener) {
        this.name = name;
        this.endpoint = endpoint;
        this.config = config;
        this.listener = listener;
        // For name "voucher" the key is "com.altero.bolt.auth.voucher", so each form keeps its own
        // stored state.
        this.storeKey = "com.altero.bolt.auth." + name;
        // Restores the last answer, so the user stays signed in across launches without a request.
        load();
    }

    public BoltConfig.PugpigAuthConfig getConfig() {
        return config;
    }

    public synchronized boolean isSignedIn() {
        return token != null;
    }

    /**
     * True when the service said the user's subscription has lapsed.
     */
    public synchronized boolean isExpired() {
        return token != null && "expired".equals(state);
    }

    public synchronized String token() {
        return token;
    }

    /**
     * The token the service gives for searching protected collections, or null.
     */
    public synchronized String searchToken() {
        return searchToken;
    }

    @Override
    public synchronized boolean isAuthorised() {
        return token != null && "active".equals(state);
    }

    @Override
    public synchronized boolean isAuthorisedForFeed(String feedIdOrEntitlement) {
        // "*" among the entitlements grants every feed. An expired or inactive state grants none,
        // whatever the entitlements say.
        return isAuthorised() && (entitlements.contains("*") || entitlements.contains(feedIdOrEntitlement));
    }

    @Override
    public synchronized Map<String, String> userInfo() {
        // Details are hidden whenever there is no token, even if a stored answer carried some.
        return token != null ? userInfo : Collections.emptyMap();
    }

    @Override
    public synchronized String message() {
        return message;
    }

    /**
     * Sends the form; on success the answer replaces the stored state.
     */
    public void signIn(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        FormBody body = form.build();
        // Pairs are encoded as a form body would be and joined by "&" in map order: {a=1, b=2}
        // gives "a=1&b=2".
        StringBuilder encoded = new StringBuilder();
        for (int i = 0; i < body.size(); i++) {
            encoded.append(i > 0 ? "&" : "").append(body.encodedName(i)).append('=').append(body.encodedValue(i));
        }
        request(name, new Headers.Builder().add("x-pugpig-auth-params", encoded.toString()).build(), true);
    }

    /**
     * Takes a token handed over by a web login and fetches its state.
     */
    public void acceptToken(String newToken) {
        // Saved before verifying, so the token survives a failed or offline check.
        synchronized (this) {
            token = newToken;
            save();
        }
        verify(null);
    }

    /**
     * Fetches the state of the current token again. extraHeaders may be null. Does nothing when
     * signed out.
     */
    public void verify(Headers extraHeaders) {
        // Read once under the lock, so a sign out during the request does not change the header it
        // sends.
        String current = token();
        if (current == null) {
            return;
        }
        Headers.Builder headers = new Headers.Builder().add("Authorization", "Bearer " + current);
        if (extraHeaders != null) {
            headers.addAll(extraHeaders);
        }
        request("status", headers.build(), false);
    }

    public void signOut() {
        synchronized (this) {
            token = null;
            state = "inactive";
            message = "";
            searchToken = null;
            entitlements = Collections.emptySet();
            userInfo = Collections.emptyMap();
            save();
        }
    }

    private void request(String path, Headers headers, boolean isSignIn) {
        HttpUrl url = endpoint.resolve(path);
        App.getDownloader().download(url.toString(), headers, (response, error) -> {
            if (response == null) {
                // Failed host lookups and refused connections count as offline. Any other failure,
                // such as a timeout, is a network failure, and a null error gives an empty
                // message.
                boolean offline = error instanceof UnknownHostException || error instanceof ConnectException;
                fail(new AuthError(offline ? AuthError.NoInternetConnection : AuthError.NetworkFailure, error != null ? error.getMessage() : ""), isSignIn);
                return;
            }
            int code = response.code();
            JSONObject json;
            try {
                // Read inside try and closed in finally, so the response is released on every
                // path. A null body counts as {}.
                String body = DownloaderUtils.getBodyFromResponse(response);
                json = new JSONObject(body != null ? body : "{}");
            } catch (Exception e) {
                fail(new AuthError(AuthError.Unknown, e.getMessage()), isSignIn);
                return;
            } finally {
                response.close();
            }
            String serverMessage = json.optString("message");
            // A rejected form leaves the current sign-in alone, while a rejected token ends it.
            if (code == 401 || code == 403) {
                if (!isSignIn) {
                    // The service no longer knows the token: the user is signed out.
                    signOut();
                }
                fail(new AuthError(AuthError.SignIn, serverMessage), isSignIn);
            } else if (code != 200) {
                fail(new AuthError(AuthError.Unknown, serverMessage), isSignIn);
            } else {
                // State is applied before the listener runs. An expired subscription is passed as
                // an error even though the answer succeeded.
                apply(json, isSignIn);
                listener.onChange(isSignIn ? ChangeType.login : ChangeType.userinfo, serverMessage,
                        isExpired() ? new AuthError(AuthError.SubscriptionExpired, serverMessage) : null);
            }
        });
    }

    private void fail(AuthError error, boolean isSignIn) {
        synchronized (this) {
            // Only the message changes; token, state and entitlements keep their last good values.
            message = error.getMessage() != null ? error.getMessage() : "";
        }
        listener.onChange(isSignIn ? ChangeType.login : ChangeType.userinfo, message(), error);
    }

    private synchronized void apply(JSONObject json, boolean isSignIn) {
        if (isSignIn) {
            // Only a form answer replaces the token. A form answer without one leaves the user
            // signed out.
            token = json.optString("token", null);
        }
        state = json.optString("state", "inactive");
        message = json.optString("message");
        searchToken = json.optString("search_token", null);

        // Each answer replaces entitlements and details entirely, so fields missing from it become
        // empty.
        Set<String> newEntitlements = new HashSet<>();
        JSONArray list = json.optJSONArray("entitlements");
        for (int i = 0; list != null && i < list.length(); i++) {
            newEntitlements.add(list.optString(i));
        }
        entitlements = newEntitlements;

        Map<String, String> newInfo = new HashMap<>();
        JSONObject info = json.optJSONObject("userinfo");
        if (info != null) {
            for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                String key = keys.next();
                newInfo.put(key, info.optString(key));
            }
        }
        userInfo = newInfo;
        save();
    }

    private synchronized void load() {
        String stored = UserDefaults.settings.getString(storeKey, null);
        if (stored == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(stored);
            // true so the stored token is read back as well. apply then saves the same state
            // again.
            apply(json, true);
        } catch (JSONException e) {
            App.getLog().w("Stored %s state unreadable: %s", name, e.getMessage());
        }
    }

    /**
     * The state is stored in the same form the service answers in.
     */
    private synchronized void save() {
        JSONObject json = new JSONObject();
        try {
            // org.json removes a key given a null value, so a signed-out state stores no token and
            // loads back as signed out.
            json.put("token", token);
            json.put("state", state);
            json.put("message", message);
            json.put("search_token", searchToken);
            json.put("entitlements", new JSONArray(entitlements));
            json.put("userinfo", new JSONObject(userInfo));
        } catch (JSONException e) {
            // If the state cannot be encoded nothing is written, and the previously stored state
            // stays.
            return;
        }
        UserDefaults.settings.edit().putString(storeKey, json.toString()).apply();
    }
}
