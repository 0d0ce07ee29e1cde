/*
 * Bridges a network's feed list SDK into the ad unit's event flow. Subclasses report through one
 * of two listeners. The feed listener's callbacks carry the Feed involved; the plain ad listener
 * forwards into the feed listener with a null feed. Each callback is posted to the main thread
 * before it runs the matching notify method. That method tracks shows and clicks and then informs
 * the inner listener, and feed-specific calls go only to an InnerFeedAdListener.
 */
package com.tornerel.ads.core.custom;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.banner.BaseAd;
import com.tornerel.ads.core.internal.listener.InnerFeedAdListener;

import java.util.List;

/**
 * Base of a network's feed list adapter; the ad unit creates it with (Context, ILineItem), asks
 * it for getCount() ads, and renders each Feed through getView.
 */
public abstract class CustomFeedList<T> extends BaseAd {
    /**
     * How many ads to request. setCount keeps it at 1 or above, so a count of 0 or -3 becomes 1.
     */
    private int mCount = 1;
    private final FeedAdListener mFeedAdListener;

    public CustomFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // Posts each event even when it is already on the main thread, so the notification runs on
        // a later loop turn, never inside the network's own callback.
        mFeedAdListener = new FeedAdListener() {
            @Override
            public void onAdLoaded() {
                runOnMainThread(() -> notifyAdLoaded());
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                runOnMainThread(() -> notifyAdLoadFailed(error));
            }

            @Override
            public void onAdShown(Feed feed) {
                runOnMainThread(() -> notifyFeedShown(feed));
            }

            @Override
            public void onAdClicked(Feed feed) {
                runOnMainThread(() -> notifyFeedClicked(feed));
            }

            @Override
            public void onAdClosed(Feed feed) {
                runOnMainThread(() -> notifyFeedClosed(feed));
            }
        };
        // Replaces the base listener with one that funnels plain events into the feed listener, so
        // shown, clicked and closed arrive there with a null feed.
        mAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                mFeedAdListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                mFeedAdListener.onAdFailedToLoad(error);
            }

            @Override
            public void onAdShown() {
                mFeedAdListener.onAdShown(null);
            }

            @Override
            public void onAdClicked() {
                mFeedAdListener.onAdClicked(null);
            }

            @Override
            public void onAdClosed() {
                mFeedAdListener.onAdClosed(null);
            }
        };
    }

    private void runOnMainThread(Runnable runnable) {
        // Each call creates a new Handler on the main looper. Posts made from one thread still run
        // in the order they were made.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }

    public abstract List<Feed<T>> getFeedList();

    public abstract FeedType getFeedType(@NonNull T networkAd);

    public abstract FeedData getFeedData(T networkAd);

    public abstract View getView(@NonNull T networkAd, FeedType feedType, NativeAdLayout nativeAdLayout);

    public FeedAdListener getFeedAdListener() {
        return mFeedAdListener;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = Math.max(1, count);
    }

    @Override
    public void notifyAdLoaded() {
        // Runs the base handling first, then notifyAdLoadedImpl, and only then tells the inner
        // listener, using the line item's api form.
        super.notifyAdLoaded();
        notifyAdLoadedImpl();
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdLoaded(mLineItem.getApiLineItem());
        }
    }

    @Override
    public void notifyAdLoadFailed(AdError error) {
        super.notifyAdLoadFailed(error);
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getApiLineItem(), error);
        }
    }

    private void notifyFeedShown(Feed feed) {
        LogUtil.d(TAG, "# Feed Shown");
        // Marks the ad shown and consumed before tracking and before any listener call.
        setShow();
        setConsumed();
        // With a null feed the record gets no content info, so no interaction type is reported for
        // that show.
        TorneRelAdsTracker.getInstance().trackAdCallShow(InnerTrackItem.create()
                .setLineItem(mLineItem)
                .setSecondaryLineItem(getSecondaryLineItem())
                .setLineItemRequestId(getLineItemRequestId())
                .setSceneId(mSceneId)
                .setAdContentInfo(feed != null ? feed.getFeedData() : null));
        // Feed events reach only an InnerFeedAdListener; any other kind of inner listener gets no
        // shown, clicked or closed call from this class.
        if (mInnerAdListener instanceof InnerFeedAdListener) {
            ((InnerFeedAdListener) mInnerAdListener).onAdShown(mLineItem.getApiLineItem(), feed);
        }
    }

    private void notifyFeedClicked(Feed feed) {
        LogUtil.d(TAG, "# Feed Clicked");
        // A click is tracked, but unlike a show it does not mark the ad shown or consumed.
        TorneRelAdsTracker.getInstance().trackAdClicked(InnerTrackItem.create()
                .setLineItem(mLineItem)
                .setSecondaryLineItem(getSecondaryLineItem())
                .setLineItemRequestId(getLineItemRequestId())
                .setSceneId(mSceneId)
                .setAdContentInfo(feed != null ? feed.getFeedData() : null));
        if (mInnerAdListener instanceof InnerFeedAdListener) {
            ((InnerFeedAdListener) mInnerAdListener).onAdClicked(mLineItem.getApiLineItem(), feed);
        }
    }

    /**
     * Closing is not tracked; it only logs and informs an InnerFeedAdListener.
     */
    private void notifyFeedClosed(Feed feed) {
        LogUtil.d(TAG, "# Feed Closed");
        if (mInnerAdListener instanceof InnerFeedAdListener) {
            ((InnerFeedAdListener) mInnerAdListener).onAdClosed(mLineItem.getApiLineItem(), feed);
        }
    }
}
