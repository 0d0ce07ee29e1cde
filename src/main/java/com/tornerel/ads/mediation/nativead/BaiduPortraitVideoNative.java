/*
 * Adapts Baidu portrait video native ads to the BaseNative contract. The constructor sets up the
 * Baidu helper with the app id from the line item's server extras. It also builds one
 * BaiduNativeManager and one load listener, which every loadAd call reuses. loadAd sizes the
 * request and hands it to the manager, and the listener then fills the shared responses buffer and
 * reports success or failure to the AdListener. getAdView takes the oldest buffered response,
 * fills the given layout with it and forwards shown and clicked events, while getNativeData
 * describes that same response.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.tornerel.ads.core.api.ad.config.AdSize;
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

public class BaiduPortraitVideoNative extends BaseNative {
    private Context appContext;
    private BaiduNativeManager.PortraitVideoAdListener videoAdListener;
    /**
     * Responses from the latest successful load; each load replaces the contents and getAdView
     * consumes them from the front, so one load can back several views.
     */
    private List<NativeResponse> responses = new ArrayList<>();
    private final Object responseLock = new Object();
    private BaiduNativeManager nativeManager;
    /**
     * Response most recently taken by getAdView and the one getNativeData describes; null until
     * the first getAdView call.
     */
    private NativeResponse currentResponse;

    public BaiduPortraitVideoNative(Context context, ILineItem iLineItem, AdListener adListener) {
        super(context, iLineItem, adListener);

        String appId = BaiduHelper.getAppId(iLineItem.getServerExtras());
        BaiduHelper.init(context, appId);
        appContext = context.getApplicationContext();

        String adPlaceId = BaiduHelper.getAdPlaceId(iLineItem.getServerExtras());
        nativeManager = new BaiduNativeManager(context, adPlaceId, true);

        nativeManager.setCacheVideoOnlyWifi(false);

        videoAdListener = new BaiduNativeManager.PortraitVideoAdListener() {
            @Override
            public void onNativeFail(int reason, String message) {
                LogUtil.e(TAG, "onNativeFail, code: " + reason + ", " +
                        "message: " + message);
                getAdListener().onAdFailedToLoad(BaiduHelper.getAdError(reason, message));
            }

            @Override
            public void onNativeLoad(List<NativeResponse> entities) {
                // A callback with no responses counts as a failed load with INTERNAL_ERROR, and
                // the buffer keeps whatever it held before.
                if (entities == null || entities.isEmpty()) {
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                            .appendError("onNativeLoad() But List Is Empty"));
                } else {
                    LogUtil.d(TAG, "onNativeLoad, NativeResponse Size is:" + entities.size());
                    // The buffer is swapped under the same lock getAdView takes when it removes an
                    // entry, so the two never interleave on the list.
                    synchronized (responseLock) {
                        responses.clear();
                        responses.addAll(entities);
                    }
                    getAdListener().onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int reason, String msg) {
                LogUtil.e(TAG, "onNoAd, code: " + reason + ", message: " + msg);
                getAdListener().onAdFailedToLoad(BaiduHelper.getAdError(reason, msg));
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

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "onAdClick");
                // Only clicks are forwarded here; video download and landing-page close events are
                // just logged.
                getAdListener().onAdClicked();
            }
        };

    }

    @Override
    public View getAdView(NativeAdLayout nativeAdLayout) {
        // Precondition: isReady() must be true, because remove(0) on an empty buffer throws
        // IndexOutOfBoundsException.
        synchronized (responseLock) {
            currentResponse = responses.remove(0);
        }

        // The ad config's mute flag is handed to the helper together with the response, so the
        // video is filled with that setting.
        boolean muted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + muted);
        BaiduNativeHelper.fillPortraitVideoNativeResponse(TAG, nativeAdLayout,
                currentResponse, muted, new BaiduNativeHelper.FillNativeResponseListener() {
            @Override
            public void onAdClicked(NativeResponse nativeResponse) {
                LogUtil.d(TAG, "onAdClicked");
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdShown(NativeResponse nativeResponse) {
                LogUtil.d(TAG, "onAdShown");
                getAdListener().onAdShown();
            }
        });

        // The returned view is the caller's own root layout, filled by the helper call above.
        return nativeAdLayout.getRootLayout();
    }

    @Override
    public FeedType getFeedType() {
        return FeedType.VIDEO;
    }

    @Override
    public NativeData getNativeData() {
        return BaiduNativeHelper.getNativeData(currentResponse);
    }

    @Override
    public boolean isReady() {
        return !responses.isEmpty();
    }

    @Override
    public void loadAd() {
        // Buffered responses from an earlier load are reused: success is reported at once and no
        // request is sent.
        if (!responses.isEmpty()) {
            getAdListener().onAdLoaded();
            return;
        }
        AdSize adSize = getAdConfig().getExpressAdSizeOrDefault();
        LogUtil.d(TAG, "AdConfig AdSize: " + adSize);
        int width, height;
        // The configured express size is used only when both sides are positive; otherwise the
        // full screen size is requested. For example, a width of 0 with a height of 250 falls back
        // to screen width and screen height together, not just the width.
        if (adSize.getWidth() > 0 && adSize.getHeight() > 0) {
            width = adSize.getWidthPx(appContext);
            height = adSize.getHeightPx(appContext);
        } else {
            width = ScreenUtil.getScreenWidth(appContext);
            height = ScreenUtil.getScreenHeight(appContext);
        }
        LogUtil.d(TAG, "RequestParameters AdSize: " + width + "*" + height);

        RequestParameters parameters = new RequestParameters.Builder()
                .setWidth(width)
                .setHeight(height)
                .downloadAppConfirmPolicy(BaiduHelper.getDownloadAppConfirmPolicy())
                .build();

        // The result arrives on videoAdListener, which fills the buffer or reports the failure.
        nativeManager.loadPortraitVideoAd(parameters, videoAdListener);
    }

    @Override
    public void destroy() {

    }
}
