package com.altero.pugpig.net.auth;

import java.util.Map;

/**
 * One source of authorisation, such as a sign-in service or a voucher.
 */
public interface Authorisation {

    /**
     * What changed; sent as "type" with the AuthorisationUpdated broadcast. A login change means
     * the token changed, a userinfo change that the user's details or entitlements did.
     */
    enum ChangeType {
        /**
         * PugpigAuthorisation reports userinfo for every answer about a token, including failures,
         * and login for every answer to a form.
         */
        userinfo,
        login
    }

    /**
     * True while this source grants an active subscription.
     */
    boolean isAuthorised();

    /**
     * True when this source grants the feed or the named entitlement.
     */
    boolean isAuthorisedForFeed(String feedIdOrEntitlement);

    /**
     * Details of the user, keyed by schema URL; empty when there are none.
     */
    Map<String, String> userInfo();

    /**
     * The last message from the source, for showing to the user; never null.
     */
    String message();
}
