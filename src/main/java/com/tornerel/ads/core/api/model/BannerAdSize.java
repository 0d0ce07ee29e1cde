/*
 * Maps a server size index to a banner size and its text label.
 */
package com.tornerel.ads.core.api.model;

/**
 * Banner sizes; the size index is the number the ad server sends in "banner_size".
 */
public enum BannerAdSize {
    UNKNOWN(-1, "Unknown"),
    BANNER_320_50(0, "320x50"),
    BANNER_320_100(1, "320x100"),
    BANNER_300_250(2, "300x250"),
    BANNER_468_60(3, "468x60"),
    BANNER_728_90(4, "728x90"),
    SMART_BANNER(5, "Smart");

    /**
     * Set only here and read only by getSize; no getter exposes it.
     */
    private final int size;
    private final String desc;

    BannerAdSize(int size, String desc) {
        this.size = size;
        this.desc = desc;
    }

    /**
     * Scans every value; an unmatched index such as 6 returns UNKNOWN, and so does -1, since that
     * is UNKNOWN's own index.
     */
    public static BannerAdSize getSize(int size) {
        for (BannerAdSize bannerAdSize : values()) {
            if (bannerAdSize.size == size) {
                return bannerAdSize;
            }
        }
        return UNKNOWN;
    }

    public String getDesc() {
        return desc;
    }
}
