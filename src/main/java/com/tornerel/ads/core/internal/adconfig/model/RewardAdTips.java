/*
 * Parses the reward-ad tips setting from a JSON object into a numeric style id, a description and
 * a comma-separated name list read from "nws".
 */
package com.tornerel.ads.core.internal.adconfig.model;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class RewardAdTips {
    public int styleId;
    public String styleDesc = "";
    public List<String> whiteList;

    /**
     * A null object keeps styleId 0, styleDesc "" and whiteList null. A missing "nws" splits ""
     * into a one-item list holding ""; entries are not trimmed, and the list is fixed-size.
     */
    public static RewardAdTips parse(JSONObject data) {
        RewardAdTips rewardAdTips = new RewardAdTips();
        if (data != null) {
            rewardAdTips.styleId = data.optInt("id", 0);
            rewardAdTips.styleDesc = data.optString("desc");
            rewardAdTips.whiteList = Arrays.asList(data.optString("nws").split(","));
        }
        return rewardAdTips;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getStyleDesc() {
        return styleDesc;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    @Override
    public String toString() {
        return "RewardAdTips{" +
                "mStyleId='" + styleId + '\'' +
                ", mStyleDesc='" + styleDesc + '\'' +
                ", mWhiteList=" + whiteList +
                '}';
    }
}
