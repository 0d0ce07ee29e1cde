package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.custom.multi.CustomMultiInterstitial;
import com.tornerel.ads.mediation.helper.KuaiShouHelper;

/**
 * Chooses the concrete KuaiShou interstitial implementation from the server extras of the line
 * item.
 */
public class KuaiShouInterstitial extends CustomMultiInterstitial {

    /**
     * Both version getters report the KuaiShou SDK version; this wrapper has no separate version
     * of its own.
     */
    public KuaiShouInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    public String getNetworkSdkVersion() {
        return KuaiShouHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return KuaiShouHelper.getSdkVersion();
    }

    /**
     * Both concrete ads get this wrapper's ad listener and header bidding listener, so their
     * callbacks reach the same listeners.
     */
    @Nullable
    @Override
    public BaseInterstitial createInterstitial(Context context, ILineItem lineItem) {
        // Mode 0 gives the normal interstitial and mode 1 the full-screen video; any other value
        // returns null.
        switch (KuaiShouHelper.getInterstitialMode(lineItem.getServerExtras())) {
            case 0:
                return new KuaiShouNormalInterstitial(context, lineItem, getAdListener(),
                        getHeaderBiddingListener());
            case 1:
                return new KuaiShouFullScreenInterstitial(context, lineItem, getAdListener(),
                        getHeaderBiddingListener());
            default:
                return null;
        }
    }
}
