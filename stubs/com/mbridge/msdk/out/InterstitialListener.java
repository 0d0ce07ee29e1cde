/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.out;

public interface InterstitialListener {
    void onInterstitialLoadSuccess(MBridgeIds ids);

    void onInterstitialLoadFail(MBridgeIds ids, String message);

    void onInterstitialShowSuccess(MBridgeIds ids);

    void onInterstitialShowFail(MBridgeIds ids, String message);

    void onInterstitialClosed(MBridgeIds ids);

    void onInterstitialAdClick(MBridgeIds ids);
}
