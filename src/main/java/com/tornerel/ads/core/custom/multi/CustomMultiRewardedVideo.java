/*
 * Wraps one rewarded video mode adapter behind CustomRewardedVideo. The constructor gets the
 * adapter for the line item from the subclass and makes this object its owner. Loading, bidding,
 * bid results, showing and destroy are then forwarded to that adapter. With no adapter, loadAd and
 * headerBidding answer at once with an "Unsupported Mode" failure on the matching listener,
 * isReady is false, and the getters return null or the base class's data.
 */
package com.tornerel.ads.core.custom.multi;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

/**
 * A rewarded video adapter whose network has several ad modes: createRewardedVideo picks the
 * mode's adapter from the line item, and every call goes to it.
 */
public abstract class CustomMultiRewardedVideo extends CustomRewardedVideo {
    /**
     * Null when the mode is unknown; each method checks it.
     */
    private BaseRewardedVideo mRewardedVideo;

    public CustomMultiRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // Called from this constructor, so the concrete subclass's field initializers have not run
        // yet when createRewardedVideo executes.
        mRewardedVideo = createRewardedVideo(context, lineItem);
        if (mRewardedVideo != null) {
            mRewardedVideo.setOwner(this);
        }
    }

    /**
     * The adapter for the line item's mode; null when the mode is unknown.
     */
    @Nullable
    public abstract BaseRewardedVideo createRewardedVideo(Context context, ILineItem lineItem);

    @Override
    public void loadAd() {
        if (mRewardedVideo == null) {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Unsupported Mode"));
            return;
        }
        mRewardedVideo.loadAd();
    }

    @Override
    public void headerBidding() {
        if (mRewardedVideo == null) {
            // Reported as a bid failure rather than thrown, so whoever waits for the bid still
            // gets an answer.
            getHeaderBiddingListener().onBidFailed(AdError.INVALID_REQUEST().appendError("Unsupported Mode"));
            return;
        }
        mRewardedVideo.headerBidding();
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        if (mRewardedVideo != null) {
            mRewardedVideo.notifyHeaderBiddingWin(bidWinNotice);
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        if (mRewardedVideo != null) {
            mRewardedVideo.notifyHeaderBiddingLoss(bidLossNotice);
        }
    }

    @Override
    public boolean isReady() {
        return mRewardedVideo != null && mRewardedVideo.isReady();
    }

    @Override
    public void show(@Nullable Activity activity) {
        if (mRewardedVideo != null) {
            // Without an activity, the adapter gets the context this object was created with.
            mRewardedVideo.show(activity != null ? activity : mContext);
        }
    }

    @Override
    public Object getNetworkAd() {
        return mRewardedVideo != null ? mRewardedVideo.getNetworkAd() : null;
    }

    @Override
    public RewardedVideoData getRewardedVideoData() {
        // Falls back to the base class's data when there is no adapter.
        return mRewardedVideo != null ? mRewardedVideo.getRewardedVideoData() : super.getRewardedVideoData();
    }

    @Override
    public void destroy() {
        if (mRewardedVideo != null) {
            mRewardedVideo.destroy();
        }
    }
}
