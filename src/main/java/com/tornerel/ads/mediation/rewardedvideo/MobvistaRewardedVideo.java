/*
 * Serves as the Mintegral rewarded video entry point in the multi-ad framework, creating one
 * concrete ad per line item and supplying the tag and version strings. Server-extras mode 0 yields
 * a MobvistaNormalRewardedVideo wired to this wrapper's listeners.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;
import com.tornerel.ads.core.custom.multi.CustomMultiRewardedVideo;
import com.tornerel.ads.mediation.helper.MintegralHelper;

public class MobvistaRewardedVideo extends CustomMultiRewardedVideo {

    public MobvistaRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseRewardedVideo createRewardedVideo(Context context, ILineItem lineItem) {
        int mintegralMode = MintegralHelper.getRewardedVideoMode(lineItem.getServerExtras());

        switch (mintegralMode) {
            // 0: normal mode
            case 0:
                return new MobvistaNormalRewardedVideo(context, lineItem, getAdListener(),
                        getHeaderBiddingListener());
        }
        // Any mode other than 0 falls through to null, which the @Nullable return allows.
        return null;
    }

    @Override
    public void setTag() {
        TAG = "MintegralRewardedVideo";
    }

    @Override
    public String getMediationVersion() {
        return "16.4.17.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return MintegralHelper.getSdkVersion();
    }
}
