package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * What an adapter tells its ad unit, each event with the line item it came from.
 */
public interface AdListener2 {
    /**
     * Every callback names its line item, so a unit running several line items can tell them
     * apart.
     */
    void onAdLoaded(ILineItem lineItem);

    void onAdFailedToLoad(ILineItem lineItem, AdError error);

    void onAdShown(ILineItem lineItem);

    void onAdClicked(ILineItem lineItem);

    void onAdClosed(ILineItem lineItem);
}
