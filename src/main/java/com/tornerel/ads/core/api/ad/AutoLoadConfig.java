/*
 * Builds an ad unit's background-loading settings from JSON. "enable" must equal 1, and "interval"
 * is read in seconds and kept in ms, so 30 becomes 30000. Missing keys read as 0, which leaves
 * auto-load off. parallelCount starts at 1 and changes only through its setter.
 */
package com.tornerel.ads.core.api.ad;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Background loading of an ad unit, from its "auto_load" config; null when the config has none.
 */
public class AutoLoadConfig {
    private boolean enabled;
    private int interval;
    private int parallelCount = 1;

    public static AutoLoadConfig fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AutoLoadConfig config = new AutoLoadConfig();
        config.enabled = jsonObject.optInt("enable") == 1;
        config.interval = jsonObject.optInt("interval") * 1000;
        return config;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getParallelCount() {
        return parallelCount;
    }

    public void setParallelCount(int parallelCount) {
        this.parallelCount = parallelCount;
    }

    @NonNull
    @Override
    public String toString() {
        return "enabled: " + enabled + ", interval: " + interval + ", parallelCount: " + parallelCount;
    }
}
