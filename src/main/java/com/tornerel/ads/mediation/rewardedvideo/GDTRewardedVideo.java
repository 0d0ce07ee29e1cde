/*
 * Adds GDT to the multi rewarded-video mediation: createRewardedVideo builds a
 * GDTInterstitialRewardedVideo for each line item, handing it the base class's ad listener, and
 * both version getters report the GDT SDK version from GDTHelper.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;
import com.tornerel.ads.core.custom.multi.CustomMultiRewardedVideo;
import com.tornerel.ads.mediation.helper.GDTHelper;

/**
 * Creates the GDT rewarded video, served as a full-screen interstitial video.
 */
public class GDTRewardedVideo extends CustomMultiRewardedVideo {

    public GDTRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseRewardedVideo createRewardedVideo(Context context, ILineItem lineItem) {
        // Each call returns a new instance, so the null the annotation allows never comes from
        // here.
        return new GDTInterstitialRewardedVideo(context, lineItem, getAdListener());
    }

    @Override
    public String getMediationVersion() {
        return GDTHelper.getSdkVersion();
    }

    @Override
    public String getNetworkSdkVersion() {
        return GDTHelper.getSdkVersion();
    }
}
