/*
 * Receives a bid's outcome: a HeaderBiddingResponse on success, an AdError on failure.
 */
package com.tornerel.ads.core.api.listener;

public interface HeaderBiddingListener {
    void onBidSuccess(HeaderBiddingResponse response);

    void onBidFailed(AdError error);
}
