/*
 * Adapts Baidu's native feed SDK to the mediation feed-list contract. The constructor initializes
 * Baidu with the app id from server extras, builds a native manager for the ad place and creates
 * one listener. loadAd sends a request with that listener, and a successful callback replaces
 * cachedResponses under lock, optionally takes the eCPM from the ad level, and then reports the
 * load. getFeedList wraps each cached response in a Feed and also records it in the feedList
 * field, which the interaction callbacks set up in getView search to report shows and clicks.
 * isReady passes the cache to BaiduNativeHelper.removeInvalidResponse before it checks whether any
 * response remains.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.tornerel.ads.core.api.ad.config.AdSize;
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
import com.tornerel.ads.mediation.helper.BaiduNativeHelper;
import com.tornerel.ads.mediation.networkconfig.BaiduFeedListConfig;

import java.util.ArrayList;
import java.util.List;

public class BaiduSmartOptFeedList extends BaseFeedList<NativeResponse> {

    /**
     * Created once in the constructor and reused by every loadAd call.
     */
    private BaiduNativeManager nativeManager;
    /**
     * The single listener passed to each loadFeedAd request, so every load result goes through the
     * same handlers.
     */
    private BaiduNativeManager.FeedAdListener nativeFeedListener;
    /**
     * Holds the responses of the latest successful load, replaced rather than appended each time;
     * it is read and written under lock.
     */
    private List<NativeResponse> cachedResponses = new ArrayList<>();
    /**
     * Guards cachedResponses and the feedList appends across onNativeLoad, getFeedList and
     * isReady.
     */
    private final Object lock = new Object();
    /**
     * Accumulates every Feed handed out by getFeedList; Feed.findFeed searches it in the exposure
     * and click callbacks to match a response to its Feed.
     */
    private List<Feed<NativeResponse>> feedList = new ArrayList<>();
    /**
     * Application context used for readiness pruning and for pixel conversion in getView.
     */
    private Context appContext;

    public BaiduSmartOptFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener) {
        super(context, lineItem, feedAdListener);
        // Runs before the manager below is built, with the app id taken from the line item's
        // server extras.
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        appContext = context.getApplicationContext();
        // 1. 创建BaiduNativeManager对象
        nativeManager = new BaiduNativeManager(context, BaiduHelper.getAdPlaceId(lineItem.getServerExtras()), true);
        // 2. 设置视频是否只在wifi下缓存
        nativeManager.setCacheVideoOnlyWifi(false);
        // 3. 进行广告监听
        nativeFeedListener = new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list is reported as an internal error, not as no-fill, and the
                // cache is left untouched.
                if (list == null || list.isEmpty()) {
                    LogUtil.e(TAG, "onNativeLoad() But List<NativeResponse> Is Null Or Empty");
                    getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                            .appendError("onNativeLoad() But List<NativeResponse> Is Null Or Empty"));
                    return;
                }
                LogUtil.d(TAG, "onNativeLoad, NativeResponse Size is:" + list.size());
                // onNativeLoad， 说明已经获取到广告物料，缓存返回的NativeResponse
                synchronized (lock) {
                    // Clearing before addAll makes a new load replace older responses instead of
                    // mixing with them.
                    cachedResponses.clear();
                    cachedResponses.addAll(list);
                }

                // Derived from the responses' level; it only affects the line item when the server
                // extras turn on level-based pricing.
                float ecpm = BaiduNativeHelper.getEcpmFromLevel(list);

                LogUtil.d(TAG, "eCPM: " + ecpm);

                // Without level pricing, the line item keeps its configured eCPM and the load is
                // reported right away.
                if (!BaiduHelper.useEcpmLevel(lineItem.getServerExtras())) {
                    /* 判断客户端使用ECPM还是ECPMLEVEL */
                    LogUtil.d(TAG, "not useEcpmLevel");
                    getFeedAdListener().onAdLoaded();
                } else {
                    /* 判断eCPM是否合法 */
                    if (ecpm > 0) {
                        lineItem.updateEcpm(ecpm);
                        LogUtil.d(TAG, "updateEcpm: " + ecpm);
                        getFeedAdListener().onAdLoaded();
                    } else {
                        getFeedAdListener().onAdFailedToLoad(BaiduHelper.getInvalidEcpmLevelError("0"));
                    }
                }
            }

            @Override
            public void onLpClosed() {
                LogUtil.d(TAG, "onLpClosed");
            }

            /**
             * 无广告时，回调该方法
             */
            @Override
            public void onNoAd(int code, String message) {
                LogUtil.e(TAG, "onNoAd, code: " + code + ", message: " + message);
                // No-fill maps to NO_FILL with Baidu's code and message appended, while
                // onNativeFail goes through BaiduHelper.getAdError instead.
                getFeedAdListener().onAdFailedToLoad(AdError.NO_FILL().appendError(code, message));
            }

            /**
             * 视频预载失败回调
             */
            @Override
            public void onVideoDownloadFailed() {
                LogUtil.e(TAG, "onVideoDownloadFailed");
            }

            /**
             * 视频预载成功回调
             */
            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.d(TAG, "onVideoDownloadSuccess");
            }

            @Override
            public void onNativeFail(int code, String message) {
                LogUtil.e(TAG, "onNativeFail, code: " + code + ", message: " + message);
                getFeedAdListener().onAdFailedToLoad(BaiduHelper.getAdError(code, message));
            }
        };
    }

    @Override
    public List<Feed<NativeResponse>> getFeedList(CustomFeedList<NativeResponse> customFeedList) {
        // This local list shadows the field: the caller gets only this call's Feeds, and the same
        // Feeds are also appended to the field, so a second call adds fresh Feed objects for the
        // same responses.
        List<Feed<NativeResponse>> feedList = new ArrayList<>();
        synchronized (lock) {
            for (NativeResponse nativeResponse : cachedResponses) {
                feedList.add(new Feed<>(customFeedList, nativeResponse));
            }
            this.feedList.addAll(feedList);
            return feedList;
        }
    }

    @Override
    public Object getNetworkAd() {
        // Returns the cached list object itself, not a copy.
        return cachedResponses;
    }

    @Override
    public boolean isReady() {
        synchronized (lock) {
            // After the helper processes the cache, readiness means at least one response remains.
            BaiduNativeHelper.removeInvalidResponse(appContext, cachedResponses);
            return !cachedResponses.isEmpty();
        }
    }

    @Override
    public void loadAd(int i) {
        // Network-specific config, falling back to a global one; when it is null, no extra request
        // parameters are added.
        BaiduFeedListConfig baiduFeedListConfig = getNetworkConfigOrGlobal(BaiduFeedListConfig.class);
        LogUtil.d(TAG, baiduFeedListConfig != null ? "Has BaiduFeedListConfig" : "Don't has BaiduFeedListConfig");
        // 4. 请求广告
        RequestParameters.Builder builder = new RequestParameters.Builder();
        if (baiduFeedListConfig != null) {
            BaiduNativeHelper.addExtraToRequestParameters(TAG, builder, baiduFeedListConfig.getExtra());
        }
        // The download-confirm policy is applied whether or not a config exists.
        builder.downloadAppConfirmPolicy(BaiduHelper.getDownloadAppConfirmPolicy());
        // The result comes back asynchronously through nativeFeedListener.
        nativeManager.loadFeedAd(builder.build(), nativeFeedListener);
    }

    @Override
    public void destroy() {

    }

    @Override
    public FeedData getFeedData(NativeResponse response) {
        return BaiduNativeHelper.getFeedData(response);
    }

    @Override
    public FeedType getFeedType(@NonNull NativeResponse response) {
        return BaiduNativeHelper.getFeedType(response);
    }

    @Override
    public View getView(@NonNull final NativeResponse nativeResponse, FeedType feedType, NativeAdLayout nativeAdLayout) {
        // 5. 获取广告view，展示广告
        // 5.1 获取广告模版
        Context context = nativeAdLayout.getRootLayout().getContext();
        FeedNativeView feedNativeView = new FeedNativeView(context);
        // Baidu's template view renders the ad; the cast throws ClassCastException if the response
        // is not an XAdNativeResponse.
        feedNativeView.setAdData((XAdNativeResponse) nativeResponse);
        List<View> renderViews = new ArrayList<>();
        // The layout's call-to-action view, when present, goes in the third list; the layout's
        // interactive views go in the second.
        if (nativeAdLayout.hasCallToAction()) {
            renderViews.add(nativeAdLayout.getCallToAction());
        }
        // 注册点击需要监听的view
        nativeResponse.registerViewForInteraction(feedNativeView, nativeAdLayout.getInteractiveViewList(), renderViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                LogUtil.d(TAG, "onADExposed");
                // findFeed relies on getFeedList having already recorded a Feed for this response
                // in the field.
                getFeedAdListener().onAdShown(Feed.findFeed(nativeResponse, feedList));
            }

            @Override
            public void onADExposureFailed(int i) {
                LogUtil.e(TAG, "onADExposureFailed: " + i);
            }

            @Override
            public void onADStatusChanged() {
                LogUtil.d(TAG, "onADStatusChanged: " + BaiduNativeHelper.getCallToAction(nativeResponse));
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "onAdClick");
                getFeedAdListener().onAdClicked(Feed.findFeed(nativeResponse, feedList));
            }

            @Override
            public void onAdUnionClick() {
                LogUtil.d(TAG, "onAdUnionClick");
            }
        });
        // 按AdConfig中的尺寸设置模版大小
        final AdSize adSize = getAdConfig().getExpressAdSizeOrDefault();
        LogUtil.d(TAG, "AdConfig AdSize: " + adSize);
        feedNativeView.setLayoutParams(new ViewGroup.LayoutParams(
                adSize.getWidthPx(appContext), adSize.getHeightPx(appContext)));
        return feedNativeView;
    }
}
