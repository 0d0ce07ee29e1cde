/*
 * Adapts the Sigmob splash SDK to CustomSplash. The constructor initializes the SDK with the app
 * id and key from the server extras and builds the ad request only when the context is an
 * Activity. For that reason loadAd() rejects any other context. loadAd() applies the auto-hide
 * setting from a network or global config, creates a WindSplashAD whose listener forwards load,
 * show, click, skip and close events, and starts loading. getAdView() shows the loaded ad into the
 * container a single time.
 */
package com.tornerel.ads.mediation.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomSplash;
import com.tornerel.ads.mediation.helper.SigmobHelper;
import com.tornerel.ads.mediation.networkconfig.SigmobSplashConfig;

public class SigmobSplash extends CustomSplash {

    private Activity activity;
    private boolean isActivityContext;
    private WindSplashAD splashAd;
    /**
     * Ensures show() runs once, no matter how often getAdView() is called.
     */
    private boolean hasShown;
    private WindSplashAdRequest adRequest;

    public SigmobSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
        SigmobHelper.init(context,
                SigmobHelper.getAppId(lineItem.getServerExtras()),
                SigmobHelper.getAppKey(lineItem.getServerExtras()));
        if (context instanceof Activity) {
            isActivityContext = true;
            activity = (Activity) context;
            // The request exists only for Activity contexts; with any other context it stays null
            // and loadAd() stops early.
            adRequest = new WindSplashAdRequest(SigmobHelper.getPlacementId(lineItem.getServerExtras()), null, null);
            // Timeout is converted from milliseconds to seconds and applied only above 5: 8000
            // gives 8 and is set, while 5000 gives 5 and leaves the SDK's own fetch delay in
            // place.
            int fetchTime = (lineItem.getRequestTimeOut() / 1000);
            if (fetchTime > 5) {
                adRequest.setFetchDelay(fetchTime);
            }
        }
    }

    @Override
    public String getMediationVersion() {
        return SigmobHelper.getMediationVersion();
    }

    @Override
    public String getNetworkSdkVersion() {
        return SigmobHelper.getSdkVersion();
    }

    @Override
    public void loadAd() {
        // Without an Activity there is no request to load, so the failure is reported at once as
        // an invalid request.
        if (!isActivityContext) {
            getSplashAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context is not Activity"));
            return;
        }
        SigmobSplashConfig splashConfig = getNetworkConfigOrGlobal(SigmobSplashConfig.class);
        LogUtil.d(TAG, splashConfig != null ? "Has SigmobSplashConfig" : "Don't Has SigmobSplashConfig");
        // Title and description are only logged here; they are not applied to the request.
        String title = getAdConfig().getSplashTitle();
        String desc = getAdConfig().getSplashDesc();
        LogUtil.d(TAG, "AdConfig Title: " + title + ", Desc: " + desc);
        if (splashConfig != null) {
            adRequest.setDisableAutoHideAd(splashConfig.getDisableAutoHideAd());
            LogUtil.d(TAG, "AdConfig DisableAutoHideAd: " + splashConfig.getDisableAutoHideAd());
        } else {
            // With no config found, auto-hide is explicitly left enabled rather than keeping any
            // earlier value on the request.
            adRequest.setDisableAutoHideAd(false);
            LogUtil.d(TAG, "Default DisableAutoHideAd: false");
        }
        splashAd = new WindSplashAD(adRequest, new WindSplashADListener() {
            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                LogUtil.d(TAG, "onSplashAdLoadSuccess");
                getSplashAdListener().onAdLoaded();
            }

            @Override
            public void onSplashAdLoadFail(WindAdError windAdError, String placementId) {
                LogUtil.e(TAG, "onSplashAdLoadFail: " + windAdError.toString());
                // SigmobHelper maps the SDK error to the mediation AdError passed to the caller.
                getSplashAdListener().onAdFailedToLoad(SigmobHelper.getAdError(windAdError));
            }

            @Override
            public void onSplashAdShow(String placementId) {
                LogUtil.d(TAG, "onSplashAdShow");
                getSplashAdListener().onAdShown();
            }

            @Override
            public void onSplashAdShowError(WindAdError windAdError, String placementId) {
                // A show error is reported to the caller as a close event.
                LogUtil.d(TAG, "onSplashAdShowError");
                getSplashAdListener().onAdClosed();
            }

            @Override
            public void onSplashAdClick(String placementId) {
                LogUtil.d(TAG, "onSplashAdClick");
                getSplashAdListener().onAdClicked();
            }

            @Override
            public void onSplashAdClose(String placementId) {
                LogUtil.d(TAG, "onSplashAdClose");
                getSplashAdListener().onAdClosed();
            }

            @Override
            public void onSplashAdSkip(String placementId) {
                LogUtil.d(TAG, "onSplashAdSkip");
                getSplashAdListener().onAdSkipped();
            }
        });
        // Each loadAd() call builds a new WindSplashAD over the same request, replacing any
        // previous instance.
        splashAd.loadAd();
    }

    @Override
    public View getAdView() {
        // Requires a prior loadAd() so that splashAd exists; after the first call, later calls
        // return the container without showing again.
        if (!hasShown) {
            hasShown = true;
            splashAd.show(getContainer());
        }
        return getContainer();
    }

    @Override
    public void destroy() {

    }
}
