package com.altero.pugpigbolt.android;

import android.content.Context;

import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.util.FileUtils;

import java.io.File;

/**
 * Resets the app's sandbox at start when a reset was requested: the flag
 * "com.altero.pugpigbolt.sandboxreset" set to true in the app's user defaults (for example by a
 * test or a debugging tool). The reset deletes the stored files, downloaded bundles and caches
 * and clears the user defaults, flag included, so the app then starts as if newly installed.
 */
public class SandboxReset {
    private static final String RESET_REQUESTED_KEY = "com.altero.pugpigbolt.sandboxreset";
    private static final SandboxReset instance = new SandboxReset();

    public static SandboxReset sharedInstance() {
        return instance;
    }

    /**
     * Runs at application start, after the user defaults are loaded and before the configuration
     * bundle is.
     */
    public void onApplicationCreate(Context context) {
        // A missing flag reads as false, so a normal start returns here.
        if (!UserDefaults.settings.getBoolean(RESET_REQUESTED_KEY, false)) {
            return;
        }
        App.getLog().w("Sandbox reset requested: deleting app data");
        // getExternalCacheDir can be null when external storage is unavailable.
        for (File directory : new File[]{context.getFilesDir(), context.getCacheDir(), context.getExternalCacheDir()}) {
            // listFiles is null for a missing or unreadable directory. The directories themselves
            // stay, and only their contents go.
            File[] children = directory != null ? directory.listFiles() : null;
            if (children != null) {
                for (File child : children) {
                    FileUtils.removeItemAtPath(child);
                }
            }
        }
        // commit writes synchronously, so the cleared defaults, flag included, are stored before
        // start goes on.
        UserDefaults.settings.edit().clear().commit();
    }
}
