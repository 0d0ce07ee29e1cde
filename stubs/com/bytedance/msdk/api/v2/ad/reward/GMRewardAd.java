/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * A rewarded video for one slot. A show plays it through: shown, completed, the reward verified
 * (one reward, named by the slot it was loaded for), closed.
 */
public class GMRewardAd extends TTLoadBase {

    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        final AdError error = startLoad(adSlot.getCustomData());
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onRewardVideoLoadFail(error);
                } else {
                    callback.onRewardVideoAdLoad();
                    callback.onRewardVideoCached();
                }
            }
        });
    }

    public void showRewardAd(Activity activity) {
        final AdError error = startShow();
        final GMRewardedAdListener l = listener;
        final RewardItem rewardItem = new RewardItem(true, mAdUnitId, 1);
        post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (error != null) {
                    l.onRewardedAdShowFail(error);
                    return;
                }
                // The reward is always verified here, at once; the SDK reports these as the video
                // plays and closes.
                l.onRewardedAdShow();
                l.onVideoComplete();
                l.onRewardVerify(rewardItem);
                l.onRewardedAdClosed();
            }
        });
    }
}
