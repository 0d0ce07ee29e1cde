package com.tornerel.ads.dataflyer.sdkapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device ids the ad requests carry; "" for an id the device does not give.
 */
public class DeviceIdProvider {

    /**
     * OAID needs the MSA library, which this SDK does not bundle: none.
     */
    public String getOaid(Context context) {
        return "";
    }

    /**
     * The advertising id needs Google Play services, which this SDK does not bundle: none.
     */
    public String getGaid(Context context) {
        return "";
    }

    /**
     * The per-device Settings id. A null from the system, or any failure, gives "".
     */
    public String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Exception | Error e) {
            return "";
        }
    }

    /**
     * Needs READ_PHONE_STATE and is refused to apps since Android 10: then "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public String getImei(Context context) {
        // A SecurityException when the permission is missing, and any other failure, give "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager or a null id also gives "".
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (Exception | Error e) {
            return "";
        }
    }
}
