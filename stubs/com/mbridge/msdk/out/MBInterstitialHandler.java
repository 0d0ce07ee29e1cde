/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;

import java.util.HashMap;

/**
 * An image interstitial of the unit named in its properties ("unit_id" and the placement id).
 * Preloads answer on the main thread (a unit without an id fails); a show opens and closes it.
 */
public class MBInterstitialHandler {

    private final String placementId;
    private final String unitId;
    private InterstitialListener listener;
    private boolean loaded;

    public MBInterstitialHandler(Context context, HashMap<String, Object> properties) {
        Object placement = properties.get(MBridgeConstans.PLACEMENT_ID);
        Object unit = properties.get("unit_id");
        this.placementId = placement != null ? placement.toString() : null;
        this.unitId = unit != null ? unit.toString() : null;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        final InterstitialListener l = listener;
        final MBridgeIds ids = new MBridgeIds(placementId, unitId, null);
        // Only the unit id decides, without the SDK's network request.
        loaded = !TextUtils.isEmpty(unitId);
        final boolean ok = loaded;
        MBRewardVideoHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (ok) {
                    l.onInterstitialLoadSuccess(ids);
                } else {
                    l.onInterstitialLoadFail(ids, "unit id is empty");
                }
            }
        });
    }

    public void show() {
        final InterstitialListener l = listener;
        final MBridgeIds ids = new MBridgeIds(placementId, unitId, null);
        final boolean ready = loaded;
        loaded = false;
        MBRewardVideoHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (!ready) {
                    l.onInterstitialShowFail(ids, "ad is not ready");
                    return;
                }
                // Shown and closed at once, nothing drawn, unlike the SDK.
                l.onInterstitialShowSuccess(ids);
                l.onInterstitialClosed(ids);
            }
        });
    }
}
