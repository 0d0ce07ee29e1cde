/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.Map;

/** Native campaigns of a unit loaded from a won bid. */
public class MBBidNativeHandler extends MBNativeHandler {

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        super(properties, context);
    }

    public void bidLoad(String bidToken) {
        doLoad(bidToken == null ? "" : bidToken);
    }

    public void bidRelease() {
        release();
    }
}
