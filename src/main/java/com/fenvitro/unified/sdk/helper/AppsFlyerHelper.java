/*
 * Reports the attribution SDK's version and provides a conversion listener whose callbacks only
 * write the data or error they receive to the debug log. None of them store or forward anything.
 */
package com.fenvitro.unified.sdk.helper;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.fenvitro.unified.sdk.log.Logger2;

import java.util.Map;

public class AppsFlyerHelper {
    /**
     * Shared by the nested listener, so its lines carry this class's tag.
     */
    private static final String TAG = "AppsFlyerHelper";

    public static String getSdkVersion() {
        // Reads the version from the library's shared instance.
        return AppsFlyerLib.getInstance().getSdkVersion();
    }

    /** Logs the attribution callbacks. */
    public static class AppsFlyerListener implements AppsFlyerConversionListener {

        @Override
        public void onConversionDataSuccess(Map<String, Object> data) {
            // The map is printed with its own toString.
            Logger2.debug(TAG, "onConversionDataSuccess: " + data);
        }

        @Override
        public void onConversionDataFail(String error) {
            Logger2.debug(TAG, "onConversionDataFail: " + error);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> data) {
            Logger2.debug(TAG, "onAppOpenAttribution: " + data);
        }

        @Override
        public void onAttributionFailure(String error) {
            Logger2.debug(TAG, "onAttributionFailure: " + error);
        }
    }
}
