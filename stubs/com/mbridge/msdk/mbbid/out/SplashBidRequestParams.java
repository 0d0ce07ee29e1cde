/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.mbbid.out;

public class SplashBidRequestParams {

    final String placementId;
    final String unitId;

    public SplashBidRequestParams(String placementId, String unitId, boolean canSkip,
            int orientation, int logoWidth, int logoHeight) {
        this.placementId = placementId;
        this.unitId = unitId;
    }
}
