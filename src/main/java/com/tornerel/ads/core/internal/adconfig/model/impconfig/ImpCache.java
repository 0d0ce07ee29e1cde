/*
 * Holds the "imp_cache" settings of a line item; fromJson reads them leniently, and a null object
 * gives a disabled cache of 0 minutes.
 */
package com.tornerel.ads.core.internal.adconfig.model.impconfig;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * How long a loaded ad of the line item stays usable ("imp_cache"), when enabled.
 */
public class ImpCache {
    public boolean enabled;
    public int cacheMinutes;

    public static ImpCache fromJson(JSONObject jsonObject) {
        ImpCache impCache = new ImpCache();
        if (jsonObject != null) {
            // Only a value of exactly 1 enables it; a missing key, 0 or 2 all read as disabled.
            impCache.enabled = jsonObject.optInt("enable") == 1;
            impCache.cacheMinutes = jsonObject.optInt("minutes");
        }
        return impCache;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCacheMinutes() {
        return cacheMinutes;
    }

    @NonNull
    @Override
    public String toString() {
        return "enabled: " + enabled + ", minutes: " + cacheMinutes;
    }
}
