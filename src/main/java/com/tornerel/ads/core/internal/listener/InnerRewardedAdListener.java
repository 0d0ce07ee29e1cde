/*
 * Adds rewarded-video events: reward granted with its item, reward failed with an error code, and
 * video start and completion.
 */
package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.model.ILineItem;

public interface InnerRewardedAdListener extends AdListener2 {
    void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem rewardItem);

    void onRewardFailed(ILineItem lineItem, int errorCode);

    void onVideoStarted(ILineItem lineItem);

    void onVideoCompleted(ILineItem lineItem);
}
