/*
 * Wraps Unity Ads rewarded video, with the placement id and game id read from the line item's
 * server extras. The constructor initialises the SDK through UnityHelper. loadAd refreshes GDPR
 * consent and then requests the placement. show plays the placement with a listener that maps
 * Unity's show callbacks onto adapter events. No ad object is kept: loading and showing are keyed
 * only by placementId, so destroy has nothing to release.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.UnityHelper;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityRewardedVideo extends CustomRewardedVideo {

    /**
     * Kept so consent can be applied again on every load.
     */
    private Context context;
    private String placementId;

    public UnityRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        placementId = UnityHelper.getPlacementId(lineItem.getServerExtras());
        UnityHelper.init(context, UnityHelper.getGameId(lineItem.getServerExtras()));
    }

    @Override
    public void loadAd() {
        // Consent is set before each load so every request carries the current choice.
        UnityHelper.setGdprConsent(context);
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                LogUtil.d(TAG, "onUnityAdsAdLoaded: " + placementId);
                getAdListener().onAdLoaded();
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                LogUtil.e(TAG, "onUnityAdsFailedToLoad: " + error + ", " + message);
                // Unity's error enum and message are converted into the core AdError type.
                getAdListener().onAdFailedToLoad(UnityHelper.getAdError(error, message));
            }
        });
    }

    @Override
    public void show(@Nullable Activity activity) {
        if (activity != null) {
            UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    // A failure to show is only logged; no adapter event is sent for it.
                    LogUtil.e(TAG, "onUnityAdsShowFailure: " + error + ", " + message);
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    LogUtil.d(TAG, "onUnityAdsShowStart");
                    // The ad counts as shown as soon as playback starts.
                    getAdListener().onAdShown();
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    LogUtil.d(TAG, "onUnityAdsShowClick");
                    getAdListener().onAdClicked();
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    // Completion is reported as video completed, rewarded with a null item, then
                    // closed, in that order. A skipped video is only reported as closed.
                    LogUtil.d(TAG, "onUnityAdsShowComplete: " + state);
                    if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        getAdListener().onVideoCompleted();
                        getAdListener().onRewarded(null);
                    }
                    getAdListener().onAdClosed();
                }
            });
        } else {
            // Without an activity nothing is shown and no listener event fires.
            LogUtil.d(TAG, "Context Is Not Activity, Can't Show");
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getMediationVersion() {
        return UnityHelper.getMediationVersion();
    }

    @Override
    public String getNetworkSdkVersion() {
        return UnityHelper.getSdkVersion();
    }
}
