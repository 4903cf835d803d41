// Stand-in for the Urban Airship SDK, which is not served here: only what
// modules/AnalyticsUrbanAirship.java calls, keeping its state in memory.
package com.urbanairship.push;

public class PushNotificationStatus {

    private final boolean areNotificationsAllowed;
    private final boolean isUserNotificationsEnabled;

    PushNotificationStatus(boolean areNotificationsAllowed, boolean isUserNotificationsEnabled) {
        this.areNotificationsAllowed = areNotificationsAllowed;
        this.isUserNotificationsEnabled = isUserNotificationsEnabled;
    }

    /** Whether the system lets the app post notifications. */
    public boolean getAreNotificationsAllowed() {
        return areNotificationsAllowed;
    }

    public boolean isUserNotificationsEnabled() {
        return isUserNotificationsEnabled;
    }
}
