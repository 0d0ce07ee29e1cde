/*
 * Reports whether the device has a connected active network and classifies that network with the
 * OpenRTB connection-type numbers. Wi-Fi and Ethernet map directly, and mobile networks are split
 * by their telephony subtype into 2G through 5G. Both public methods go through the same lookup of
 * the active network, which turns any failure into null, so callers only ever see "not connected"
 * or CONNECTION_UNKNOWN.
 */
package com.tornerel.ads.core.internal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    // connection types as OpenRTB numbers them
    public static final int CONNECTION_UNKNOWN = 0;
    public static final int CONNECTION_ETHERNET = 1;
    public static final int CONNECTION_WIFI = 2;
    public static final int CONNECTION_CELLULAR_UNKNOWN = 3;
    public static final int CONNECTION_2G = 4;
    public static final int CONNECTION_3G = 5;
    public static final int CONNECTION_4G = 6;
    public static final int CONNECTION_5G = 7;

    /**
     * Returns null when the connectivity service is absent, when there is no active network, or
     * when the lookup throws, so a null check is all the callers need.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static int getConnectionType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not yet connected counts as unknown, not as its transport
        // type.
        if (info == null || !info.isConnected()) {
            return CONNECTION_UNKNOWN;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return CONNECTION_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile networks are refined by subtype, e.g. NETWORK_TYPE_LTE gives 6 and
                // NETWORK_TYPE_HSPA gives 5.
                return getCellularType(info.getSubtype());
            default:
                return CONNECTION_UNKNOWN;
        }
    }

    private static int getCellularType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return CONNECTION_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return CONNECTION_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return CONNECTION_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return CONNECTION_5G;
            // Subtypes not listed here, such as NETWORK_TYPE_UNKNOWN, still report cellular (3)
            // rather than unknown (0), because the transport is already known to be mobile.
            default:
                return CONNECTION_CELLULAR_UNKNOWN;
        }
    }
}
