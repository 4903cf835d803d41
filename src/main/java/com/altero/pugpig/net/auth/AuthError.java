package com.altero.pugpig.net.auth;

/**
 * Why a sign-in, voucher or renewal failed. The code is what analytics reports.
 */
public class AuthError extends Exception {

    public static final int Unknown = -1;
    public static final int NetworkFailure = -2;
    public static final int SubscriptionExpired = -4;
    public static final int SignIn = -7;
    public static final int NoInternetConnection = -9;

    private final int code;

    /**
     * Any int is accepted; the constants above are the codes this package raises. The message may
     * be null.
     */
    public AuthError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
