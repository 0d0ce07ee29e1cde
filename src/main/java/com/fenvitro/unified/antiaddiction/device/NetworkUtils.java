/*
 * Reports connectivity from ConnectivityManager's active network, treating any failure to get it
 * as no connection.
 */
package com.fenvitro.unified.antiaddiction.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 0 unknown or none, 1 ethernet, 2 wifi, 3 cellular.
     */
    public static int getConnectionType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 3;
            // Other types, such as VPN or Bluetooth, also give 0, the same as no connection.
            default:
                return 0;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            // A null service, a missing active network or any exception all give null, which both
            // public methods read as not connected.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }
}
