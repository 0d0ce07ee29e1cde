/*
 * Wraps one feed list mode adapter behind the CustomFeedList interface. The constructor asks the
 * subclass for the adapter that matches the line item and makes this object its owner. loadAd and
 * headerBidding pass the feed count from getCount on to that adapter, and the other calls hand it
 * their arguments. When there is no adapter, load and bid requests fail through the listeners with
 * an "Unsupported Mode" error instead of throwing. The remaining calls then return neutral values:
 * false, an empty list, FeedType.UNKNOWN, a new FeedData or null.
 */
package com.tornerel.ads.core.custom.multi;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed list adapter whose network has several ad modes: createFeedList picks the mode's adapter
 * from the line item, and every call goes to it.
 */
public abstract class CustomMultiFeedList<T> extends CustomFeedList<T> {
    /**
     * Null when the line item's mode has no adapter; every method checks it before use.
     */
    private BaseFeedList<T> mFeedList;

    public CustomMultiFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // createFeedList runs inside this constructor, after super but before the concrete
        // subclass's own field initializers, so it can rely only on its arguments.
        mFeedList = createFeedList(context, lineItem);
        if (mFeedList != null) {
            mFeedList.setOwner(this);
        }
    }

    /**
     * Returns the adapter for the line item's mode, or null when the mode is not supported.
     */
    @Nullable
    public abstract BaseFeedList createFeedList(Context context, ILineItem lineItem);

    @Override
    public void loadAd() {
        if (mFeedList == null) {
            getFeedAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Unsupported Mode"));
            return;
        }
        mFeedList.loadAd(getCount());
    }

    @Override
    public void headerBidding() {
        if (mFeedList == null) {
            getHeaderBiddingListener().onBidFailed(AdError.INVALID_REQUEST().appendError("Unsupported Mode"));
            return;
        }
        mFeedList.headerBidding(getCount());
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        if (mFeedList != null) {
            mFeedList.notifyHeaderBiddingWin(bidWinNotice);
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        if (mFeedList != null) {
            mFeedList.notifyHeaderBiddingLoss(bidLossNotice);
        }
    }

    @Override
    public boolean isReady() {
        return mFeedList != null && mFeedList.isReady();
    }

    @Override
    public List<Feed<T>> getFeedList() {
        // With no adapter this is a new empty list rather than null; otherwise the adapter is also
        // handed this wrapper.
        return mFeedList != null ? mFeedList.getFeedList(this) : new ArrayList<>();
    }

    @Override
    public FeedType getFeedType(@NonNull T networkAd) {
        return mFeedList != null ? mFeedList.getFeedType(networkAd) : FeedType.UNKNOWN;
    }

    @Override
    public FeedData getFeedData(T networkAd) {
        return mFeedList != null ? mFeedList.getFeedData(networkAd) : new FeedData();
    }

    @Override
    public View getView(@NonNull T networkAd, FeedType feedType, NativeAdLayout nativeAdLayout) {
        return mFeedList != null ? mFeedList.getView(networkAd, feedType, nativeAdLayout) : null;
    }

    @Override
    public Object getNetworkAd() {
        return mFeedList != null ? mFeedList.getNetworkAd() : null;
    }

    @Override
    public void destroy() {
        if (mFeedList != null) {
            mFeedList.destroy();
        }
    }
}
