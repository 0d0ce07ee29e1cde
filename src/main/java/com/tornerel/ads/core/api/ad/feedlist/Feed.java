package com.tornerel.ads.core.api.ad.feedlist;

import android.view.View;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomFeedList;

import java.util.List;

/**
 * One ad of a feed list: the network's ad object and the adapter that renders it.
 */
public class Feed<T> {
    private final CustomFeedList<T> customFeedList;
    private final T networkAd;
    private String mrErrorMsg;

    public Feed(CustomFeedList<T> customFeedList, T networkAd) {
        this.customFeedList = customFeedList;
        this.networkAd = networkAd;
    }

    /**
     * The feed in the list that wraps the network ad; null when none does.
     */
    public static <T> Feed<T> findFeed(T networkAd, List<Feed<T>> feeds) {
        if (networkAd == null || feeds == null) {
            return null;
        }
        for (Feed<T> feed : feeds) {
            // Identity, not equals: only the very same network object matches.
            if (feed != null && feed.networkAd == networkAd) {
                return feed;
            }
        }
        return null;
    }

    public T getNetworkAd() {
        return networkAd;
    }

    public ILineItem getLineItem() {
        return customFeedList.getLineItem();
    }

    public FeedType getFeedType() {
        return customFeedList.getFeedType(networkAd);
    }

    public FeedData getFeedData() {
        return customFeedList.getFeedData(networkAd);
    }

    public void setMRErrorMsg(String mrErrorMsg) {
        this.mrErrorMsg = mrErrorMsg;
    }

    /**
     * Renders the ad into the layout (built fresh for this feed); null when the adapter fails.
     */
    public View getView(NativeAdLayout layout) {
        try {
            // Inflated on every call, so each getView builds a new view tree in the layout.
            layout.inflate(customFeedList.getContext());
            return customFeedList.getView(networkAd, customFeedList.getFeedType(networkAd), layout);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }
}
