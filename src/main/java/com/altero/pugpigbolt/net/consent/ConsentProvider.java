package com.altero.pugpigbolt.net.consent;

import android.app.Activity;

/**
 * A consent management provider. Implementations live in com.altero.pugpigbolt.modules and are
 * created by name with their provider config as the one constructor argument.
 */
public interface ConsentProvider {

    /**
     * The state of the user's consent; its name is what web pages receive.
     */
    enum Status {
        /**
         * These constant names reach web pages unchanged, so renaming or recasing one changes what
         * pages receive.
         */
        unknown,
        required,
        not_required,
        obtained,
        no_provider
    }

    Status getConsentStatus();

    /**
     * The provider's consent data for the named resource, or an empty string when it has none.
     */
    String getConsentData(String resource);

    /**
     * Asks the reader through the provider's own form; done runs once the reader has answered.
     */
    void gatherConsent(Activity activity, Runnable done);
}
