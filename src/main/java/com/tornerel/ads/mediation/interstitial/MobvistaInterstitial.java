/*
 * Chooses which Mintegral interstitial class serves a line item, based on the interstitial mode in
 * its server extras, and reports the adapter and SDK versions to the multi-interstitial base.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.custom.multi.CustomMultiInterstitial;
import com.tornerel.ads.mediation.helper.MintegralHelper;

public class MobvistaInterstitial extends CustomMultiInterstitial {

    public MobvistaInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    public void setTag() {
        TAG = "MintegralInterstitial";
    }

    @Override
    public String getMediationVersion() {
        // A fixed adapter version string, separate from the network SDK version returned below.
        return "16.4.17.0";
    }

    @Nullable
    @Override
    public BaseInterstitial createInterstitial(Context context, ILineItem lineItem) {
        int mode = MintegralHelper.getInterstitialMode(lineItem.getServerExtras());
        switch (mode) {
            case 0:
                return new MobvistaImageInterstitial(context, lineItem, getAdListener());
            case 1:
                return new MobvistaVideoInterstitial(context, lineItem, getAdListener(), getHeaderBiddingListener());
            case 2:
                return new MobvistaNewInterstitial(context, lineItem, getAdListener(), getHeaderBiddingListener());
        }
        return null;
    }

    @Override
    public String getNetworkSdkVersion() {
        return MintegralHelper.getSdkVersion();
    }
}
