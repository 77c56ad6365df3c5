/*
 * Answers whether the active network is connected, or connected or connecting. Both checks give
 * false when there is no context, no network, or the lookup throws.
 */
package com.ixtano.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SONetworkUtil {

    /** true when the active network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Like isNetworkAvailable, but a network that is still connecting also counts. */
    public static boolean isNetworkAvailableOrConnecting(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Returns null for a missing context, a missing ConnectivityManager or any exception, and both
     * callers turn that null into false.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
