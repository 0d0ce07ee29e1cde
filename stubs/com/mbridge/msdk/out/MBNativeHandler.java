/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.MBridgeConstans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native campaigns of the unit named in its properties, as many as "ad_num" asks for. Loads
 * answer on the main thread (a unit without an id fails); registered views report clicks, and
 * registering logs the impression.
 */
public class MBNativeHandler {

    protected final String placementId;
    protected final String unitId;
    private final int adNum;
    private NativeListener.NativeAdListener adListener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        Object placement = properties.get(MBridgeConstans.PLACEMENT_ID);
        Object unit = properties.get("unit_id");
        Object num = properties.get("ad_num");
        this.placementId = placement != null ? placement.toString() : null;
        this.unitId = unit != null ? unit.toString() : null;
        this.adNum = num instanceof Integer ? (Integer) num : 1;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(MBridgeConstans.PLACEMENT_ID, placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignored here, so download and redirection callbacks never come, unlike the SDK.
     */
    public void setTrackingListener(NativeListener.NativeTrackingListener trackingListener) {
    }

    public void load() {
        doLoad(null);
    }

    public void registerView(View view, List<View> clickViews, final Campaign campaign) {
        final NativeListener.NativeAdListener l = adListener;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onAdClick(campaign);
                }
            }
        };
        if (view != null) {
            view.setOnClickListener(click);
        }
        if (clickViews != null) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(click);
            }
        }
        MBRewardVideoHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onLoggingImpression(1);
                }
            }
        });
    }

    public void release() {
        adListener = null;
    }

    /** Loads the unit, from a bid when a token is given: only a token of this unit's bids loads. */
    protected void doLoad(String token) {
        final NativeListener.NativeAdListener l = adListener;
        final String error = TextUtils.isEmpty(unitId) ? "unit id is empty"
                : (token != null && !token.startsWith(unitId + "#")) ? "bid token is not for this unit" : null;
        final List<Campaign> campaigns = new ArrayList<>();
        for (int i = 1; error == null && i <= Math.max(1, adNum); i++) {
            campaigns.add(new Campaign(unitId, i));
        }
        MBRewardVideoHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (error != null) {
                    l.onAdLoadError(error);
                } else {
                    l.onAdLoaded(campaigns, 0);
                }
            }
        });
    }
}
