package com.peldevik.modolibrary.oaid;

import android.content.Context;
import android.os.Build;

import com.fenvitro.unified.antiaddiction.device.DeviceUtil;

/**
 * Device fields for the Modoo requests, read through the anti-addiction SDK's DeviceUtil.
 */
public class OaidHelper {

    /**
     * Each getter hands straight to DeviceUtil; what comes back when a value is unavailable is up
     * to DeviceUtil.
     */
    public static String getAndroidId(Context context) {
        return DeviceUtil.getAndroidId(context);
    }

    public static String getImei(Context context) {
        return DeviceUtil.getImei(context);
    }

    /**
     * Read from the platform directly, so no context is needed.
     */
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getUserAgent(Context context) {
        return DeviceUtil.getUserAgent(context);
    }

    /**
     * DeviceUtil reads the OAID without a context.
     */
    public static String getOaid() {
        return DeviceUtil.getOaid(null);
    }
}
