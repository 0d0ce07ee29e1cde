/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.out;

import android.content.Context;

/** The rewarded video of a unit loaded from a won bid. */
public class MBBidRewardVideoHandler extends MBRewardVideoHandler {

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String bidToken) {
        doLoad(bidToken == null ? "" : bidToken);
    }

    public boolean isBidReady() {
        return isReady();
    }

    public void showFromBid(String rewardId) {
        show(rewardId);
    }
}
