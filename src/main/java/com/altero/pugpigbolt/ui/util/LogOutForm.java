package com.altero.pugpigbolt.ui.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.util.StringUtils;

/**
 * Asks a reader signed in with the publisher's account whether to sign out, and signs out on
 * confirmation.
 */
public class LogOutForm {

    /**
     * @param onLoggedOut Run after signing out; may be null.
     */
    public static void show(Activity activity, Runnable onLoggedOut) {
        // With no activity, nothing is shown and onLoggedOut never runs.
        if (activity == null) {
            return;
        }
        String signOut = StringUtils.getLocalisableString(R.string.settings_sign_out);
        // The title and the confirm button share the sign-out text. Cancel has no listener, so it
        // only dismisses the dialog.
        new AlertDialog.Builder(activity, R.style.ThemeOverlay_AppCompat_Dialog_Alert)
                .setTitle(signOut)
                .setPositiveButton(signOut, (dialog, which) -> {
                    // Auth tells its listeners, so the settings rows update themselves.
                    App.getAuth().logout();
                    if (onLoggedOut != null) {
                        // This runs on the main thread after logout() returns.
                        onLoggedOut.run();
                    }
                })
                .setNegativeButton(StringUtils.getLocalisableString(R.string.sign_in_cancel), null)
                .show();
    }
}
