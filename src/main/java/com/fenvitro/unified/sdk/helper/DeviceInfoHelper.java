package com.fenvitro.unified.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.draralia.privacy.policy.utils.PrivacyPrefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The app's SDK config: the harbor config that the privacy checker fetched last, else the default
 * config the app ships as the asset fenvitro_config.json ("" when it has none).
 */
public class DeviceInfoHelper {

    public static String getConfigJson(Context context) {
        // A non-empty harbor config always wins over the asset.
        String harbor = PrivacyPrefs.getDefaultHarborConfig(context);
        if (!TextUtils.isEmpty(harbor)) {
            return harbor;
        }
        try (InputStream in = context.getAssets().open("fenvitro_config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // The asset is read in chunks of 1024 bytes until read returns -1.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
