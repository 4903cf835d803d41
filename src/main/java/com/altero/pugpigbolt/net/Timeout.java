package com.altero.pugpigbolt.net;

/**
 * How long a download may wait for the network before a cached copy is used instead.
 */
public class Timeout {
    /**
     * No time limit.
     */
    public static final Timeout distantFuture = new Timeout(Long.MAX_VALUE / 1000);

    private final long millis;

    public Timeout(long seconds) {
        // This converts seconds to milliseconds. distantFuture divides Long.MAX_VALUE by 1000
        // first so this product does not overflow.
        this.millis = seconds * 1000;
    }

    public long getMillis() {
        return millis;
    }
}
