package com.tornerel.ads.core.api.ad;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.adunit.AdUnitListener;
import com.tornerel.ads.core.internal.banner.BaseAd;

/**
 * Hands an ad unit's load, show, click and close events on to the listener the public ad class
 * has at that time, if it has one.
 */
abstract class ListenerForwarder implements AdUnitListener {

    /**
     * Called for every event, not cached, so a listener set or cleared later is the one used.
     */
    abstract AdListener listener();

    @Override
    public void onAdLoaded(BaseAd ad) {
        // The listener gets the ad's line item, never the internal BaseAd.
        if (listener() != null) listener().onAdLoaded(ad.mLineItem.getApiLineItem());
    }

    @Override
    public void onAdFailedToLoad(AdError error) {
        if (listener() != null) listener().onAdFailedToLoad(error);
    }

    @Override
    public void onAdShown(ILineItem lineItem) {
        if (listener() != null) listener().onAdShown(lineItem);
    }

    @Override
    public void onAdClicked(ILineItem lineItem) {
        if (listener() != null) listener().onAdClicked(lineItem);
    }

    @Override
    public void onAdClosed(ILineItem lineItem) {
        if (listener() != null) listener().onAdClosed(lineItem);
    }
}
