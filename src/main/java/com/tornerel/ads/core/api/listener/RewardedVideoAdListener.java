/*
 * Adds reward results and video start and completion callbacks to the common ad events.
 */
package com.tornerel.ads.core.api.listener;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;

public interface RewardedVideoAdListener extends AdListener {
    void onRewarded(RewardedVideoAd.RewardItem rewardItem);

    void onRewardFailed();

    /**
     * Overload that also carries a numeric reason code.
     */
    void onRewardFailed(int messageCode);

    void onVideoStarted();

    void onVideoCompleted();
}
