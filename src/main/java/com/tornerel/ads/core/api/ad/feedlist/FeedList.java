/*
 * Wraps an AdUnit of CustomFeedList ads, and each of those ads may carry several Feed objects.
 * Loads and failures go to the FeedAdListener, and show, click and close events arrive with the
 * Feed they concern. getFeedList gathers the feeds of every ready ad into one new list.
 */
package com.tornerel.ads.core.api.ad.feedlist;

import android.content.Context;

import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.internal.adunit.AdUnit;
import com.tornerel.ads.core.internal.adunit.AdUnitListener;
import com.tornerel.ads.core.internal.banner.BaseAd;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed (native list) ad unit: loads up to count ads; getFeedList hands them out to render with
 * Feed.getView.
 */
public class FeedList {
    private final AdUnit mAdUnit;
    private FeedAdListener mListener;
    /**
     * Never below 1, because setCount clamps it: 0 or -3 become 1.
     */
    private int mCount = 1;

    public FeedList(Context context) {
        mAdUnit = new AdUnit(context, CustomFeedList.class);
        // Read when each ad is configured, so setCount must come before loadAd to apply to that
        // load.
        mAdUnit.setConfigurer(ad -> ((CustomFeedList<?>) ad).setCount(mCount));
        // A plain AdUnitListener rather than ListenerForwarder, because feed events carry the Feed
        // as well as the line item.
        mAdUnit.setListener(new AdUnitListener() {
            @Override
            public void onAdLoaded(BaseAd ad) {
                if (mListener != null) mListener.onAdLoaded(ad.mLineItem.getApiLineItem());
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                if (mListener != null) mListener.onAdFailedToLoad(error);
            }

            @Override
            public void onFeedShown(ILineItem lineItem, Feed feed) {
                if (mListener != null) mListener.onAdShown(lineItem, feed);
            }

            @Override
            public void onFeedClicked(ILineItem lineItem, Feed feed) {
                if (mListener != null) mListener.onAdClicked(lineItem, feed);
            }

            @Override
            public void onFeedClosed(ILineItem lineItem, Feed feed) {
                if (mListener != null) mListener.onAdClosed(lineItem, feed);
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnit.setAdUnitId(adUnitId);
    }

    public void setCount(int count) {
        mCount = Math.max(1, count);
    }

    public void setExpressAdSize(AdSize adSize) {
        mAdUnit.getAdConfig().setExpressAdSize(adSize);
    }

    public void setMuted(boolean muted) {
        mAdUnit.getAdConfig().setMuted(muted);
    }

    public void setADListener(FeedAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mAdUnit.loadAd();
    }

    public boolean isReady() {
        return mAdUnit.isReady();
    }

    /**
     * The loaded feeds, best line item first.
     */
    public List<Feed> getFeedList() {
        List<Feed> feeds = new ArrayList<>();
        // Walks the ready ads in the order the unit gives them; when none is ready, the list stays
        // empty.
        for (BaseAd ad : mAdUnit.getReadyAds()) {
            List<? extends Feed<?>> list = ((CustomFeedList<?>) ad).getFeedList();
            // Ads that hold no feed list are skipped.
            if (list != null) {
                feeds.addAll(list);
            }
        }
        // A fresh list on each call, so callers may change it without touching the ad unit.
        return feeds;
    }

    public void destroy() {
        mAdUnit.destroy();
    }
}
