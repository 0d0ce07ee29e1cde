/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

/**
 * A bid's answer: its price and the token a handler of the same unit loads it with. The token is
 * the unit id, '#', and the price.
 */
public class BidResponsed {

    private final String price;
    private final String bidToken;

    BidResponsed(String unitId, String price) {
        this.price = price;
        this.bidToken = unitId + "#" + price;
    }

    public String getPrice() {
        return price;
    }

    public String getBidToken() {
        return bidToken;
    }

    /** The stand-in's bids take part in no auction of their own, so notices change nothing. */
    public void sendWinNotice(Context context) {
    }

    public void sendLossNotice(Context context, BidLossCode code) {
    }
}
