/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk;

public class MBridgeConstans {

    public static boolean DEBUG = false;

    /** The key of the placement id in a handler's properties. */
    public static final String PLACEMENT_ID = "placement_id";
}
