/*
 * Adapts Baidu feed native ads to the BaseNative contract, returning a FeedNativeView built by the
 * SDK rather than the caller's root layout. The constructor sets up the Baidu helper and creates
 * one BaiduNativeManager. It also builds fixed request parameters and a load listener, which every
 * loadAd call reuses. A successful load replaces the shared responses buffer, and isReady prunes
 * that buffer through BaiduNativeHelper before answering. getAdView removes the oldest entry,
 * binds it to a new FeedNativeView and forwards exposure and click events to the AdListener.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.mediation.helper.BaiduHelper;
import com.tornerel.ads.mediation.helper.BaiduNativeHelper;

import java.util.ArrayList;
import java.util.List;

public class BaiduSmartOptNative extends BaseNative {
    private Context appContext;
    private BaiduNativeManager.FeedAdListener feedAdListener;
    private BaiduNativeManager nativeManager;
    /**
     * Responses from the latest successful load, consumed from the front by getAdView; writes,
     * removals and the pruning in isReady all happen under responseLock.
     */
    private List<NativeResponse> responses = new ArrayList<>();
    private final Object responseLock = new Object();
    /**
     * Built once with no width or height, unlike the portrait video request, and reused for every
     * load.
     */
    private RequestParameters requestParameters;
    private NativeResponse currentResponse;

    public BaiduSmartOptNative(Context context, ILineItem iLineItem, AdListener adListener) {
        super(context, iLineItem, adListener);

        String appId = BaiduHelper.getAppId(iLineItem.getServerExtras());
        BaiduHelper.init(context, appId);
        appContext = context.getApplicationContext();

        String adPlaceId = BaiduHelper.getAdPlaceId(iLineItem.getServerExtras());
        nativeManager = new BaiduNativeManager(context, adPlaceId, true);

        nativeManager.setCacheVideoOnlyWifi(false);

        requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(BaiduHelper.getDownloadAppConfirmPolicy())
                .build();

        feedAdListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> entities) {
                // An empty or null result is reported as NO_FILL rather than a success, so the
                // buffer keeps its previous contents.
                if (entities == null || entities.isEmpty()) {
                    LogUtil.e(TAG, "onNativeLoad() But List<NativeResponse> Is Null Or Empty");
                    getAdListener().onAdFailedToLoad(AdError.NO_FILL()
                            .appendError("onNativeLoad() But List<NativeResponse> Is Null Or Empty"));
                } else {
                    LogUtil.d(TAG, "onNativeLoad, NativeResponse Size is:" + entities.size());
                    synchronized (responseLock) {
                        responses.clear();
                        responses.addAll(entities);
                    }
                    getAdListener().onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int reason, String message) {
                LogUtil.e(TAG, "onNativeFail, code: " + reason + ", " +
                        "message: " + message);
                getAdListener().onAdFailedToLoad(BaiduHelper.getAdError(reason, message));
            }

            @Override
            public void onNoAd(int reason, String message) {
                LogUtil.e(TAG, "onNoAd, code: " + reason + ", message: " + message);
                getAdListener().onAdFailedToLoad(BaiduHelper.getAdError(reason, message));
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
            public void onLpClosed() {
                LogUtil.d(TAG, "onLpClosed");
            }
        };

    }

    @Override
    public View getAdView(NativeAdLayout nativeAdLayout) {
        synchronized (responseLock) {
            // Precondition: isReady() must be true first, since remove(0) on an empty buffer
            // throws IndexOutOfBoundsException; the taken entry stays in currentResponse for
            // getNativeData.
            currentResponse = responses.remove(0);
        }

        // The SDK view is built with the context of the caller's root layout rather than the
        // application context held in appContext.
        Context context = nativeAdLayout.getRootLayout().getContext();
        FeedNativeView feedNativeView = new FeedNativeView(context);

        // setAdData takes an XAdNativeResponse, so every buffered response must be of that type or
        // this cast throws ClassCastException.
        feedNativeView.setAdData((XAdNativeResponse) currentResponse);

        List<View> clickViews = new ArrayList<>();
        // Only the call-to-action view, when the layout has one, is registered as a click view;
        // the layout's interactive views go in the separate list passed before it.
        if (nativeAdLayout.hasCallToAction()) {
            clickViews.add(nativeAdLayout.getCallToAction());
        }
        currentResponse.registerViewForInteraction(feedNativeView,
                nativeAdLayout.getInteractiveViewList(),
                clickViews, new NativeResponse.AdInteractionListener() {
                    // Exposure maps to onAdShown and onAdClick to onAdClicked; union clicks,
                    // exposure failures and status changes are only logged.
                    @Override
                    public void onAdUnionClick() {
                        LogUtil.d(TAG, "onAdUnionClick");
                    }

                    @Override
                    public void onAdClick() {
                        LogUtil.d(TAG, "onAdClick");
                        getAdListener().onAdClicked();
                    }

                    @Override
                    public void onADExposed() {
                        LogUtil.d(TAG, "onADExposed");
                        getAdListener().onAdShown();
                    }

                    @Override
                    public void onADExposureFailed(int reason) {
                        LogUtil.e(TAG, "onADExposureFailed: " + reason);
                    }

                    @Override
                    public void onADStatusChanged() {
                        LogUtil.d(TAG, "onADStatusChanged");
                    }
                });

        // The SDK view is returned instead of the layout's root layout, though the layout's
        // interactive and call-to-action views are registered with it.
        return feedNativeView;
    }

    @Override
    public NativeData getNativeData() {
        return BaiduNativeHelper.getNativeData(currentResponse);
    }

    @Override
    public boolean isReady() {
        synchronized (responseLock) {
            // Entries that removeInvalidResponse drops are gone before the emptiness check, all
            // under the lock, so a buffer holding only such entries reports not ready.
            BaiduNativeHelper.removeInvalidResponse(appContext, responses);
            return !responses.isEmpty();
        }
    }

    @Override
    public void loadAd() {
        // Buffered responses are reused without a new request; this check looks only at the
        // buffer's size and does not prune it the way isReady does.
        if (!responses.isEmpty()) {
            getAdListener().onAdLoaded();
            return;
        }
        // Results arrive on feedAdListener, which replaces the buffer or reports the failure.
        nativeManager.loadFeedAd(requestParameters, feedAdListener);
    }

    @Override
    public void destroy() {

    }
}
