package com.fenvitro.unified.sdk.helper;

import android.content.Context;

import com.fenvitro.unified.sdk.log.Logger2;

import we.studio.embed.metasec.MetaSecManager;

/**
 * Starts the security SDK with the AppLog app id and the MetaSec licence; nothing it throws
 * reaches the caller.
 */
public class MetaSecHelper {
    private static final String TAG = "MetaSecHelper";

    public static void init(Context context, String appId, String license, boolean debug) {
        Logger2.debug(TAG, "initMetaSec, appId: " + appId + ", debug: " + debug);
        try {
            // The callback only logs the ids.
            MetaSecManager.getInstance().init(context, appId, license,
                    (deviceId, installId) -> Logger2.debug(TAG, "ids ready, deviceId: " + deviceId + ", installId: " + installId));
        } catch (Exception | Error e) {
            Logger2.warn(TAG, "initMetaSec failed: " + e);
        }
    }
}
