/*
 * Adapts Baidu's feed native manager to BaseNative, with loaded ads kept in a queue that each
 * display takes from. The constructor initializes the SDK, builds the manager and fixed request
 * parameters, and creates a listener that replaces the queue with each loaded batch. loadAd
 * reports success at once while queued responses remain, and only requests a new feed when the
 * queue is empty. isReady prunes responses through the helper and checks what is left. getAdView
 * removes the head response and records it in currentResponse, which getNativeData then describes.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.mediation.helper.BaiduHelper;
import com.tornerel.ads.mediation.helper.BaiduNativeHelper;

import java.util.ArrayList;
import java.util.List;

public class BaiduCustomNative extends BaseNative {
    private BaiduNativeManager.FeedAdListener feedAdListener;
    private BaiduNativeManager nativeManager;
    private RequestParameters requestParameters;
    /**
     * Queue of unshown responses, guarded by lock; getAdView consumes its head and getFeedType
     * peeks at it.
     */
    private List<NativeResponse> responses = new ArrayList<>();
    /**
     * Response most recently handed out by getAdView, so it stays null until the first getAdView
     * call.
     */
    private NativeResponse currentResponse;
    private final Object lock = new Object();
    private Context appContext;

    public BaiduCustomNative(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);
        // The SDK is initialized with the line item's app id before the manager below is created.
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        appContext = context.getApplicationContext();
        nativeManager = new BaiduNativeManager(context,
                BaiduHelper.getAdPlaceId(lineItem.getServerExtras()), true);
        // Passing false lets video material be cached on any network, not only Wi-Fi.
        nativeManager.setCacheVideoOnlyWifi(false);

        // 固定宽高比为640x360
        requestParameters = new RequestParameters.Builder()
                .setWidth(ScreenUtil.dp2px(context, 640))
                .setHeight(ScreenUtil.dp2px(context, 360))
                .downloadAppConfirmPolicy(BaiduHelper.getDownloadAppConfirmPolicy())
                .build();

        feedAdListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list != null && !list.isEmpty()) {
                    LogUtil.d(TAG, "onNativeLoad, NativeResponse Size is:" + list.size());
                    synchronized (lock) {
                        // Clearing first makes a new batch replace any leftover responses instead
                        // of adding to them.
                        responses.clear();
                        responses.addAll(list);
                    }
                    // The listener is notified outside the lock, so the lock is not held while the
                    // callback runs.
                    getAdListener().onAdLoaded();
                } else {
                    // A null list and an empty list are both reported as no fill.
                    getAdListener().onAdFailedToLoad(AdError.NO_FILL().appendError(
                            "onNativeLoad() But List<NativeResponse> Is Null Or Empty"));
                }
            }

            @Override
            public void onNativeFail(int i, String s) {
                LogUtil.e(TAG, "onNativeFail, code: " + i + ", message: " + s);
                getAdListener().onAdFailedToLoad(BaiduHelper.getAdError(i, s));
            }

            @Override
            public void onNoAd(int i, String s) {
                LogUtil.e(TAG, "onNoAd, code: " + i + ", message: " + s);
                // Both failure callbacks convert the SDK's code and message in the same way.
                getAdListener().onAdFailedToLoad(BaiduHelper.getAdError(i, s));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.d(TAG, "onVideoDownloadSuccess");
            }

            @Override
            public void onLpClosed() {
                LogUtil.d(TAG, "onLpClosed");
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtil.e(TAG, "onVideoDownloadFailed");
            }
        };
    }

    @Override
    public View getAdView(final NativeAdLayout layout) {
        NativeResponse response;
        synchronized (lock) {
            // remove(0) throws IndexOutOfBoundsException on an empty queue, so callers need
            // isReady to have returned true first. For example, with 2 queued responses, one call
            // leaves 1.
            response = currentResponse = responses.remove(0);
        }
        BaiduNativeHelper.fillCustomNativeResponse(TAG, layout, response,
                new BaiduNativeHelper.FillNativeResponseListener() {
                    @Override
                    public void onAdShown(NativeResponse response) {
                        getAdListener().onAdShown();
                    }

                    @Override
                    public void onAdClicked(NativeResponse response) {
                        getAdListener().onAdClicked();
                    }
                });
        // The helper fills the supplied layout from the response, and its root view is returned.
        return layout.getRootLayout();
    }

    @Override
    public FeedType getFeedType() {
        synchronized (lock) {
            // This reports the type of the next response to be shown, not of currentResponse, and
            // it throws on an empty queue.
            return BaiduNativeHelper.getFeedType(responses.get(0));
        }
    }

    @Override
    public NativeData getNativeData() {
        return BaiduNativeHelper.getNativeData(currentResponse);
    }

    @Override
    public boolean isReady() {
        synchronized (lock) {
            // Pruning and the emptiness check share one lock hold, so both see the same queue.
            BaiduNativeHelper.removeInvalidResponse(appContext, responses);
            return !responses.isEmpty();
        }
    }

    @Override
    public void loadAd() {
        // Leftover responses satisfy a load without a network request. For example, after a batch
        // of 3 has had one ad shown, loadAd reports loaded straight away.
        if (!responses.isEmpty()) {
            getAdListener().onAdLoaded();
        } else {
            nativeManager.loadFeedAd(requestParameters, feedAdListener);
        }
    }

    @Override
    public void destroy() {

    }
}
