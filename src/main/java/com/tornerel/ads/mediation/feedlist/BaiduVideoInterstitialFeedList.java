/*
 * Shows a Baidu video-app interstitial (pause-play or before-play) as a one-item feed list. The
 * constructor initializes Baidu and, only for an Activity context, creates the InterstitialAd and
 * the RelativeLayout container that later methods use; with any other context both stay null and
 * loadAd reports INVALID_REQUEST. loadAd requests an ad sized from the ad config and gives the
 * container the same size. getFeedList wraps the container in a Feed that is also stored in the
 * feed field, and the listener reports that stored Feed on show and click, so getFeedList has to
 * run before those callbacks to give them a non-null Feed. getView has the SDK show the ad inside
 * the container.
 */
package com.tornerel.ads.mediation.feedlist;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.AdSize;
import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.mediation.helper.BaiduHelper;

import java.util.ArrayList;
import java.util.List;

public class BaiduVideoInterstitialFeedList extends BaseFeedList<ViewGroup> {

    /**
     * Kept so loadAd can repeat the Activity check made in the constructor.
     */
    private Context context;
    private ILineItem lineItem;
    /**
     * Null unless the constructor received an Activity context.
     */
    private InterstitialAd interstitialAd;
    private RelativeLayout container;
    /**
     * Replaced by each getFeedList call; the listener reports whatever Feed it holds at callback
     * time.
     */
    private Feed<ViewGroup> feed;

    public BaiduVideoInterstitialFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener) {
        super(context, lineItem, feedAdListener);
        this.context = context;
        this.lineItem = lineItem;
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        if (this.context instanceof Activity) {
            com.baidu.mobads.sdk.api.AdSize adSize = AdSize.InterstitialForVideoPausePlay;
            // Feed-list mode 6 selects the before-play size; any other mode keeps pause-play.
            if (BaiduHelper.getFeedListMode(this.lineItem.getServerExtras()) == 6) {
                adSize = AdSize.InterstitialForVideoBeforePlay;
            }
            LogUtil.d(TAG, "Interstitial AdSize: " + adSize.name());
            interstitialAd = new InterstitialAd(context, adSize,
                    BaiduHelper.getAdPlaceId(lineItem.getServerExtras()));
            interstitialAd.setListener(new InterstitialAdListener() {

                @Override
                public void onAdClick(InterstitialAd interstitialAd) {
                    // A click is only reported when the callback's ad is this adapter's own
                    // instance.
                    if (interstitialAd == BaiduVideoInterstitialFeedList.this.interstitialAd) {
                        LogUtil.d(TAG, "onAdClick");
                        getFeedAdListener().onAdClicked(feed);
                    }
                }

                @Override
                public void onAdDismissed() {
                    LogUtil.d(TAG, "onAdDismissed");
                }

                @Override
                public void onAdFailed(String message) {
                    LogUtil.e(TAG, "onAdFailed: " + message);
                    // Failures carry the SDK's message inside an INTERNAL_ERROR.
                    getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(message));
                }

                @Override
                public void onAdPresent() {
                    LogUtil.d(TAG, "onAdPresent");
                    getFeedAdListener().onAdShown(feed);
                }

                @Override
                public void onAdReady() {
                    LogUtil.d(TAG, "onAdReady");
                    // onAdReady is the only success signal passed on as a load.
                    getFeedAdListener().onAdLoaded();
                }
            });
            container = new RelativeLayout(this.context);
        } else {
            LogUtil.e(TAG, "Must Use Activity Context.");
        }
    }

    @Override
    public List<Feed<ViewGroup>> getFeedList(CustomFeedList<ViewGroup> customFeedList) {
        List<Feed<ViewGroup>> feedList = new ArrayList<>();
        // Assigns the field and adds it to the list in one step, so the list always holds exactly
        // one Feed, wrapping the container.
        feedList.add(feed = new Feed<>(customFeedList, container));
        return feedList;
    }

    @Override
    public Object getNetworkAd() {
        List<Object> nativeAdList = new ArrayList<>();
        // Returned as a one-element list to match the list shape of the other adapters; the
        // element is null without an Activity context.
        nativeAdList.add(interstitialAd);
        return nativeAdList;
    }

    @Override
    public boolean isReady() {
        // False when the context was not an Activity, because interstitialAd was never created.
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    @Override
    public void loadAd(int i) {
        com.tornerel.ads.core.api.ad.config.AdSize adSize = getAdConfig().getExpressAdSizeOrDefault();
        LogUtil.d(TAG, "AdConfig AdSize: " + adSize);
        if (context instanceof Activity) {
            // The same pixel width and height go to the ad request and to the container's layout
            // params.
            interstitialAd.loadAdForVideoApp(adSize.getWidthPx(context), adSize.getHeightPx(context));
            container.setLayoutParams(new ViewGroup.LayoutParams(
                    adSize.getWidthPx(context), adSize.getHeightPx(context)));
        } else {
            getFeedAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                    .appendError("Context is Not Activity"));
        }
    }

    @Override
    public FeedData getFeedData(ViewGroup viewGroup) {
        FeedData feedData = new FeedData();
        // Only the ad mode is filled in, taken from the same server-extras value that chose the
        // AdSize.
        feedData.setAdMode(BaiduHelper.getFeedListMode(lineItem.getServerExtras()));
        return feedData;
    }

    @Override
    public View getView(@NonNull ViewGroup viewGroup, FeedType feedType, NativeAdLayout nativeAdLayout) {
        // The SDK renders into the container sized in loadAd, and that same container is returned
        // as the feed's view.
        interstitialAd.showAdInParentForVideoApp(container);
        return container;
    }

    @Override
    public void destroy() {
        // interstitialAd is only created for an Activity context
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
