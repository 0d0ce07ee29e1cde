package com.fenvitro.unified.sdk.helper;

/**
 * Version of the bundled TorneRel ad SDK, read from its mediation helper when the app has it.
 */
public class TorneRelHelper {

    public static String getSdkVersion() {
        try {
            return String.valueOf(Class.forName("com.tornerel.ads.mediation.helper.TornerelMHelper")
                    .getMethod("getSdkVersion").invoke(null));
        } catch (Exception | Error e) {
            return "unknown";
        }
    }
}
