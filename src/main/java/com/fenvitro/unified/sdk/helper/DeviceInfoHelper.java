package com.fenvitro.unified.sdk.helper;

import android.content.Context;

import com.draralia.privacy.policy.utils.PrivacyPrefs;

/**
 * The app's SDK config: the harbor config that the privacy checker fetched last, "" before the
 * first fetch.
 */
public class DeviceInfoHelper {

    public static String getConfigJson(Context context) {
        return PrivacyPrefs.getDefaultHarborConfig(context);
    }
}
