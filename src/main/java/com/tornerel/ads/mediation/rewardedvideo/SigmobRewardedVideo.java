/*
 * Adapts the Sigmob rewarded video ad to the core's CustomRewardedVideo contract. The constructor
 * requires an Activity context. Only then does it initialize the SDK, build the request from the
 * placement id, and attach a listener that maps SDK callbacks onto the core ad listener. loadAd
 * and show then drive the SDK ad, and the core learns of a show from showRewardVideo rather than
 * from an SDK callback.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.SigmobHelper;

public class SigmobRewardedVideo extends CustomRewardedVideo {

    private Context context;
    private WindRewardVideoAd rewardVideoAd;
    private WindRewardAdRequest adRequest;

    public SigmobRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // For a non-Activity context the constructor stops here, leaving context, adRequest and
        // rewardVideoAd null; isReady and loadAd rely on that.
        if (!(context instanceof Activity)) {
            LogUtil.e(TAG, "Must Use Activity Context.");
            return;
        }

        SigmobHelper.init(context, SigmobHelper.getAppId(lineItem.getServerExtras()),
                SigmobHelper.getAppKey(lineItem.getServerExtras()));
        this.context = context;
        adRequest = new WindRewardAdRequest(
                SigmobHelper.getPlacementId(lineItem.getServerExtras()),
                null,
                null
        );
        rewardVideoAd = new WindRewardVideoAd(adRequest);
        rewardVideoAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {
            @Override
            public void onRewardAdLoadSuccess(String s) {
                LogUtil.d(TAG, "onRewardAdLoadSuccess");
                // Only the full load success reaches the core; the preload callbacks below are
                // just logged.
                getAdListener().onAdLoaded();
            }

            @Override
            public void onRewardAdPreLoadSuccess(String s) {
                LogUtil.d(TAG, "onRewardAdPreLoadSuccess");
            }

            @Override
            public void onRewardAdPreLoadFail(String s) {
                LogUtil.e(TAG, "onRewardAdPreLoadFail");
            }

            @Override
            public void onRewardAdPlayStart(String s) {
                LogUtil.d(TAG, "onRewardAdPlayStart");
                getAdListener().onVideoStarted();
            }

            @Override
            public void onRewardAdPlayEnd(String s) {
                LogUtil.d(TAG, "onRewardAdPlayEnd");
                getAdListener().onVideoCompleted();
            }

            @Override
            public void onRewardAdClicked(String s) {
                LogUtil.d(TAG, "onRewardAdClicked");
                getAdListener().onAdClicked();
            }

            @Override
            public void onRewardAdClosed(String s) {
                LogUtil.d(TAG, "onRewardAdClosed");
                getAdListener().onAdClosed();
            }

            @Override
            public void onRewardAdLoadError(WindAdError windAdError, String s) {
                LogUtil.e(TAG, "onRewardAdLoadError: " + windAdError.toString());
                // SigmobHelper converts the SDK error into the core's AdError before it is
                // reported.
                getAdListener().onAdFailedToLoad(SigmobHelper.getAdError(windAdError));
            }

            @Override
            public void onRewardAdPlayError(WindAdError windAdError, String s) {
                // A play error is only logged, and nothing is sent to the core listener.
                LogUtil.e(TAG, "onRewardAdPlayError: " + windAdError.toString());
            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
                LogUtil.d(TAG, "onRewardAdRewarded");
                // The reward is reported without a reward item, so nothing from WindRewardInfo is
                // passed on.
                getAdListener().onRewarded(null);
            }
        });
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
    public boolean isReady() {
        // rewardVideoAd is null when the constructor returned early for a non-Activity context,
        // and then the ad is not ready.
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }

    @Override
    public void loadAd() {
        // Because context is only assigned for an Activity, this check is false after an early
        // constructor return, for example with an application context. The failure is then
        // reported as INVALID_REQUEST instead of calling the null ad.
        if (context instanceof Activity)
            rewardVideoAd.loadAd();
        else
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                    .appendError("Context Is Not Activity"));
    }

    @Override
    public void show(@Nullable Activity activity) {
        // A null activity is only logged, and no callback reaches the core.
        if (activity != null) {
            showRewardVideo(activity);
        } else {
            LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
        }
    }

    private void showRewardVideo(Activity activity) {
        // The SDK show call receives null rather than the activity, and onAdShown is reported
        // right after the call rather than from an SDK callback.
        rewardVideoAd.show(null);
        getAdListener().onAdShown();
    }


    @Override
    public void destroy() {

    }
}
