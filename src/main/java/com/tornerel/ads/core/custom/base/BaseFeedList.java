package com.tornerel.ads.core.custom.base;

import android.content.Context;

import android.view.View;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.custom.CustomFeedList;

import java.util.List;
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
 * One mode of a network's feed list adapter, created by a CustomMulti adapter that hands it its
 * listeners and forwards every call to it.
 */
public abstract class BaseFeedList<T> {
    public String TAG = getClass().getSimpleName();
    protected final Context mContext;
    protected final ILineItem mLineItem;
    private final FeedAdListener mAdListener;
    private final HeaderBiddingListener mHeaderBiddingListener;
    private BaseAd mOwner;

    public BaseFeedList(Context context, ILineItem lineItem, FeedAdListener adListener) {
        this(context, lineItem, adListener, null);
    }

    public BaseFeedList(Context context, ILineItem lineItem, FeedAdListener adListener,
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

    public FeedAdListener getAdListener() {
        return mAdListener;
    }

    public FeedAdListener getFeedAdListener() {
        return mAdListener;
    }

    public HeaderBiddingListener getHeaderBiddingListener() {
        return mHeaderBiddingListener != null ? mHeaderBiddingListener
                : mOwner != null ? mOwner.getHeaderBiddingListener() : null;
    }

    public AdConfig getAdConfig() {
        return mOwner != null ? mOwner.getAdConfig() : new AdConfig(mContext);
    }

    public NetworkConfigs getNetworkConfigs() {
        return mOwner != null ? mOwner.getNetworkConfigs() : null;
    }

    public <C extends NetworkConfig> C getNetworkConfigOrGlobal(Class<C> clazz) {
        return mOwner != null ? mOwner.getNetworkConfigOrGlobal(clazz) : NetworkConfigs.getGlobalNetworkConfig(clazz);
    }

    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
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
        return true;
    }

    public void headerBidding() {
        HeaderBiddingListener listener = getHeaderBiddingListener();
        if (listener != null) {
            listener.onBidFailed(AdError.INVALID_REQUEST().appendError("Header Bidding Not Supported"));
        }
    }

    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
    }

    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
    }

    public Object getNetworkAd() {
        return null;
    }

    public abstract void destroy();

    /**
     * Loads count ads.
     */
    public abstract void loadAd(int count);

    /**
     * Bids for count ads; by default a bid that does not care about the count.
     */
    public void headerBidding(int count) {
        headerBidding();
    }

    public abstract List<Feed<T>> getFeedList(CustomFeedList<T> customFeedList);

    public FeedType getFeedType(@NonNull T networkAd) {
        return FeedType.UNKNOWN;
    }

    public FeedData getFeedData(T networkAd) {
        return new FeedData();
    }

    public abstract View getView(@NonNull T networkAd, FeedType feedType, NativeAdLayout nativeAdLayout);
}
