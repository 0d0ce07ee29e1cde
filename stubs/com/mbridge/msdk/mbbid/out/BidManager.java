/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Header bidding for one unit. The bid answers on the main thread; its price (in dollars, two
 * decimals) is made from the placement and unit ids it was given, so the same unit always bids
 * the same. A unit without an id gets no bid.
 */
public class BidManager {

    private final String placementId;
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public BidManager(SplashBidRequestParams params) {
        this(params.placementId, params.unitId);
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        final BidListennning l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (TextUtils.isEmpty(unitId)) {
                    l.onFailed("unit id is empty");
                    return;
                }
                int cents = 1 + Math.abs((placementId + "/" + unitId).hashCode() % 1000);
                l.onSuccessed(new BidResponsed(unitId,
                        String.format(Locale.US, "%d.%02d", cents / 100, cents % 100)));
            }
        });
    }
}
