/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

/** Loads the native ads of one slot: as many as the slot asks for, each made from the slot. */
public class GMUnifiedNativeAd extends TTLoadBase {

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public void loadAd(final GMAdSlotNative adSlot, final GMNativeAdLoadCallback callback) {
        final AdError error = startLoad(null);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onAdLoadedFail(error);
                    return;
                }
                List<GMNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                    ads.add(new GMNativeAd(mContext, mAdUnitId, i + 1,
                            adSlot.getImgAcceptedWidth(), adSlot.getImgAcceptedHeight()));
                }
                callback.onAdLoaded(ads);
            }
        });
    }
}
