/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.mbbid.out;

public class BidLossCode {

    private final int code;

    private BidLossCode(int code) {
        this.code = code;
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode(102);
    }
}
