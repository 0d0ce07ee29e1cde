/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

/** The new-style interstitial of a unit loaded from a won bid. */
public class MBBidNewInterstitialHandler extends MBNewInterstitialHandler {

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String bidToken) {
        doLoad(bidToken == null ? "" : bidToken);
    }

    public boolean isBidReady() {
        return isReady();
    }

    public void showFromBid() {
        show();
    }
}
