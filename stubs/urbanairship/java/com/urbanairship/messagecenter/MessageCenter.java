// Stand-in for the Urban Airship SDK, which is not served here: only what
// modules/AnalyticsUrbanAirship.java calls, keeping its state in memory.
package com.urbanairship.messagecenter;

public class MessageCenter {

    private static final MessageCenter instance = new MessageCenter();
    private int showCount;

    public static MessageCenter shared() {
        return instance;
    }

    /** The stand-in has no inbox screen; it only counts the requests. */
    public synchronized void showMessageCenter() {
        showCount++;
    }
}
