/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

/** A full-screen video for one slot. A show plays it through to the end and closes it. */
public class GMFullVideoAd extends TTLoadBase {

    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotFullVideo adSlot, final GMFullVideoAdLoadCallback callback) {
        final AdError error = startLoad(null);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFullVideoLoadFail(error);
                } else {
                    callback.onFullVideoAdLoad();
                    callback.onFullVideoCached();
                }
            }
        });
    }

    /**
     * The activity is ignored here, unlike the SDK, which shows the ad over it.
     */
    public void showFullAd(Activity activity) {
        final AdError error = startShow();
        final GMFullVideoAdListener l = listener;
        final RewardItem rewardItem = new RewardItem(true, mAdUnitId, 1);
        post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (error != null) {
                    l.onFullVideoAdShowFail(error);
                    return;
                }
                l.onFullVideoAdShow();
                l.onVideoComplete();
                l.onRewardVerify(rewardItem);
                l.onFullVideoAdClosed();
            }
        });
    }
}
