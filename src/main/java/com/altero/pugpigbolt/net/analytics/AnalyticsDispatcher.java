/*
 * Fans analytics calls out to a list of registered providers, and builds the dimension map that
 * goes with each event. Tracking helpers turn app actions into an event name, a category (usually
 * derived from the current screen) and a map from eventDimensions, then hand them to sendEvent or
 * setScreen. Those two methods loop over the providers only while tracking is enabled. User info
 * and the third-party auth token are cached, and are pushed again when an authorisation broadcast
 * arrives or a provider is added. The enabled flag persists in UserDefaults across launches, and a
 * screen counter there triggers a single push-permission request.
 */
package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.media3.common.MediaItem;

import com.altero.pugpig.net.auth.AuthError;
import com.altero.pugpig.net.auth.Authorisation;
import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigaudio.domain.MediaItemExtKt;
import com.altero.pugpigaudio.util.TimeUtils;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.android.AppBroadcastReceiver;
import com.altero.pugpigbolt.domain.Category;
import com.altero.pugpigbolt.domain.FeedReference;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.net.DownloadMethod;
import com.altero.pugpigbolt.ui.BaseActivity;
import com.altero.pugpigbolt.util.JSONUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Implements the same interfaces it dispatches to, so callers can treat it as one provider. The
 * optional interfaces (user info, scroll depth, deep links, auth token) reach only those providers
 * that implement them.
 */
public class AnalyticsDispatcher implements Analytics, AnalyticsScrollDepthTracking, AnalyticsUserInfo, DeeplinkHandler {

    /**
     * UserDefaults key for the persisted on/off choice. It is read in the constructor and written
     * by setEnabled.
     */
    private static final String ANALYTICS_TRACKING_ENABLED = "ANALYTICS_TRACKING_ENABLED";

    /**
     * Providers in registration order; every dispatch loop walks them in this order.
     */
    private final ArrayList<Analytics> providers = new ArrayList<>();
    /**
     * Last screen name passed to setScreen. It is used to drop repeated screens and to derive
     * screenCategory. It starts as "unknown", so the first real screen always counts as a change.
     */
    private String currentScreen = "unknown";
    /**
     * Last user info map that was applied. Null means none has been applied yet, so the next
     * update is always processed.
     */
    private Map<String, String> userInfo = null;
    /**
     * Last third-party token sent to providers. Starting at the empty string means only a
     * non-empty token counts as a change.
     */
    private String authToken = "";

    /**
     * Nothing in this class assigns this field. While it is null, countScreenForPushRequest does
     * nothing.
     */
    public Push pushDispatcher;

    /**
     * Custom-analytics entries taken from user info. eventDimensions copies them as the base layer
     * of every event's dimensions.
     */
    private Map<String, String> userAnayticsDimensions = new HashMap<>();

    /**
     * Master switch: when false, sendEvent, setScreen forwarding, setUserInfo, didScroll and the
     * token push all do nothing.
     */
    private boolean enabled;

    public AnalyticsDispatcher() {
        super();

        // The config default is used only when the user has never stored a choice under
        // ANALYTICS_TRACKING_ENABLED.
        boolean d = App.getConfig().analyticsTrackingDefault;
        enabled = new UserDefaults().boolForKeyWithDefault(ANALYTICS_TRACKING_ENABLED, d);

        // Both updates run here with no providers yet, so they only fill the caches; addProvider
        // clears the caches later so the values are sent again.
        updateDimensionsFromUserInfo();
        updateAnalyticsAuthToken();

        // Broadcast callbacks post to the main looper, so the cache updates run on the main thread
        // whatever thread the broadcast arrives on.
        Handler handler = new Handler(Looper.getMainLooper());

        AppBroadcastReceiver.register(App.getContext(), AppBroadcastReceiver.Action.AuthorisationUpdated, b -> {

            // The change type is compared by reference against enum constants; any other type, or
            // a missing one, triggers no update.
            Object t = b.get("type");
            if (t == Authorisation.ChangeType.userinfo) {
                handler.post(this::updateDimensionsFromUserInfo);
            }
            if (t == Authorisation.ChangeType.login) {
                handler.post(this::updateAnalyticsAuthToken);
            }
        });

    }

    /**
     * Rebuilds the user-derived state from the auth layer's current user info and forwards user
     * properties and custom tags to providers. It returns early when the map equals the cached
     * one, so repeated userinfo broadcasts cost nothing. User info is sorted into three groups by
     * key prefix: custom tags, custom analytics dimensions and user properties. Keys matching none
     * of the prefixes are ignored.
     */
    private void updateDimensionsFromUserInfo() {

        Map<String, String> userInfo = App.getAuth().userInfo();

        if (Objects.equals(userInfo, this.userInfo)) {
            return;
        }

        this.userInfo = userInfo;

        // A new map replaces the old dimensions instead of clearing it, so dimension keys that
        // vanish from user info no longer appear on events.
        userAnayticsDimensions = new HashMap<>();
        Map<String, String> userProperties = new HashMap<>();
        Map<String, List<String>> userCustomTags = new HashMap<>();

        for (String key : userInfo.keySet()) {
            if (key.startsWith("http://schema.pugpig.com/custom_tags/")) {
                String v = userInfo.get(key);
                // A null value becomes empty. "".split(",") yields one empty tag, so the key is
                // still sent with the list [""].
                if (v == null) {
                    v = "";
                }

                // Comma-separated tags are split and trimmed. For example, "news, sport ,arts"
                // becomes [news, sport, arts].
                String[] tags = v.split(",");
                for (int i = 0; i < tags.length; i++) {
                    tags[i] = tags[i].trim();
                }

                userCustomTags.put(key, Arrays.asList(tags));

            } else if (key.startsWith("http://schema.pugpig.com/custom_analytics/")) {
                userAnayticsDimensions.put(key, userInfo.get(key));
            } else if (key.startsWith("http://schema.pugpig.com/user/")) {
                userProperties.put(key, userInfo.get(key));
            }
        }

        // Goes through setUserInfo, so nothing reaches providers while tracking is disabled,
        // though the caches above are already updated.
        setUserInfo(userProperties, userCustomTags);
    }

    /**
     * Sends the token only when the auth layer returns a non-null token different from the cached
     * one. A null token leaves the cache and providers untouched.
     */
    public void updateAnalyticsAuthToken() {
        String authToken = App.getAuth().activeThirdPartyToken();
        if (authToken != null) {
            if (!this.authToken.equals(authToken)) {
                this.authToken = authToken;
                setAnalyticsAuthToken();
            }
        }
    }

    /**
     * Pushes the cached token to each provider that implements AnalyticsAuthToken. While disabled
     * it returns without sending.
     */
    public void setAnalyticsAuthToken() {
        if (!isEnabled()) {
            return;
        }

        for (Analytics p : providers) {
            if (p instanceof AnalyticsAuthToken) {
                ((AnalyticsAuthToken) p).setAuthToken(authToken);
            }
        }
    }

    /**
     * The new provider takes the current enabled state before it joins the list, so it never
     * receives calls in the wrong state.
     */
    public void addProvider(@NonNull Analytics provider) {
        provider.setEnabled(enabled);
        providers.add(provider);

        // The cached state is cleared so that the current user info and auth token also reach
        // the new provider.
        userInfo = null;
        authToken = "";
        // After the reset, the update sends user info and token to every registered provider, not
        // just the new one.
        updateDimensionsFromUserInfo();
        updateAnalyticsAuthToken();
    }

    public boolean isConsentEnabled() {
        // True only when at least one provider is registered and the config turns consent on.
        return providers.size() > 0 && App.getConfig().analyticsConsentEnabled;
    }

    /**
     * Matches on each provider's canonical class name and returns the first match, or null when
     * none matches.
     */
    public Analytics getProviderByName(String name) {
        for (Analytics p : providers) {
            if (name.equals(p.getClass().getCanonicalName())) return p;
        }
        return null;
    }

    /**
     * Builds a version label from the app version and build-number string resources and the fixed
     * values in the format call.
     */
    public static String getAppVersion(Context context) {
        return String.format("%s (Android Bolt %s rev %s (%s))",
            context.getString(R.string.app_version_name),
            "4.0.21",
            "cf8f3982",
            context.getString(R.string.bitrise_build_number));
    }

    // Analytics
    public void sendEvent(String name, String category, @Nullable Map<String, String> dimensions) {
        // Convenience overload with no extra argument.
        sendEvent(name, category, null, dimensions);
    }

    /**
     * Forwards the event unchanged to every provider, in order. While disabled the event is
     * dropped, not queued. Callers pass as extra the key of the dimension that holds the event's
     * main value.
     */
    @Override
    public void sendEvent(String name, String category, @Nullable String extra, @Nullable Map<String, String> dimensions) {

        if (isEnabled()) {
            for (Analytics p : providers) {
                p.sendEvent(name, category, extra, dimensions);
            }
        }
    }

    /**
     * A screen equal to the current one is ignored, so rotations or repeated calls don't
     * double-count views or the push prompt counter. currentScreen and the push counter update
     * even while tracking is disabled; only the forwarding to providers is gated.
     */
    @Override
    public void setScreen(Activity activity, String name, @Nullable Map<String, String> dimensions) {

        if (!TextUtils.equals(currentScreen, name)) {
            currentScreen = name;

            countScreenForPushRequest(activity);
            if (isEnabled()) {
                for (Analytics p : providers) {
                    p.setScreen(activity, name, dimensions);
                }
            }
        }
    }

    // Asks for push permission on the third screen shown after onboarding
    private void countScreenForPushRequest(Activity activity) {
        // Needs both a push dispatcher and a BaseActivity, because requestPermission takes a
        // BaseActivity.
        if (pushDispatcher == null || !(activity instanceof BaseActivity)) {
            return;
        }

        UserDefaults ud = new UserDefaults();
        // Screens are counted only once the onboarding flag is stored as true.
        if (ud.boolForKey("BoltOnboardingCompleted")) {
            // The counter is persisted and keeps growing after 3. Since the check is an exact
            // equality, the request fires only when the count reaches 3 and never on later
            // screens.
            int count = ud.intForKey("BOLT-6931") + 1;
            ud.setInt(count, "BOLT-6931");
            ud.synchronize();

            if (count == 3) {
                pushDispatcher.requestPermission((BaseActivity)activity);
            }
        }
    }

    /**
     * Dispatches only to providers that implement AnalyticsUserInfo, and only while enabled.
     */
    @Override
    public void setUserInfo(Map<String, String> info, Map<String, List<String>> customInfo) {

        if (isEnabled()) {
            for (Analytics p : providers) {
                if (p instanceof AnalyticsUserInfo) {
                    ((AnalyticsUserInfo) p).setUserInfo(info, customInfo);
                }
            }
        }
    }

    /**
     * Scroll positions reach only providers that implement AnalyticsScrollDepthTracking, and only
     * while enabled.
     */
    @Override
    public void didScroll(Activity activity, Point pos, Size size) {

        if (isEnabled()) {
            for (Analytics p : providers) {
                if (p instanceof AnalyticsScrollDepthTracking) {
                    ((AnalyticsScrollDepthTracking) p).didScroll(activity, pos, size);
                }
            }
        }
    }

    /**
     * Asks each provider that implements DeeplinkHandler, in order, and stops at the first that
     * returns true. Unlike the tracking calls, this does not check the enabled flag.
     */
    @Override
    public boolean openUri(Context context, Uri uri) {

        for (Analytics provider : providers) {
            if (provider instanceof DeeplinkHandler) {
                if (((DeeplinkHandler) provider).openUri(context, uri)) return true;
            }
        }
        return false;
    }

    public void setScreen(Activity activity, String screen, String filterName, @Nullable Story story) {
        setScreen(activity, screen, eventDimensions(filterName, story, null,null));
    }

    public void setScreen(Activity activity, String screen, String filterName, @Nullable Story story, String tabName, String storefrontFilter) {
        setScreen(activity, screen, eventDimensions(filterName, story, null, null, tabName, storefrontFilter));
    }

    /**
     * Records the new toggle value as YES or NO under the key it also names as extra.
     */
    public void trackAnalyticsTrackingToggled(boolean value) {
        sendEvent("BoltTrackingToggled", screenCategory(), "pugpigToggleState", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigToggleState", stringFromBoolean(value))));
    }

    public void trackScrollDepth(String value, Story story) {
        sendEvent("BoltScroll", "/ArticleView", "pugpigScrollDepth", eventDimensions(null, story,null, AnalyticsParamsMap.of("pugpigScrollDepth", value)));
    }

    /**
     * Sends an event described by a JSON string. The JSON needs a non-empty "type", which becomes
     * the event name; without it nothing is sent. A "story" object adds page dimensions, and
     * "dimensions" are merged in as caller dimensions.
     */
    public void trackSendTimelineAnalyticsEvent(String category, String term, String tabName, String storefrontFilter) {

        if (!TextUtils.isEmpty(term)) {
            JSONObject json = JSONUtils.parse(term);
            String type = json.optString("type");
            if (!TextUtils.isEmpty(type)) {
                JSONObject jsonStory = json.optJSONObject("story");
                String param = json.optString("param");

                Story story = null;
                Integer index = null;

                if (jsonStory != null) {
                    story = new Story(jsonStory);
                    // A story flagged isLatestStory overrides the caller's category with
                    // "/Latest".
                    if (jsonStory.optBoolean("isLatestStory", false)) {
                        category = "/Latest";
                    }
                    // -1 marks a missing index and is turned into null, so eventDimensions falls
                    // back to the story's own timeline position. An index is read only when a
                    // story is present.
                    index = json.optInt("index", -1);
                    if (index == -1) {
                        index = null;
                    }
                }

                Map<String, String> dimensions = eventDimensions(null, story, index, dimensionsFromJSONObject(json.optJSONObject("dimensions")), tabName, storefrontFilter);
                if (!TextUtils.isEmpty(param)) {
                    // param is added after eventDimensions, so it overrides any "param" entry that
                    // came from the JSON dimensions.
                    dimensions.put("param", param);
                }

                sendEvent(type, category, "param", dimensions);
            }
        }
    }

    /**
     * Like the timeline variant, but the JSON names the event in "name", and the story comes from
     * the caller. An empty category falls back to screenCategory(). The tab and storefront
     * arguments are not passed to eventDimensions here.
     */
    public void trackSendJSONAnalyticsEvent(String json, Story story, String tabName, String storefrontFilter) {

        if (!TextUtils.isEmpty(json)) {

            JSONObject obj = JSONUtils.parse(json);
            String name = obj.optString("name");

            if (!TextUtils.isEmpty(name)) {
                String category = obj.optString("category");
                String param = obj.optString("param");

                Map<String, String> dimensions = eventDimensions(null, story, null, dimensionsFromJSONObject(obj.optJSONObject("dimensions")));
                if (!TextUtils.isEmpty(param)) {
                    dimensions.put("param", param);
                }

                sendEvent(name, TextUtils.isEmpty(category) ? screenCategory() : category, "param", dimensions);
            }
        }
    }

    public void trackExternalLinkOpened(String url, String screen, Story story, Integer index, String tabName, String storefrontFilter) {
        sendEvent("BoltExternalLinkOpened", screen, "pugpigDestinationURL",
                eventDimensions(null,  story, index, AnalyticsParamsMap.of("pugpigDestinationURL", url), tabName, storefrontFilter));
    }

    /**
     * Filed under "Internal" rather than a screen, since the archive is not a direct user action
     * on a screen.
     */
    public void trackEditionAutoArchived(String filterName) {
        sendEvent("BoltEditionAutoArchived", "Internal", eventDimensions(filterName, null, null, null));
    }

    public void trackEditionDeleted(String filterName) {
        sendEvent("BoltEditionDeleted", screenCategory(), eventDimensions(filterName, null, null, null));
    }

    /**
     * The downloadType argument is used as the event category.
     */
    public void trackDownloadStarted(String filterName, DownloadMethod method, String downloadType) {
        sendEvent("BoltDownloadStarted", downloadType, "pugpigTriggerMethod", eventDimensions(filterName, null, null, AnalyticsParamsMap.of("pugpigTriggerMethod", method.name())));
    }

    public void trackDownloadCompleted(String filterName, DownloadMethod method, long downloadSize, int downloadAssetsCount, int downloadAssetsDownloaded, int downloadAssetsNotModified, String downloadType) {
        // Counters and sizes are sent as decimal strings, because all dimension values are
        // strings.
        sendEvent("BoltDownloadCompleted", downloadType, "pugpigTriggerMethod", eventDimensions(filterName, null, null, AnalyticsParamsMap.of(
                "pugpigTriggerMethod", method.name(),
                "pugpigDownloadSize", Long.toString(downloadSize),
                "pugpigDownloadAssetsCount", Integer.toString(downloadAssetsCount),
                "pugpigDownloadAssetsDownloaded", Integer.toString(downloadAssetsDownloaded),
                "pugpigDownloadAssetsNotModified", Integer.toString(downloadAssetsNotModified)
        )));
    }

    public void trackDownloadFailed(String filterName, DownloadMethod method, long downloadSize, int downloadAssetsCount, int downloadAssetsDownloaded, int downloadAssetsNotModified, String downloadType, String error) {
        sendEvent("BoltDownloadFailed", downloadType, "pugpigTriggerMethod", eventDimensions(filterName, null, null, AnalyticsParamsMap.of(
                "pugpigTriggerMethod", method.name(),
                "pugpigDownloadSize", Long.toString(downloadSize),
                "pugpigDownloadAssetsCount", Integer.toString(downloadAssetsCount),
                "pugpigDownloadAssetsDownloaded", Integer.toString(downloadAssetsDownloaded),
                "pugpigDownloadAssetsNotModified", Integer.toString(downloadAssetsNotModified),
                "pugpigError#13", error
        )));
    }

    public void trackEditionDownloadCancelled(String filterName) {
        sendEvent("BoltEditionDownloadCancelled", screenCategory(), eventDimensions(filterName, null, null, null));
    }

    public void trackDeleteAllEditions() {
        sendEvent("BoltDeleteAllEditions", screenCategory(), eventDimensions(null, null, null, null));
    }

    public void trackShareOpened(String filterName, Story story, Integer index) {
        sendEvent("BoltShareOpened", screenCategory(), eventDimensions(filterName, story, index, null));
    }

    public void trackShare(String filterName, Story story, Integer index) {
        sendEvent("BoltShare", screenCategory(), eventDimensions(filterName, story, index,null));
    }

    public void trackSave(String filterName, Story story, Integer index) {
        sendEvent("BoltSave", screenCategory(), eventDimensions(filterName, story, index, null));
    }

    public void trackUnsave(String filterName, Story story, Integer index) {
        sendEvent("BoltUnsave", screenCategory(), eventDimensions(filterName, story, index, null));
    }

    public void trackSinglePurchaseSelected(String sku, Story story) {
        sendEvent("BoltSinglePurchaseSelected", screenCategory(), "pugpigProductSKU", eventDimensions(null, story, null, AnalyticsParamsMap.of("pugpigProductSKU", sku)));
    }

    /**
     * Price and transaction details go in as internal keys next to the SKU. The price is turned
     * into a string with Double.toString, so 4.99 becomes "4.99".
     */
    public void trackSinglePurchase(String sku, String currency, double price, String transactionId, String storeProvider) {
        Map<String, String> dimensions = eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigProductSKU", sku, "internalStoreProvider", storeProvider, "internalPriceAmount", Double.toString(price), "internalPriceCurrency", currency, "internalTransactionId", transactionId));
        sendEvent("BoltSinglePurchase", screenCategory(), "pugpigProductSKU", dimensions);
    }

    public void trackSubscriptionClicked() {
        sendEvent("BoltSubscriptionClicked", screenCategory(), eventDimensions(null, null, null, null));
    }

    public void trackSubscriptionChosen(String sku) {
        sendEvent("BoltSubscriptionChosen", screenCategory(), "pugpigSubscriptionID", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigSubscriptionID", sku)));
    }

    public void trackSubscriptionDismissed() {
        sendEvent("BoltSubscriptionDismissed", screenCategory(), eventDimensions(null, null, null, null));
    }

    public void trackSubscriptionPurchase(String sku, String currency, double price, String transactionId, String storeProvider) {
        Map<String, String> dimensions = eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigSubscriptionID", sku, "internalStoreProvider", storeProvider, "internalPriceAmount", Double.toString(price), "internalPriceCurrency", currency, "internalTransactionId", transactionId));
        sendEvent("BoltSubscriptionPurchase", screenCategory(), "pugpigSubscriptionID", dimensions);
    }

    public void trackSubscriptionLinked(String error) {
        sendEvent("BoltSubscriptionLinked", "/Account/AppStorePurchases", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigError#13", error)));
    }

    public void trackMeteredDisplayShown(Story story, int kMeteredPopUpShowCount) {
        // Takes the page index from the story itself, or none when the story is null.
        sendEvent("BoltMeterDisplayShown", screenCategory(), "pugpigLimitCount", eventDimensions(null, story, story != null ? story.indexInTimeline : null, AnalyticsParamsMap.of("pugpigLimitCount", String.valueOf(kMeteredPopUpShowCount))));
    }

    public void trackMeterDisplayTapped(Story story) {
        sendEvent("BoltMeterDisplayTapped", screenCategory(), eventDimensions(null, story, story != null ? story.indexInTimeline : null, null));
    }

    public void trackPaywallDisplayed(Story story, String tabName, String storefrontFilter) {
        sendEvent("BoltPaywallDisplayed", screenCategory(), eventDimensions(null, story, null, null, tabName, storefrontFilter));
    }

    public void trackPaywallDismissed(Story story) {
        sendEvent("BoltPaywallDismissed", screenCategory(), eventDimensions(null, story, null, null));
    }

    public void trackLoginSelected(Story story, String source) {
        sendEvent("BoltLoginSelected", screenCategory(), "pugpigSource", eventDimensions(null, story, null, AnalyticsParamsMap.of("pugpigSource", source)));
    }

    /**
     * Does nothing for a null story. Otherwise the story's feed id stands in as the filter name
     * and its URL as the destination.
     */
    public void trackSwipeForward(Story story) {
        if (story != null) {
            trackSwipeForward(screenCategory(), story.getAbsoluteUrl(), story.getFeedId(), story, story.indexInTimeline);
        }
    }

    public void trackSwipeForward(String screen, String url, String filterName, Story story, Integer index) {
        sendEvent("BoltSwipeForward", screen, "pugpigDestinationURL", eventDimensions(filterName, story, index, AnalyticsParamsMap.of("pugpigDestinationURL", url)));
    }

    public void trackSwipeBackward(Story story) {
        if (story != null) {
            trackSwipeBackward(screenCategory(), story.getAbsoluteUrl(), story.getFeedId(), story, story.indexInTimeline);
        }
    }

    public void trackSwipeBackward(String screen, String url, String filterName, Story story, Integer index) {
        sendEvent("BoltSwipeBackward", screen, "pugpigDestinationURL", eventDimensions(filterName, story, index, AnalyticsParamsMap.of("pugpigDestinationURL", url)));
    }

    public void trackLogin() {
        sendEvent("BoltLogin", screenCategory(), eventDimensions(null, null, null, null));
    }

    /**
     * Maps a few numeric auth error codes to fixed names. Any other code leaves errCode null.
     */
    public void trackLoginFailed(AuthError error) {
        String errCode = null;
        switch (error.code()) {
            case -1:
                errCode = "KGAuthErrorUnknown";
                break;
            case -2:
                errCode = "KGAuthErrorNetworkFailure";
                break;
            case -4:
                errCode = "KGAuthErrorSubscriptionExpired";
                break;
            case -7:
                errCode = "KGAuthErrorSignIn";
                break;
            case -9:
                errCode = "KGAuthErrorNoInternetConnection";
                break;
        }

        Map<String, String> dimensions = eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigError#13", errCode));
        sendEvent("BoltLoginFailed", screenCategory(), dimensions);
    }

    public void trackLoginDismissed() {
        sendEvent("BoltLoginDismissed", screenCategory(), eventDimensions(null, null, null, null));
    }

    public void trackLogout() {
        sendEvent("BoltLogout", screenCategory(), eventDimensions(null, null, null, null));
    }

    public void trackScrubberOpen(String filterName) {
        sendEvent("BoltScrubberOpen", "Scrubber", eventDimensions(filterName, null, null, null));
    }

    public void trackScrubberClose(String filterName) {
        sendEvent("BoltScrubberClose", "Scrubber", eventDimensions(filterName, null, null, null));
    }

    /**
     * The same index feeds both the raw page number value and eventDimensions. There it shows up
     * 1-based, so index 4 gives "4" here and "5" under the page-number key from eventDimensions,
     * and the second write wins.
     */
    public void trackScrubberItemSelected(Story story, int index) {
        sendEvent("BoltScrubberItemSelected", "Scrubber", "pugpigPageNumber#8", eventDimensions(null, story, index, AnalyticsParamsMap.of("pugpigPageNumber#8", String.valueOf(index))));
    }

    public void trackScrubberSectionSelected(String section, String filterName) {
        sendEvent("BoltScrubberSectionSelected", "Scrubber", "pugpigSection#10", eventDimensions(filterName, null, null, AnalyticsParamsMap.of("pugpigSection#10", section)));
    }

    public void trackOnboardingActionTapped(String screenName) {
        sendEvent("BoltOnboardingActionTapped", screenCategory(), "pugpigScreenName", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigScreenName", screenName)));
    }

    public void trackOnboardingCompleted(String screenName) {
        sendEvent("BoltOnboardingCompleted", screenCategory(), "pugpigScreenName", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigScreenName", screenName)));
    }

    public void trackOnboardingSkipped(String screenName) {
        sendEvent("BoltOnboardingSkipped", screenCategory(), "pugpigScreenName", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigScreenName", screenName)));
    }

    public void trackStorefrontFilterTapped(String identifier, String tabName, String storefrontFilter) {
        sendEvent("BoltStorefrontFilterTapped", screenCategory(), "pugpigFilter", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigFilter", identifier), tabName, storefrontFilter));
    }

    public void trackTabBarTapped(String key) {
        sendEvent("BoltTabTapped", screenCategory(), "pugpigTabKey", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigTabKey", key)));
    }

    /**
     * Layers three sources: the timeline name, then edition dimensions built for feedId, then a
     * second eventDimensions pass for timelineId. In that last pass, the edition keys found for
     * timelineId overwrite the feedId ones. When only an edition ID is known for timelineId, just
     * that key is replaced.
     */
    public void trackTimelinePickerTapped(String title, String feedId, String timelineId, String screenName, String tabName, String storefrontFilter) {
        Map<String, String> dimensions = AnalyticsParamsMap.of("pugpigTimelineName", title);
        dimensions.putAll(eventDimensions(feedId, null, null, null, tabName, storefrontFilter));
        sendEvent("BoltTimelinePickerTapped", screenName, "pugpigTimelineName", eventDimensions(timelineId, null, null, dimensions, tabName, storefrontFilter));
    }

    public void trackSettingsItemSelected(String key, String module) {
        Map<String, String> dimensions = AnalyticsParamsMap.of("pugpigItemSelected", key, "pugpigPageName#9", module);
        sendEvent("BoltSettingsSelected", screenCategory(), "pugpigItemSelected", eventDimensions(null, null, null, dimensions));
    }

    /**
     * The audio events share mediaDimensions, which adds track name, elapsed and total seconds to
     * the story dimensions of the media item.
     */
    public void trackAudioPlay(MediaItem item, long position, long duration) {
        sendEvent("BoltAudioPlay", "AudioPlayer", "pugpigTrackName", mediaDimensions(item, position, duration));
    }

    public void trackAudioStartedPlaying(MediaItem item, long position, long duration) {
        sendEvent("BoltAudioStartedPlaying", "AudioPlayer", "pugpigTrackName", mediaDimensions(item, position, duration));
    }

    public void trackAudioPause(MediaItem item, long position, long duration) {
        sendEvent("BoltAudioPause", "AudioPlayer", "pugpigTrackName", mediaDimensions(item, position, duration));
    }

    public void trackAudioSkipForward(MediaItem item, long position, long duration) {
        sendEvent("BoltAudioSkipForward", "AudioPlayer", "pugpigTrackName", mediaDimensions(item, position, duration));
    }

    public void trackAudioSkipBack(MediaItem item, long position, long duration) {
        sendEvent("BoltAudioSkipBack", "AudioPlayer", "pugpigTrackName", mediaDimensions(item, position, duration));
    }

    public void trackAudioSeekForward15(MediaItem item, long position) {
        // Passing 0 as the duration still adds the total-seconds key. It takes the item's own
        // duration, or "0" when the item has none.
        sendEvent("BoltAudioSeekForward15", "AudioPlayer", "pugpigTrackName", mediaDimensions(item, position, 0L));
    }

    public void trackAudioSeekBack15(MediaItem item, long position) {
        sendEvent("BoltAudioSeekBack15", "AudioPlayer", "pugpigTrackName", mediaDimensions(item, position, 0L));
    }

    public void trackAudioClear() {
        sendEvent("BoltAudioClear", "AudioPlayer", eventDimensions(null, null, null, null));
    }

    public void trackAudioOfflineToggle(boolean value) {
        sendEvent("BoltAudioOfflineToggle", "AudioPlayer", "pugpigToggleState", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigToggleState", stringFromBoolean(value))));
    }

    public void trackAudioTrackComplete(MediaItem item, long position) {
        // The position doubles as the duration, so the fallback total equals the elapsed time when
        // the item carries no duration.
        sendEvent("BoltAudioTrackComplete", "AudioPlayer", "pugpigTrackName", mediaDimensions(item, position, position));
    }

    public void trackAudioPlayerAppear(Activity activity) {
        // Goes through setScreen, so opening the player twice in a row counts as one screen view.
        setScreen(activity, "/AudioPlayer", eventDimensions(null, null, null, null));
    }

    public void trackAudioAddToQueue(MediaItem item) {
        sendEvent("BoltAudioAddToQueue", "AudioPlayer", "pugpigTrackName", mediaDimensions(item));
    }

    public void trackTimelinePullToRefresh(String filterName, String tabName, String storefrontFilter) {
        sendEvent("BoltTimelinePullToRefresh", screenCategory(), eventDimensions(filterName, null, null, null, tabName, storefrontFilter));
    }

    public void trackToolbarIconTapped(String url) {
        sendEvent("BoltToolbarIconTapped", screenCategory(), "pugpigURL#12", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigURL#12", url)));
    }

    public void trackNotificationStatusChange(String state) {
        sendEvent("BoltNotificationStatusChange", "PushNotification", "pugpigNotificationStatus", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigNotificationStatus", state)));
    }

    public void trackNotificationOpen(String action) {
        sendEvent("BoltNotificationOpen", "PushNotification", "pugpigCampaign", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigCampaign", action)));
    }

    public void trackTimelineSetChosen(String identifier) {
        Map<String, String> dimensions = eventDimensions(null, null, null, null);
        // Set after eventDimensions, so the chosen identifier overrides the default collection-set
        // dimension.
        dimensions.put("pugpigCollectionSet#1", identifier);
        sendEvent("BoltTimelineSetChosen", screenCategory(), dimensions);
    }

    public void trackVoucherRedemptionSuccess(String code) {
        sendEvent("BoltVoucherRedemptionSuccess", screenCategory(), "pugpigVoucherCode", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigVoucherCode", code)));
    }

    public void trackVoucherRedemptionFail(String code) {
        sendEvent("BoltVoucherRedemptionFail", screenCategory(), "pugpigVoucherCode", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigVoucherCode", code)));
    }

    public void trackDarkModeToggle() {
        // Names the appearance key as extra without setting it; eventDimensions fills it from the
        // current night-mode setting.
        sendEvent("BoltDarkModeToggle", screenCategory(), "pugpigAppearance", eventDimensions(null, null, null, null));
    }

    public void trackSpreadModeToggle(String mode) {
        sendEvent("BoltSpreadModeToggle", screenCategory(), "pugpigSpreadMode", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigSpreadMode", mode)));
    }

    public void trackAppFirstOpen() {
        sendEvent("BoltAppFirstOpen", "App", eventDimensions(null, null, null, null));
    }

    public void trackAppUpdated() {
        sendEvent("BoltAppUpdated", "App", eventDimensions(null, null, null, null));
    }

    public void trackRenewStarted() {
        sendEvent("BoltRenewStarted", "Internal", eventDimensions(null, null, null, null));
    }

    public void trackRenewCompleted() {
        sendEvent("BoltRenewCompleted", "Internal", eventDimensions(null, null, null, null));
    }

    public void trackRenewFailed(String provider, String error) {
        // Combines provider and error into one value. For example, "store" and "expired" give
        // "storeError: expired".
        sendEvent("BoltRenewFailed", "Internal", "pugpigError#13", eventDimensions(null, null, null, AnalyticsParamsMap.of("pugpigError#13", String.format("%sError: %s", provider, error))));
    }

    /**
     * Collapses detailed screen paths into a few fixed categories; other names come back unchanged
     * and null becomes "". Article screens are matched anywhere in the name, so
     * "/Edition/ArticleView/3" gives "/ArticleView". The others match only as prefixes, so
     * "/Onboarding/Welcome" gives "/Onboarding".
     */
    public String screenCategory() {
        String category = currentScreen;
        if (category == null) {
            category = "";
        } else if (category.contains("/ArticleView")) {
            category = "/ArticleView";
        } else if (category.startsWith("/Onboarding")) {
            category = "/Onboarding";
        } else if (category.startsWith("/Account/AppStorePurchases")) {
            category = "/Account/AppStorePurchases";
        } else if (category.startsWith("/Account/Subscribe")) {
            category = "/Account/Subscribe";
        }
        return category;
    }

    /**
     * Turns a JSON object into a string map through optString and drops entries whose value is
     * empty. A null object gives an empty, mutable map.
     */
    static Map<String, String> dimensionsFromJSONObject(JSONObject jsonDimensions) {

        Map<String, String> dimensions = new HashMap<>();

        if (jsonDimensions != null) {
            for (Iterator<String> i = jsonDimensions.keys(); i.hasNext();) {
                String key = i.next();
                String value = jsonDimensions.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    dimensions.put(key, value);
                }
            }
        }

        return dimensions;
    }

    private Map<String, String> mediaDimensions(MediaItem item) {
        // No position or duration, so only the track name and story dimensions are set.
        return mediaDimensions(item, null, null);
    }

    /**
     * Total and elapsed seconds are added only when their argument is non-null. The track name is
     * always added.
     */
    private Map<String, String> mediaDimensions(MediaItem item, Long currentPosition, Long duration) {

        Story story = MediaItemExtKt.getStory(item);
        Map<String, String> dimensions = new HashMap<>(eventDimensions(null, story, story != null ? story.indexInTimeline : null,null));

        if (duration != null) {
            long d = MediaItemExtKt.getDuration(item);
            // -1 from the item means it has no duration, so the caller's millisecond value is
            // rounded to seconds instead. For example, 90500 ms gives Math.round(90.5) = 91.
            if (d == -1L) {
                d = Math.round((double)duration / 1000.0);
            }
            // A negative result after the fallback is reported as "NaN" rather than a number.
            dimensions.put("pugpigAudioTotalSeconds#15", d >= 0 ? String.valueOf(d) : "NaN");
        }

        if (currentPosition != null) {
            // An unset position counts as 0 seconds. Otherwise milliseconds are rounded to the
            // nearest second, so 1499 ms gives 1 and 1500 ms gives 2.
            long s = TimeUtils.isUnset(currentPosition) ? 0 : Math.round((double)currentPosition / 1000.0);
            dimensions.put("pugpigAudioElapsedSeconds#14", String.valueOf(s));
        }

        dimensions.put("pugpigTrackName", MediaItemExtKt.getTitle(item));

        return dimensions;
    }

    private Map<String, String> eventDimensions(String filterName, Story story, Integer index, Map<String, String> dimensions) {
        return eventDimensions(filterName, story, index,  dimensions, null, null);
    }

    /**
     * Builds the full dimension map in layers, and each later put wins. The order is user
     * custom-analytics dimensions, then caller dimensions, then device and account defaults, then
     * edition, tab and storefront filter, and finally story details and the story's own
     * custom-analytics categories. So a caller can't override a default key by passing it in,
     * except by putting it into the returned map afterwards, as trackTimelineSetChosen does. The
     * returned map is a new HashMap the caller may change.
     */
    private Map<String, String> eventDimensions(String filterName, Story story, Integer index, Map<String, String> dimensions, String tabIdentifier, String storefrontFilterIdentifier) {

        Map<String, String> dim = new HashMap<>(userAnayticsDimensions);
        if (dimensions != null) {
            dim.putAll(dimensions);
        }

        // Dimension defaults
        dim.put("pugpigCollectionSet#1", App.getTimelineSets().stream().findFirst().orElse("Default"));
        dim.put("pugpigOrientation#2", App.getDevice().getOrientationState().toString());
        dim.put("pugpigAppearance", stringFromNightMode(App.userDarkmodeSetting()));
        dim.put("pugpigConnectivity#3", App.getDevice().getConnectivityState().toString());
        dim.put("pugpigSubscriberStatus#4", App.getAuth().subscriberStatus().name());
        // YES only when the stored user info value is exactly the string "true"; a missing key or
        // any other value gives NO.
        dim.put("pugpigHasSingleIssuePurchases", stringFromBoolean("true".equals(App.getAuth().userInfo().get("http://schema.pugpig.com/googleplay_has_single_purchases"))));
        dim.put("pugpigNotificationsAllowedStatus", App.getActiveNotificationState());

        // Edition info
        String editionId = filterName != null ? filterName : (story != null ? story.getFeedId() : null);
        // The edition is looked up by ID; when nothing is found, only the ID itself is recorded.
        FeedReference feed = editionId != null ? App.getCatalogFeed().getFeedByFeedIdSynchronously(editionId) : null;

        if (feed != null) {
            dim.put("pugpigEditionName#5", feed.title);
            dim.put("pugpigEditionCost#6", feed.cost);
            dim.put("pugpigEditionID", editionId);
            dim.put("pugpigCollectionType", feed.collectionType);
        } else
        if (!TextUtils.isEmpty(editionId)) {
            dim.put("pugpigEditionID", editionId);
        }

        // Storefront filter tab info
        if (!TextUtils.isEmpty(tabIdentifier)) {
            dim.put("pugpigTabGroup", tabIdentifier);
        }
        if (!TextUtils.isEmpty(storefrontFilterIdentifier)) {
            dim.put("pugpigFilterGroup", storefrontFilterIdentifier);
        }

        // Page details
        if (story != null) {
            dim.put("pugpigPageType#7", story.getType());

            if (index != null) {
                // Page numbers are 1-based: index 0 is reported as "1". An explicit index wins
                // over the story's own timeline position.
                dim.put("pugpigPageNumber#8", Integer.valueOf(index + 1).toString());
            } else if (story.indexInTimeline != null) {
                dim.put("pugpigPageNumber#8", Integer.valueOf(story.indexInTimeline + 1).toString());
            }

            dim.put("pugpigPageName#9", safeString(story.getTitle()));
            dim.put("pugpigSection#10", safeString(story.getSection()));
            dim.put("pugpigAuthor#11", safeString(story.getAuthor()));
            dim.put("pugpigID#17", safeString(story.getId()));
            dim.put("pugpigURL#12", safeString(story.getAbsoluteUrl()));

            // A protected story counts as Paid whatever its edition. Otherwise it is Sample when
            // the edition's cost equals "sample" ignoring case, and Free in all other cases,
            // including when no edition was found.
            Analytics.Cost cost = story.isProtected() ? Analytics.Cost.Paid : (feed != null && feed.cost.equalsIgnoreCase("sample") ? Analytics.Cost.Sample : Analytics.Cost.Free);
            dim.put("pugpigStoryCost", cost.name());

            for (Category category : story.getCategories()) {
                // Story categories under the custom-analytics scheme become dimensions named by
                // their scheme. They are written last, so they override user-level dimensions with
                // the same key.
                if (category.scheme.startsWith("http://schema.pugpig.com/custom_analytics/")) {
                    dim.put(category.scheme, safeString(category.term));
                }
            }
        }

        return dim;
    }

    /**
     * Dimension values are strings: null becomes "", and other objects use toString.
     */
    private static String safeString(Object obj) {
        if (obj instanceof String) {
            return (String)obj;
        }
        return obj != null ? obj.toString() : "";
    }

    /**
     * Follow-system maps to "System" and night mode on to "Dark". Every other mode, including
     * night off and any unknown value, reports "Light".
     */
    private static String stringFromNightMode(int mode) {

        switch (mode) {
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                return "System";
            case AppCompatDelegate.MODE_NIGHT_YES:
                return "Dark";
            default:
                return "Light";
        }
    }

    /**
     * Booleans are sent as "YES" or "NO" throughout.
     */
    private static String stringFromBoolean(boolean value) {
        return value ? "YES" : "NO";
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Providers get the flag on every call, but the stored value is written only when it
        // actually changes.
        boolean diffState = this.enabled != enabled;
        this.enabled = enabled;

        // Disable / enable providers
        for (Analytics provider : providers) {
            // Cached user info and token are not sent again here. After re-enabling, providers
            // receive them on the next change or the next addProvider.
            provider.setEnabled(enabled);
        }

        // Store state
        if (diffState) {
            UserDefaults ud = new UserDefaults();
            ud.setBool(enabled, ANALYTICS_TRACKING_ENABLED);
            ud.synchronize();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
