/*
 * Wraps the Klevin SDK's rewarded ad. The constructor initialises the SDK with the app id from the
 * server extras. loadAd builds a one-ad request with the mute flag and a numeric pos id, and keeps
 * the RewardAd that comes back. show attaches a listener to that stored ad and plays it. show
 * therefore needs a successful load first, and isReady reports whether a stored ad is still valid.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.YKYHelper;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;

public class YKYRewardedVideo extends CustomRewardedVideo {

    /**
     * Holds the application context rather than the one passed in.
     */
    private Context context;
    private RewardAd rewardAd;
    private ILineItem lineItem;

    public YKYRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context.getApplicationContext();
        this.lineItem = lineItem;
        YKYHelper.init(context, YKYHelper.getAppId(lineItem.getServerExtras()));
    }

    @Override
    public Object getNetworkAd() {
        // Stays null until onAdLoaded stores a loaded ad.
        return rewardAd;
    }

    @Override
    public boolean isReady() {
        // Ready only after a load has stored an ad that the SDK still reports as valid, so an
        // expired ad reads as not ready.
        return rewardAd != null && rewardAd.isValid();
    }

    @Override
    public void loadAd() {
        boolean isMuted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + isMuted);
        RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
        builder.autoMute(isMuted)
                .setPosId(Long.parseLong(YKYHelper.getPosId(lineItem.getServerExtras())))
                .setAdCount(1);
        RewardAd.load(builder.build(), new RewardAd.RewardAdLoadListener() {
            @Override
            public void onAdLoadError(int code, String message) {
                LogUtil.e(TAG, "onAdLoadError, code :" + code + ", msg: " + message);
                // The numeric SDK code is mapped through LoadResult.fromCode into the core error
                // type.
                getAdListener().onAdFailedToLoad(YKYHelper.getAdError(YKYHelper.LoadResult.fromCode(code)));
            }

            @Override
            public void onVideoPrepared(RewardAd ad) {
                // Only logged; readiness is reported in onAdLoaded.
                LogUtil.d(TAG, "onVideoPrepared");
            }

            @Override
            public void onAdLoaded(RewardAd ad) {
                LogUtil.d(TAG, "onAdLoaded");
                // Stored before onAdLoaded is forwarded, so isReady or show called from that
                // callback already sees the ad.
                rewardAd = ad;
                getAdListener().onAdLoaded();
            }
        });
    }


    @Override
    public void show(@Nullable Activity activity) {
        // The listener is attached at show time on the ad stored by the last successful load, so
        // this showing's events reach the adapter listener.
        rewardAd.setListener(new RewardAd.RewardAdListener() {
            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                getAdListener().onAdShown();

            }

            @Override
            public void onAdClosed() {
                LogUtil.d(TAG, "onAdClosed");
                getAdListener().onAdClosed();
            }

            @Override
            public void onAdSkip() {
                // A skip is only logged; the close that follows arrives through onAdClosed.
                LogUtil.d(TAG, "onAdSkip");
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "onAdClick");
                getAdListener().onAdClicked();
            }

            @Override
            public void onReward() {
                LogUtil.d(TAG, "onReward");
                // The SDK gives no reward details, so null is passed as the item.
                getAdListener().onRewarded(null);
            }

            @Override
            public void onAdError(int code, String msg) {
                LogUtil.e(TAG, "onAdError, code : " + code + ", msg: " + msg);
                // Errors during display go out through onAdFailedToLoad, using the same code
                // mapping as load errors.
                getAdListener().onAdFailedToLoad(YKYHelper.getAdError(YKYHelper.LoadResult.fromCode(code)));
            }

            @Override
            public void onAdDetailClosed(int adType) {
                LogUtil.d(TAG, "onAdDetailClosed");
            }

            @Override
            public void onVideoComplete() {
                LogUtil.d(TAG, "onVideoComplete");
                getAdListener().onVideoCompleted();
            }
        });
        rewardAd.show();
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getMediationVersion() {
        // Returned as a constant, unlike the SDK version, which comes from YKYHelper.
        return "2.11.0.3.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return YKYHelper.getNetWorkVersion();
    }
}
