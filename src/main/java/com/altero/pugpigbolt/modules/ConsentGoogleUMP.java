package com.altero.pugpigbolt.modules;

import android.app.Activity;

import androidx.preference.PreferenceManager;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.net.consent.ConsentProvider;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The consent provider for thirdPartyConfig.googleUMP, named by "consentProvider":
 * "ConsentGoogleUMP". Google's consent SDK keeps the reader's choice on the device, in the app's
 * default preferences under the IAB TCF keys, which pages read through getConsentData.
 */
public class ConsentGoogleUMP implements ConsentProvider {
    private final ConsentInformation consentInformation;

    public ConsentGoogleUMP(BoltConfig.EmptyConfig config) {
        consentInformation = UserMessagingPlatform.getConsentInformation(App.getContext());
    }

    @Override
    public Status getConsentStatus() {
        // UNKNOWN, and any status the SDK adds later, map to unknown.
        switch (consentInformation.getConsentStatus()) {
            case ConsentInformation.ConsentStatus.REQUIRED:
                return Status.required;
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                return Status.not_required;
            case ConsentInformation.ConsentStatus.OBTAINED:
                return Status.obtained;
            default:
                return Status.unknown;
        }
    }

    /**
     * The stored value of the TCF key named by resource, such as IABTCF_PurposeConsents.
     */
    @Override
    public String getConsentData(String resource) {
        // Read through getAll rather than getString because some TCF keys, such as
        // IABTCF_gdprApplies, are stored as integers; toString gives text for both. A missing key
        // gives "".
        Object value = PreferenceManager.getDefaultSharedPreferences(App.getContext()).getAll().get(resource);
        return value != null ? value.toString() : "";
    }

    @Override
    public void gatherConsent(Activity activity, Runnable done) {
        UserMessagingPlatform.loadAndShowConsentForm(activity, done::run);
    }
}
