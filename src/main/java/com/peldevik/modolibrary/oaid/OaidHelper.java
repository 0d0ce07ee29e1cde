package com.peldevik.modolibrary.oaid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

/**
 * Device fields for the Modoo requests. Values that cannot be read come back as "".
 */
public class OaidHelper {
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception | Error e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception | Error e) {
            return String.valueOf(System.getProperty("http.agent"));
        }
    }

    /**
     * The OAID needs the device vendors' identifier service, which this build has no client for.
     */
    public static String getOaid() {
        return "";
    }
}
