package com.tornerel.ads.core.custom.base;

import android.content.Context;

import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.InterstitialAdListener;
import com.tornerel.ads.core.api.tracker.contentinfo.InterstitialData;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * One mode of a network's interstitial adapter, created by a CustomMulti adapter that hands it its
 * listeners and forwards every call to it.
 */
public abstract class BaseInterstitial extends BaseModeAd<AdListener> {
    public BaseInterstitial(Context context, ILineItem lineItem, AdListener adListener) {
        // Without its own bid listener, bidding falls back to the owner's.
        this(context, lineItem, adListener, null);
    }

    public BaseInterstitial(Context context, ILineItem lineItem, AdListener adListener,
              HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
    }

    public abstract void loadAd();

    public abstract void show(Context context);

    /**
     * The listener with the video events; the CustomMulti's listener has them.
     */
    public InterstitialAdListener getInterstitialAdListener() {
        // Throws ClassCastException if the listener given at creation is not an
        // InterstitialAdListener.
        return (InterstitialAdListener) getAdListener();
    }

    public InterstitialData getInterstitialData() {
        // A new object on each call; nothing is cached.
        return new InterstitialData();
    }
}
