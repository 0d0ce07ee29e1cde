/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

public class MBridgeSDKFactory {

    private static MBridgeSDK sdk;

    public static synchronized MBridgeSDK getMBridgeSDK() {
        if (sdk == null) {
            sdk = new MBridgeSDK();
        }
        return sdk;
    }
}
