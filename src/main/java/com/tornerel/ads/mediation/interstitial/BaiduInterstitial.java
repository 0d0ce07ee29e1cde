/*
 * Chooses, for each line item, which Baidu interstitial implementation serves it, based on the
 * interstitial mode in the server extras, and reports the SDK and mediation versions.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.custom.multi.CustomMultiInterstitial;
import com.tornerel.ads.mediation.helper.BaiduHelper;

public class BaiduInterstitial extends CustomMultiInterstitial {

    public BaiduInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    public String getNetworkSdkVersion() {
        return BaiduHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return "9.271.0";
    }

    @Nullable
    @Override
    public BaseInterstitial createInterstitial(Context context, ILineItem lineItem) {
        // Mode 0 builds the express interstitial, which gets no header-bidding listener. Mode 1
        // builds the full-screen video, which can take part in bidding. Any other mode returns
        // null.
        switch (BaiduHelper.getInterstitialMode(lineItem.getServerExtras())) {
            case 0:
                return new BaiduNormalInterstitial(context, lineItem, getAdListener());
            case 1:
                return new BaiduFullScreenVideo(context, lineItem, getAdListener()
                        , getHeaderBiddingListener());
            default:
                return null;
        }
    }
}
