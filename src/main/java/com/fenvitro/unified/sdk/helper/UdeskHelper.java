package com.fenvitro.unified.sdk.helper;

import android.content.Context;

import com.fenvitro.unified.sdk.log.Logger2;

import udesk.core.UdeskConfig;

/**
 * Starts the customer-service SDK with its domain, app key and app id; nothing it throws reaches
 * the caller.
 */
public class UdeskHelper {

    public static void init(Context context, String domain, String appKey, String appId) {
        Logger2.debug("UdeskHelper", "initUdesk, domain: " + domain + ", appId: " + appId);
        try {
            // Error is caught as well, so a failure inside the SDK only logs a warning.
            UdeskConfig.init(context, domain, appKey, appId);
        } catch (Exception | Error e) {
            Logger2.warn("UdeskHelper", "initUdesk failed: " + e);
        }
    }
}
