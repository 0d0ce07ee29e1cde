/*
 * Builds the app and device fields of report requests, and holds the server endpoints and AES
 * settings used for request bodies. fillDeviceInfo writes keys into a caller's JSONObject from the
 * AntiAddiction config, PackageUtil, DisplayUtils, NetworkUtils and the device utilities.
 * encryptRequest encodes JSON through PayloadEncoder, then encrypts it with AesCipher using aesKey
 * and aesIv. The URL getters read baseUrl on each call, so setBaseUrl affects every later request.
 * ageInfoUrl is built once, at class load.
 */
package com.fenvitro.unified.antiaddiction.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.fenvitro.unified.antiaddiction.core.service.store.LocalConfigStore;
import com.fenvitro.unified.antiaddiction.core.device.adid.AdvertisingIdUtil;
import com.fenvitro.unified.antiaddiction.device.DeviceUtil;
import com.fenvitro.unified.antiaddiction.device.DisplayUtils;
import com.fenvitro.unified.antiaddiction.device.MacAddressUtil;
import com.fenvitro.unified.antiaddiction.device.Md5Util;
import com.fenvitro.unified.antiaddiction.device.NetworkUtils;
import com.fenvitro.unified.antiaddiction.device.PackageUtil;
import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.sdk.api.FenviTro;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ReportHelper {

    /**
     * These are public mutable statics that encryptRequest reads on each call. The key must be 16,
     * 24 or 32 bytes and the IV 16 bytes.
     */
    public static String aesKey = "AES_KEY_16_CHARS";
    public static String aesIv = "AES_IV_16_CHARS_";



    public static String formatTime(long time) {
        // "&" marks where the "T" goes, so the pattern needs no quoted literal. The default time
        // zone and locale apply. After replacement, a positive offset's "+" becomes "%2B" so it
        // survives in a URL query, while a negative offset keeps its "-".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd&HH:mm:ssZZZZZ", Locale.getDefault());
        String rfc3339 = format.format(new Date(time));
        return rfc3339.replace("&", "T").replace("+", "%2B");
    }


    public static void fillDeviceInfo(final Context context, final JSONObject json) {

        // One try covers the whole fill. A failure stops at that key, keeps the keys already
        // written, and is printed rather than thrown.
        try {
            AntiAddiction config = (AntiAddiction) AntiAddiction.getInstance();
            String appId = config.getAppId();
            json.put("app_id", appId);
            String appVersion = PackageUtil.getVersionName(context);
            if (appVersion == null) appVersion = "";
            json.put("app_ver", appVersion); // 注意，这里是 app_ver
            json.put("app_ver_code", PackageUtil.getVersionCode(context));

            json.put("bundle", context.getPackageName());
            long firstLaunchTime;
            try {
                // A thrown error or a zero result falls back to the first launch time stored by
                // LocalConfigStore.
                firstLaunchTime = FenviTro.getFirstLaunchTime(context);
            } catch (Exception | Error e) {
                e.printStackTrace();
                firstLaunchTime = 0;
            }
            if (firstLaunchTime == 0) {
                firstLaunchTime = LocalConfigStore.PlayDataStore.getFirstLaunchTime(context);
            }
            // "flt" and "t" are formatted times, while "fit" below is a raw millisecond number.
            json.put("flt", formatTime(firstLaunchTime));
            json.put("t", formatTime(System.currentTimeMillis()));

            json.put("fit", PackageUtil.getFirstInstallTime(context));
            json.put("sdk", "AntiAddiction");
            json.put("sdk_ver", 44);
            json.put("make", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("connectiontype", NetworkUtils.getConnectionType(context));
            json.put("os", "Android");
            json.put("w", DisplayUtils.getScreenWidth(context));
            json.put("h", DisplayUtils.getScreenHeight(context));
            json.put("osv", Build.VERSION.RELEASE);
            String ua = DeviceUtil.getUserAgent(context);
            // Optional identifiers are added only when non-empty, so the server must accept
            // requests without these keys.
            if (!TextUtils.isEmpty(ua)) json.put("ua", ua);

            String idfa = AdvertisingIdUtil.getAdvertisingId(context);
            if (!TextUtils.isEmpty(idfa)) {
                json.put("idfa", idfa);
            }

            String oaid = DeviceUtil.getOaid(context);
            if (!TextUtils.isEmpty(oaid)) {
                json.put("oaid", oaid);
            }

            String androidId = DeviceUtil.getAndroidId(context);
            if (!TextUtils.isEmpty(androidId)) {
                json.put("androidid", androidId);
            }

            String imei = DeviceUtil.getImei(context);
            if (!TextUtils.isEmpty(imei)) {
                json.put("imei", imei);
                // The IMEI is sent both raw and as an MD5 hex digest, and the MAC below is sent
                // the same way.
                json.put("imeimd5", Md5Util.md5(imei));
            }

            String mac = MacAddressUtil.getMacAddress2(context);
            if (!TextUtils.isEmpty(mac)) {
                json.put("mac", mac);
                json.put("macmd5", Md5Util.md5(mac));
            }

            String openudid = "";
            try {
                // If the call throws, openudid stays "" and "userid" hashes the app id alone. For
                // example, app id "a" with openudid "b" hashes "ab".
                openudid = OpenUDIDClient.getOpenUDID(context);
                json.put("openudid", openudid);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            // 1 means landscape and 0 anything else.
            int orientation = DisplayUtils.isLandscape(context) ? 1 : 0;
            json.put("orientation", orientation);
            json.put("language", Locale.getDefault().getLanguage());

            json.put("userid", Md5Util.md5(appId + openudid));

            json.put("channel", config.getChannel());

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static String getHeartbeatUrl() {
        return getBaseUrl().concat("/antiadd/v1/heartbeat");
    }

    public static String getConfigUrl() {
        return getBaseUrl().concat("/antiadd/v1/conf");
    }

    public static byte[] encryptRequest(String jsonData) {
        // The encoded bytes are zero-filled to a 16-byte multiple and encrypted. The result is
        // null if encryption fails.
        byte[] dataBytes = PayloadEncoder.encode(jsonData, "UTF-8");
        return AesCipher.encrypt(dataBytes, aesKey, aesIv);
    }

    /**
     * Read once from the "antiadd.server.url" system property, with a default, when the class
     * loads. The paths below start with "/", so the base should have no trailing slash.
     */
    public static String baseUrl = System.getProperty("antiadd.server.url", "http://anti-addiction.example");

    public static void setBaseUrl(final String host) {
        ReportHelper.baseUrl = host;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getLoginOutUrl() {
        return getBaseUrl().concat("/antiadd/v1/behavior/loginout");
    }

    public static String getCertCheckUrl() {
        return getBaseUrl().concat("/antiadd/v1/cert/check");
    }

    public static String getCertQueryUrl() {
        return getBaseUrl().concat("/antiadd/v1/cert/query");
    }

    /**
     * Ends with "app_id=", so callers append the id. setBaseUrl does not change it.
     */
    public static String ageInfoUrl = System.getProperty("antiadd.ageinfo.url", "https://age-info.example").concat("/api/product/app/age_info?app_id=");

    public static String getUserProfileUrl() {
        return getBaseUrl().concat("/antiadd/v1/user_profile");
    }

}
