/*
 * Feed callbacks as a class with empty bodies, so a subclass overrides only what it needs. The
 * show, click and close callbacks pass both the serving line item and the Feed.
 */
package com.tornerel.ads.core.api.listener.newapi;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;

public class FeedAdListener {
    public void onAdLoaded(ILineItem lineItem) {
    }

    public void onAdFailedToLoad(AdError error) {
    }

    public void onAdShown(ILineItem lineItem, Feed feed) {
    }

    public void onAdClicked(ILineItem lineItem, Feed feed) {
    }

    public void onAdClosed(ILineItem lineItem, Feed feed) {
    }
}
