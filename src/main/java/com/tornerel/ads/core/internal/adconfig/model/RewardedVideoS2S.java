/*
 * Parses the server-to-server rewarded video setting into a status code and a comma-separated
 * network list read from "nws".
 */
package com.tornerel.ads.core.internal.adconfig.model;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class RewardedVideoS2S {
    public int status;
    public List<String> networks;

    public static RewardedVideoS2S parse(JSONObject data) {
        RewardedVideoS2S rewardedVideoS2S = new RewardedVideoS2S();
        if (data != null) {
            rewardedVideoS2S.status = data.optInt("st", 0);
            // A missing "nws" gives a one-item list holding ""; a null object leaves networks
            // null.
            rewardedVideoS2S.networks = Arrays.asList(data.optString("nws").split(","));
        }

        return rewardedVideoS2S;
    }

    public List<String> getNetworks() {
        return networks;
    }

    /**
     * Status 0 means enabled, and a missing "st" defaults to 0, so such an object counts as
     * enabled.
     */
    public boolean isEnabled() {
        return status == 0;
    }

    @Override
    public String toString() {
        return "RewardedVideoS2S{" +
                "mEnable=" + status +
                ", mNetWorks=" + networks +
                '}';
    }
}
