/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.out;

public interface BannerAdListener {
    void onLoadSuccessed(MBridgeIds ids);

    void onLoadFailed(MBridgeIds ids, String message);

    void onLogImpression(MBridgeIds ids);

    void onClick(MBridgeIds ids);

    void onCloseBanner(MBridgeIds ids);
}
