/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The SDK object: keeps the app's ids, privacy choices and whether it was started. */
public class MBridgeSDK {

    private final Map<String, Integer> privateInfoTypes = new HashMap<>();
    private boolean doNotTrack;
    private Map<String, String> configuration;
    private Context context;

    public void setUserPrivateInfoType(Context context, String key, int value) {
        privateInfoTypes.put(key, value);
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
        this.doNotTrack = doNotTrack;
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        this.configuration = configuration;
        this.context = context;
    }
}
