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
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * One mode of a network's feed list adapter, created by a CustomMulti adapter that hands it its
 * listeners and forwards every call to it.
 */
public abstract class BaseFeedList<T> extends BaseModeAd<FeedAdListener> {
    /**
     * Without its own bid listener, bidding falls back to the owner's.
     */
    public BaseFeedList(Context context, ILineItem lineItem, FeedAdListener adListener) {
        this(context, lineItem, adListener, null);
    }

    public BaseFeedList(Context context, ILineItem lineItem, FeedAdListener adListener,
              HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
    }

    public FeedAdListener getFeedAdListener() {
        return getAdListener();
    }

    /**
     * Loads count ads.
     */
    public abstract void loadAd(int count);

    /**
     * Bids for count ads; by default a bid that does not care about the count.
     */
    public void headerBidding(int count) {
        // The count is ignored. The default bid fails at once when a bid listener exists.
        headerBidding();
    }

    public abstract List<Feed<T>> getFeedList(CustomFeedList<T> customFeedList);

    /**
     * UNKNOWN unless a mode overrides it.
     */
    public FeedType getFeedType(@NonNull T networkAd) {
        return FeedType.UNKNOWN;
    }

    /**
     * A new, empty FeedData for every ad unless overridden; never null.
     */
    public FeedData getFeedData(T networkAd) {
        return new FeedData();
    }

    public abstract View getView(@NonNull T networkAd, FeedType feedType, NativeAdLayout nativeAdLayout);
}
