/*
 * Wraps a Baidu express interstitial for line items served without header bidding. The constructor
 * initializes the SDK and creates the ad and its listener only for an Activity context. loadAd
 * waits for the helper's init-success callback before calling load. The loading flag ties that
 * request to the SDK's onADLoaded callback, so each request reports at most one load success, and
 * failures clear the flag.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.mediation.helper.BaiduHelper;

public class BaiduNormalInterstitial extends BaseInterstitial {
    private ExpressInterstitialAd expressAd;
    private Context context;

    /**
     * Set just before expressAd.load() and cleared on load, failure or no fill. onADLoaded
     * forwards only while it is true, so a loaded callback with no pending request, or a repeated
     * one, is not reported.
     */
    private boolean loading;

    public BaiduNormalInterstitial(Context context,
                                   final ILineItem lineItem,
                                   AdListener adListener) {
        super(context, lineItem, adListener);
        this.context = context;

        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));

        if (this.context instanceof Activity) {
            expressAd = new ExpressInterstitialAd(context, BaiduHelper.getAdPlaceId(lineItem.getServerExtras()));
            expressAd.setLoadListener(new ExpressInterstitialListener() {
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
                public void onADExposureFailed() {
                    // Exposure failure, landing-page close, cache and video-download events only
                    // log; they change no state and notify no listener.
                    LogUtil.d(TAG, "onADExposureFailed");
                }

                @Override
                public void onAdClose() {
                    LogUtil.d(TAG, "onAdClose");
                    getAdListener().onAdClosed();
                }

                @Override
                public void onAdFailed(int i, String s) {
                    LogUtil.e(TAG, "onAdFailed: code : " + i + ", msg: " + s);
                    loading = false;
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(s));
                }

                @Override
                public void onLpClosed() {
                    LogUtil.d(TAG, "onLpClosed");
                }

                @Override
                public void onADLoaded() {
                    LogUtil.d(TAG, "onADLoaded");
                    if (loading) {
                        loading = false;
                        getAdListener().onAdLoaded();
                    }
                }

                @Override
                public void onNoAd(int i, String s) {
                    LogUtil.e(TAG, "onNoAd: code : " + i + ", msg: " + s);
                    loading = false;
                    getAdListener().onAdFailedToLoad(AdError.NO_FILL().appendError(s));
                }

                @Override
                public void onAdCacheSuccess() {
                    LogUtil.d(TAG, "onAdCacheSuccess");
                }

                @Override
                public void onAdCacheFailed() {
                    LogUtil.d(TAG, "onAdCacheFailed");
                }

                @Override
                public void onVideoDownloadSuccess() {
                    LogUtil.d(TAG, "onVideoDownloadSuccess");
                }

                @Override
                public void onVideoDownloadFailed() {
                    LogUtil.d(TAG, "onVideoDownloadFailed");
                }
            });
        } else {
            LogUtil.e(TAG, "Must Use Activity Context.");
        }
    }

    @Override
    public boolean isReady() {
        // Returns false when the context was not an Activity, because expressAd is never created
        // then.
        return expressAd != null && expressAd.isReady();
    }

    @Override
    public void loadAd() {
        if (context instanceof Activity) {
            // The load starts only from the init-success callback. If that never fires, no load
            // happens and the listener gets no result.
            BaiduHelper.registerInitListener(new BaiduHelper.InitListener() {
                @Override
                public void onSuccess() {
                    LogUtil.d(TAG, "Init onSuccess");
                    // Setting the flag before load() ensures that the following onADLoaded is
                    // accepted and forwarded.
                    loading = true;
                    expressAd.load();
                }
            });
        } else {
            // Without an Activity the load fails at once with INVALID_REQUEST, without waiting for
            // init.
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                    .appendError("Context is Not Activity"));
        }
    }

    @Override
    public Object getNetworkAd() {
        return expressAd;
    }

    @Override
    public void show(Context context) {
        expressAd.show();
    }

    @Override
    public void destroy() {
        // Does nothing if expressAd was never created for lack of an Activity context.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
