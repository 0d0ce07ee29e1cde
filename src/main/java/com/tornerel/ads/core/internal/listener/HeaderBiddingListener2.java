package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * What an adapter tells its ad unit about a bid, with the line item that bid.
 */
public interface HeaderBiddingListener2 {
    /**
     * The line item lets the unit match each bid result to the adapter that made the bid.
     */
    void onBidSuccess(ILineItem lineItem, HeaderBiddingResponse response);

    void onBidFailed(ILineItem lineItem, AdError error);
}
