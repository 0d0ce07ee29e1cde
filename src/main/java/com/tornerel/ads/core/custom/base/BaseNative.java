/*
 * Base for one mode of a network's native adapter: a subclass implements loadAd and getAdView, and
 * may override getFeedType and getNativeData, whose defaults report an unknown feed type and an
 * empty NativeData. The listeners given to the constructors are handed on to BaseModeAd.
 */
package com.tornerel.ads.core.custom.base;

import android.content.Context;

import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * One mode of a network's native adapter, created by a CustomMulti adapter that hands it its
 * listeners and forwards every call to it.
 */
public abstract class BaseNative extends BaseModeAd<AdListener> {
    /**
     * For modes without header bidding: the bidding listener passed up is null.
     */
    public BaseNative(Context context, ILineItem lineItem, AdListener adListener) {
        this(context, lineItem, adListener, null);
    }

    public BaseNative(Context context, ILineItem lineItem, AdListener adListener,
              HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
    }

    public abstract void loadAd();

    public abstract View getAdView(NativeAdLayout layout);

    public FeedType getFeedType() {
        return FeedType.UNKNOWN;
    }

    public NativeData getNativeData() {
        return new NativeData();
    }
}
