package com.tornerel.ads.core.internal.utils;

import android.content.Context;

/**
 * Key and IV material for the traffic with the ad server. Each pair is named after its use;
 * CipherUtil turns a name into the AES key or IV, and the ad server does the same with the same
 * names, so both ends agree without any key shipped in the code.
 */
public class SecretKeyUtil {

    // config requests (global and ad unit)
    public static String getConfigKey(Context context) {
        // None of these getters uses the Context; each returns a fixed name. Renaming one breaks
        // agreement with the ad server until the server uses the new name too.
        return "config_key";
    }

    public static String getConfigIv(Context context) {
        return "config_iv";
    }

    // line item report body handed to the networks as custom data
    public static String getReportKey(Context context) {
        return "report_key";
    }

    public static String getReportIv(Context context) {
        return "report_iv";
    }

    // reward token request
    public static String getSecretKey(Context context) {
        // Reward token and reward S2S requests use separate pairs. Swapping them makes the two
        // ends derive different keys.
        return "secret_key";
    }

    public static String getSecretIv(Context context) {
        return "secret_iv";
    }

    // reward S2S request
    public static String getSecretKeyAlt(Context context) {
        return "secret_key_alt";
    }

    public static String getSecretIvAlt(Context context) {
        return "secret_iv_alt";
    }
}
