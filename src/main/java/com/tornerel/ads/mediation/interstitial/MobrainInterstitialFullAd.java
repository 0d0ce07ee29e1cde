/*
 * Adapts a GMInterstitialFullAd to the BaseInterstitial contract. The constructor initialises
 * MobrainHelper and creates the network ad only when it is given an Activity. loadAd waits for the
 * SDK settings callback before it builds an ad slot and loads. show attaches the event listener
 * just before it displays the ad. SDK load and display callbacks become calls on the AdListener
 * and the interstitial listener from the base class, and the slot options come from the line
 * item's server extras and the AdConfig.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.InterstitialData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.gromore.MBInterstitialFetcher;
import com.tornerel.ads.mediation.helper.MobrainHelper;

public class MobrainInterstitialFullAd extends BaseInterstitial {

    /**
     * Kept because loadFullAd and computeExpressAdSize read the server extras after construction;
     * it stays null when the context is not an Activity.
     */
    private ILineItem lineItem;
    /**
     * Set only after the Activity check passes; loadAd uses it to reject the request without
     * touching fullAd, which is null in that case.
     */
    private boolean isActivityContext;
    private GMInterstitialFullAd fullAd;
    /**
     * Application context used for screen-width lookups and track-info fetching, so those do not
     * depend on the Activity passed in.
     */
    private Context appContext;

    public MobrainInterstitialFullAd(Context context, ILineItem lineItem,
                                     AdListener adListener) {
        super(context, lineItem, adListener);
        // On a non-Activity context every field keeps its default, so isReady returns false and
        // destroy does nothing.
        if (!(context instanceof Activity)) {
            LogUtil.e(TAG, "Context is not Activity");
            return;
        }
        appContext = context.getApplicationContext();
        isActivityContext = true;
        this.lineItem = lineItem;
        // The helper is initialised before the network ad is built, and both the app id and the
        // code id come from the same server extras.
        MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));
        fullAd = new GMInterstitialFullAd((Activity) context, MobrainHelper.getCodeId(lineItem.getServerExtras()));
    }

    @Override
    public Object getNetworkAd() {
        return fullAd;
    }

    @Override
    public void loadAd() {
        if (isActivityContext) {
            // Loading waits until the SDK reports its settings config; the callback removes itself
            // first, so a later config notification does not start a second load.
            MobrainHelper.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    LogUtil.d(TAG, "configLoad");
                    MobrainHelper.unregisterConfigCallback(this);
                    loadFullAd();
                }
            });
        } else {
            // The failure goes to the listener instead of being thrown, the same way network load
            // failures are reported.
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                    .appendError("Context is not Activity"));
        }
    }

    @Override
    public void show(Context context) {
        if (context instanceof Activity) {
            // The listener is attached at show time, so the events below reach the listeners only
            // for a display started by this method.
            fullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                @Override
                public void onAdLeftApplication() {
                    LogUtil.d(TAG, "onAdLeftApplication");
                }

                @Override
                public void onVideoComplete() {
                    LogUtil.d(TAG, "onVideoComplete");
                    getInterstitialAdListener().onVideoCompleted();
                }

                @Override
                public void onInterstitialFullShow() {
                    LogUtil.d(TAG, "onInterstitialFullShow");
                    // The secondary line item is derived from fullAd once the ad is showing,
                    // before onAdShown is sent.
                    setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(TAG, fullAd));
                    getAdListener().onAdShown();
                    getInterstitialAdListener().onVideoStarted();
                }

                @Override
                public void onInterstitialFullClick() {
                    LogUtil.d(TAG, "onFullVideoAdClick");
                    getAdListener().onAdClicked();
                }

                @Override
                public void onInterstitialFullClosed() {
                    LogUtil.d(TAG, "onFullVideoAdClosed");
                    getAdListener().onAdClosed();
                }

                @Override
                public void onInterstitialFullShowFail(@NonNull com.bytedance.msdk.api.AdError adError) {
                    LogUtil.e(TAG, "onFullVideoAdShowFail, error is : " + adError.toString());
                    // A failed display is reported as onAdClosed on the AdListener; there is no
                    // separate show-failure callback.
                    getAdListener().onAdClosed();
                }

                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {
                    LogUtil.d(TAG, "onRewardVerify");
                }

                @Override
                public void onSkippedVideo() {
                    LogUtil.d(TAG, "onSkippedVideo");
                    // A skipped video is reported the same way as a finished one.
                    getInterstitialAdListener().onVideoCompleted();
                }

                @Override
                public void onVideoError() {
                    LogUtil.d(TAG, "onVideoError");
                    // Video errors go to the interstitial listener's onAdClosed, not to the
                    // AdListener.
                    getInterstitialAdListener().onAdClosed();
                }

                @Override
                public void onAdOpened() {
                    LogUtil.d(TAG, "onAdOpened");
                }
            });
            fullAd.showAd((Activity) context);
        } else {
            LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
        }
    }

    @Override
    public InterstitialData getInterstitialData() {
        // The interaction type is filled in only when the fetcher returns track info that has a
        // base ad info; otherwise only the ad mode is set.
        InterstitialData result = new InterstitialData();
        result.setAdMode(3);
        TrackInfo trackInfo = MBInterstitialFetcher.fetch(appContext, fullAd);
        if (trackInfo != null) {
            BaseAdInfo baseAdInfo = trackInfo.getBaseAdInfo();
            if (baseAdInfo != null) {
                LogUtil.d(TAG, "InteractionType: " + baseAdInfo.getInteractionType()
                        + ", ClickUrl: " + baseAdInfo.getClickUrl());
                result.setInteractionType(baseAdInfo.getInteractionType());
            }
        }
        return result;
    }

    @Override
    public boolean isReady() {
        // Returns false when the constructor skipped creating fullAd, so callers can check
        // readiness without a null check.
        return fullAd != null && fullAd.isReady();
    }

    @Override
    public void destroy() {
        if (fullAd != null) {
            fullAd.destroy();
        }
    }

    private void loadFullAd() {
        // The same mute flag goes to the slot and to the GDT option, so the two agree.
        boolean isMuted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + isMuted);
        int mode = MobrainHelper.getInterstitialMode(lineItem.getServerExtras());
        boolean isExpress = mode == 2;
        LogUtil.d(TAG, "Mode: " + (isExpress ? "Express" : "Native"));
        int orientation = MobrainHelper.getOrientation(lineItem.getServerExtras());
        // Orientation 1 maps to slot orientation 1; any other value the helper returns maps to 2.
        boolean isVertical = orientation == 1;
        LogUtil.d(TAG, "Orientation: " + (isVertical ? " Vertical" : "Horizontal"));
        final AdSize express = computeExpressAdSize();
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setOrientation(isVertical ? 1 : 2)
                .setMuted(isMuted)
                .setImageAdSize(express.getWidth(), express.getHeight())
                .setGMAdSlotBaiduOption(MobrainHelper.createBaiduFeedListAdSlot())
                .setGMAdSlotGDTOption(MobrainHelper.createGDTFeedListAdSlot(isMuted))
                .build();
        // onAdLoaded is sent from the cached callback, not from onInterstitialFullAdLoad, so
        // listeners hear of a load only after the media is cached.
        fullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(@NonNull com.bytedance.msdk.api.AdError adError) {
                logFailedAdLoadInfo();
                LogUtil.e(TAG, "onFullVideoLoadFail, " + MobrainHelper.getAdErrorDesc(adError));
                // MobrainHelper converts the SDK error, so listeners receive this library's
                // AdError type.
                getAdListener().onAdFailedToLoad(MobrainHelper.getAdError(adError));
            }

            @Override
            public void onInterstitialFullAdLoad() {
                LogUtil.d(TAG, "onFullVideoAdLoad");
            }

            @Override
            public void onInterstitialFullCached() {
                logFailedAdLoadInfo();
                LogUtil.d(TAG, "onFullVideoCached");
                //视频广告缓存成功
                getAdListener().onAdLoaded();
            }

            private void logFailedAdLoadInfo() {
                LogUtil.e(TAG, "Failed AdLoadInfoList: " + fullAd.getAdLoadInfoList().toString());
            }
        });
    }

    /**
     * Returns the AdConfig express size when both sides are positive; otherwise it derives a size
     * in dp from the screen width and the size code in the server extras.
     */
    private AdSize computeExpressAdSize() {
        int mAcceptedWidth = 0;
        int mAcceptedHeight = 0;
        AdSize expressAdSize = getAdConfig().getExpressAdSize();
        if (expressAdSize != null) {
            mAcceptedWidth = expressAdSize.getWidth();
            mAcceptedHeight = expressAdSize.getHeight();
            LogUtil.d(TAG, "AdConfig ExpressAdSize: " + expressAdSize);
        }
        // A configured size with a zero or negative side is ignored and the code falls through to
        // the defaults.
        if (mAcceptedWidth > 0 && mAcceptedHeight > 0) {
            return expressAdSize;
        }
        int size = MobrainHelper.getExpressInterstitialSize(lineItem.getServerExtras());
        switch (size) {
            case 2:
                LogUtil.d(TAG, "expressInterstitialSize: Size_1_1");
                // Code 2 gives a square: on a 360 dp wide screen, 360 - 32 = 328, so the size is
                // 328 by 328.
                mAcceptedWidth = ScreenUtil.getScreenWidthDp(appContext) - 32;
                mAcceptedHeight = mAcceptedWidth;
                break;
            case 1:
                LogUtil.d(TAG, "expressInterstitialSize: Size_3_2");
                mAcceptedWidth = ScreenUtil.getScreenWidthDp(appContext) - 32;
                // Code 1 gives a 3:2 box; with a width of 328 the height is 328 / 1.5 = 218.67,
                // cast down to 218.
                mAcceptedHeight = (int) (mAcceptedWidth / 1.5f);
                break;
            default:
                LogUtil.d(TAG, "expressInterstitialSize: Size_2_3");
                // Any other code gives a 2:3 box with a wider margin; on a 360 dp screen the width
                // is 360 - 72 = 288 and the height is 288 * 1.5 = 432.
                mAcceptedWidth = ScreenUtil.getScreenWidthDp(appContext) - 72;
                mAcceptedHeight = (int) (mAcceptedWidth * 1.5f);
                break;
        }
        expressAdSize = new AdSize(mAcceptedWidth, mAcceptedHeight);
        LogUtil.d(TAG, "Default ExpressViewAcceptedSize: " + mAcceptedWidth + "*" + mAcceptedHeight);
        return expressAdSize;
    }
}
