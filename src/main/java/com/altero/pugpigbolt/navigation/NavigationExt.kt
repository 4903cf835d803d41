/*
 * Routes incoming deep-link intents and provides two small navigation helpers. Analytics and
 * consent handlers get the first chance to consume a URI. Local proxy URLs are then rewritten to
 * their remote source and handled again. URIs that should open internally are matched by path
 * prefix to tab selection, feed timelines, `/c/` commands or the content screen. Anything else
 * becomes an external launch intent. Most branches only set `navDirections` or
 * `intentForExternal`, and the end of `handleDeepLinkInternal` acts on them. Branches that act
 * straight away return early so that final step does not run.
 */
package com.altero.pugpigbolt.navigation

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.NavGraphDirections
import com.altero.pugpigbolt.R
import com.altero.pugpigbolt.domain.BoltConfig
import com.altero.pugpigbolt.net.analytics.DeeplinkHandler
import com.altero.pugpigbolt.net.noxy.WebServer
import com.altero.pugpigbolt.ui.BaseActivity
import com.altero.pugpigbolt.ui.fragment.ContentGroupFragmentDirections
import com.altero.pugpigbolt.ui.fragment.FeedTimelineFragment
import com.altero.pugpigbolt.ui.fragment.LogFragment
import com.altero.pugpigbolt.ui.fragment.SavedTimelineFragment
import com.altero.pugpigbolt.ui.fragment.SettingsFragment
import com.altero.pugpigbolt.ui.fragment.StorefrontGroupFragment
import com.altero.pugpigbolt.ui.fragment.TimelineGroupFragment
import com.altero.pugpigbolt.ui.fragment.WebViewFragment
import com.altero.pugpigbolt.ui.tabs.MultiStackNavController
import com.altero.pugpigbolt.util.StringUtils
import com.altero.pugpigbolt.util.UriUtils
import java.util.Locale

/**
 * True when the action id resolves on the current destination or anywhere on the graph. A null
 * current destination makes the first check false, so the graph decides alone.
 */
fun NavController.canNavigate(navDirections: NavDirections): Boolean {
    val hasActionOnCurrentDestination = this.currentDestination?.getAction(navDirections.actionId) != null
    val hasActionOnGraph = this.graph.getAction(navDirections.actionId) != null

    return hasActionOnCurrentDestination || hasActionOnGraph
}

const val EXTRA_DEEP_LINK_SOURCE = "com.altero.pugpigbolt.navigation.EXTRA_DEEP_LINK_SOURCE"
const val EXTRA_DEEP_LINK_EDITION_RETAIN_CAROUSEL = "com.altero.pugpigbolt.navigation.EXTRA_DEEP_LINK_EDITION_RETAIN_CAROUSEL"

/**
 * Matches only the exact path `/c/<command>` on a host that opens internally. For example,
 * `/c/verify` matches `verify`, but `/c/verify/x` does not. Proxy URLs are first mapped back to
 * their source URL so they compare like the remote form.
 */
fun Uri.isCommandDeepLink(command: String): Boolean {
    var uri: Uri = this
    val writer = App.getURLWriter()
    // Without a URL writer, a proxy URL is tested as it stands.
    if (WebServer.isProxyUrl(uri) && writer != null) {
        uri = Uri.parse(writer.sourceURL(uri.toString()))
    }

    return App.getConfig().shouldOpenInternally(uri) &&
            uri.path == "/c/$command"
}

/**
 * The source defaults to one named "DeepLink" when the intent is null or has no source extra. A
 * null intent still reaches the internal handler, which returns false for it.
 */
fun MultiStackNavController.handleBoltDeepLink(
    intent: Intent?
): Boolean {
    val source = intent?.getParcelableExtra<App.DeepLinkSource>(EXTRA_DEEP_LINK_SOURCE) ?: App.DeepLinkSource("DeepLink")

    return handleDeepLinkInternal(intent, source)
}

/**
 * Returns true once the URI has been consumed by navigation, an external activity, a command or
 * another handler. Returns false when nothing acted on it.
 */
private fun MultiStackNavController.handleDeepLinkInternal(
    intent: Intent?,
    source: App.DeepLinkSource
): Boolean {
    // These are filled in by the branches below and dispatched together at the end of the method.
    var navDirections: NavDirections? = null
    var intentForExternal: Intent? = null
    // With no data URI there is nothing to route.
    val uri: Uri = intent?.data ?: return false

    // If analytics consumes the URI, nothing else runs, including the proxy rewrite.
    if (App.getAnalytics().openUri(activity, uri)) {
        return true
    }

    // The consent provider is asked only when it implements `DeeplinkHandler`.
    if ((App.INSTANCE.consentProvider is DeeplinkHandler) &&
        (App.INSTANCE.consentProvider as DeeplinkHandler).openUri(activity, uri)) {
        return true
    }

    // The rewritten remote URL is stored on the same intent and the whole routing starts again
    // with it. If the mapping is null or empty, the proxy URI continues unchanged.
    if (WebServer.isProxyUrl(uri) && App.getURLWriter() != null) {
        val proxyMappedURL = App.getURLWriter()!!.sourceURL(uri.toString())
        if (!proxyMappedURL.isNullOrEmpty()) {
            intent.data = Uri.parse(proxyMappedURL)
            App.getLog().i("handling deeplink: rewrote local > remote %s", uri)
            return handleDeepLinkInternal(intent, source)
        }
    }

    App.getLog().i("handling deeplink %s", uri)
    // A forced-external URL skips the internal routing, even for a host that would otherwise open
    // internally.
    val forcedExternalUrl = App.getConfig().isForcedExternalUrl(uri.toString())
    if (!forcedExternalUrl && App.getConfig().shouldOpenInternally(uri)) {
        val path = uri.path ?: ""
        when {
            (path == "" || path == "/" ||
                    path == "/index.html" || path == "/bolt_timeline.html" ||
                    path == "/bolt_storefront.html") -> {
                // Plain app-open paths set no directions, so the method falls through and returns
                // false.
                App.getLog().i("non-content app open deeplink %s", uri)
            }
            (path == "/t" || path.startsWith("/t/")) -> {
                // For example, `/t/news/latest` splits to `["", "t", "news", "latest"]`, giving
                // tab `news` and sub-name `latest`. A trailing slash leaves no empty last segment.
                // `/t` yields no tab.
                val segments = path.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val pathPart = segments.getOrNull(2)
                val tab = App.getConfig().tab(pathPart)
                if (pathPart == null || tab == null) {
                    App.getLog().i("unrecognised timeline group deeplink %s", uri)
                } else {
                    val deferredNavigation = ArrayList<NavDirections>()
                    // Decides whether the tab is selected in the menu bar or pushed as a
                    // standalone screen.
                    val viewingTab = menuTabs.any { it == tab }
                    navDirections = when (tab.type) {
                        BoltConfig.TabType.timeline -> {
                            val timelineName = segments.getOrNull(3)
                            // The URI fragment is passed as a feed id. For example, `#abc123`
                            // gives `abc123`.
                            val feedId = uri.encodedFragment
                            TimelineGroupFragment.direction(
                                tab,
                                timelineName,
                                feedId,
                                source.tabGroup,
                                source.filterGroup,
                                viewingTab)
                        }
                        BoltConfig.TabType.saved_timeline -> SavedTimelineFragment.direction(tab, viewingTab)
                        BoltConfig.TabType.storefront -> {
                            val storefrontCategoryName = segments.getOrNull(3)
                            StorefrontGroupFragment.direction(
                                tab,
                                storefrontCategoryName,
                                viewingTab)
                        }
                        BoltConfig.TabType.settings -> {
                            val sectionName = segments.getOrNull(3)
                            // A section segment adds a second navigation that opens the section
                            // once the settings tab itself is shown.
                            if (sectionName != null) {
                                SettingsFragment.navDirection(tab, sectionName, uri)?.let {
                                    deferredNavigation.add(it)
                                }
                            }
                            SettingsFragment.direction(tab, viewingTab)
                        }

                        BoltConfig.TabType.webview -> {
                            WebViewFragment.direction(tab, uri.encodedQuery, viewingTab)
                        }
                        else -> null
                    }
                    if (navDirections != null) {
                        // If the tab is not in the menu bar, the tab screen is pushed as a normal
                        // destination with the nav bar hidden. Otherwise the tab is selected and
                        // its graph starts again with the arguments.
                        if (!viewingTab) {
                            this.setNavBarVisibility(false)
                            navigate(navDirections)
                        } else {
                           selectTab(tab, rememberPrevTab = true, args = navDirections.arguments)
                        }
                        if (deferredNavigation.isNotEmpty()) {
                            // Posted to the main looper so the section opens on a later pass,
                            // after the tab has been selected or pushed.
                            Handler(Looper.getMainLooper()).post {
                                deferredNavigation.forEach {
                                    navigate(it)
                                }
                            }
                        }
                    }
                    // This is logged even when the tab type produced no directions. In that case
                    // the method ends returning false.
                    App.getLog().i("timeline group deeplink %s", uri)
                    // Returns here because navigation is already done. Falling through would
                    // navigate to the same directions a second time.
                    if (navDirections != null) return true
                }
            }
            (path.startsWith("/d/id-")) -> {
                // Drops the six characters of `/d/id-`. For example, `/d/id-1234` gives feed id
                // `1234`, while `/d/id-` gives an empty id and no navigation.
                val feedId = path.substring(6)
                if (feedId.isEmpty()) navDirections = null
                else {
                    // Defaults to false when the intent carries no such extra.
                    val retainTimelineEdition: Boolean = intent.getBooleanExtra(EXTRA_DEEP_LINK_EDITION_RETAIN_CAROUSEL, false)
                    navDirections = FeedTimelineFragment.createBundleForFeedId(
                        feedId,
                        source.tabGroup,
                        source.filterGroup,
                        retainTimelineEdition
                    )
                }
            }
            (path.startsWith("/d/")) -> {
                // Drops `/d/`, so `/d/feeds/top.xml` passes `feeds/top.xml` as the feed URL.
                val feedUrl = path.substring(3)
                if (feedUrl.isEmpty()) navDirections = null
                else navDirections = FeedTimelineFragment.createDynamicBundle(
                    feedUrl,
                    source.tabGroup,
                    source.filterGroup
                )
            }
            (path.startsWith("/c/")) -> {
                // `/c/buy/abc` gives command `buy` and target `abc`. Either can be null when the
                // path is shorter.
                val parts = path.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val command = parts.getOrNull(2)
                val commandTarget =  parts.getOrNull(3)
                when (command) {
                    "verify" -> {
                        // Acts without navigating and reports the link as handled.
                        App.getAuth().verifySubscriptions()
                        return true
                    }
                    "logs" -> {
                        // run after a short delay
                        Handler(Looper.getMainLooper()).postDelayed({
                            // `send`, in any letter case, shares the logs. Any other or missing
                            // segment opens the log screen instead.
                            val redirect = parts.getOrNull(3)
                            if (redirect != null && redirect.equals("send", ignoreCase = true)) {
                                LogFragment.sendLogsInfo(activity, true)
                            } else {
                                val logDirections = NavGraphDirections.actionGlobalLog()
                                this.navigate(logDirections)
                            }
                        }, 500)
                        // True is returned before the delayed work runs.
                        return true
                    }
                    "buy" -> {
                        // The target may be null here. It is passed on unchecked.
                        App.buyFeedId(commandTarget, true)
                        return true
                    }
                    "voucher" -> {
                        // A null result leaves nothing to navigate, and the method returns false.
                        navDirections = App.getAuth().getVoucherCodeNavDirections(commandTarget)
                    }
                    "timelineset" -> {
                        navDirections = if (!commandTarget.isNullOrEmpty()) {
                            NavGraphDirections.actionGlobalTimelineSet(commandTarget)
                        } else {
                            null
                        }
                    }
                    "signin" -> {
                        // An already third-party-authorised user gets no login screen, and the
                        // link is reported unhandled.
                        if (App.getAuth().isAuthorisedByThirdParty()) {
                            navDirections = null
                        } else {
                            App.getAnalytics().trackLoginSelected(source.story, source.name)
                            navDirections = App.getAuth().loginNavDirections
                        }
                    }
                    "register" -> {
                        navDirections = App.getAuth().getAuthRegisterNavDirections(activity)
                    }
                    "subscribe" -> {
                        navDirections = if (App.getAuth().isEligibleForStoreSubscriptionPurchase()) {
                            NavGraphDirections.actionGlobalSubscribe()
                        } else {
                            null
                        }
                    }
                    "audioplayer" -> {
                        // Avoids stacking a second player when it is already the current
                        // destination.
                        navDirections = if (currentDestination?.id == R.id.audio_player_fragment) {
                            null
                        } else {
                            NavGraphDirections.actionGlobalAudioPlayer()
                        }
                    }
                    "onboarding" -> {
                        navDirections = NavGraphDirections.actionGlobalOnboarding().setSlideIn(true)
                    }
                    "search" -> {
                        // The incoming query string is carried over unchanged. For example,
                        // `q=cats` becomes `bolt_search.html?q=cats`.
                        val query = uri.encodedQuery?.let { "?$it" } ?: ""
                        navDirections = NavGraphDirections.actionGlobalWebContent(
                            "${App.INSTANCE.sourceBaseUrl}/bolt_search.html$query", "Search")
                            .setTitle(StringUtils.getLocalisableString(R.string.screen_title_search))
                            .setAnalyticsScreenName("/search")
                            .setBackgroundColour(App.getTheme().search_backgroundColour)
                            .setToolbarTintColour(App.getTheme().search_toolbar_tintColour)
                            .setToolbarBackgroundColour(App.getTheme().search_toolbar_backgroundColour)
                            .setToolbarFont("search_toolbar_titleFont")
                    }
                    "analyticstracking" -> {
                        navDirections = NavGraphDirections.actionGlobalAnalyticsConsent()
                    }
                    "pushpermissions" -> {
                        // This local `activity` is the foreground activity and hides the
                        // extension's own `activity` for the rest of this branch.
                        val pushDispatcher = App.getAnalytics().pushDispatcher
                        val activity = App.foregroundActivity()
                        if (pushDispatcher != null && activity is BaseActivity) {
                            // If the user has already refused the permission, the app details
                            // settings screen is opened instead of asking again.
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED
                                && activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    data = Uri.parse("package:${activity.packageName}")
                                }
                                activity.startActivity(intent)
                            }
                            else {
                                pushDispatcher.requestPermission(activity)
                            }
                            // Reports handled after either the settings screen or the permission
                            // request.
                            return true;
                        } else {
                            return false;
                        }
                    }
                    else -> {
                        // Unknown commands are left unhandled.
                        navDirections = null
                    }
                }
            } else -> {
                // Any other internal path opens in the content screen with the full URI.
                App.getLog().i("opening deeplink content %s", uri)
                navDirections = ContentGroupFragmentDirections.actionGlobalContentGroup()
                    .setUrl(uri.toString())
                    .setSourceScreen("/Deeplink")
            }
        }
    } else {
        // `mailto` links are launched directly, whether or not the URL was forced external.
        if ("mailto".equals(uri.getScheme(), true)) {
            UriUtils.launchUri(activity, uri, true)
            return true
        }

        // Compares case-insensitively against the local server base. A URI under that base is
        // neither navigated nor launched, so the method returns false.
        val uriString = uri.toString().lowercase(Locale.ROOT)
        val baseURLString = App.getNoxyBaseUrl().lowercase(Locale.ROOT)

        if (!uriString.startsWith(baseURLString)) {
            // A null intent is logged as an aborted self-open, and analytics records only links
            // that are actually launched.
            intentForExternal = UriUtils.getLaunchUriIntent(uri, forcedExternalUrl, false)
            if (intentForExternal != null) {
                App.getAnalytics().trackExternalLinkOpened(uri.toString(), source.name, source.story, null, null, null)
                App.getLog().i("opening deeplink externally %s", uri)
            } else {
                App.getLog().i("opening deeplink externally aborted (self opening) %s", uri)
            }
        }
    }

    // Internal directions are checked first. In the branches above, only one of these two values
    // is ever set for a given URI.
    if (navDirections != null) {
        navigate(navDirections)
        return true
    } else if (intentForExternal != null) {
        activity.startActivity(intentForExternal)
        return true
    }

    // Nothing consumed the URI.
    return false
}
