package com.tornerel.ads.core.api.listener.newapi;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Ad events with the line item that served the ad; override the ones you need.
 */
public class AdListener {
    /**
     * Unlike the listener interface, this is a class with empty bodies and passes the serving line
     * item.
     */
    public void onAdLoaded(ILineItem lineItem) {
    }

    public void onAdFailedToLoad(AdError error) {
    }

    public void onAdShown(ILineItem lineItem) {
    }

    public void onAdClicked(ILineItem lineItem) {
    }

    public void onAdClosed(ILineItem lineItem) {
    }
}
