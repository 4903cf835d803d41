package com.altero.pugpigbolt;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.altero.pugpig.net.auth.Authorisation;
import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigaudio.domain.AudioDownloadManager;
import com.altero.pugpigaudio.io.AudioPlayerCache;
import com.altero.pugpigaudio.util.AudioPreferences;
import com.altero.pugpigbolt.android.AppBroadcastReceiver;
import com.altero.pugpigbolt.android.AppUtils;
import com.altero.pugpigbolt.android.Device;
import com.altero.pugpigbolt.android.ReviewManager;
import com.altero.pugpigbolt.android.SandboxReset;
import com.altero.pugpigbolt.android.Share;
import com.altero.pugpigbolt.domain.BoltBundle;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.BoltTheme;
import com.altero.pugpigbolt.domain.CatalogFeed;
import com.altero.pugpigbolt.domain.EditionLibrary;
import com.altero.pugpigbolt.domain.Session;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.domain.URLRewriter;
import com.altero.pugpigbolt.io.Log;
import com.altero.pugpigbolt.io.TextStore;
import com.altero.pugpigbolt.net.Auth;
import com.altero.pugpigbolt.net.Cache;
import com.altero.pugpigbolt.net.NewDownloader;
import com.altero.pugpigbolt.net.ads.AdProvider;
import com.altero.pugpigbolt.net.analytics.Analytics;
import com.altero.pugpigbolt.net.analytics.AnalyticsDispatcher;
import com.altero.pugpigbolt.net.analytics.AnalyticsLog;
import com.altero.pugpigbolt.net.analytics.Push;
import com.altero.pugpigbolt.net.consent.ConsentProvider;
import com.altero.pugpigbolt.net.firebase.AppFirebase;
import com.altero.pugpigbolt.net.firebase.AppFirebaseMessagingService;
import com.altero.pugpigbolt.net.noxy.WebServer;
import com.altero.pugpigbolt.net.paywall.MeteredPaywallManager;
import com.altero.pugpigbolt.net.paywall.PaywallManager;
import com.altero.pugpigbolt.net.paywall.StandardPaywallManager;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.pugpigbolt.ui.webview.WebViewHelper;
import com.altero.pugpigbolt.util.ClassUtils;
import com.altero.pugpigbolt.util.FileUtils;
import com.altero.pugpigbolt.util.MatcherExtKt;
import com.altero.pugpigbolt.util.PersistentKVStore;
import com.altero.pugpigbolt.util.StringUtils;
import com.altero.pugpigbolt.work.BoltWorker;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import okhttp3.Headers;
import okhttp3.HttpUrl;

/**
 * The Bolt application.
 */
public enum App {
    // Single enum instance
    INSTANCE;

    // Constants
    public static final String BOLT_TIMELINE_PATH = "/bolt_timeline.html";
    public static final String BOLT_STOREFRONT_PATH = "/bolt_storefront.html";

    // Activity callbacks
    private WeakReference<Activity> topmostActivity;
    private WeakReference<Activity> foregroundActivity;

    // Instance variables
    private Context applicationContext;

    // Objects
    public PersistentKVStore kvStore;
    private BoltConfig config;
    private BoltTheme theme;
    private BoltTheme darkTheme;
    private URLRewriter urlRewriter;
    private Log log;
    private NewDownloader downloader;
    private AudioPreferences audioPreferences;
    private EditionLibrary editionLibrary;
    private CatalogFeed catalogFeed;
    private AnalyticsDispatcher analytics;
    private AdProvider adProvider;
    public ConsentProvider consentProvider;
    private Device device;
    private Session session;
    private Share share;
    private Auth auth;
    private PaywallManager paywallManager;

    public final Executor backgroundExecutor = Executors.newFixedThreadPool(4, runnable -> new Thread(runnable, "com.altero.bolt.backgroundpool"));

    private String noxyBaseUrl;
    public String sourceBaseUrl;
    public String localBaseUrl;
    private String boltTimelineHtmlUrl;
    private String boltStorefrontHtmlUrl;
    private String boltPropertiesUrl;

    private boolean lastKnownIsAuthorisedState = false;

    private final ReentrantLock startupLock = new ReentrantLock(true);

    private BroadcastReceiver languageChangeReceiver;
    private LocalBroadcastManager localBroadcastManager;

    private static String activeNotificationState = null;

    public boolean isFirstOpen;

    private static final Pattern boltTimelineVersionRegex = Pattern.compile("Bolt Timeline Version: (\\d*\\.\\d*\\.\\d*)_?([a-zA-Z]*)");
    private static String memoizedBoltTimelineOrStorefrontVersion = null;

    /**
     * Test init; doesn't do all the actual initialisation,
     * just shares the context and sets some minimal state, allows for unit testing
     */
    public void initForTesting(Context applicationContext) {
        this.applicationContext = applicationContext;
        UserDefaults.settings = applicationContext.getSharedPreferences("BoltUserDefaults", Context.MODE_PRIVATE);
        log = new Log(applicationContext, "PugpigBolt", 524288, false);
    }

    /**
     * Main initialisation routine, starts the web server.
     */
    public void init(Context context, String shareKey) {
        // Init runs only once; the null context check makes later calls no-ops. The startup lock
        // is held from here until the ready broadcast so that awaitReady callers wait for the
        // whole sequence.
        if (null == applicationContext) {
            startupLock.lock();

            applicationContext = context;

            localBroadcastManager = LocalBroadcastManager.getInstance(context);
            languageChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BoltBundle.activeBundle.revalidateLocales();
                    StringUtils.localizedOverrides = BoltBundle.activeBundle.loadLocalizedStringBundle();
                }
            };
            context.registerReceiver(languageChangeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));

            UserDefaults.settings = context.getSharedPreferences("BoltUserDefaults", Context.MODE_PRIVATE);
            log = new Log(context, "PugpigBolt", (AppUtils.isDebugMode() ? 524288 : 4194304), AppUtils.isDebugMode());
            device = new Device(context);
            session = new Session(context, localBroadcastManager);
            share = new Share(context, shareKey);

            if (AppUtils.isDebugMode()) {
                log.i("debug mode");
                WebView.setWebContentsDebuggingEnabled(true);
            }

            AppFirebase.initialise();

            initAudio();

            // Set up the sandbox reset handler
            SandboxReset.sharedInstance().onApplicationCreate(context);

            // Load the active configuration bundle, falling back to the stock bundle (version 0) on failure
            try {
                // When config updates are not allowed the stock bundle (version 0) is always used,
                // whatever version is stored.
                setActiveBundle(AppUtils.allowConfigUpdates() ? activeConfigurationVersion() : 0);
            } catch (Exception ex) {
                // With the stock bundle (version 0) already failing there is no fallback left, so
                // the exception goes to the caller. For any other version the stored version is
                // reset to 0 so later launches also start from the stock bundle.
                if (activeConfigurationVersion() == 0) {
                    throw ex;
                }
                log.d("ERROR: failed to load dynamic bundle " + activeConfigurationVersion() + " at startup. Reverting to stock bundle.\n" + ex);
                setActiveConfigurationVersion(0);
                setActiveBundle(activeConfigurationVersion());
            }

            ReviewManager.trackLaunch();

            auth = new Auth();
            // Analytics providers must be added before the ad provider check, because adding them
            // is what may set consentProvider.
            addAnalyticsProviders();
            // Without a consent provider the ads load at once. With one, they load now only if
            // consent is obtained or not required; otherwise loadAdProviderIfNeeded has to be
            // called again later.
            if (consentProvider == null) {
                loadAdProviderIfNeeded();
            } else {
                ConsentProvider.Status consentStatus = consentProvider.getConsentStatus();
                if (consentStatus == ConsentProvider.Status.obtained || consentStatus == ConsentProvider.Status.not_required) {
                    loadAdProviderIfNeeded();
                }
            }

            // pushDispatcher is only set by addAnalyticsProvider, so the token is requested only
            // when the configured push provider was loaded and implements Push.
            if (analytics.pushDispatcher != null) {
                AppFirebaseMessagingService.getFCMToken();
            }

            // Initialise the PaywallManager if required
            BoltConfig config = App.getConfig();
            // For any other paywall type paywallManager stays null, and getPaywallManager returns
            // null.
            switch (config.paywall.type) {
                case standard:
                    paywallManager = new StandardPaywallManager(config.paywall);
                    break;
                case metered:
                    paywallManager = new MeteredPaywallManager(config.paywall);
                    break;
                default:
                    break;
            }

            // Set Theme.
            // If Darkmode is available, set up the previously chosen darkmode setting. Otherwise, set it to light.
            if (config.darkModeIsAvailable()) {
                AppCompatDelegate.setDefaultNightMode(App.userDarkmodeSetting());
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

            // Fire up Downloader Service.
            log.d("Starting downloader service...");
            // getCacheFile can return null if neither the external nor the internal cache
            // directory can be created.
            Cache cache = new Cache(getCacheFile("/bolt_cache/"));

            // Send the usual user agent headers.
            // Also send the admin mode code if one is set.
            Headers.Builder headerBuilder = new Headers.Builder()
                    .set("User-Agent", WebViewHelper.getUserAgent())
                    .set("X-Pugpig-Bolt-Reader", "true");
            // An empty string means no admin mode, and the header is not sent.
            String adminCode = App.getAdminModeCode();
            if (!TextUtils.isEmpty(adminCode)) {
                log.d("Running in admin mode; setting x-pugpig-admin-code");
                headerBuilder.set("x-pugpig-admin-code", adminCode);
            }
            Headers defaultHeaders = headerBuilder.build();
            downloader = new NewDownloader(cache, defaultHeaders);

            // Load the EditionLibrary.
            editionLibrary = new EditionLibrary(getInternalFilesDir("library.json"), getInternalFilesDir("editionUserState.json"), downloader);
            // Always keep the timeline.
            editionLibrary.setForceKeepList(Set.of(Objects.requireNonNull(HttpUrl.get(config.timeLinesURL))));

            // Load the CatalogFeed.
            catalogFeed = new CatalogFeed(config.timeLinesURL, downloader);

            // Load the KV Store.
            kvStore = new PersistentKVStore(getInternalFilesDir("webstore.json"));

            // This needs the analytics dispatcher, because a change in state is tracked as an
            // event.
            updateNotificationStatus();

            auth.addProviders();

            // This is the baseline that the auth-changed listener below compares against.
            lastKnownIsAuthorisedState = auth.isAuthorised();

            Bundle extras = new Bundle();
            extras.putSerializable("type", Authorisation.ChangeType.userinfo);
            AppBroadcastReceiver.sendBroadcast(getBroadcastManager(), AppBroadcastReceiver.Action.AuthorisationUpdated, extras);

            sourceBaseUrl = "https://" + config.liveDomain;

            // Get our preferred port.
            int desiredPort = UserDefaults.settings.getInt("com.altero.pugpigbolt.webserver.port", config.internalServerPort);
            WebServer webServer = new WebServer(desiredPort, sourceBaseUrl);
            webServer = webServer.startServer();
            // startServer may bind to a different port than the one requested; that port is saved
            // so the same one is tried first next time.
            if (webServer.port != desiredPort){
                // We got assigned a different port, so save this port for next time.
                UserDefaults.settings.edit().putInt("com.altero.pugpigbolt.webserver.port", webServer.port).apply();
            }
            localBaseUrl = webServer.getLocalBaseURL();

            noxyBaseUrl = webServer.getLocalBaseURL();

            boltTimelineHtmlUrl = sourceBaseUrl + BOLT_TIMELINE_PATH;
            boltStorefrontHtmlUrl = sourceBaseUrl + BOLT_STOREFRONT_PATH;
            boltPropertiesUrl = "https://" + context.getString(R.string.config_domain) + "/bolt_properties.json";

            urlRewriter = new URLRewriter(sourceBaseUrl, localBaseUrl, "/");

            // The listener only updates the cached auth state when it actually changes. It is
            // registered under this enum's hashCode.
            App.getAuth().addOnAuthChanged(hashCode(), (event) -> {
                if (lastKnownIsAuthorisedState == App.getAuth().isAuthorised()) {
                    return;
                }
                lastKnownIsAuthorisedState = App.getAuth().isAuthorised();
            });

            sendInstalledVersionEvents();

            // Garbage Collection
            editionLibrary.runGarbageCollection();

            // Run the background updater.
            BoltWorker.startBackgroundUpdate();

            log.d("App initialised");
            log.i("User-agent: %s", WebSettings.getDefaultUserAgent(getContext()));

            // The unlock happens before the AppIsReady broadcast, so a receiver that calls
            // awaitReady does not block.
            startupLock.unlock();
            log.d("App ready");

            AppBroadcastReceiver.sendBroadcast(localBroadcastManager, AppBroadcastReceiver.Action.AppIsReady, null);
        }
    }

    /**
     * Ready audio.
     */
    private void initAudio() {
        audioPreferences = new AudioPreferences(getContext());
        AudioPlayerCache.initialise();
        AudioDownloadManager.initialise();
    }

    /**
     * Send events describing the current app versions to analytics.
     */
    private void sendInstalledVersionEvents() {
        String appVersion = getContext().getString(R.string.app_version_name);
        String knownInstalledVersion = UserDefaults.settings.getString("com.altero.bolt.lastknowninstalledversion", null);
        // A stored version that differs from the current one counts as an update. No stored
        // version at all counts as a first open, so isFirstOpen is set only on the run that first
        // writes the key.
        if (knownInstalledVersion != null) {
            if (!knownInstalledVersion.equals(appVersion)) {
                App.getAnalytics().trackAppUpdated();
                UserDefaults.settings.edit().putString("com.altero.bolt.lastknowninstalledversion", appVersion).apply();
            }
        }
        else {
            isFirstOpen = true;
            App.getAnalytics().trackAppFirstOpen();
            UserDefaults.settings.edit().putString("com.altero.bolt.lastknowninstalledversion", appVersion).apply();
        }
    }

    /**
     * Get the appId of this app, from strings.xml.
     *
     * @return the appId
     */
    public static String getAppId() {
        return getContext().getString(R.string.app_id);
    }

    /**
     * The order matters here: the localized strings and the config depend on activeBundle, and the
     * themes depend on the config. The dark theme is loaded only when the config has a darkmode
     * settings item.
     */
    private void setActiveBundle(int version) {
        BoltBundle.activeBundle = new BoltBundle(version);
        StringUtils.localizedOverrides = BoltBundle.activeBundle.loadLocalizedStringBundle();
        config = new BoltConfig(BoltBundle.activeBundle);
        theme = new BoltTheme(BoltBundle.activeBundle, config, "theme.json");
        if (config.hasSettingsItem("darkmode")) {
            darkTheme = new BoltTheme(BoltBundle.activeBundle, config, "darkTheme.json");
        }
    }

    /**
     * Set app locale for the specified activity.
     * @param activity The activity
     */
    public static void setLocaleForActivity(Activity activity) {
        // The locale is applied to both the activity and the application context, so strings read
        // through either one match.
        if (BoltBundle.activeBundle.preferredLocale != null) {
            setLocale(activity, BoltBundle.activeBundle.preferredLocale);
            setLocale(App.INSTANCE.applicationContext, BoltBundle.activeBundle.preferredLocale);
        }
    }

    /**
     * Set app locale for the specified context and update configuration accordingly.
     * @param context The context
     */
    public static void setLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Return an internal file with a given path.
     *
     * @param context
     * @param inPath
     */
    private File getInternalFile(Context context, String inPath) {
        String basePath = context.getFilesDir().getAbsolutePath();
        String path = FileUtils.appendPath(basePath, inPath);
        File file = new File(path);
        return file;
    }

    /**
     * Return a persistent K/V store file with a given path.
     * @param inPath
     */
    public TextStore getTextStore(String inPath) {
        File internalFilesDirFile = getInternalFile(applicationContext, inPath);
        return new TextStore(internalFilesDirFile);
    }

    /**
     * Only the first consent provider is kept. A second one is reported to Crashlytics as bad
     * configuration and ignored.
     */
    private void addConsentProvider(BoltConfig.ThirdPartyAnalyticsConfig config) {
        if (consentProvider != null) {
            trackNonFatalException(new IllegalArgumentException("Malformed configuration - multiple consent providers."));
            return;
        }
        // The provider class name comes from the top-level config, while the per-provider config
        // passed in is handed to its constructor.
        String providerName = getConfig().consentProvider;
        if (TextUtils.isEmpty(providerName))
            return;

        consentProvider = ClassUtils.instanceFromName(providerName, "com.altero.pugpigbolt.modules", ConsentProvider.class, config);
        if (consentProvider == null)
            getLog().d("Couldn't initialise consent provider %s: not available", providerName);
    }

    /**
     * Load the ad provider if it isn't loaded yet.
     */
    public void loadAdProviderIfNeeded() {
        // The ad provider is created at most once. If the resource name is empty or the class
        // cannot be created, it stays null and the next call tries again.
        if (adProvider == null)
        {
            String adProviderName = getContext().getResources().getString(R.string.ad_provider);
            if (!TextUtils.isEmpty(adProviderName))
                adProvider = ClassUtils.instanceFromName(adProviderName, "com.altero.pugpigbolt.modules", AdProvider.class);
        }
    }

    private void addAnalyticsProviders() {
        analytics = new AnalyticsDispatcher();
        // The log provider is always added first, whatever the config says.
        analytics.addProvider(new AnalyticsLog(new BoltConfig.EmptyConfig(), false));
        addAnalyticsProviders(App.getConfig().thirdPartyConfig, false);
        addAnalyticsProviders(App.getConfig().thirdPartyAggregateConfig, true);
    }

    /**
     * Each configured provider is added in this fixed order. googleUMP and oneTrust are consent
     * providers, not analytics providers.
     */
    private void addAnalyticsProviders(BoltConfig.ThirdPartyIntegrationProvidersConfig providersConfig, boolean aggregate) {
        if (providersConfig.adobe != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsAdobe, providersConfig.adobe, config.pushProvider, aggregate);
        if (providersConfig.appsFlyer != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsAppsFlyer, providersConfig.appsFlyer, config.pushProvider, aggregate);
        if (providersConfig.atlas != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsAtlas, providersConfig.atlas, config.pushProvider, aggregate);
        if (providersConfig.braze != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsBraze, providersConfig.braze, config.pushProvider, aggregate);
        if (providersConfig.chartbeat != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsChartbeat, providersConfig.chartbeat, config.pushProvider, aggregate);
        if (providersConfig.comScore != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsComScore, providersConfig.comScore, config.pushProvider, aggregate);
        if (providersConfig.dotmetrics != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsDotmetrics, providersConfig.dotmetrics, config.pushProvider, aggregate);
        if (providersConfig.facebook != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsFacebook, providersConfig.facebook, config.pushProvider, aggregate);
        if (providersConfig.firebase != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsFirebase, providersConfig.firebase, config.pushProvider, aggregate);
        if (providersConfig.googleTagManager != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsGoogleTagManager, providersConfig.googleTagManager, config.pushProvider, aggregate);
        if (providersConfig.googleUMP != null)
            addConsentProvider(providersConfig.googleUMP);
        if (providersConfig.mixpanel != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsMixPanel, providersConfig.mixpanel, config.pushProvider, aggregate);
        if (providersConfig.nielsen != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsNielsen, providersConfig.nielsen, config.pushProvider, aggregate);
        if (providersConfig.omniture != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsOmniture, providersConfig.omniture, config.pushProvider, aggregate);
        if (providersConfig.oneSignal != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsOneSignal, providersConfig.oneSignal, config.pushProvider, aggregate);
        if (providersConfig.oneTrust != null)
            addConsentProvider(providersConfig.oneTrust);
        if (providersConfig.permutive != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsPermutive, providersConfig.permutive, config.pushProvider, aggregate);
        if (providersConfig.pushly != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsPushly, providersConfig.pushly, config.pushProvider, aggregate);
        if (providersConfig.segment != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsSegment, providersConfig.segment, config.pushProvider, aggregate);
        if (providersConfig.urbanAirship != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsUrbanAirship, providersConfig.urbanAirship, config.pushProvider, aggregate);
        if (providersConfig.zendesk != null)
            addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key.AnalyticsZendesk, providersConfig.zendesk, config.pushProvider, aggregate);
    }

    /**
     * Providers that the config does not list as available are skipped. The first provider whose
     * name matches pushProvider and that implements Push becomes the push dispatcher; later
     * matches are ignored.
     */
    private void addAnalyticsProvider(BoltConfig.ThirdPartyIntegrationProvidersConfig.Key key, BoltConfig.ThirdPartyAnalyticsConfig config, String pushProvider, boolean aggregate) {
        String providerName = key.name();
        if (!App.getConfig().hasProvider(providerName)) {
            getLog().d("Couldn't initialise analytics provider %s: not available", providerName);
            return;
        }

        Analytics analytics = ClassUtils.instanceFromName(providerName, "com.altero.pugpigbolt.modules", Analytics.class, config, aggregate);
        if (analytics != null) {
            this.analytics.addProvider(analytics);
            if (this.analytics.pushDispatcher == null && providerName.equals(pushProvider) && analytics instanceof Push) {
                this.analytics.pushDispatcher = (Push)analytics;
            }
        }
    }

    /**
     * Get the current notification permission state. On first check,
     * this is read from the user defaults.
     *
     * @return One of: {"unknown", "authorised", "denied"}
     */
    public static String getActiveNotificationState() {
        // The value is read lazily from preferences until updateNotificationStatus sets it from
        // the device state.
        if (activeNotificationState == null) {
            activeNotificationState = UserDefaults.settings.getString("com.altero.bolt.notificationAllowedStatus", "unknown");
        }
        return activeNotificationState;
    }

    /**
     * Compare the maintained receipt value for the current notification permission state
     * against the current device state. If they differ, fire an analytics event and save
     * the current state.
     */
    private void updateNotificationStatus() {
        // commit is synchronous, so the saved state is on disk before the change event is sent.
        activeNotificationState = NotificationManagerCompat.from(getContext()).areNotificationsEnabled() ? "authorised" : "denied";
        String savedValue = UserDefaults.settings.getString("com.altero.bolt.notificationAllowedStatus", "unknown");
        if (!activeNotificationState.equals(savedValue)) {
            UserDefaults.settings.edit().putString("com.altero.bolt.notificationAllowedStatus", activeNotificationState).commit();
            App.getAnalytics().trackNotificationStatusChange(activeNotificationState);
        }
    }

    /**
     * Get the version code of this app, from the app resources.
     *
     * @return the version code
     */
    public static int getVersionCode() {
        return getContext().getResources().getInteger(R.integer.app_version_code);
    }

    /**
     * Get the app context.
     *
     * @return the context
     */
    public static Context getContext() {
        return INSTANCE.applicationContext;
    }

    /**
     * Set the last resumed activity.
     * @param activity the activity
     */
    public static void setForegroundActivity (Activity activity) {
        if (activity == null) {
            INSTANCE.foregroundActivity = null;
        }
        else {
            INSTANCE.foregroundActivity = new WeakReference<>(activity);
        }
    }

    /**
     * Get the last resumed activity, if it is still alive.
     * @return the activity
     */
    public static Activity foregroundActivity() {
        WeakReference<Activity> currentActivity = INSTANCE.foregroundActivity;
        if (currentActivity != null) {
            return currentActivity.get();
        }
        else {
            return null;
        }
    }

    /**
     * Set the most recent activity.
     * @param activity the activity
     */
    public static void setTopmostActivity (Activity activity) {
        if (activity == null) {
            INSTANCE.topmostActivity = null;
        }
        else {
            INSTANCE.topmostActivity = new WeakReference<>(activity);
        }
    }

    /**
     * Get the most recent activity, if it is still alive.
     * @return the activity
     */
    public static Activity topmostActivity() {
        WeakReference<Activity> currentActivity = INSTANCE.topmostActivity;
        if (currentActivity != null) {
            return currentActivity.get();
        }
        else {
            return null;
        }
    }

    /**
     * Take a block of code and execute it on the main thread. If we are already on the main
     * thread, execute it immediately, otherwise create a new Handler to execute it and move
     * on to the next statement.
     * @param block the code
     */
    public static void runOnMainThread(Runnable block) {
        // On the main thread the block runs synchronously, before this method returns; from other
        // threads it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block.run();
        }
        else {
            new Handler(Looper.getMainLooper()).post(block);
        }
    }

    /**
     * Take a block of code and execute it on the main thread on a delay.
     * @param block the code
     */
    public static void runDelayedOnMainThread(Runnable block, int delay) {
        new Handler(Looper.getMainLooper()).postDelayed(block, delay);
    }

    /**
     * Get the shared preferences.
     * @return The shared preferences instance
     */
    public static SharedPreferences getSharedPreferences() {
        return UserDefaults.settings;
    }

    /**
     * Get audio preferences.
     * @return The audio preferences instance
     */
    public static AudioPreferences getAudioPreferences() {
        return INSTANCE.audioPreferences;
    }

    /**
     * Get global log.
     * @return The log instance
     */
    public static Log getLog() {
        return INSTANCE.log;
    }

    /**
     * Get local broadcast manager.
     * @return The local broadcast manager
     */
    public static LocalBroadcastManager getBroadcastManager() {
        return INSTANCE.localBroadcastManager;
    }

    /**
     * Get the Bolt URL rewriter.
     * @return The BoltURLRewriter
     */
    public static URLRewriter getURLWriter() {
        return INSTANCE.urlRewriter;
    }

    /**
     * Get the CatalogFeed.
     * @return The CatalogFeed
     */
    public static CatalogFeed getCatalogFeed() {
        return INSTANCE.catalogFeed;
    }

    /**
     * Get the Bolt Configuration Bundle manifest.
     * @return The Bolt config
     */
    public static BoltConfig getConfig() {
        return INSTANCE.config;
    }

    /**
     * Get share; controls sharing throughout Bolt
     * @return The share object
     */
    public static Share getShare() {
        return INSTANCE.share;
    }

    /**
     * Get the network downloader queue.
     * @return The downloader queue
     */
    public static NewDownloader getDownloader() {
        return INSTANCE.downloader;
    }

    /**
     * Get the EditionLibrary.
     * @return The EditionLibrary
     */
    public static EditionLibrary getEditionLibrary() {
        return INSTANCE.editionLibrary;
    }

    /**
     * Get the analytics dispatcher queue.
     * @return The analytics dispatcher
     */
    public static AnalyticsDispatcher getAnalytics() {
        return INSTANCE.analytics;
    }

    /**
     * Get the ad provider.
     * @return The ad provider
     */
    public static AdProvider getAdProvider() {
        return INSTANCE.adProvider;
    }

    /**
     * Get the current device.
     * @return The current device
     */
    public static Device getDevice() {
        return INSTANCE.device;
    }

    /**
     * Get the bundle theme (this includes color and fonts).
     * @return The theme
     */
    public static BoltTheme getTheme() {
        // The dark theme is used only when it was loaded and the app is currently in dark mode;
        // otherwise the light theme is returned.
        return INSTANCE.darkTheme == null || !AppUtils.isAppInDarkmode() ? INSTANCE.theme : INSTANCE.darkTheme;
    }
    /**
     * Get the auth type.
     * @return The auth type
     */
    public static Auth getAuth() {
        return INSTANCE.auth;
    }

    /**
     * Get the paywall type.
     * @return The paywall type
     */
    public static PaywallManager getPaywallManager() {
        return INSTANCE.paywallManager;
    }

    /**
     * Get the URL of the internal server.
     * @return The URL
     */
    public static String getNoxyBaseUrl() {
        return INSTANCE.noxyBaseUrl;
    }

    public static String getBoltTimelineHtmlUrl() {
        return INSTANCE.boltTimelineHtmlUrl;
    }

    public static String getBoltStorefrontHtmlUrl() {
        return INSTANCE.boltStorefrontHtmlUrl;
    }

    public static String getBoltPropertiesUrl() {
        return INSTANCE.boltPropertiesUrl;
    }

    /**
     * Reads the cached copy of the page line by line and returns the first captured x.y.z version,
     * without the optional letter suffix. A missing or unreadable file gives an empty result.
     */
    private static Optional<String> extractBoltTimelineVersionFrom(String boltHtmlURL) {
        HttpUrl boltHtmlHttpURL = HttpUrl.parse(boltHtmlURL);
        File file = INSTANCE.downloader.getCache().cacheFileFor(boltHtmlHttpURL);
        Optional<String> timelineVersion;
        try (Stream<String> inputStream = Files.lines(file.toPath())) {
            // First, read line by line...
            timelineVersion = inputStream.flatMap(line -> {
                // Search for the Bolt Timeline version.
                Matcher matcher = boltTimelineVersionRegex.matcher(line);
                if (MatcherExtKt.findSafely(matcher)) {
                    // If we find it, that's the file read. Return this.
                    return Optional.of(MatcherExtKt.groupSafely(matcher, 1)).stream();
                } else {
                    // If we don't find it, keep reading the file.
                    return Stream.empty();
                }
            }).findFirst();
        } catch (IOException | UncheckedIOException e) {
            timelineVersion = Optional.empty();
        }
        return timelineVersion;
    }

    /**
     * Takes the higher of the timeline and storefront versions and overwrites the memo on every
     * call. If neither version is found, the memo is cleared to null and "???" is returned.
     */
    public static String getBoltTimelineOrStorefrontVersion() {
        memoizedBoltTimelineOrStorefrontVersion = Stream.of(
                    extractBoltTimelineVersionFrom(App.getBoltTimelineHtmlUrl()),
                    extractBoltTimelineVersionFrom(App.getBoltStorefrontHtmlUrl())
                ).flatMap(Optional::stream)
                .max(StringUtils::versionCompare)
                .orElse(null);
        return getMemoizedBoltTimelineOrStorefrontVersion();
    }

    public static String getMemoizedBoltTimelineOrStorefrontVersion() {
        if (memoizedBoltTimelineOrStorefrontVersion != null) {
            return memoizedBoltTimelineOrStorefrontVersion;
        }
        return "???";
    }

    public static String getConfigurationUrlForVersion(int version) {
        String domain = INSTANCE.applicationContext.getString(R.string.config_domain);
        String platform = getContext().getString(R.string.platform);
        return "https://" + domain + "/bolt/config/" + version + "/" + platform + "/bundle.zip";
    }

    public static String getSearchUrl(String itemType, String itemId) {
        return INSTANCE.sourceBaseUrl + "/search/item/" + itemType + "/" + itemId + ".json";
    }

    public static String getLiveDomain() {
        return INSTANCE.config.liveDomain;
    }

    /**
     * Blocks the caller until init has released the startup lock, then releases it again at once;
     * it returns immediately if init has not started or has already finished.
     */
    public static void awaitReady() {
        try {
            INSTANCE.startupLock.lock();
        } finally {
            INSTANCE.startupLock.unlock();
        }
    }

    /**
     * Reports ready whenever no thread holds the startup lock, so this is also true before init
     * has ever been called.
     */
    public static boolean isReady() {
        return !INSTANCE.startupLock.isLocked();
    }

    public static HashSet<String> getTimelineSets() {
        HashSet<String> result = new HashSet<>();
        for (BoltConfig.TimelineSet set : App.getConfig().timelineSets.values()) {
            result.addAll(set.getSelected());
        }
        return result;
    }

    /**
     * This sets a given string as an 'admin mode' code. If set, app networking calls will send this code in their x-pugpig-admin-code headers.
     * The server will then determine whether this code is a valid one.
     *
     * @param code the admin mode code you want to use
     */
    public static void setAdminModeCode(String code) {
        UserDefaults.settings.edit().putString("com.altero.pugpigbolt.adminmodecode", code).apply();
    }

    /**
     * Returns the last set admin mode code, if there is one. If there isn't, returns "" (i.e. empty string).
     *
     * @return The last-set admin mode code, or "" if there isn't one set.
     */
    public static String getAdminModeCode() {
        return UserDefaults.settings.getString("com.altero.pugpigbolt.adminmodecode", "");
    }

    public static boolean isConfigurationModeActive() {
        return UserDefaults.settings.getBoolean("com.altero.pugpigbolt.configurationmode", false);
    }

    public static void setConfigurationModeActive(boolean active) {
        UserDefaults.settings.edit().putBoolean("com.altero.pugpigbolt.configurationmode", active).apply();
    }

    public static int activeConfigurationVersion() {
        return UserDefaults.settings.getInt("com.altero.pugpigbolt.activeConfigurationVersion", 0);
    }

    public static void setActiveConfigurationVersion(int version){
        UserDefaults.settings.edit().putInt("com.altero.pugpigbolt.activeConfigurationVersion", version).apply();
    }

    public static double activeFontSize() {
        return UserDefaults.settings.getFloat("com.altero.pugpigbolt.fontsize", 1.0f);
    }

    public static void setActiveFontSize(double fontSize) {
        UserDefaults.settings.edit().putFloat("com.altero.pugpigbolt.fontsize", (float)fontSize).apply();
        AppBroadcastReceiver.sendBroadcast(getBroadcastManager(), AppBroadcastReceiver.Action.TextSizeChanged, null);
    }

    /**
     * Get the stored Darkmode setting
     * @return an integer to pass to {@link androidx.appcompat.app.AppCompatDelegate}
     */
    public static @AppCompatDelegate.NightMode int userDarkmodeSetting() {
        // The default of -1 matches AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM.
        return UserDefaults.settings.getInt("com.altero.pugpigbolt.darkmode", -1);
    }

    /**
     * Store a new setting for darkmode
     * @param nightMode one of the nightMode constants from {@link androidx.appcompat.app.AppCompatDelegate}
     */
    public static void setUserDarkmodeSetting(@AppCompatDelegate.NightMode int nightMode) {
        UserDefaults.settings.edit().putInt("com.altero.pugpigbolt.darkmode", nightMode).apply();
    }

    /**
     * Determine whether or not to allow two-art spreads, stored on disk
     * @return the state saved in {@link android.content.SharedPreferences}
     */
    public static boolean userAllowSpreadsSetting() {
        return UserDefaults.settings.getBoolean("com.altero.pugpigbolt.settings.allowspreads", true);
    }

    /**
     * Store a new setting for two-art spreads
     * @param allowSpreads whether or not to show spreads
     */
    public static void setUserAllowSpreadsSetting(boolean allowSpreads) {
        UserDefaults.settings.edit().putBoolean("com.altero.pugpigbolt.settings.allowspreads", allowSpreads).apply();
    }


    /**
     * Fetch the portrait lock flag from config, and whether the current device is a phone if requested.
     *
     * @return true if the UI should be locked to portrait
     */
    public static boolean isPortraitLocked() {
        // The UI is locked to portrait only under phoneOnly, and only on devices flagged as
        // phones; every other locking level returns false.
        if (App.getConfig().portraitLocking == BoltConfig.LockingLevel.phoneOnly) {
            return getContext().getResources().getBoolean(R.bool.is_phone);
        } else {
            return false;
        }
    }

    public static void trackNonFatalException(Exception exception) {
        if (AppFirebase.isFirebaseAvailable()) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Get a cache directory
     */
    public static File getCacheFile(String inPath) {
        // The external cache is tried first and the internal cache second. mkdirs followed by
        // exists confirms the directory is really there, since mkdirs is false when it already
        // exists.
        File cache = null;
        Context context = INSTANCE.applicationContext;

        // first, try to use external cache if available
        cache = context.getExternalCacheDir();
        if (cache != null) {
            cache = new File(FileUtils.appendPath(cache.getAbsolutePath(), inPath));
            cache.mkdirs();
            if (cache.exists()) {
                return cache;
            }
            cache = null;
        }

        // if external not available, fall-back to internal
        if (cache == null) {
            getLog().w("External Cache directory unavailable");
            cache = context.getCacheDir();
            if (cache != null) {
                // build path to cache
                cache = new File(FileUtils.appendPath(cache.getAbsolutePath(), inPath));
                cache.mkdirs();
                if (cache.exists()) {
                    return cache;
                }
                cache = null;
            }
        }

        // If we get this far, we're in trouble - there's no available cache.
        if (cache == null) {
            getLog().w("Cache directory unavailable");
        }
        return cache;
    }

    // Return a file in the internal files directory.
    public static File getInternalFilesDir(String file_name) {
        return INSTANCE.getInternalFile(INSTANCE.applicationContext, file_name);
    }

    /**
     * Buy a product corresponding to a feed ID.
     * @param feedId: The feedId to buy.
     * @param retryOnFailure: Whether to retry if there's no foreground activity.
     */
    public static void buyFeedId(String feedId, boolean retryOnFailure) {
        // A feed without a store product ID is silently ignored.
        String productId = App.getAuth().storeProductId(feedId);
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        App.getCatalogFeed().getFeedByFeedId(feedId, feedReference -> {
            if (feedReference != null) {
                Activity foregroundActivity = foregroundActivity();
                // With no foreground activity the purchase is retried once after 500 ms, with
                // retries turned off so it cannot loop.
                if (foregroundActivity != null) {
                    App.getAnalytics().trackSinglePurchaseSelected(productId, null);
                    App.getAuth().storePurchase(foregroundActivity, feedReference);
                } else if (retryOnFailure) {
                    // Retry once after a short delay
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> buyFeedId(feedId, false), 500);
                }
            }
        });
    }

    public static boolean handleDeepLink (Context ctx, Uri uri) {
        return handleDeepLink(ctx, uri, null);
    }

    public static boolean handleDeepLink (Context ctx, Uri uri, App.DeepLinkSource source) {
        return handleDeepLink(ctx, uri, source, false);
    }

    public static boolean handleDeepLink (Context ctx, Uri uri, App.DeepLinkSource source, boolean fromARoot) {
        if (uri == null) {
            return false;
        }

        Intent intent = new Intent(ctx, TabContainerActivity.class);
        intent.setData(uri);

        if (source == null) {
            source = new App.DeepLinkSource("DeepLink");
        }
        intent.putExtra("com.altero.pugpigbolt.navigation.EXTRA_DEEP_LINK_SOURCE", source);

        // From a root the intent starts a fresh task stack. Otherwise an open TabContainerActivity
        // handles the link in place, so no second one is started.
        if (!fromARoot) {
            Activity foregroundActivity = App.foregroundActivity();
            if (foregroundActivity instanceof TabContainerActivity) {
                ((TabContainerActivity) foregroundActivity).handleDeepLink(intent);
            } else {
                ctx.startActivity(intent);
            }
        } else {
            TaskStackBuilder.create(ctx).addNextIntent(intent).startActivities();
        }
        return true;
    }

    public static class DeepLinkSource implements Parcelable {
        public final static Creator<DeepLinkSource> CREATOR = new Creator<DeepLinkSource>() {
            @Override
            public DeepLinkSource createFromParcel(Parcel parcel) {
                return new DeepLinkSource(parcel);
            }

            @Override
            public DeepLinkSource[] newArray(int i) {
                return new DeepLinkSource[i];
            }
        };

        public final String name;
        public final Story story;
        public final String tabGroup;
        public final String filterGroup;

        public DeepLinkSource(String name) {
            this(name, null, null, null);
        }

        public DeepLinkSource(String name, Story story) {
            this(name, story, null, null);
        }

        public DeepLinkSource(String name, Story story, String tabGroup, String filterGroup) {
            this.name = name;
            this.story = story;
            this.tabGroup = tabGroup;
            this.filterGroup = filterGroup;
        }

        /**
         * The read order must match writeToParcel. A null name becomes "". An empty story string
         * stands for a null story, because writeToParcel writes "" for null.
         */
        protected DeepLinkSource(Parcel parcel) {
            String in = parcel.readString();
            this.name = (in != null) ? in : "";
            in = parcel.readString();
            this.story = !TextUtils.isEmpty(in) ? new Story(in) : null;
            this.tabGroup = parcel.readString();
            this.filterGroup = parcel.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.name);
            parcel.writeString((this.story != null) ? this.story.toString() : "");
            parcel.writeString(this.tabGroup);
            parcel.writeString(this.filterGroup);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
