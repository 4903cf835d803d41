// Stand-in for Google's consent SDK (UMP), which is not served here: only what
// modules/ConsentGoogleUMP.java calls, keeping the reader's choice in the app's default preferences.
package com.google.android.ump;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class ConsentInformation {

    public interface ConsentStatus {
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    /** Where the form keeps the reader's answer: "1" agreed, "0" refused. */
    static final String PURPOSE_CONSENTS = "IABTCF_PurposeConsents";

    final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Required until the reader has answered the form, obtained after, whatever the answer.
     */
    public int getConsentStatus() {
        // Never UNKNOWN here, unlike UMP before requestConsentInfoUpdate.
        return preferences.contains(PURPOSE_CONSENTS) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
    }
}
