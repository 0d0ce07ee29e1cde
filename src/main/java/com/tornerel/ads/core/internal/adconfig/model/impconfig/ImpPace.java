package com.tornerel.ads.core.internal.adconfig.model.impconfig;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Least time between two impressions of a line item ("imp_pace", seconds); 0 is no pacing.
 */
public class ImpPace {
    public int interval;

    /**
     * A null object or a missing interval gives 0, that is, no pacing.
     */
    public static ImpPace fromJson(JSONObject jsonObject) {
        ImpPace impPace = new ImpPace();
        if (jsonObject != null) {
            impPace.interval = jsonObject.optInt("interval");
        }
        return impPace;
    }

    @NonNull
    @Override
    public String toString() {
        return "interval: " + interval;
    }
}
