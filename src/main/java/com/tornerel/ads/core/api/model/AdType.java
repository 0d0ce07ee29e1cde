/*
 * Pairs each ad format with its server number and a display name.
 */
package com.tornerel.ads.core.api.model;

/**
 * Ad formats; the type is the number the ad server sends in "ad_type".
 */
public enum AdType {
    Unknown(0, "Unknown"),
    Banner(1, "Banner"),
    Interstitial(2, "Interstitial"),
    Native(3, "Native"),
    RewardedVideo(4, "RewardedVideo"),
    FeedList(5, "FeedList"),
    Splash(6, "Splash");

    private final int type;
    /**
     * getName returns this string; for every value here it matches the constant's own name.
     */
    private final String name;

    AdType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Scans all values in order; any number with no match, such as 7 or -1, maps to Unknown rather
     * than null.
     */
    public static AdType from(int type) {
        for (AdType adType : values()) {
            if (adType.type == type) {
                return adType;
            }
        }
        return Unknown;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
