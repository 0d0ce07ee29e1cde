/*
 * Holds a mode adapter's context, line item and listeners. Once setOwner has been called, it
 * routes configuration, scene and secondary line item lookups to the owning BaseAd. Before an
 * owner is set, each lookup falls back: the ad config is built fresh from the context, network
 * configs and scene are null, a network config comes from the global ones, and the secondary line
 * item is read from or written to the line item itself.
 */
package com.tornerel.ads.core.custom.base;

import android.content.Context;

import com.tornerel.ads.core.api.ad.config.AdConfig;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.banner.BaseAd;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

/**
 * What every mode of a network's adapter shares: it is created by a CustomMulti adapter that hands
 * it its listeners and forwards every call to it; L is the type of its ad listener.
 */
public abstract class BaseModeAd<L> {
    /**
     * Evaluated per instance, so it holds the concrete subclass's simple name, not this class's.
     */
    public String TAG = getClass().getSimpleName();
    protected final Context mContext;
    protected final ILineItem mLineItem;
    private final L mAdListener;
    private final HeaderBiddingListener mHeaderBiddingListener;
    private BaseAd mOwner;

    /**
     * Package-private, so only classes in this package can subclass it directly.
     */
    BaseModeAd(Context context, ILineItem lineItem, L adListener,
              HeaderBiddingListener headerBiddingListener) {
        mContext = context;
        mLineItem = lineItem;
        mAdListener = adListener;
        mHeaderBiddingListener = headerBiddingListener;
    }

    /**
     * The CustomMulti adapter this one works for; set right after it is created.
     */
    public void setOwner(BaseAd owner) {
        mOwner = owner;
    }

    public Context getContext() {
        return mContext;
    }

    public L getAdListener() {
        return mAdListener;
    }

    public HeaderBiddingListener getHeaderBiddingListener() {
        // A listener given at construction takes precedence; otherwise the owner's is used, and
        // with neither the result is null.
        return mHeaderBiddingListener != null ? mHeaderBiddingListener
                : mOwner != null ? mOwner.getHeaderBiddingListener() : null;
    }

    public AdConfig getAdConfig() {
        // Without an owner, each call builds a new AdConfig, so two calls return different
        // objects.
        return mOwner != null ? mOwner.getAdConfig() : new AdConfig(mContext);
    }

    public NetworkConfigs getNetworkConfigs() {
        return mOwner != null ? mOwner.getNetworkConfigs() : null;
    }

    public <C extends NetworkConfig> C getNetworkConfigOrGlobal(Class<C> clazz) {
        return mOwner != null ? mOwner.getNetworkConfigOrGlobal(clazz) : NetworkConfigs.getGlobalNetworkConfig(clazz);
    }

    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        // Goes to the owner when one is set, so that the adapter and its owner read the same value
        // through getSecondaryLineItem.
        if (mOwner != null) {
            mOwner.setSecondaryLineItem(secondaryLineItem);
        } else {
            mLineItem.setSecondaryLineItem(secondaryLineItem);
        }
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return mOwner != null ? mOwner.getSecondaryLineItem() : mLineItem.getSecondaryLineItem();
    }

    public String getSceneId() {
        return mOwner != null ? mOwner.getSceneId() : null;
    }

    public boolean isReady() {
        // Ready by default; a subclass whose network reports readiness overrides this.
        return true;
    }

    public void headerBidding() {
        // The default for networks without bidding fails the bid at once with an invalid-request
        // error, and does nothing when no listener is found.
        HeaderBiddingListener listener = getHeaderBiddingListener();
        if (listener != null) {
            listener.onBidFailed(AdError.INVALID_REQUEST().appendError("Header Bidding Not Supported"));
        }
    }

    /**
     * Win and loss notices are ignored unless a subclass overrides these methods.
     */
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
    }

    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
    }

    public Object getNetworkAd() {
        return null;
    }

    public abstract void destroy();
}
