// Stand-in for the Urban Airship SDK, which is not served here: only what
// modules/AnalyticsUrbanAirship.java calls, keeping its state in memory.
package com.urbanairship.preferencecenter;

public class PreferenceCenter {

    private static final PreferenceCenter instance = new PreferenceCenter();
    private String lastOpened;

    public static PreferenceCenter shared() {
        return instance;
    }

    /** The stand-in has no preference screen; it only remembers which one was asked for. */
    public synchronized void open(String preferenceCenterId) {
        lastOpened = preferenceCenterId;
    }
}
