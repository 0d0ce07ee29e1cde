/*
 * Declares the callbacks an ad unit makes to its public ad class. Each implementer must handle the
 * load result. The show, click, close, reward, video and feed events default to doing nothing, so
 * each format overrides only the ones it uses.
 */
package com.tornerel.ads.core.internal.adunit;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.banner.BaseAd;

/**
 * What an ad unit tells its public ad class, on the main thread.
 */
public interface AdUnitListener {
    void onAdLoaded(BaseAd ad);

    void onAdFailedToLoad(AdError error);

    default void onAdShown(ILineItem lineItem) {
    }

    default void onAdClicked(ILineItem lineItem) {
    }

    default void onAdClosed(ILineItem lineItem) {
    }

    default void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem rewardItem) {
    }

    /**
     * The error code here is a bare int, unlike the AdError object passed with a failed load.
     */
    default void onRewardFailed(ILineItem lineItem, int errorCode) {
    }

    default void onVideoStarted(ILineItem lineItem) {
    }

    default void onVideoCompleted(ILineItem lineItem) {
    }

    default void onAdSkipped(ILineItem lineItem) {
    }

    default void onFeedShown(ILineItem lineItem, Feed feed) {
    }

    default void onFeedClicked(ILineItem lineItem, Feed feed) {
    }

    default void onFeedClosed(ILineItem lineItem, Feed feed) {
    }
}
