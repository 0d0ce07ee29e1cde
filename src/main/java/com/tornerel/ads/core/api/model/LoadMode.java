/*
 * Holds an ad unit's load strategy. fromJson reads only the mode and the count. The
 * waterfall-cache flag keeps its true default, and the auto-load config stays null, until their
 * setters run. equals, hashCode and toString each cover a different set of fields.
 */
package com.tornerel.ads.core.api.model;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.ad.AutoLoadConfig;

import org.json.JSONObject;

/**
 * How an ad unit loads its line items: one after another (waterfall), several at once
 * (parallel), or kept loaded in the background (auto load). Parsed from the ad unit's "mediation".
 */
public class LoadMode {
    public enum Mode {
        WATERFALL(0), PARALLEL(1), AUTO_LOAD(2);

        private final int id;

        Mode(int id) {
            this.id = id;
        }

        /**
         * Unknown ids fall back to WATERFALL; 5, for example, gives WATERFALL.
         */
        public static Mode fromId(int id) {
            for (Mode mode : values()) {
                if (mode.id == id) {
                    return mode;
                }
            }
            return WATERFALL;
        }
    }

    private Mode mode = Mode.WATERFALL;
    private int parallelCount = 1;
    private boolean useWaterfallCacheAdFirst = true;
    private AutoLoadConfig autoLoadConfig;

    public LoadMode() {
    }

    public static LoadMode fromJson(JSONObject jsonObject) {
        LoadMode loadMode = new LoadMode();
        if (jsonObject != null) {
            // A missing "mode" reads as 0, which is WATERFALL. "count" is clamped to at least 1,
            // so 0 or -3 both give 1, while 4 stays 4.
            loadMode.mode = Mode.fromId(jsonObject.optInt("mode"));
            loadMode.parallelCount = Math.max(1, jsonObject.optInt("count", 1));
        }
        return loadMode;
    }

    public Mode getMode() {
        return mode;
    }

    public int getParallelCount() {
        return parallelCount;
    }

    public boolean isUseWaterfallCacheAdFirst() {
        return useWaterfallCacheAdFirst;
    }

    public void setUseWaterfallCacheAdFirst(boolean useWaterfallCacheAdFirst) {
        this.useWaterfallCacheAdFirst = useWaterfallCacheAdFirst;
    }

    public void setAutoLoadConfig(AutoLoadConfig autoLoadConfig) {
        this.autoLoadConfig = autoLoadConfig;
    }

    /**
     * Compares the mode, the parallel count and the cache flag but not the auto-load config, so
     * two objects that differ only in that config are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LoadMode)) {
            return false;
        }
        LoadMode other = (LoadMode) o;
        return mode == other.mode && parallelCount == other.parallelCount
                && useWaterfallCacheAdFirst == other.useWaterfallCacheAdFirst;
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal objects share a hash; PARALLEL with
        // count 2 gives PARALLEL's hash times 31 plus 2.
        return mode.hashCode() * 31 + parallelCount;
    }

    @NonNull
    @Override
    public String toString() {
        return "mode: " + mode + ", parallelCount: " + parallelCount
                + ", useWaterfallCacheAdFirst: " + useWaterfallCacheAdFirst + ", autoLoad: " + autoLoadConfig;
    }
}
