package com.altero.pugpigbolt.android;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.DisplayMetrics;

/**
 * The device's screen and network state.
 */
public class Device {

    public enum OrientationState {
        Portrait, Landscape
    }

    public enum ConnectivityState {
        Offline, WiFi, Cellular, Other
    }

    private final Context context;

    public Device(Context context) {
        this.context = context;
    }

    /**
     * @return the display density, 1 for 160 dpi
     */
    public float density() {
        return metrics().density;
    }

    public boolean isConnected() {
        return getConnectivityState() != ConnectivityState.Offline;
    }

    public OrientationState getOrientationState() {
        // Only landscape is tested, so any other reported orientation counts as Portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? OrientationState.Landscape : OrientationState.Portrait;
    }

    /**
     * The kind of the active network; Offline when there is none. Ethernet counts as WiFi.
     */
    public ConnectivityState getConnectivityState() {
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // No active network, or no capabilities for it, counts as Offline.
        if (capabilities == null) {
            return ConnectivityState.Offline;
        }
        // WiFi and Ethernet are tested first, so a network with both WiFi and cellular transports
        // reports WiFi.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return ConnectivityState.WiFi;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return ConnectivityState.Cellular;
        }
        // Any other transport still counts as connected in isConnected.
        return ConnectivityState.Other;
    }

    /**
     * @return the larger side of the screen in pixels
     */
    public int getScreenMajorSize() {
        DisplayMetrics metrics = metrics();
        // Independent of rotation. For example, a 1080 x 2400 screen gives 2400 both upright and
        // turned.
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * @return the smaller side of the screen in pixels
     */
    public int getScreenMinorSize() {
        DisplayMetrics metrics = metrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }
}
