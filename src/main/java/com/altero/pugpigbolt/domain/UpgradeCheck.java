/*
 * Fetches a remote properties JSON some time after startup and acts on it in two ways. If it lists
 * a configuration version newer than the active one, the new bundle is downloaded, unzipped and
 * made active, but only if it validates. If the installed app version is below the minimum for
 * this build's store, a dialog suggests updating. The static isChecking flag is set when a fetch
 * is scheduled and cleared when fetchProperties ends. The bundle download then runs on its own
 * callback and does not hold the flag.
 */
package com.altero.pugpigbolt.domain;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.android.AppUtils;
import com.altero.pugpigbolt.util.IRunnableWith2;
import com.altero.pugpigbolt.util.JSONUtils;
import com.altero.pugpigbolt.util.StringUtils;
import com.altero.pugpigbolt.util.ZipUtils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class UpgradeCheck {

    /**
     * True from the time a fetch is scheduled until its callback finishes or it returns early, so
     * repeat calls in that window do nothing.
     */
    private static boolean isChecking = false;

    /**
     * Schedule an update of app properties. This is done after a delay (shorter in
     * configuration or debug mode), to decrease the impact on startup.
     */
    public static void schedulePropertiesUpdate() {
        if (!isChecking)
        {
            isChecking = true;
            // The Runnable is posted to the Looper of the calling thread after 1000 ms in
            // configuration or debug mode and after 15000 ms otherwise.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    fetchProperties();
                }
            }, App.isConfigurationModeActive() || AppUtils.isDebugMode() ? 1000 : 15000);
        }
    }



    /**
     * Download app properties, update the configuration bundle if a newer version is listed,
     * and ask the user to update the app if it is below the minimum supported build version.
     */
    private static void fetchProperties() {
        final String boltPropertiesUrl = App.getBoltPropertiesUrl();

        if (TextUtils.isEmpty(boltPropertiesUrl)) {
            App.getLog().w(
                "Failed config update check: No properties URL at %s?",
                    boltPropertiesUrl);
            // Clearing the flag lets a later schedulePropertiesUpdate call try again.
            isChecking = false;
            return;
        }

        App.getDownloader().download(boltPropertiesUrl, new IRunnableWith2<Response, Exception>() {
            @Override
            public void run(Response response, Exception ex) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            try {
                                JSONObject properties = JSONUtils.parse(body.string());

                                // Configuration mode reads "latest_version" and normal mode reads
                                // "active_version". optInt returns 0 if the key is missing or is
                                // not a number.
                                int newConfigVersion = properties.optInt(App.isConfigurationModeActive() ? "latest_version" : "active_version");
                                updateConfigBundleIfNecessary(newConfigVersion);

                                JSONObject versions = properties.optJSONObject("min_supported_build_versions");
                                if (versions != null) {
                                    final String target = App.getContext().getString(R.string.app_target_os);
                                    final String targetKey;
                                    // The target resource picks the key suffix: "amazon" reads
                                    // min_build_version_amazonstore, "rawapk" reads
                                    // min_build_version_rawapk, and any other value reads
                                    // min_build_version_googleplay.
                                    if (target.equals("amazon")) {
                                        targetKey = "amazonstore";
                                    } else if (target.equals("rawapk")) {
                                        targetKey = "rawapk";
                                    } else {
                                        targetKey = "googleplay";
                                    }

                                    String minVersion = JSONUtils.string(versions, "min_build_version_" + targetKey);
                                    if (!minVersion.isEmpty()) {
                                        String currentVersion = App.getContext().getString(R.string.app_version_name);
                                        // The dialog is shown only when versionCompare returns a
                                        // negative result, meaning the installed version name
                                        // sorts before the required minimum.
                                        if (StringUtils.versionCompare(currentVersion, minVersion) < 0)
                                        {
                                            showUpdateMessage(currentVersion, minVersion);
                                        }
                                    }
                                }
                            }
                            catch (IOException ex1) {
                                App.getLog().w("Failed config update check: %s", ex1);
                            }
                        }
                    }
                    // The response is closed whether or not the request succeeded.
                    response.close();
                }
                // This line runs after a success, a failed status or a null response, so the next
                // scheduled check is free to start.
                isChecking = false;
            }
        });
    }

    private static void updateConfigBundleIfNecessary(final int version)
    {
        if (!AppUtils.allowConfigUpdates()) {
            return;
        }

        // An active bundle version of 0 falls back to the built-in config version. For example,
        // with bundle 0 and config 12, remote version 13 triggers a download, but remote version
        // 12 does not.
        int activeVersion = BoltBundle.activeBundle.version != 0 ? BoltBundle.activeBundle.version : App.getConfig().version;

        if (version > activeVersion) {
            final String mode = App.isConfigurationModeActive() ? "latest" : "active";
            App.getLog().d("Configuration: updating %s to %d", mode, version);

            App.getDownloader().download(App.getConfigurationUrlForVersion(version), new IRunnableWith2<Response, Exception>() {
                @Override
                public void run(Response response, Exception prevEx)
                {
                    // err starts as a generic message and is cleared only by a successful unzip. A
                    // null response, a failed status or a missing body all log "malformed
                    // response". A bundle that unzips but fails validation is logged as rejected,
                    // not as failed.
                    String err = "malformed response";

                    if (response != null) {
                        try {
                            if (response.isSuccessful()) {
                                ResponseBody body = response.body();
                                if (body != null) {
                                    // Each version is unpacked into its own container path, and
                                    // the BoltBundle built for that same version then reads it.
                                    if (ZipUtils.unzip(body.byteStream(), BoltBundle.getLocalBundleContainerPathForVersion(version))) {

                                        err = null;
                                        App.getLog().d("Configuration: fetched %s v.%d", mode, version);

                                        BoltBundle bundle = new BoltBundle(version);
                                        if (bundle.validate()) {
                                            App.getLog().d("Configuration: marked good %s v.%d", mode, version);
                                            // Only a bundle that validates becomes the active
                                            // configuration version.
                                            App.setActiveConfigurationVersion(version);
                                        }
                                        else {
                                            App.getLog().d("Configuration: rejected %s v.%d", mode, version);
                                        }
                                    }
                                    else {
                                        err = "bad zip";
                                    }
                                }
                            }
                            response.close();
                        }
                        catch (Exception ex) {
                            // Any exception thrown while reading, unzipping or validating is
                            // caught here. When that happens, the response.close() call above is
                            // skipped.
                            err = ex.toString();
                        }
                    }

                    if (err != null) {
                        App.getLog().w("Configuration: updating %s to %d FAILED: %s", mode, version, err);
                    }
                }
            });
        }
    }

    private static void showUpdateMessage(final String currentVersion, final String minimumVersion) {
        final Context context = App.getContext();
        if (context != null) {
            // Posting to the main Looper runs the dialog code on the UI thread, whichever thread
            // delivered the download callback.
            Handler handler = new Handler(context.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If no activity is in the foreground when the 5000 ms delay ends, no
                        // dialog appears until a later properties fetch finds the version still
                        // too low.
                        Activity activity = App.foregroundActivity();
                        if (activity != null) {
                            new AlertDialog.Builder(activity, R.style.ThemeOverlay_AppCompat_Dialog_Alert)
                                    .setTitle(StringUtils.getLocalisableString(R.string.version_nag_title))
                                    .setMessage(StringUtils.getLocalisableString(R.string.version_nag_message, currentVersion, minimumVersion))
                                    .setCancelable(true)
                                    .setPositiveButton(StringUtils.getLocalisableString(R.string.version_nag_update), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.getAppId()));
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            } catch (Exception ex) {
                                                App.getLog().w("Could not link to the store: %s", ex.getLocalizedMessage());
                                            }
                                        }
                                    })
                                    .setNegativeButton(StringUtils.getLocalisableString(R.string.version_nag_later), new DialogInterface.OnClickListener() {
                                        // "Later" only closes the dialog, and setCancelable(true)
                                        // also lets the back button dismiss it.
                                        public void onClick(DialogInterface dialog, int id) { }
                                    })
                                    .show();
                        }
                    }
                    catch (Exception ignored) { }
                }
            }, 5000);
        }
    }
}
