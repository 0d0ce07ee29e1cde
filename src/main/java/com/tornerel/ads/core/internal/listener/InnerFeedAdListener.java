/*
 * Adds feed-aware shown, clicked and closed events that name the Feed item along with its line
 * item.
 */
package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.model.ILineItem;

public interface InnerFeedAdListener extends AdListener2 {
    void onAdShown(ILineItem lineItem, Feed feed);

    void onAdClicked(ILineItem lineItem, Feed feed);

    void onAdClosed(ILineItem lineItem, Feed feed);
}
