package com.fenvitro.unified.antiaddiction.core.device.adid;

import android.content.Context;

public class AdvertisingIdUtil {

    /**
     * The Google advertising id when Play services are in the app and the call is off the main
     * thread; "" otherwise.
     */
    public static String getAdvertisingId(Context context) {
        try {
            // Looked up by reflection so the app runs without Play services. A missing class or
            // failed call lands in the catch and gives "".
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            Object id = info.getClass().getMethod("getId").invoke(info);
            return id != null ? id.toString() : "";
        } catch (Exception | Error e) {
            return "";
        }
    }
}
