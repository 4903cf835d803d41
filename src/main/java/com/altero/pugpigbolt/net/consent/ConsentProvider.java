package com.altero.pugpigbolt.net.consent;

/**
 * A consent management provider. Implementations live in com.altero.pugpigbolt.modules and are
 * created by name with their provider config as the one constructor argument.
 */
public interface ConsentProvider {

    /**
     * The state of the user's consent; its name is what web pages receive.
     */
    enum Status {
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
}
