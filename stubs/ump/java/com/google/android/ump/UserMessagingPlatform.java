// Stand-in for Google's consent SDK (UMP), which is not served here: only what
// modules/ConsentGoogleUMP.java calls, keeping the reader's choice in the app's default preferences.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.altero.pugpigbolt.R;

public class UserMessagingPlatform {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed();
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * A plain form with agree and refuse buttons; the answer is stored before the listener hears
     * of it.
     */
    public static void loadAndShowConsentForm(Activity activity, OnConsentFormDismissedListener listener) {
        // Always shown here; UMP shows it only when consent is REQUIRED.
        ConsentInformation information = getConsentInformation(activity);
        DialogInterface.OnClickListener answer = (dialog, which) -> {
            // One digit here; UMP writes one digit per purpose.
            information.preferences.edit().putString(ConsentInformation.PURPOSE_CONSENTS, which == DialogInterface.BUTTON_POSITIVE ? "1" : "0").commit();
            listener.onConsentFormDismissed();
        };
        new AlertDialog.Builder(activity)
                .setMessage(R.string.consent_form_message)
                .setCancelable(false)
                .setPositiveButton(R.string.consent_form_agree, answer)
                .setNegativeButton(R.string.consent_form_refuse, answer)
                .show();
    }
}
