/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

/** An express interstitial for one slot. A show opens it and closes it. */
public class GMInterstitialAd extends TTLoadBase {

    private GMInterstitialAdListener listener;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotInterstitial adSlot, final GMInterstitialAdLoadCallback callback) {
        final AdError error = startLoad(null);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onInterstitialLoadFail(error);
                } else {
                    callback.onInterstitialLoad();
                }
            }
        });
    }

    public void showAd(Activity activity) {
        final AdError error = startShow();
        final GMInterstitialAdListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (error != null) {
                    l.onInterstitialShowFail(error);
                    return;
                }
                // All three fire at once here; the SDK reports closing only when the user closes
                // the ad.
                l.onAdOpened();
                l.onInterstitialShow();
                l.onInterstitialClosed();
            }
        });
    }
}
