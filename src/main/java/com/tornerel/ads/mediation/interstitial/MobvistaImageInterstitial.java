/*
 * Wraps an MBInterstitialHandler as a BaseInterstitial. The constructor initialises
 * MintegralHelper, builds a listener that forwards handler events to the AdListener, and creates
 * the handler from the placement id and unit id in the line item's server extras. loadAd preloads
 * through the handler, and show displays whatever the handler has preloaded.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.mediation.helper.MintegralHelper;

import java.util.HashMap;

public class MobvistaImageInterstitial extends BaseInterstitial {

    private MBInterstitialHandler interstitialHandler;

    /**
     * Built in the constructor before the handler exists, then attached to the handler once it is
     * created.
     */
    private InterstitialListener interstitialListener;

    public MobvistaImageInterstitial(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        // Replaces whatever TAG the base constructor left, so the log lines below use this name.
        TAG = "MintegralNormalInterstitial";

        // Initialisation runs before the handler is created from the same server extras.
        MintegralHelper.init(context, lineItem.getServerExtras());

        interstitialListener = new InterstitialListener() {
            @Override
            public void onInterstitialLoadSuccess(MBridgeIds mBridgeIds) {
                getAdListener().onAdLoaded();
            }

            @Override
            public void onInterstitialLoadFail(MBridgeIds mBridgeIds, String s) {
                LogUtil.d(TAG, "onInterstitialLoadFail: " + s);
                // The SDK's message string is appended to an internal-error AdError, so the
                // network's reason reaches the listener.
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(s));
            }

            @Override
            public void onInterstitialShowSuccess(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onInterstitialShowSuccess");
                getAdListener().onAdShown();
            }

            @Override
            public void onInterstitialShowFail(MBridgeIds mBridgeIds, String s) {
                LogUtil.d(TAG, "onInterstitialShowFail: " + s);
                // A failed show is reported as closed, just like a normal close.
                getAdListener().onAdClosed();
            }

            @Override
            public void onInterstitialClosed(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onInterstitialClosed");
                getAdListener().onAdClosed();
            }

            @Override
            public void onInterstitialAdClick(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onInterstitialAdClick");
                getAdListener().onAdClicked();
            }
        };

        // The handler reads its ids from this map: the SDK's placement-id key plus a literal
        // unit_id key.
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(MBridgeConstans.PLACEMENT_ID, MintegralHelper.getPlacementId(lineItem.getServerExtras()));
        properties.put("unit_id", MintegralHelper.getAdUnitId(lineItem.getServerExtras()));

        interstitialHandler = new MBInterstitialHandler(context, properties);
        interstitialHandler.setInterstitialListener(interstitialListener);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void loadAd() {
        interstitialHandler.preload();
    }

    @Override
    public void show(Context context) {
        // The context argument is not used; the handler shows the ad it preloaded.
        interstitialHandler.show();
    }
}
