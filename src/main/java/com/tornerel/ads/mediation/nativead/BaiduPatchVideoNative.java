/*
 * Shows Baidu patch video ads inside a container owned by this class. The constructor initializes
 * the SDK, creates a RelativeLayout container and binds a PatchVideoNative to it with a listener.
 * loadAd builds request parameters from the ad config's express size and requests an ad. On load,
 * only the "video" and "normal" material types are accepted; the config's mute flag is applied,
 * and then success is reported. getAdView hands out the container, and the feed type is always
 * VIDEO.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.PatchVideoNative;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.mediation.helper.BaiduHelper;

public class BaiduPatchVideoNative extends BaseNative {
    private PatchVideoNative patchVideoNative; // 广告对象
    private RelativeLayout container; // 承载视频的画布
    /**
     * Rebuilt on every loadAd call from the ad size current at that time.
     */
    private RequestParameters requestParameters;
    private Context appContext;

    public BaiduPatchVideoNative(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        appContext = context.getApplicationContext();
        // The container uses the application context, while the SDK object below receives the
        // passed context.
        container = new RelativeLayout(appContext);
        // The SDK renders into container, which is the same view getAdView returns.
        patchVideoNative = new PatchVideoNative(context,
                BaiduHelper.getAdPlaceId(lineItem.getServerExtras()), container,
                new PatchVideoNative.IPatchVideoNativeListener() {
                    @Override
                    public void onAdLoad(String materialType) {
                        LogUtil.d(TAG, "onAdLoad, MaterialType is: " + materialType);
                        // Any other type fails the load: for example, "gif" leads to
                        // INTERNAL_ERROR with the type appended, while "video" or "normal"
                        // proceed.
                        if (!"video".equals(materialType) && !"normal".equals(materialType)) {
                            getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Unsupported MaterialType: " + materialType));
                        } else {
                            // Mute
                            boolean muted = getAdConfig().isMuted();
                            LogUtil.d(TAG, "AdConfig muted: " + muted);
                            // The mute flag is read and applied when the ad loads, before
                            // onAdLoaded is sent.
                            patchVideoNative.setVideoMute(muted);
                            getAdListener().onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdFailed(int i, String s) {
                        LogUtil.e(TAG, "onNativeFail, code: " + i + ", message: " + s);
                        getAdListener().onAdFailedToLoad(BaiduHelper.getAdError(i, s));
                    }

                    @Override
                    public void onAdShow() {
                        LogUtil.d(TAG, "onAdShow");
                        getAdListener().onAdShown();
                    }

                    @Override
                    public void onAdClick() {
                        LogUtil.d(TAG, "onAdClick");
                        getAdListener().onAdClicked();
                    }

                    @Override
                    public void playCompletion() {
                        LogUtil.d(TAG, "playCompletion");
                    }

                    @Override
                    public void playError() {
                        LogUtil.d(TAG, "playError");
                    }
                });
    }

    @Override
    public View getAdView(NativeAdLayout layout) {
        // The layout argument is unused.
        return container; // 直接返回视频播放画布
    }

    @Override
    public FeedType getFeedType() {
        // The value is constant and does not depend on the material type reported on load.
        return FeedType.VIDEO;
    }

    @Override
    public void loadAd() {
        AdSize expressAdSize = getAdConfig().getExpressAdSizeOrDefault();
        LogUtil.d(TAG, "AdConfig AdSize: " + expressAdSize);
        requestParameters = new RequestParameters.Builder()
                .setWidth(expressAdSize.getWidthPx(appContext))
                .setHeight(expressAdSize.getHeightPx(appContext))
                .downloadAppConfirmPolicy(BaiduHelper.getDownloadAppConfirmPolicy())
                .build();
        // This returns without a result; the outcome arrives through onAdLoad or onAdFailed.
        patchVideoNative.requestAd(requestParameters);
    }

    @Override
    public void destroy() {

    }
}
