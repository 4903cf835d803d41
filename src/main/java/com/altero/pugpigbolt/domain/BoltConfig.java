/*
 * Parses config.json of a BoltBundle into settings read across the app. The constructor throws
 * IllegalStateException if liveDomain, timeLinesURL or a non-empty tabs array is missing; getJSON
 * throws the same if the file is missing or malformed. Other keys fall back to defaults, and
 * absent objects are read as empty ones, so nested constructors never receive null. The nested
 * classes each parse one section. Query methods answer routing questions from patterns compiled
 * once: which links stay in the app, which are forced out, how URLs are redirected and which query
 * parameters are added. The one mutable part is the timeline set selection, kept in the user
 * defaults.
 */
package com.altero.pugpigbolt.domain;

import android.net.Uri;
import android.text.TextUtils;

import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigbolt.net.Auth;
import com.altero.pugpigbolt.ui.webview.WebViewHelper;
import com.altero.pugpigbolt.util.JSONUtils;
import com.altero.pugpigbolt.util.TimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.time.temporal.TemporalAmount;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The app configuration, read from config.json of a configuration bundle: domains, catalog URL,
 * tabs, timeline sets, help screens, paywall, providers, sign-in forms and reader options.
 * Throws IllegalStateException when the file is missing or lacks liveDomain, timeLinesURL or tabs.
 */
public class BoltConfig {

    /**
     * 0 when config.json has no version.
     */
    public final int version;
    public final String liveDomain;
    /**
     * Entries are a bare host, which matches any port, or host:port; see matchesDomain.
     */
    public final Collection<String> aliasDomains;
    public final Collection<String> secureDomains;
    public final URL timeLinesURL;
    /** Base URL for relative URLs in the config, such as storefront CSS. */
    public final URL configBaseUrl;
    public final List<URL> timelineCSSURLs = new ArrayList<>();
    /**
     * Defaults to 8080.
     */
    public final int internalServerPort;
    public final boolean enableBackgroundFetch;
    public final boolean hidesBottomBarWhenPushed;
    public final LockingLevel portraitLocking;
    public final boolean analyticsConsentEnabled;
    public final boolean analyticsTrackingDefault;
    /** Simple class name of the provider that receives push, or empty. */
    public final String pushProvider;
    /** Simple class name of the consent provider, or empty. */
    public final String consentProvider;
    public final ThirdPartyIntegrationProvidersConfig thirdPartyConfig;
    public final ThirdPartyIntegrationProvidersConfig thirdPartyAggregateConfig;
    public final AppIdentifiersConfig appIdentifiers;
    /**
     * Never empty: when the config gives no sizes it holds the single value 1.0.
     */
    public final List<Double> fontSizes = new ArrayList<>();
    public final AutoArchiveConfig autoArchive;
    public final List<ScrollDepthBucket> scrollDepthBuckets = new ArrayList<>();
    public final Paywall paywall;
    public final List<CustomTab> tabs = new ArrayList<>();
    /**
     * Keeps the order in which keys() returns the set names.
     */
    public final Map<String, TimelineSet> timelineSets = new LinkedHashMap<>();
    public final List<HelpScreen> helpScreens = new ArrayList<>();
    /** The sign-in form of the publisher's auth service, or null. */
    public final PugpigAuthConfig pugpigAuthConfig;
    /** The voucher form of the publisher's auth service, or null. */
    public final PugpigAuthConfig pugpigVoucherAuthConfig;

    private final Set<String> providers;
    /**
     * Each pattern is tested with find, so it may match anywhere in the URL.
     */
    private final List<Pattern> forcedExternalUrls = new ArrayList<>();
    /**
     * redirectPatterns and redirectReplacements are parallel lists; entry i of one belongs with
     * entry i of the other.
     */
    private final List<Pattern> redirectPatterns = new ArrayList<>();
    private final List<String> redirectReplacements = new ArrayList<>();
    /**
     * Kept as raw JSON and walked on each getInjectedQueryParamsForUri call; never null.
     */
    private final JSONArray queryParamInjections;

    public BoltConfig(BoltBundle bundle) {
        JSONObject json = bundle.getJSON("config.json");
        version = json.optInt("version");
        liveDomain = json.optString("liveDomain");
        // With no base URL the spec must be absolute. A relative or malformed value becomes null,
        // and the check below then throws.
        timeLinesURL = url(json.optString("timeLinesURL"), null);
        JSONArray tabsJson = json.optJSONArray("tabs");
        if (TextUtils.isEmpty(liveDomain) || timeLinesURL == null || tabsJson == null || tabsJson.length() == 0) {
            throw new IllegalStateException("config.json needs liveDomain, timeLinesURL and tabs");
        }
        aliasDomains = strings(json, "aliasDomains");
        secureDomains = strings(json, "secureDomains");
        URL base = url(json.optString("configBaseUrl"), null);
        configBaseUrl = base != null ? base : url("https://" + liveDomain + "/", null);
        for (String css : strings(json, "timelineCSSURLs")) {
            URL cssUrl = url(css, configBaseUrl);
            if (cssUrl != null) {
                timelineCSSURLs.add(cssUrl);
            }
        }
        internalServerPort = json.optInt("internalServerPort", 8080);
        enableBackgroundFetch = json.optBoolean("enableBackgroundFetch", true);
        hidesBottomBarWhenPushed = json.optBoolean("hidesBottomBarWhenPushed");
        // Enum names are case-sensitive; an absent, empty or misspelled value falls back to none.
        portraitLocking = enumValue(LockingLevel.class, json.optString("portraitLocking"), LockingLevel.none);
        analyticsConsentEnabled = json.optBoolean("analyticsConsentEnabled");
        analyticsTrackingDefault = json.optBoolean("analyticsTrackingDefault", true);
        // Copied into a set for the contains lookups in hasProvider.
        providers = new HashSet<>(strings(json, "providers"));
        pushProvider = json.optString("pushProvider");
        consentProvider = json.optString("consentProvider");
        thirdPartyConfig = new ThirdPartyIntegrationProvidersConfig(object(json, "thirdPartyConfig"));
        thirdPartyAggregateConfig = new ThirdPartyIntegrationProvidersConfig(object(json, "thirdPartyAggregateConfig"));
        appIdentifiers = new AppIdentifiersConfig(object(json, "appIdentifiers"));
        JSONArray sizes = json.optJSONArray("fontSizes");
        for (int i = 0; sizes != null && i < sizes.length(); i++) {
            // A non-numeric entry becomes 1.0 instead of being skipped, so indexes still line up
            // with the configured list.
            fontSizes.add(sizes.optDouble(i, 1.0));
        }
        // Guarantees that fontSizeIndexForSize can always return index 0.
        if (fontSizes.isEmpty()) {
            fontSizes.add(1.0);
        }
        autoArchive = new AutoArchiveConfig(object(json, "autoArchive"));
        JSONArray buckets = json.optJSONArray("scrollDepthBuckets");
        for (int i = 0; buckets != null && i < buckets.length(); i++) {
            // A non-object entry becomes an empty bucket instead of being skipped.
            scrollDepthBuckets.add(new ScrollDepthBucket(object(buckets, i)));
        }
        paywall = new Paywall(object(json, "paywall"));
        // The length was checked above, but a non-object entry still becomes a tab with an empty
        // name and type unknown.
        for (int i = 0; i < tabsJson.length(); i++) {
            tabs.add(new CustomTab(object(tabsJson, i)));
        }
        // An empty object when the key is absent, so no sets are added.
        JSONObject sets = object(json, "timelineSets");
        Iterator<String> setNames = sets.keys();
        while (setNames.hasNext()) {
            String name = setNames.next();
            timelineSets.put(name, new TimelineSet(name, object(sets, name)));
        }
        JSONArray screens = json.optJSONArray("helpScreens");
        for (int i = 0; screens != null && i < screens.length(); i++) {
            helpScreens.add(new HelpScreen(object(screens, i)));
        }
        JSONObject auth = object(json, "authorisation");
        // has is true even when the value is not an object; that case yields a config built from
        // an empty object.
        pugpigAuthConfig = auth.has("pugpig") ? new PugpigAuthConfig(object(auth, "pugpig")) : null;
        pugpigVoucherAuthConfig = auth.has("pugpigVoucher") ? new PugpigAuthConfig(object(auth, "pugpigVoucher")) : null;
        for (String pattern : strings(json, "forcedExternalUrls")) {
            // An invalid regex throws PatternSyntaxException and aborts the constructor;
            // BoltBundle.validate catches it as a RuntimeException and reports the bundle invalid.
            forcedExternalUrls.add(Pattern.compile(pattern));
        }
        JSONArray redirects = json.optJSONArray("redirects");
        for (int i = 0; redirects != null && i < redirects.length(); i++) {
            JSONObject redirect = object(redirects, i);
            // An entry without from or to reads them as empty strings.
            redirectPatterns.add(Pattern.compile(redirect.optString("from")));
            redirectReplacements.add(redirect.optString("to"));
        }
        // Substitutes an empty array so the loop in getInjectedQueryParamsForUri needs no null
        // check.
        queryParamInjections = json.optJSONArray("queryParamInjections") != null ? json.optJSONArray("queryParamInjections") : new JSONArray();
    }

    /**
     * The tab with this name; null for an unknown or null name.
     */
    public CustomTab tab(String name) {
        // Tab names are never null, so a null name matches nothing and returns null rather than
        // throwing.
        for (CustomTab tab : tabs) {
            if (tab.name.equals(name)) {
                return tab;
            }
        }
        return null;
    }

    /**
     * The help screen with this name; null when unknown.
     */
    public HelpScreen helpScreen(String name) {
        for (HelpScreen screen : helpScreens) {
            if (screen.name.equals(name)) {
                return screen;
            }
        }
        return null;
    }

    /**
     * Whether any settings tab lists a menu item of this type.
     */
    public boolean hasSettingsItem(String type) {
        for (CustomTab tab : tabs) {
            // Only settings tabs that have parameters are searched. Non-object menu entries read
            // as empty objects whose type is the empty string. type must not be null.
            JSONArray menu = tab.type == TabType.settings && tab.parameters != null ? tab.parameters.optJSONArray("menu") : null;
            for (int i = 0; menu != null && i < menu.length(); i++) {
                if (type.equals(object(menu, i).optString("type"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Dark mode needs a darkmode settings item and a WebView that can darken pages.
     */
    public boolean darkModeIsAvailable() {
        // Both conditions must hold; a config with the item still reports false when the WebView
        // check fails.
        return hasSettingsItem("darkmode") && WebViewHelper.darkModeIsFeasible();
    }

    /**
     * Whether the config lists this analytics provider as available to the app.
     */
    public boolean hasProvider(String providerClassName) {
        return providers.contains(providerClassName);
    }

    /**
     * The index of the configured font size closest to size.
     */
    public int fontSizeIndexForSize(double size) {
        // Ties keep the lower index, because the comparison is strict. For sizes 0.8, 1.0 and 1.2
        // and a size of 1.15, index 1 beats index 0 (0.15 against 0.35), then index 2 wins (0.05
        // against 0.15).
        int best = 0;
        for (int i = 1; i < fontSizes.size(); i++) {
            if (Math.abs(fontSizes.get(i) - size) < Math.abs(fontSizes.get(best) - size)) {
                best = i;
            }
        }
        return best;
    }

    /**
     * Links on the live or alias domains open in the app; everything else opens outside.
     */
    public boolean shouldOpenInternally(Uri uri) {
        String scheme = uri.getScheme();
        // Only http and https qualify, so other schemes always open outside. The live domain is
        // wrapped in a one-element list to share the alias matching rules.
        return ("https".equals(scheme) || "http".equals(scheme)) && (matchesDomain(uri, List.of(liveDomain)) || matchesDomain(uri, aliasDomains));
    }

    /**
     * Whether the URL matches one of the forcedExternalUrls patterns.
     */
    public boolean isForcedExternalUrl(String url) {
        for (Pattern pattern : forcedExternalUrls) {
            // Any one match is enough; patterns are tested in config order.
            if (pattern.matcher(url).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rewrites the URL with the first redirect whose "from" pattern matches it.
     */
    public String applyRedirects(String url) {
        for (int i = 0; url != null && i < redirectPatterns.size(); i++) {
            // Only the first matching redirect applies, even if later ones also match.
            if (redirectPatterns.get(i).matcher(url).find()) {
                // replaceFirst treats $n in the replacement as a group reference, so a to value
                // can reuse captured parts of the URL.
                return redirectPatterns.get(i).matcher(url).replaceFirst(redirectReplacements.get(i));
            }
        }
        return url;
    }

    /**
     * The query parameters to add to a URL on the domains of each queryParamInjections entry; the
     * values are templates with {{tag}} placeholders.
     */
    public HashMap<String, String> getInjectedQueryParamsForUri(Uri uri) {
        HashMap<String, String> result = new HashMap<>();
        // Every matching entry contributes, and a later entry overwrites an earlier one's value
        // for the same key. Values are returned unexpanded.
        for (int i = 0; i < queryParamInjections.length(); i++) {
            JSONObject injection = object(queryParamInjections, i);
            if (matchesDomain(uri, strings(injection, "domains"))) {
                JSONObject params = object(injection, "params");
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    result.put(key, params.optString(key));
                }
            }
        }
        return result;
    }

    /**
     * A domain entry is a host, which matches any port, or a host:port.
     */
    private static boolean matchesDomain(Uri uri, Collection<String> domains) {
        String host = uri.getHost();
        return host != null && (domains.contains(host) || domains.contains(host + ":" + uri.getPort()));
    }

    private static JSONObject object(JSONObject json, String key) {
        // An empty object stands in for a missing or non-object value so callers can chain opt
        // calls.
        JSONObject result = json.optJSONObject(key);
        return result != null ? result : new JSONObject();
    }

    private static JSONObject object(JSONArray json, int index) {
        JSONObject result = json.optJSONObject(index);
        return result != null ? result : new JSONObject();
    }

    private static ArrayList<String> strings(JSONObject json, String key) {
        return JSONUtils.getStringArrayList(json.optJSONArray(key));
    }

    private static URL url(String spec, URL base) {
        try {
            // new URL with a null base requires an absolute spec.
            return TextUtils.isEmpty(spec) ? null : new URL(base, spec);
        } catch (MalformedURLException ex) {
            return null;
        }
    }

    private static <E extends Enum<E>> E enumValue(Class<E> type, String name, E fallback) {
        try {
            // NullPointerException covers a null name; the lookup is case-sensitive.
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException | NullPointerException ex) {
            return fallback;
        }
    }

    public enum TabType {
        /**
         * unknown is the fallback for any type name not listed here.
         */
        timeline, saved_timeline, storefront, settings, webview, unknown
    }

    public enum LockingLevel {
        none, phoneOnly
    }

    public enum AuthConfigParamType {
        email, password, text
    }

    /**
     * A bottom-bar tab: its name, type, whether it stays out of the bar, the type's parameters
     * (for example the settings "menu" or the storefront "key", "group_by", "groups" and "css")
     * and its toolbar icons.
     */
    public static class CustomTab {
        public final String name;
        /** The menu item id of the tab. */
        public final int id;
        public final TabType type;
        public final boolean hidden;
        public final JSONObject parameters;
        public final List<ToolbarIcon> toolbarIcons = new ArrayList<>();

        CustomTab(JSONObject json) {
            name = json.optString("name");
            // Derived from the name, so it is stable across runs; two names with the same hash get
            // the same id, and an empty name gives 0.
            id = name.hashCode();
            type = enumValue(TabType.class, json.optString("type"), TabType.unknown);
            hidden = json.optBoolean("hidden");
            // May be null; readers such as hasSettingsItem check for that.
            parameters = json.optJSONObject("parameters");
            JSONArray icons = json.optJSONArray("toolbarIcons");
            for (int i = 0; icons != null && i < icons.length(); i++) {
                toolbarIcons.add(new ToolbarIcon(object(icons, i)));
            }
        }

        public static class ToolbarIcon {
            public final String name;
            /** Null for a type the app doesn't know. */
            public final Type type;

            ToolbarIcon(JSONObject json) {
                name = json.optString("name");
                // A null fallback instead of a default constant, so unknown icon types are
                // detectable.
                type = enumValue(Type.class, json.optString("type"), null);
            }

            public enum Type {
                url
            }
        }
    }

    /**
     * A set of timeline options the reader picks from; the choice is kept in the user defaults,
     * and until one is made the configured default applies.
     */
    public static class TimelineSet {
        public final Iterable<String> options;
        public final SelectionType selectionType;
        private final String preferenceKey;
        private final Set<String> defaultSelection;

        TimelineSet(String name, JSONObject json) {
            options = strings(json, "options");
            // Defaults to multiple when the type is absent or unknown.
            selectionType = enumValue(SelectionType.class, json.optString("selectionType"), SelectionType.multiple);
            // One preference per set, so a set named regions is stored under
            // com.altero.pugpigbolt.timelineset.regions.
            preferenceKey = "com.altero.pugpigbolt.timelineset." + name;
            defaultSelection = new HashSet<>(strings(json, "default"));
        }

        public Set<String> getSelected() {
            // The copy lets callers change the returned set without touching the stored one;
            // before any choice is saved it is a copy of the configured default.
            return new HashSet<>(UserDefaults.settings.getStringSet(preferenceKey, defaultSelection));
        }

        public void setSelected(Set<String> selected) {
            // Stores a copy so later changes to the caller's set are not written through.
            UserDefaults.settings.edit().putStringSet(preferenceKey, new HashSet<>(selected)).apply();
        }

        public enum SelectionType {
            single, multiple
        }
    }

    /**
     * An onboarding screen, shown to readers whose auth state is among its conditions.
     */
    public static class HelpScreen {
        public final String name;
        public final Type type;
        public final Collection<Auth.VagueAuthState> conditions = new ArrayList<>();
        public final boolean hasAction;
        public final boolean hasSkip;

        HelpScreen(JSONObject json) {
            name = json.optString("name");
            // Absent or unknown types are shown as plain help screens.
            type = enumValue(Type.class, json.optString("type"), Type.help_screen);
            for (String condition : strings(json, "conditions")) {
                // Condition names that are not VagueAuthState constants are dropped.
                Auth.VagueAuthState state = enumValue(Auth.VagueAuthState.class, condition, null);
                if (state != null) {
                    conditions.add(state);
                }
            }
            hasAction = json.optBoolean("hasAction");
            // Skip is offered unless the config turns it off; action is off unless turned on.
            hasSkip = json.optBoolean("hasSkip", true);
        }

        public enum Type {
            help_screen, timeline_select
        }
    }

    /**
     * The paywall type; metered paywalls carry MeteredPaywallParameters.
     */
    public static class Paywall {
        public final PaywallType type;
        public final Object parameters;

        Paywall(JSONObject json) {
            type = enumValue(PaywallType.class, json.optString("type"), PaywallType.standard);
            // Null for standard paywalls, so callers must check the type before casting.
            parameters = type == PaywallType.metered ? new MeteredPaywallParameters(object(json, "parameters")) : null;
        }

        public enum PaywallType {
            standard, metered
        }

        public static class MeteredPaywallParameters {
            /** ISO-8601 period after which the meter starts again; empty for never. */
            public final String resetPeriod;
            public final int totalMeter;
            /** Seconds the meter banner stays up. */
            public final double displayTime;

            MeteredPaywallParameters(JSONObject json) {
                resetPeriod = json.optString("resetPeriod");
                totalMeter = json.optInt("totalMeter");
                // Defaults to 5 seconds.
                displayTime = json.optDouble("displayTime", 5);
            }
        }
    }

    /**
     * A sign-in form of the publisher's auth service: its key, endpoint and fields.
     */
    public static class PugpigAuthConfig {
        public final String key;
        public final String endpoint;
        public final boolean showHelpLink;
        public final boolean showForgottenPasswordLink;
        private final List<String> parameterNames = new ArrayList<>();
        private final List<AuthConfigParamType> parameterTypes = new ArrayList<>();

        PugpigAuthConfig(JSONObject json) {
            key = json.optString("key");
            endpoint = json.optString("endpoint");
            showHelpLink = json.optBoolean("showHelpLink");
            showForgottenPasswordLink = json.optBoolean("showForgottenPasswordLink");
            JSONArray parameters = json.optJSONArray("parameters");
            for (int i = 0; parameters != null && i < parameters.length(); i++) {
                JSONObject parameter = object(parameters, i);
                parameterNames.add(parameter.optString("name"));
                // Unknown field types become text. Names and types are appended together, so both
                // lists stay index-aligned.
                parameterTypes.add(enumValue(AuthConfigParamType.class, parameter.optString("type"), AuthConfigParamType.text));
            }
        }

        public int numberOfParameters() {
            return parameterNames.size();
        }

        public String nameForParameter(int index) {
            // index must be below numberOfParameters, or List.get throws
            // IndexOutOfBoundsException.
            return parameterNames.get(index);
        }

        public AuthConfigParamType typeForParameter(int index) {
            // Same index rule as nameForParameter.
            return parameterTypes.get(index);
        }
    }

    public static class ScrollDepthBucket {
        public final float percentage;
        public final String label;

        ScrollDepthBucket(JSONObject json) {
            // NaN when percentage is absent or not a number.
            percentage = (float) json.optDouble("percentage");
            label = json.optString("label");
        }
    }

    /**
     * The auto-archive periods offered in settings and the default one.
     */
    public static class AutoArchiveConfig {
        public final ArrayList<TemporalAmount> options = new ArrayList<>();
        public final TemporalAmount defaultOption;

        AutoArchiveConfig(JSONObject json) {
            for (String option : strings(json, "options")) {
                options.add(TimeUtils.temporalAmountFromString(option));
            }
            String defaultString = json.optString("default");
            // Null when no default is configured.
            defaultOption = TextUtils.isEmpty(defaultString) ? null : TimeUtils.temporalAmountFromString(defaultString);
        }
    }

    public static class AppIdentifiersConfig {
        /**
         * Each identifier is an empty string when absent.
         */
        public final String app_name, account_name, account_code, account_external_id, publication_name, publication_code, publication_external_id;

        AppIdentifiersConfig(JSONObject json) {
            app_name = json.optString("app_name");
            account_name = json.optString("account_name");
            account_code = json.optString("account_code");
            account_external_id = json.optString("account_external_id");
            publication_name = json.optString("publication_name");
            publication_code = json.optString("publication_code");
            publication_external_id = json.optString("publication_external_id");
        }
    }

    /**
     * Base of the per-provider configurations handed to provider constructors.
     */
    public static class ThirdPartyAnalyticsConfig {
    }

    /**
     * The configuration of a provider that needs no settings.
     */
    public static class EmptyConfig extends ThirdPartyAnalyticsConfig {
        public EmptyConfig() {
        }
    }

    public static class FacebookConfig extends ThirdPartyAnalyticsConfig {
        public final String appID, displayName, clientToken;

        FacebookConfig(JSONObject json) {
            appID = json.optString("appID");
            displayName = json.optString("displayName");
            clientToken = json.optString("clientToken");
        }
    }

    public static class FirebaseConfig extends ThirdPartyAnalyticsConfig {
        public final boolean GA360;

        FirebaseConfig(JSONObject json) {
            GA360 = json.optBoolean("GA360");
        }
    }

    public static class MixPanelConfig extends ThirdPartyAnalyticsConfig {
        public final String token, server;

        MixPanelConfig(JSONObject json) {
            token = json.optString("token");
            server = json.optString("server");
        }
    }

    public static class UrbanAirshipConfig extends ThirdPartyAnalyticsConfig {
        public final String developmentAppKey, developmentAppSecret, productionAppKey, productionAppSecret, site;
        public final String[] whitelist;
        public final boolean analyticsEnabled;

        UrbanAirshipConfig(JSONObject json) {
            developmentAppKey = json.optString("developmentAppKey");
            developmentAppSecret = json.optString("developmentAppSecret");
            productionAppKey = json.optString("productionAppKey");
            productionAppSecret = json.optString("productionAppSecret");
            // Defaults to US when not given.
            site = json.optString("site", "US");
            whitelist = strings(json, "whitelist").toArray(new String[0]);
            // Enabled unless the config says otherwise.
            analyticsEnabled = json.optBoolean("analyticsEnabled", true);
        }
    }

    public static class ZendeskConfig extends ThirdPartyAnalyticsConfig {
        public final String url;

        ZendeskConfig(JSONObject json) {
            url = json.optString("url");
        }
    }

    /**
     * The configured providers, each null when not configured. Providers without settings of their
     * own get an EmptyConfig.
     */
    public static class ThirdPartyIntegrationProvidersConfig {
        /**
         * These providers are switched on by the presence of their key alone; any settings under
         * the key are ignored.
         */
        public final ThirdPartyAnalyticsConfig adobe, appsFlyer, atlas, braze, chartbeat, comScore, dotmetrics, googleTagManager, googleUMP, nielsen, omniture, oneSignal, oneTrust, permutive, pushly, segment;
        public final FacebookConfig facebook;
        public final FirebaseConfig firebase;
        public final MixPanelConfig mixpanel;
        public final UrbanAirshipConfig urbanAirship;
        public final ZendeskConfig zendesk;

        ThirdPartyIntegrationProvidersConfig(JSONObject json) {
            adobe = empty(json, "adobe");
            appsFlyer = empty(json, "appsFlyer");
            atlas = empty(json, "atlas");
            braze = empty(json, "braze");
            chartbeat = empty(json, "chartbeat");
            comScore = empty(json, "comScore");
            dotmetrics = empty(json, "dotmetrics");
            googleTagManager = empty(json, "googleTagManager");
            googleUMP = empty(json, "googleUMP");
            nielsen = empty(json, "nielsen");
            omniture = empty(json, "omniture");
            oneSignal = empty(json, "oneSignal");
            oneTrust = empty(json, "oneTrust");
            permutive = empty(json, "permutive");
            pushly = empty(json, "pushly");
            segment = empty(json, "segment");
            // Providers with settings of their own are null when the key is absent; a key whose
            // value is not an object still yields a config with empty or default fields.
            facebook = json.has("facebook") ? new FacebookConfig(object(json, "facebook")) : null;
            firebase = json.has("firebase") ? new FirebaseConfig(object(json, "firebase")) : null;
            mixpanel = json.has("mixpanel") ? new MixPanelConfig(object(json, "mixpanel")) : null;
            urbanAirship = json.has("urbanAirship") ? new UrbanAirshipConfig(object(json, "urbanAirship")) : null;
            zendesk = json.has("zendesk") ? new ZendeskConfig(object(json, "zendesk")) : null;
        }

        private static ThirdPartyAnalyticsConfig empty(JSONObject json, String key) {
            // Presence of the key is all that counts, whatever its value.
            return json.has(key) ? new EmptyConfig() : null;
        }

        /** The provider class names, as used for loading them by name. */
        public enum Key {
            AnalyticsAdobe, AnalyticsAppsFlyer, AnalyticsAtlas, AnalyticsBraze, AnalyticsChartbeat, AnalyticsComScore,
            AnalyticsDotmetrics, AnalyticsFacebook, AnalyticsFirebase, AnalyticsGoogleTagManager, AnalyticsMixPanel,
            AnalyticsNielsen, AnalyticsOmniture, AnalyticsOneSignal, AnalyticsPermutive, AnalyticsPushly, AnalyticsSegment,
            AnalyticsUrbanAirship, AnalyticsZendesk
        }
    }
}
