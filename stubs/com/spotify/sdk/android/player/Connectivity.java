// Stand-in for the Spotify Android SDK's network state (not served by any registry).
package com.spotify.sdk.android.player;

import android.net.ConnectivityManager;

public enum Connectivity {
    OFFLINE,
    MOBILE,
    WIRELESS;

    public static Connectivity fromNetworkType(int networkType) {
        switch (networkType) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return WIRELESS;
            default:
                return MOBILE;
        }
    }
}
