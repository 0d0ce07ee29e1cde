/*
 * Extends the line-item-aware listener with video and reward callbacks, each an empty default that
 * takes the serving line item.
 */
package com.tornerel.ads.core.api.listener.newapi;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.model.ILineItem;

public class RewardedVideoAdListener extends AdListener {
    public void onVideoStarted(ILineItem lineItem) {
    }

    public void onVideoCompleted(ILineItem lineItem) {
    }

    public void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem rewardItem) {
    }

    public void onRewardFailed(ILineItem lineItem) {
    }
}
