/*
 * Adapts Baidu native feed responses to the mediation feed-list API. The constructor initialises
 * the SDK and builds one reusable manager and callback listener. loadFeedAd sends a request, and
 * the listener stores the returned batch under a lock. It then reports either a bid price to the
 * header-bidding listener or a load result to the feed listener. In bidding mode, headerBidding
 * makes the request and loadAd only reports whether stored responses remain valid. getFeedList
 * wraps each stored response in a Feed and remembers it, so show and click callbacks from getView
 * can be mapped back to that Feed.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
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

public class BaiduCustomFeedList extends BaseFeedList<NativeResponse> {

    private BaiduNativeManager nativeManager;
    /**
     * Holds only the most recent successful batch. Loading, isReady and getFeedList all touch it
     * inside lock.
     */
    private List<NativeResponse> nativeResponses = new ArrayList<>();
    private final Object lock = new Object();
    private BaiduNativeManager.FeedAdListener nativeAdListener;
    private Context appContext;
    private ILineItem lineItem;
    /**
     * Accumulates every Feed handed out by getFeedList, so Feed.findFeed can resolve show and
     * click callbacks for a response back to its Feed.
     */
    private List<Feed<NativeResponse>> feeds = new ArrayList<>();

    public BaiduCustomFeedList(Context context, final ILineItem item, FeedAdListener feedListener, HeaderBiddingListener headerBiddingListener) {
        super(context, item, feedListener, headerBiddingListener);
        this.lineItem = item;
        BaiduHelper.init(context, BaiduHelper.getAppId(item.getServerExtras()));
        // The application context is what loadFeedAd uses for dp conversion and what isReady
        // passes to the response validator.
        this.appContext = context.getApplicationContext();

        nativeManager = new BaiduNativeManager(context, BaiduHelper.getAdPlaceId(item.getServerExtras()), true);
        nativeManager.setCacheVideoOnlyWifi(false);

        nativeAdListener = new BaiduNativeManager.FeedAdListener() {

            public void onNativeLoad(List<NativeResponse> feedResponses) {
                // A null list and an empty list both count as failure and take the else branch,
                // which routes the error by bidding mode.
                if (feedResponses != null && !feedResponses.isEmpty()) {
                    LogUtil.d(TAG,"onNativeLoad, NativeResponse Size is:"+feedResponses.size());
                    synchronized (lock) {
                        // Clearing before adding means a new load discards any older responses
                        // instead of appending to them.
                        nativeResponses.clear();
                        nativeResponses.addAll(feedResponses);
                    }

                    // One eCPM value is derived from the whole list, not per response.
                    float eCPM = BaiduNativeHelper.getEcpmFromLevel(feedResponses);
                    LogUtil.d(TAG, "eCPM: " + eCPM);
                    // In bidding mode only the price is reported here, and onAdLoaded is not
                    // called. The later loadAd call decides loaded or failed from isReady.
                    if(lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + eCPM);
                        getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder()
                                .setECPM(eCPM).build());
                    } else {
                        // When eCPM levels are enabled, a positive value is written into the line
                        // item before onAdLoaded. A value of 0 or below fails the load with the
                        // invalid-level error instead.
                        if (BaiduHelper.useEcpmLevel(item.getServerExtras())) {
                            if (eCPM > 0) {
                                item.updateEcpm(eCPM);
                                LogUtil.d(TAG, "updateEcpm: " + eCPM);
                                getFeedAdListener().onAdLoaded();
                            } else {
                                getFeedAdListener().onAdFailedToLoad(BaiduHelper.getInvalidEcpmLevelError("0"));
                            }
                        } else {
                            LogUtil.d(TAG, "not useEcpmLevel or bidding");
                            getFeedAdListener().onAdLoaded();
                        }
                    }
                } else {
                    if(lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError("Response list is empty."));
                    } else {
                        getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onNativeLoad() But List Is Empty"));
                    }
                }
            }

            // Failure in bidding mode keeps only the message, wrapped as an internal error.
            // Otherwise the numeric code and message are mapped through BaiduHelper.getAdError.
            // onNoAd follows the same split.
            public void onNativeFail(int reason, String message) {
                LogUtil.e(TAG,"onNativeFail, code: " + reason + ", message: " + message);
                if(lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError(message));
                } else {
                    getFeedAdListener().onAdFailedToLoad(BaiduHelper.getAdError(reason, message));
                }
            }

            // Landing-page and video-cache events are only logged and change no state.
            public void onLpClosed() {
                LogUtil.d(TAG, "onLpClosed");
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.d(TAG, "onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtil.e(TAG, "onVideoDownloadFailed");
            }

            @Override
            public void onNoAd(int code, String s) {
                LogUtil.e(TAG, "onNoAd, code: " + code + ", message: " + s);
                if(lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError(s));
                } else {
                    getFeedAdListener().onAdFailedToLoad(BaiduHelper.getAdError(code, s));
                }
            }
        };

    }

    @Override
    public void loadAd(int networkType) {
        // In bidding mode the network request was already made by headerBidding, so loadAd only
        // reports cached readiness and must come after that request completes.
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if(isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getFeedAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG,"Ad not ready.");
                getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            loadFeedAd();
        }
    }

    @Override
    public void headerBidding(int networkType) {
        LogUtil.d(TAG, "headerBidding");
        loadFeedAd();
    }

    @Override
    public boolean isReady() {
        synchronized (lock) {
            // Validity is rechecked against the stored list on every call, so the answer reflects
            // the responses at call time rather than at load time.
            BaiduNativeHelper.removeInvalidResponse(appContext, nativeResponses);
            return !nativeResponses.isEmpty();
        }
    }

    private void loadFeedAd() {
        // Uses the network-specific config, otherwise the global one. When neither exists the
        // request carries only size and download policy.
        BaiduFeedListConfig feedListConfig = getNetworkConfigOrGlobal(BaiduFeedListConfig.class);
        LogUtil.d(TAG, feedListConfig != null ? "Has BaiduFeedListConfig" : "Don't has BaiduFeedListConfig");
        RequestParameters.Builder builder = new RequestParameters.Builder();
        if (feedListConfig != null) {
            BaiduNativeHelper.addExtraToRequestParameters(TAG, builder, feedListConfig.getExtra());
        }
        // The request size is a fixed 640 by 360 dp (16:9), converted to pixels, regardless of any
        // configured ad size.
        builder.setWidth(ScreenUtil.dp2px(appContext, 640))
                .setHeight(ScreenUtil.dp2px(appContext, 360))
                .downloadAppConfirmPolicy(BaiduHelper.getDownloadAppConfirmPolicy());
        // The result arrives asynchronously through nativeAdListener, not as a return value.
        nativeManager.loadFeedAd(builder.build(), nativeAdListener);
    }

    @Override
    public List<Feed<NativeResponse>> getFeedList(CustomFeedList<NativeResponse> customFeedList) {
        // Each call builds fresh Feed objects and also appends them to feeds, so calling twice
        // registers two Feeds per response.
        List<Feed<NativeResponse>> result = new ArrayList<>();

        synchronized (lock) {
            for (NativeResponse nr : nativeResponses) {
                result.add(new Feed<NativeResponse>(customFeedList, nr));
            }
            feeds.addAll(result);

            return result;
        }
    }

    @Override
    public FeedType getFeedType(@NonNull NativeResponse baiduNativeResponse) {
        return BaiduNativeHelper.getFeedType(baiduNativeResponse);
    }

    @Override
    public FeedData getFeedData(NativeResponse baiduNativeResponse) {
        return BaiduNativeHelper.getFeedData(baiduNativeResponse);
    }

    @Override
    public View getView(@NonNull NativeResponse baiduNativeResponse, FeedType feedType, NativeAdLayout nativeAdLayout) {
        // Show and click events report the Feed found for the response in feeds. This depends on
        // getFeedList having registered it first.
        BaiduNativeHelper.fillCustomNativeResponse(TAG, nativeAdLayout, baiduNativeResponse, new BaiduNativeHelper.FillNativeResponseListener() {
            @Override
            public void onAdShown(NativeResponse nativeResponse) {
                getFeedAdListener().onAdShown(Feed.findFeed(nativeResponse, feeds));
            }

            @Override
            public void onAdClicked(NativeResponse nativeResponse) {
                getFeedAdListener().onAdClicked(Feed.findFeed(nativeResponse, feeds));
            }
        });
        return nativeAdLayout.getRootLayout();
    }

    @Override
    public Object getNetworkAd() {
        // Returns the stored list itself, so callers see later loads replace its contents.
        return nativeResponses;
    }


    @Override
    public void destroy() {
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingLoss");
        // Loss is forwarded to every stored response only for the BID loss type. Other loss types
        // and an empty list do nothing.
        if (nativeResponses != null && nativeResponses.size() > 0) {
            if (bidLossNotice.getLossType() == BidLossNotice.LossType.BID){
                for (int j = 0; j < nativeResponses.size(); j++) {
                    nativeResponses.get(j).biddingFail("203"); //原因
                }
            }
        }
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingWin");
        if (nativeResponses != null && nativeResponses.size() > 0) {
            if (bidWinNotice.getWinType() == BidWinNotice.WinType.BID){
                for (int j = 0; j < nativeResponses.size(); j++) {
                    // The beat price is multiplied by 100 before being sent as a string to each
                    // response, so 1.5 becomes "150.0". Only the BID win type is forwarded.
                    nativeResponses.get(j).biddingSuccess(String.valueOf(bidWinNotice.getBeatPrice() * 100d));
                }
            }
        }
    }
}
