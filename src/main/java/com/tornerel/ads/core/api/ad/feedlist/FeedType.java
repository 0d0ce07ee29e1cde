/*
 * Lists the visual formats a feed ad can take, plus an UNKNOWN value.
 */
package com.tornerel.ads.core.api.ad.feedlist;

public enum FeedType {
    SMALL_IMAGE, LARGE_IMAGE, GROUP_IMAGE, VIDEO, SMALL_IMAGE_VERTICAL, UNKNOWN
}
