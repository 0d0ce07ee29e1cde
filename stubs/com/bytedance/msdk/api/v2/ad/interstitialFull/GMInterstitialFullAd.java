/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

/** An interstitial-full ad for one slot. A show plays it through to the end and closes it. */
public class GMInterstitialFullAd extends TTLoadBase {

    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, final GMInterstitialFullAdLoadCallback callback) {
        final AdError error = startLoad(null);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onInterstitialFullLoadFail(error);
                } else {
                    callback.onInterstitialFullAdLoad();
                    callback.onInterstitialFullCached();
                }
            }
        });
    }

    public void showAd(Activity activity) {
        final AdError error = startShow();
        final GMInterstitialFullAdListener l = listener;
        final RewardItem rewardItem = new RewardItem(true, mAdUnitId, 1);
        post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (error != null) {
                    l.onInterstitialFullShowFail(error);
                    return;
                }
                // Fired back to back here; the SDK reports these as the ad plays and the user
                // closes it.
                l.onAdOpened();
                l.onInterstitialFullShow();
                l.onVideoComplete();
                l.onRewardVerify(rewardItem);
                l.onInterstitialFullClosed();
            }
        });
    }
}
