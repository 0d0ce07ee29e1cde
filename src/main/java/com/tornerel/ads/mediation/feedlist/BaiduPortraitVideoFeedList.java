/*
 * Adapts the Baidu portrait-video native ad API to the mediation feed-list contract. The
 * constructor initialises the Baidu SDK with the line item's app id and builds a native manager
 * for its placement. It also builds a listener that caches the returned NativeResponse list and
 * reports either a header-bidding price or a plain load result. With header bidding,
 * headerBidding() issues the request and a later loadAd() only checks that cached responses are
 * still usable; otherwise loadAd() requests directly. getFeedList wraps cached responses as Feed
 * objects and remembers them, so the shown and clicked callbacks set up in getView can map a
 * response back to its Feed.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.BaiduHelper;
import com.tornerel.ads.mediation.helper.BaiduNativeHelper;
import com.tornerel.ads.mediation.networkconfig.BaiduFeedListConfig;

import java.util.ArrayList;
import java.util.List;

public class BaiduPortraitVideoFeedList extends BaseFeedList<NativeResponse> {
    private Context appContext;
    private BaiduNativeManager nativeManager;
    private BaiduNativeManager.PortraitVideoAdListener portraitVideoListener;
    /**
     * Replaced as a whole on each non-empty load and pruned by isReady; replacement, pruning and
     * wrapping happen under lock.
     */
    private List<NativeResponse> responses = new ArrayList<>();
    private final Object lock = new Object();
    /**
     * Collects every Feed handed out by getFeedList so Feed.findFeed in the getView callbacks can
     * find the wrapper for a given response.
     */
    private List<Feed<NativeResponse>> feeds = new ArrayList<>();
    private ILineItem lineItem;

    public BaiduPortraitVideoFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener,
                                      HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, feedAdListener, headerBiddingListener);
        this.lineItem = lineItem;
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        this.appContext = context.getApplicationContext();
        nativeManager = new BaiduNativeManager(context, BaiduHelper.getAdPlaceId(lineItem.getServerExtras()), true);
        nativeManager.setCacheVideoOnlyWifi(false);
        portraitVideoListener = new BaiduNativeManager.PortraitVideoAdListener() {
            @Override
            public void onNativeLoad(final List<NativeResponse> nrAdList) {
                if (nrAdList != null && !nrAdList.isEmpty()) {
                    LogUtil.d(TAG, "onNativeLoad, NativeResponse Size is:" + nrAdList.size());
                    // The clear and refill run under the lock so isReady and getFeedList never see
                    // a half-replaced list.
                    synchronized (lock) {
                        responses.clear();
                        responses.addAll(nrAdList);
                    }
                    // A single eCPM is derived for the whole batch by the helper from the
                    // responses, and every branch below uses that value.
                    float ecpm = BaiduNativeHelper.getEcpmFromLevel(nrAdList);
                    LogUtil.d(TAG, "eCPM: " + ecpm);
                    // Header bidding reports the price to the bidding listener only, not
                    // onAdLoaded; the load result comes later from loadAd. Without bidding, the
                    // eCPM-level setting decides whether the price must be positive before the
                    // load counts.
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + ecpm);
                        getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(ecpm).build());
                    } else if (BaiduHelper.useEcpmLevel(lineItem.getServerExtras())) {
                        // A zero or negative level-derived price fails the load, for example 0
                        // gives onAdFailedToLoad with an invalid-level error, and the line item's
                        // eCPM is left unchanged.
                        if (ecpm > 0) {
                            lineItem.updateEcpm(ecpm);
                            LogUtil.d(TAG, "updateEcpm: " + ecpm);
                            getFeedAdListener().onAdLoaded();
                        } else {
                            getFeedAdListener().onAdFailedToLoad(BaiduHelper.getInvalidEcpmLevelError("0"));
                        }
                    } else {
                        LogUtil.d(TAG, "not useEcpmLevel or bidding");
                        getFeedAdListener().onAdLoaded();
                    }
                } else {
                    // A null or empty list is treated as a failure and goes to whichever listener
                    // matches the request mode.
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener()
                                .onBidFailed(AdError.INTERNAL_ERROR().appendError("Response list is empty."));
                    } else {
                        getFeedAdListener()
                                .onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onNativeLoad() But List Is Empty"));
                    }
                }
            }

            @Override
            public void onNativeFail(int code, String message) {
                LogUtil.e(TAG, "onNativeFail, code: " + code + ", message: " + message);
                // Failure and no-fill are routed the same way: the bidding listener gets the
                // message only, while a normal load gets an error built from both code and
                // message.
                if (lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener()
                            .onBidFailed(AdError.INTERNAL_ERROR().appendError(message));
                } else {
                    getFeedAdListener()
                            .onAdFailedToLoad(BaiduHelper.getAdError(code, message));
                }
            }

            @Override
            public void onNoAd(int code, String message) {
                LogUtil.e(TAG, "onNoAd, code: " + code + ", message: " + message);
                if (lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener()
                            .onBidFailed(AdError.INTERNAL_ERROR().appendError(message));
                } else {
                    getFeedAdListener()
                            .onAdFailedToLoad(BaiduHelper.getAdError(code, message));
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtil.e(TAG, "onVideoDownloadFailed");
            }

            @Override
            public void onLpClosed() {
                LogUtil.d(TAG, "onLpClosed");
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "onAdClick");
                // This manager-level click has no response to look up, so no Feed is passed;
                // clicks with a Feed come from the getView callbacks.
                getFeedAdListener().onAdClicked(null);
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.d(TAG, "onVideoDownloadSuccess");
            }
        };
    }

    @Override
    public Object getNetworkAd() {
        // Returns the live cached list itself, so callers see later replacements and pruning.
        return responses;
    }

    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        // Bidding reuses the normal request; the result comes back through onBidSuccess or
        // onBidFailed on the listener.
        requestAd();
    }

    @Override
    public boolean isReady() {
        synchronized (lock) {
            // Checking readiness also removes responses the helper deems invalid, so isReady
            // changes the cache and can turn false between calls.
            BaiduNativeHelper.removeInvalidResponse(appContext, responses);
            return !responses.isEmpty();
        }
    }

    @Override
    public void loadAd(int i) {
        // In bidding mode the ads were already fetched by headerBidding, so loading only confirms
        // that some cached response is still valid and never issues a new request.
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getFeedAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            requestAd();
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingLoss");
        // Every cached response is told of the loss with the same code string.
        if (responses != null && responses.size() > 0) {
            for (int i = 0; i < responses.size(); i++) {
                responses.get(i).biddingFail("203");
            }
        }
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingWin");
        if (responses != null && responses.size() > 0) {
            for (int i = 0; i < responses.size(); i++) {
                // The beat price is scaled by 100 before being sent as text, e.g. 1.5 becomes
                // "150.0".
                responses.get(i).biddingSuccess(String.valueOf(bidWinNotice.getBeatPrice() * 100.0));
            }
        }
    }

    private void requestAd() {
        BaiduFeedListConfig config = getNetworkConfigOrGlobal(BaiduFeedListConfig.class);
        LogUtil.d(TAG, config != null ? "Has BaiduFeedListConfig" : "Don't has BaiduFeedListConfig");

        AdSize adSize = getAdConfig().getExpressAdSizeOrDefault();
        LogUtil.d(TAG, "AdConfig AdSize: " + adSize);
        int width;
        int height;
        // The configured express size is used only when both sides are positive. If either is zero
        // or less, for example 0 by 300, the full screen width and height in pixels are requested
        // instead.
        if (adSize.getWidth() > 0 && adSize.getHeight() > 0) {
            width = adSize.getWidthPx(appContext);
            height = adSize.getHeightPx(appContext);
        } else {
            width = ScreenUtil.getScreenWidth(appContext);
            height = ScreenUtil.getScreenHeight(appContext);
        }
        LogUtil.d(TAG, "RequestParameters AdSize: " + width + "*" + height);

        RequestParameters.Builder builder = new RequestParameters.Builder();
        if (config != null) {
            BaiduNativeHelper.addExtraToRequestParameters(TAG, builder, config.getExtra());
        }
        RequestParameters requestParameters = builder
                .setWidth(width)
                .setHeight(height)
                .downloadAppConfirmPolicy(BaiduHelper.getDownloadAppConfirmPolicy())
                .build();
        // The outcome arrives asynchronously on portraitVideoListener, which fills responses and
        // notifies the listeners.
        nativeManager.loadPortraitVideoAd(requestParameters, portraitVideoListener);
    }

    @Override
    public FeedData getFeedData(NativeResponse networkAd) {
        return BaiduNativeHelper.getFeedData(networkAd);
    }

    @Override
    public FeedType getFeedType(@NonNull NativeResponse networkAd) {
        // Every response from this manager is reported as video, whatever its content.
        return FeedType.VIDEO;
    }

    @Override
    public View getView(@NonNull NativeResponse networkAd, FeedType feedType, NativeAdLayout adLayout) {
        boolean isMuted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + isMuted);

        // The helper binds the response into the given layout with the configured mute flag and
        // reports shown and clicked events with the response, which is mapped back to the Feed
        // stored by getFeedList.
        BaiduNativeHelper.fillPortraitVideoNativeResponse(TAG, adLayout, networkAd, isMuted,
                new BaiduNativeHelper.FillNativeResponseListener() {
                    @Override
                    public void onAdShown(NativeResponse ad) {
                        LogUtil.d(TAG, "onAdShown");
                        getFeedAdListener().onAdShown(Feed.findFeed(ad, feeds));
                    }

                    @Override
                    public void onAdClicked(NativeResponse ad) {
                        LogUtil.d(TAG, "onAdClicked");
                        getFeedAdListener().onAdClicked(Feed.findFeed(ad, feeds));
                    }
                });
        // The view returned is always the root of the caller's layout, not a new view.
        return adLayout.getRootLayout();
    }

    @Override
    public List<Feed<NativeResponse>> getFeedList(CustomFeedList<NativeResponse> customFeedList) {
        // This local list shadows the field. It holds only the Feeds built in this call, one per
        // currently cached response, and these are also appended to the remembered feeds.
        List<Feed<NativeResponse>> feeds = new ArrayList<>();
        synchronized (lock) {
            for (NativeResponse networkAd : responses) {
                feeds.add(new Feed<>(customFeedList, networkAd));
            }
            this.feeds.addAll(feeds);
        }
        return feeds;
    }

    @Override
    public void destroy() {
    }
}
