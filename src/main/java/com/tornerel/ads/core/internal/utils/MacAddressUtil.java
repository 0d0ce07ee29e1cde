/*
 * Looks through the device's network interfaces for the one named wlan0, compared
 * case-insensitively, and formats its hardware address as colon-separated upper-case hex pairs.
 * Any failure, or the lack of such an interface, yields an empty string.
 */
package com.tornerel.ads.core.internal.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtil {

    /**
     * The Wi-Fi interface's hardware address, e.g. "02:00:00:00:00:00"; "" when there is none
     * (newer systems hide it).
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] address = nif.getHardwareAddress();
                // The first wlan0 match decides the result, so an empty or absent address returns
                // at once and no later interface is tried.
                if (address == null || address.length == 0) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Masking with 0xff stops negative bytes from sign-extending, so byte -1
                    // prints as FF.
                    builder.append(String.format("%02X", b & 0xff));
                }
                return builder.toString();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return "";
    }
}
