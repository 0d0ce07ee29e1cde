package com.fenvitro.unified.sdk.helper;

import com.tornerel.ads.mediation.helper.TornerelMHelper;

/**
 * Version of the bundled TorneRel ad SDK.
 */
public class TorneRelHelper {

    /**
     * Read from the ad SDK on every call; nothing is cached.
     */
    public static String getSdkVersion() {
        return TornerelMHelper.getSdkVersion();
    }
}
