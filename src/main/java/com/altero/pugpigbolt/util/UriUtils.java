package com.altero.pugpigbolt.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.ui.webview.WebViewHelper;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that turn a Uri into a launchable intent, a Custom Tabs provider package or a browser
 * intent. Every PackageManager lookup goes through the application context from App.
 */
public class UriUtils
{
    /**
     * A plain https address used only to ask which packages act as web browsers, for when the real
     * target resolves to no Custom Tab provider.
     */
    static private final Uri genericWebRequestUri = Uri.parse("https://resolver.appvendor.example/");
    /**
     * Returns whether or not the uri can be launched by some installed app, not suitable for web uris
     * @param uri uri to check
     * @return whether or not the uri can be launched by some installed app
     */
    static public boolean canLaunchUri(Uri uri)
    {
        return getUriIntent(uri) != null;
    }
	
    /**
     * Tries to launch an external intent for the uri specified,
     * not suitable for web uris, use custom tab activity instead.
     * @param context context to launch the intent from
     * @param uri the uri to be launched
     * @param showIntentChooser if set to true and more than one app is able to open the 
     * specified resource, this will show a dialog asking the user which one should launch the Uri
     * @return true if uri could be launched
     */
    static public boolean launchUri(Context context, Uri uri, boolean showIntentChooser)
    {
    	Intent intent = getLaunchUriIntent(uri, showIntentChooser, true);
    	if (intent != null) {
    		context.startActivity(intent);
    		return true;
    	}
    	return false;
    }

    /**
     * Launches a uri in a browser custom tab activity, intended for web uris
     */
	static public void launchCustomTabActivityUri(Context context, Uri uri) {
        if (uri == null) {return;}

        // The query-parameter-injected form is the one that gets launched. The raw uri only
        // appears in log messages.
        Uri injectedUrl = WebViewHelper.injectConfigQueryParamsForUri(uri);
        String browserCustomTabProvider = resolveBestCustomTabPackage(injectedUrl);
        if (TextUtils.isEmpty(browserCustomTabProvider)) {
            // A deep link may resolve only to a non-browser app, so the search is retried against
            // a generic web address.
            browserCustomTabProvider =  resolveBestCustomTabPackage(genericWebRequestUri);
        }

        boolean customTabsLaunched = false;
        if (!TextUtils.isEmpty(browserCustomTabProvider))
        {
            final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .build();
            customTabsIntent.intent.setPackage(browserCustomTabProvider);
            try
            {
                customTabsIntent.launchUrl(context, injectedUrl);
                customTabsLaunched = true;
            }
            catch (ActivityNotFoundException e)
            {
                App.getLog().w("Couldn't start browser tab: %s", e.getMessage());
            }
        }

        // Reached when no provider was found or the provider's activity could not be started.
        if (!customTabsLaunched) {
            App.getLog().w("Couldn't find a browser tab provider, using VIEW intent: %s", uri);
            // If that failed, fall back to try and launch a dedicated browser
            Intent intent = resolveBestBrowserIntent(injectedUrl);
            if (intent != null) {
                App.getLog().w("Resolved browser as %s", intent.getPackage());
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    App.getLog().w("Couldn't start browser: %s", e.getMessage());
                }
            } else
                App.getLog().w("Couldn't find a browser to handle: %s", uri);
        }
    }
    
    /**
     * Returns an intent to launch the uri specified, or null if the there isn't any 
     * intent for this uri.
     * @param uri the uri to be launched
     * @param showIntentChooser if set to true and more than one app is able to open the
     * specified resource, this will return an intent that shows a dialog asking the user which 
     * one should launch the Uri
     * @param allowOwnApp if set to true this will try to resolve the intent using our own app, if
     * false this would return null is that is the only app that can handle this intent 
     * @return intent to launch the uri or null
     */
    static public Intent getLaunchUriIntent(Uri uri, boolean showIntentChooser, boolean allowOwnApp)
    {
    	// Returns null for a null uri or when nothing installed handles it, so callers can treat
    	// null as "cannot launch".
    	Intent intent = getUriIntent(uri);
    	if (intent != null) {
    		ComponentName resolvedName = intent.resolveActivity(App.getContext().getPackageManager());
    		
    		if (resolvedName != null) {
    			// Only the app that resolves by default is compared, so a chooser that also lists
    			// other apps is still refused when this app is the default.
    			if (App.getContext().getPackageName().equals(resolvedName.getPackageName()) 
    					&& allowOwnApp == false) {
    				return null;
    			}
    		
    			if (showIntentChooser) {
    				// A null title lets the system use its default chooser title.
    				return Intent.createChooser(intent, null);
    			}
    		}
    		// A non-null intent with no single resolved default is still returned unwrapped,
    		// because a handler was already found during the query.
    		return intent;
    	}
    	return null;
    }
    
    /**
     * Returns an intent used to view the resource at the uri specified
     * @return the intent or null
     */
    static private Intent getUriIntent(Uri uri)
    {
    	if (uri == null) return null;

        // The scheme test is a prefix match, so both http and https get the config query
        // parameters. Such uris are then used in their injected form for the MIME guess and the
        // intent.
        if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
            String injectedUrlString = WebViewHelper.injectConfigQueryParamsForUrl(uri.toString());
            uri = Uri.parse(injectedUrlString);
        }

        Intent intent;
        PackageManager mgr;

        String mimeType = null;
        try {
            // Guessing from the full uri string can return null, for example when there is no
            // extension. That value is kept as a null type.
            mimeType = URLConnection.guessContentTypeFromName(uri.toString());
        } catch (Exception e) {}

        intent = new Intent();
        intent.setComponent(null);
        intent.setDataAndType(uri, mimeType);
        intent.setAction("android.intent.action.VIEW");
        // NEW_TASK is needed because callers may start this intent from a non-activity context.
        // NO_HISTORY keeps the external viewer off the back stack.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        mgr = App.getContext().getPackageManager();
        List<ResolveInfo> activities = mgr.queryIntentActivities(intent, 0);

        // A guessed MIME type can filter out handlers that match only on scheme. Retrying with no
        // type widens the match.
        if (activities.size() == 0) {
            // Try again without MIME type
            intent.setDataAndType(uri, null);
            mgr = App.getContext().getPackageManager();
            activities = mgr.queryIntentActivities(intent, 0);
        }
        if (activities.size() == 0) {
            intent = null;
        }
        return intent;
    }

    /**
     * Returns a package name to be used as a browser custom tab provider for the given uri.
     * @param uri uri to check
     * @return a custom tab provider or null if there isn't one installed
     */
    static public String resolveBestCustomTabPackage(Uri uri) {
        Context context = App.getContext();
        // Check for a currently default browser
        String defaultBrowser = CustomTabsClient.getPackageName(App.getContext(), null);

        // If a default provider was found, use it; otherwise look for an alternative.
        if (!TextUtils.isEmpty(defaultBrowser)) {
            return defaultBrowser;
        }

        PackageManager pm = context.getPackageManager();
        // Get default VIEW intent handler.
        Intent activityIntent = new Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(uri);
        // Get all apps that can handle VIEW intents.
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
        List<ResolveInfo> packagesSupportingCustomTabs = new ArrayList<>();
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            // Check if this package also resolves the Custom Tabs service.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info);
            }
        }
        // Now packagesSupportingCustomTabs contains all apps that can handle both VIEW intents
        // and service calls.
        if (packagesSupportingCustomTabs.isEmpty()) {
            return null;
        } else {
            // Among several providers, the first one in PackageManager query order is chosen.
            return packagesSupportingCustomTabs.get(0).activityInfo.packageName;
        }
    }

    static private Intent resolveBestBrowserIntent(Uri uri) {
        Context context = App.getContext();
        Intent intent;

        // The browser is resolved against the generic web address so that deep-link handlers for
        // the real uri are not picked. The real uri is put on the intent only after the package is
        // pinned.
        intent = new Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(genericWebRequestUri);
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        if (!activities.isEmpty()) {
            intent.setPackage(activities.get(0).activityInfo.packageName);
            intent.setData(uri);
        } else {
            intent = null;
        }
        return intent;
    }
}
