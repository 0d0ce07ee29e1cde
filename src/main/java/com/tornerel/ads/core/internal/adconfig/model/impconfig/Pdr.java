/*
 * Parses one eCPM and ratio pair from JSON; missing keys and a null object both give 0.
 */
package com.tornerel.ads.core.internal.adconfig.model.impconfig;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * One price-dependent request rule of a line item ("pdr" entries); null-tolerant.
 */
public class Pdr {
    public float ecpm;
    public int ratio;

    public static Pdr parse(JSONObject jsonObject) {
        Pdr pdr = new Pdr();
        if (jsonObject != null) {
            // optDouble with default 0 also yields 0 for a value that is not a number, and the
            // double is narrowed to float.
            pdr.ecpm = (float) jsonObject.optDouble("ecpm", 0);
            pdr.ratio = jsonObject.optInt("ratio");
        }
        return pdr;
    }

    @NonNull
    @Override
    public String toString() {
        return "ecpm: " + ecpm + ", ratio: " + ratio;
    }
}
