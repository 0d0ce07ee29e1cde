/*
 * Loads one Baidu patch video ad and exposes it as a single feed whose view is a RelativeLayout
 * container. The constructor initialises the Baidu SDK and creates the container. getFeedList
 * wraps that container in one Feed and keeps it in a field. loadAd sizes the container, builds the
 * request and creates the PatchVideoNative object, which renders into the container. Its callbacks
 * report clicks, impressions, load results and failures to the FeedAdListener using the stored
 * feed, so getFeedList has to run before those callbacks fire.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.PatchVideoNative;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.track.InteractionTracker;
import com.tornerel.ads.core.api.ad.track.SimpleImpressionListener;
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

public class BaiduPatchVideoFeedList extends BaseFeedList<ViewGroup> {

    /**
     * The one container given to the SDK and wrapped by the feed; getView hands it back unchanged,
     * so callers display whatever the SDK draws into it.
     */
    private RelativeLayout adContainer;
    private ILineItem lineItem;
    private PatchVideoNative patchVideoNative;
    /**
     * Set only in getFeedList; the click and impression callbacks pass this instance to the
     * listener.
     */
    private Feed<ViewGroup> feed;
    private Context appContext;

    public BaiduPatchVideoFeedList(Context context, ILineItem lineItem,
                                   FeedAdListener feedAdListener) {
        super(context, lineItem, feedAdListener);
        // The SDK is initialised at construction, before any request, with the app id read from
        // the line item's server extras.
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        this.appContext = context.getApplicationContext();
        this.lineItem = lineItem;
        adContainer = new RelativeLayout(appContext);
    }

    @Override
    public List<Feed<ViewGroup>> getFeedList(CustomFeedList<ViewGroup> customFeedList) {
        List<Feed<ViewGroup>> feedList = new ArrayList<>();
        // The returned list always has exactly one element, built around the shared container.
        feed = new Feed<>(customFeedList, adContainer);
        feedList.add(feed);
        return feedList;
    }

    @Override
    public Object getNetworkAd() {
        // The network ad is a one-element list; before loadAd runs, that element is null.
        List<Object> patchVideoNativeList = new ArrayList<>();
        patchVideoNativeList.add(patchVideoNative);
        return patchVideoNativeList;
    }

    @Override
    public void loadAd(int width) {
        BaiduFeedListConfig baiduFeedListConfig =
                getNetworkConfigOrGlobal(BaiduFeedListConfig.class);
        LogUtil.d(TAG, baiduFeedListConfig != null ?
                "Has BaiduFeedListConfig" : "Don't has BaiduFeedListConfig");

        // The same size sets the request's width and height and the container's layout params
        // below, so the requested ad and its container have the same pixel dimensions.
        AdSize adSize = getAdConfig().getExpressAdSizeOrDefault();
        LogUtil.d(TAG, "AdConfig AdSize: " + adSize);

        // 构造广告请求参数 RequestParameters
        RequestParameters.Builder builder = new RequestParameters.Builder();
        if (baiduFeedListConfig != null) {
            // Extra request values are added only when a Baidu feed-list config was found at the
            // network or global level.
            BaiduNativeHelper.addExtraToRequestParameters(TAG, builder,
                    baiduFeedListConfig.getExtra());
        }
        builder.setWidth(adSize.getWidthPx(appContext))
                .setHeight(adSize.getHeightPx(appContext))
                .downloadAppConfirmPolicy(BaiduHelper.getDownloadAppConfirmPolicy());

        adContainer.setLayoutParams(new ViewGroup.LayoutParams(
                adSize.getWidthPx(appContext),
                adSize.getHeightPx(appContext)));
        patchVideoNative = new PatchVideoNative(appContext,
                BaiduHelper.getAdPlaceId(lineItem.getServerExtras()), adContainer,
                new PatchVideoNative.IPatchVideoNativeListener() {

                    @Override
                    public void onAdClick() {
                        LogUtil.d(TAG, "onAdClick");
                        getFeedAdListener().onAdClicked(feed);
                    }

                    @Override
                    public void onAdShow() {
                        // No shown event is sent here; onAdShown comes from the impression tracker
                        // set up in onAdLoad.
                        LogUtil.d(TAG, "onAdShow");
                    }

                    @Override
                    public void playCompletion() {
                        LogUtil.d(TAG, "playCompletion");
                    }

                    @Override
                    public void playError() {
                        LogUtil.d(TAG, "playError");
                    }

                    @Override
                    public void onAdLoad(String materialType) {
                        LogUtil.d(TAG, "onAdLoad, MaterialType is: " + materialType);

                        // Only the video and normal material types count as a successful load; any
                        // other type fails the load with an internal error that names the type.
                        if ("video".equals(materialType) || "normal".equals(materialType)) {
                            boolean muted = getAdConfig().isMuted();
                            LogUtil.d(TAG, "AdConfig muted: " + muted);
                            // The mute setting from the ad config is applied only once the ad has
                            // loaded.
                            patchVideoNative.setVideoMute(muted);

                            InteractionTracker interactionTracker = new InteractionTracker();
                            // Impressions are measured on the container itself, and each one
                            // reports the stored feed as shown.
                            interactionTracker.trackImpression(adContainer, new SimpleImpressionListener() {
                                @Override
                                public void onImpression() {
                                    LogUtil.d(TAG, "onImpression");
                                    getFeedAdListener().onAdShown(feed);
                                }
                            });
                            // onAdLoaded fires only after muting and impression tracking are in
                            // place.
                            getFeedAdListener().onAdLoaded();
                        } else {
                            getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                                    .appendError("Unsupported MaterialType: " + materialType));
                        }
                    }

                    @Override
                    public void onAdFailed(int code, String message) {
                        LogUtil.e(TAG, "onAdFailed, code: " + code + ", message: " + message);
                        // The SDK's error code and message are converted into the framework's
                        // AdError before being reported.
                        getFeedAdListener().onAdFailedToLoad(BaiduHelper.getAdError(code, message));
                    }
                });
        patchVideoNative.requestAd(builder.build());
    }

    @Override
    public FeedType getFeedType(@NonNull ViewGroup ad) {
        // Every ad from this class is typed as video, even when onAdLoad reported the normal
        // material type.
        return FeedType.VIDEO;
    }

    @Override
    public void destroy() {
    }

    @Override
    public View getView(@NonNull ViewGroup ad, FeedType feedType, NativeAdLayout nativeAdLayout) {
        // The ad object is the container, so it serves directly as the view, and both the feed
        // type and the layout are ignored.
        return ad;
    }
}
