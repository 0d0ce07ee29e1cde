/*
 * Serves a single Baidu H5 native ad view as a one-item feed list. The constructor initialises the
 * SDK, obtains the view for the ad place and registers an event listener. That listener forwards
 * load, failure, show and click to the feed listener. loadAd sizes the view from the express ad
 * size and starts the request. getFeedList creates the Feed that show and click callbacks report,
 * and getView hands back the SDK view unchanged.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.BaiduNativeAdPlacement;
import com.baidu.mobads.sdk.api.BaiduNativeH5AdView;
import com.baidu.mobads.sdk.api.BaiduNativeH5AdViewManager;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.mediation.helper.BaiduHelper;
import com.tornerel.ads.mediation.helper.BaiduNativeHelper;
import com.tornerel.ads.mediation.networkconfig.BaiduFeedListConfig;

import java.util.ArrayList;
import java.util.List;

public class BaiduExpressFeedList extends BaseFeedList<BaiduNativeH5AdView> {

    private BaiduNativeH5AdView adView;
    private Context appContext;
    /**
     * Assigned only in getFeedList. Show and click callbacks pass this field, so any that fire
     * before getFeedList report null.
     */
    private Feed<BaiduNativeH5AdView> feed;

    public BaiduExpressFeedList(Context context, ILineItem lineItem, FeedAdListener feedListener) {
        super(context, lineItem, feedListener);
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        appContext = context.getApplicationContext();
        BaiduNativeAdPlacement placement = new BaiduNativeAdPlacement();
        placement.setApId(BaiduHelper.getAdPlaceId(lineItem.getServerExtras()));
        adView = BaiduNativeH5AdViewManager.getInstance().getBaiduNativeH5AdView(context, placement, 0);
        adView.setEventListener(new BaiduNativeH5AdView.BaiduNativeH5EventListner() {

            public void onAdDataLoaded() {
                LogUtil.d(TAG, "onAdDataLoaded");
                getFeedAdListener().onAdLoaded();
            }

            public void onAdFail(String reason) {
                LogUtil.e(TAG, "onAdFail: " + reason);
                getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(reason));
            }

            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                // The impression is recorded on the SDK view before the feed listener is told the
                // ad was shown.
                adView.recordImpression();
                getFeedAdListener().onAdShown(feed);
            }

            public void onAdClick() {
                LogUtil.d(TAG, "onAdClick");
                getFeedAdListener().onAdClicked(feed);
            }
        });
    }

    @Override
    public void loadAd(int networkType) {
        BaiduFeedListConfig feedListConfig = getNetworkConfigOrGlobal(BaiduFeedListConfig.class);
        LogUtil.d(TAG, feedListConfig != null ? "Has BaiduFeedListConfig" : "Don't has BaiduFeedListConfig");
        // The same pixel width and height go into both the layout params and the request, so the
        // view is laid out at the size that was requested.
        AdSize adSize = getAdConfig().getExpressAdSizeOrDefault();
        LogUtil.d(TAG, "AdConfig AdSize: " + adSize);
        int adWidth = adSize.getWidthPx(appContext);
        int adHeight = adSize.getHeightPx(appContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adWidth, adHeight);
        adView.setLayoutParams(params);

        RequestParameters.Builder builder = new RequestParameters.Builder();
        if (feedListConfig != null) {
            BaiduNativeHelper.addExtraToRequestParameters(TAG, builder, feedListConfig.getExtra());
        }
        builder.setWidth(adWidth).setHeight(adHeight)
                .downloadAppConfirmPolicy(BaiduHelper.getDownloadAppConfirmPolicy());
        // The outcome arrives through the event listener registered in the constructor.
        adView.makeRequest(builder.build());
    }

    @Override
    public List<Feed<BaiduNativeH5AdView>> getFeedList(CustomFeedList<BaiduNativeH5AdView> customFeedList) {
        List<Feed<BaiduNativeH5AdView>> result = new ArrayList<>();
        // Each call replaces the field, so later show and click callbacks refer to the Feed from
        // the most recent call.
        feed = new Feed<BaiduNativeH5AdView>(customFeedList, adView);
        result.add(feed);
        return result;
    }

    @Override
    public View getView(@NonNull BaiduNativeH5AdView baiduNativeH5AdView, FeedType feedType, NativeAdLayout nativeAdLayout) {
        // The SDK view is the ad itself, so feedType and nativeAdLayout are not used.
        return baiduNativeH5AdView;
    }

    @Override
    public Object getNetworkAd() {
        // Wrapped in a one-element list, matching the list shape BaiduCustomFeedList returns.
        List<BaiduNativeH5AdView> adViews = new ArrayList<>();
        adViews.add(adView);
        return adViews;
    }

    @Override
    public void destroy() {
    }
}
