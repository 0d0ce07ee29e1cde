/*
 * Picks which Baidu feed-list implementation serves a line item, based on a mode read from its
 * server extras. It also reports the SDK version and the mediation adapter version string.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.core.custom.multi.CustomMultiFeedList;
import com.tornerel.ads.mediation.helper.BaiduHelper;

public class BaiduFeedList extends CustomMultiFeedList {

    public BaiduFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseFeedList createFeedList(Context context, ILineItem lineItem) {
        // Feed list mode comes from the line item's server extras
        switch (BaiduHelper.getFeedListMode(lineItem.getServerExtras())) {
            // Only modes 0 and 5 receive the header-bidding listener, and modes 6 and 7 share one
            // class. Any other value, such as 2, returns null and creates no feed list.
            case 0:
                return new BaiduCustomFeedList(context, lineItem, getFeedAdListener(), getHeaderBiddingListener());
            case 1:
                return new BaiduExpressFeedList(context, lineItem, getFeedAdListener());
            case 4:
                return new BaiduPatchVideoFeedList(context, lineItem, getFeedAdListener());
            case 3:
                return new BaiduSmartOptFeedList(context, lineItem, getFeedAdListener());
            case 5:
                return new BaiduPortraitVideoFeedList(context, lineItem, getFeedAdListener(), getHeaderBiddingListener());
            case 6:
            case 7:
                return new BaiduVideoInterstitialFeedList(context, lineItem, getFeedAdListener());
            default:
                return null;
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        // The SDK version is delegated to BaiduHelper, while the mediation version below is a
        // fixed string.
        return BaiduHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return "9.271.0";
    }
}
