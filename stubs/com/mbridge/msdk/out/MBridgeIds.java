/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.out;

/** The ids an answer is about: placement, unit, and the bid token when loaded from a bid. */
public class MBridgeIds {

    private final String placementId;
    private final String unitId;
    private final String bidToken;

    public MBridgeIds(String placementId, String unitId, String bidToken) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.bidToken = bidToken;
    }

    @Override
    public String toString() {
        return "MBridgeIds{placementId='" + placementId + "', unitId='" + unitId
                + "', bidToken='" + bidToken + "'}";
    }
}
