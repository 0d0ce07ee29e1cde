/*
 * Read-only view of an ad unit's settings: format, banner size and refresh, line items, load mode,
 * reward and audience segment.
 */
package com.tornerel.ads.core.api.model;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.segment.Segment;

import java.util.List;

/**
 * An ad unit: its id, format and line items.
 */
public interface IAdUnit {
    AdType getAdType();

    BannerAdSize getBannerAdSize();

    int getBannerRefreshInterval();

    String getId();

    List<ILineItem> getLineItemList();

    LoadMode getLoadMode();

    String getName();

    RewardedVideoAd.RewardItem getRewardItem();

    Segment getSegment();
}
