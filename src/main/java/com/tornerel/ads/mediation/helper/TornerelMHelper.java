package com.tornerel.ads.mediation.helper;

/**
 * The self network (TornerelM): its ads are the SDK's own ad units, so its SDK is this SDK.
 */
public class TornerelMHelper {
    private static final String SDK_VERSION = "3.0.2";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getMediationVersion() {
        return SDK_VERSION + ".0";
    }
}
