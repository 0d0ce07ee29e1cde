/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api;

import java.util.Map;

/** What the stand-in tells about the ad it served: the slot id and custom data it was given. */
public class GMAdEcpmInfo {

    private final String adNetworkPlatformName;
    private final String customAdNetworkPlatformName;
    private final String adNetworkRitId;
    private final String preEcpm;
    private final int reqBiddingType;
    private final Map<String, String> customData;

    public GMAdEcpmInfo(String adNetworkPlatformName, String customAdNetworkPlatformName,
            String adNetworkRitId, String preEcpm, int reqBiddingType, Map<String, String> customData) {
        this.adNetworkPlatformName = adNetworkPlatformName;
        this.customAdNetworkPlatformName = customAdNetworkPlatformName;
        this.adNetworkRitId = adNetworkRitId;
        this.preEcpm = preEcpm;
        this.reqBiddingType = reqBiddingType;
        this.customData = customData;
    }

    public String getAdNetworkPlatformName() {
        return adNetworkPlatformName;
    }

    public String getCustomAdNetworkPlatformName() {
        return customAdNetworkPlatformName;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public int getReqBiddingType() {
        return reqBiddingType;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }
}
