/*
 * Reads device identifiers and the browser user agent for request reports. IMEI, Android ID and
 * user agent are cached in public static fields, so each is looked up once per process. getImei
 * and getAndroidId cache a missing value as an empty string. getUserAgent can leave null in the
 * cache and then tries again on the next call. getOaid asks Util on every call and maps an empty
 * result to "". getDeviceId keeps its random UUID in shared preferences, so the value outlives the
 * process.
 */
package com.fenvitro.unified.antiaddiction.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.satori.sdk.io.event.oaid.Util;

import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceUtil {
    public static String androidId;
    public static String userAgent;
    public static final String defaultUserAgent = System.getProperty("http.agent");


    /**
     * Reflection calls TelephonyManager's getImei(int) for slot 0. Any exception or error, such as
     * a missing method or a denied permission, is printed and leaves the cache null. The check
     * below then stores "", so later calls return "" without trying again.
     */
    public static String getImei(Context context) {
        if (imei == null) {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method imeiMethod = manager.getClass().getDeclaredMethod(
                        "getImei", int.class);
                Object imeiObj = imeiMethod.invoke(manager, 0);
                imei = imeiObj != null ? imeiObj.toString() : "";
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    public static synchronized String getAndroidId(Context context) {
        if (androidId == null) {
            // The value comes from Settings.System under the "android_id" key. A null result is
            // cached as "" and is not looked up again.
            androidId = Settings.System.getString(context.getContentResolver(), "android_id");
            Logger2.logDebug("DeviceUtil", "Android id is " + androidId);
        }
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    public static String imei;

    public static String getOaid(Context context) {
        String oaid = Util.getOAID();
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        return "";
    }

    public static String getUserAgent(Context context) {
        if (userAgent == null) {
            try {
                String ua;
                // Below API 17 there is no static WebSettings.getDefaultUserAgent. A WebView is
                // built only on the main thread, and other threads fall back to the http.agent
                // system property.
                if (Build.VERSION.SDK_INT < 17) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        ua = new WebView(context).getSettings().getUserAgentString();
                    } else {
                        ua = defaultUserAgent;
                    }
                } else {
                    ua = WebSettings.getDefaultUserAgent(context);
                }
                userAgent = ua;
            } catch (Exception | Error e) {
                // Any failure, including a WebView that can't be created, falls back to the
                // http.agent property, which can itself be null.
                userAgent = defaultUserAgent;
            }
        }
        return userAgent;
    }

    /**
     * A random UUID made once and kept in local storage, so it stays the same across starts.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("fenvitro_anti_addiction_device", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);
        // An empty stored value also triggers a new UUID. The method is synchronized, and apply()
        // updates the in-memory preferences at once, so two first callers cannot store different
        // ids.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }
}
