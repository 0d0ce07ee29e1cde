package com.tornerel.ads.core.internal.adconfig.model.impconfig;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Most impressions a line item may get per day and per hour ("imp_cap"); 0 is no cap.
 */
public class ImpCap {
    public int dailyCap;
    public int hourlyCap;

    /**
     * A null object, or a missing day or hour key, gives 0 for that cap.
     */
    public static ImpCap fromJson(JSONObject jsonObject) {
        ImpCap impCap = new ImpCap();
        if (jsonObject != null) {
            impCap.dailyCap = jsonObject.optInt("day");
            impCap.hourlyCap = jsonObject.optInt("hour");
        }
        return impCap;
    }

    @NonNull
    @Override
    public String toString() {
        return "day: " + dailyCap + ", hour: " + hourlyCap;
    }
}
