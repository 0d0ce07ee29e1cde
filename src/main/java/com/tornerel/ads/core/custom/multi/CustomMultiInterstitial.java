/*
 * Wraps one interstitial mode adapter behind InterstitialAdBase. The constructor asks the subclass
 * for the adapter that matches the line item and makes this object its owner, so the adapter
 * reports through this object's listeners. Every later call is forwarded to that adapter. Without
 * an adapter, load and bid requests fail with an "Unsupported Mode" error, and the other calls do
 * nothing or return false, null or the base class's interstitial data.
 */
package com.tornerel.ads.core.custom.multi;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.InterstitialData;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.internal.banner.InterstitialAdBase;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

/**
 * An interstitial adapter whose network has several ad modes: createInterstitial picks the mode's
 * adapter from the line item, and every call goes to it.
 */
public abstract class CustomMultiInterstitial extends InterstitialAdBase {
    /**
     * Null when the line item's mode is not supported; every method checks it.
     */
    private BaseInterstitial mInterstitial;

    public CustomMultiInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // createInterstitial is called from this constructor, before the concrete subclass's
        // fields are initialized, so it can use only its arguments.
        mInterstitial = createInterstitial(context, lineItem);
        if (mInterstitial != null) {
            mInterstitial.setOwner(this);
        }
    }

    @Nullable
    public abstract BaseInterstitial createInterstitial(Context context, ILineItem lineItem);

    /**
     * The listener the mode's adapter reports to; it also takes the video events
     * (InterstitialAdListener).
     */
    public AdListener getAdListener() {
        return getListener();
    }

    @Override
    public void loadAd() {
        if (mInterstitial == null) {
            // Reported as a load failure rather than thrown, so a waiting caller still gets an
            // answer.
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Unsupported Mode"));
            return;
        }
        mInterstitial.loadAd();
    }

    @Override
    public void headerBidding() {
        if (mInterstitial == null) {
            getHeaderBiddingListener().onBidFailed(AdError.INVALID_REQUEST().appendError("Unsupported Mode"));
            return;
        }
        mInterstitial.headerBidding();
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        if (mInterstitial != null) {
            mInterstitial.notifyHeaderBiddingWin(bidWinNotice);
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        if (mInterstitial != null) {
            mInterstitial.notifyHeaderBiddingLoss(bidLossNotice);
        }
    }

    @Override
    public boolean isReady() {
        return mInterstitial != null && mInterstitial.isReady();
    }

    @Override
    public void show(@Nullable Activity activity) {
        if (mInterstitial != null) {
            // A null activity falls back to the context this adapter was built with, which need
            // not be an Activity.
            mInterstitial.show(activity != null ? activity : mContext);
        }
    }

    @Override
    public Object getNetworkAd() {
        return mInterstitial != null ? mInterstitial.getNetworkAd() : null;
    }

    @Override
    public InterstitialData getInterstitialData() {
        return mInterstitial != null ? mInterstitial.getInterstitialData() : super.getInterstitialData();
    }

    @Override
    public void destroy() {
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
    }
}
