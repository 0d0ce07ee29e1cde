/*
 * Adapts a Kuaishou SDK full-screen video ad to the mediation framework's interstitial contract.
 * requestAd loads through the SDK's load manager and keeps the first returned ad in
 * fullScreenVideoAd. Results go to the header-bidding listener when the line item bids, and to the
 * ad listener otherwise. When bidding, headerBidding() issues the request and a later loadAd()
 * only reports readiness; otherwise loadAd() issues the request itself. show() needs an Activity,
 * and showAd maps SDK playback events to framework callbacks before playing with a config built
 * from orientation, mute setting and optional network config.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.listener.InterstitialAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.KuaiShouHelper;
import com.tornerel.ads.mediation.networkconfig.KuaiShouInterstitialConfig;

import java.util.List;

public class KuaiShouFullScreenInterstitial extends BaseInterstitial {
    private Context context;
    private ILineItem lineItem;
    /**
     * Parsed with Long.parseLong in requestAd, so a non-numeric value throws there instead of
     * reaching the SDK.
     */
    private String posId;
    /**
     * Stays null until a load returns a non-empty list; isReady, the bid notices and showAd all
     * read it.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    /**
     * True only when the orientation extra equals 1; every other value plays in portrait.
     */
    private boolean landscape;

    public KuaiShouFullScreenInterstitial(Context context, ILineItem lineItem,
                                          AdListener adListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
        // 快手 SDK 初始化
        KuaiShouHelper.init(context, KuaiShouHelper.getAppId(lineItem.getServerExtras()));

        this.context = context;
        this.lineItem = lineItem;
        this.posId = KuaiShouHelper.getPosId(lineItem.getServerExtras());
        this.landscape = KuaiShouHelper.getVideoPlayOrientation(lineItem.getServerExtras()) == 1 ? true : false;
    }

    @Override
    public Object getNetworkAd() {
        return fullScreenVideoAd;
    }

    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        requestAd();
    }

    @Override
    public boolean isReady() {
        // The ad must also report itself enabled, so a loaded ad the SDK has since disabled counts
        // as not ready.
        return fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable();
    }

    @Override
    public void loadAd() {
        // Bidding line items must have had headerBidding() called first, since this branch never
        // requests an ad.
        if (lineItem.isHeaderBidding()) {
            // 头部竞价时广告已在 headerBidding 中请求，这里只回报是否已就绪
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                // A bidding line item without a ready ad fails at once rather than retrying the
                // request.
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            requestAd();
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(final BidLossNotice lossNotice) {
        if (fullScreenVideoAd != null) {
            LogUtil.d(TAG, "notifyHeaderBiddingLoss, winner price is : " + lossNotice.getWinnerPrice());
            AdExposureFailedReason failedReason = new AdExposureFailedReason();
            // Framework prices are scaled by 100 and truncated to int for the SDK, e.g. a winner
            // price of 1.234 becomes 123; this mirrors the division by 100 on load.
            failedReason.winEcpm = (int)(lossNotice.getWinnerPrice() * 100.0);
            // The constant 2 and the failure reason are handed to the SDK as given.
            fullScreenVideoAd.reportAdExposureFailed(2, failedReason);
        }
    }

    @Override
    public void notifyHeaderBiddingWin(final BidWinNotice winNotice) {
        if (fullScreenVideoAd != null) {
            // Only BID wins are reported back; other win types leave the SDK untouched.
            if (winNotice.getWinType() == BidWinNotice.WinType.BID) {
                LogUtil.d(TAG, "notifyHeaderBiddingWin, beatPrice is : " + winNotice.getBeatPrice());
                // The value reported is the ad's own eCPM, not the beat price that is logged.
                fullScreenVideoAd.setBidEcpm(fullScreenVideoAd.getECPM());
            }
        }
    }

    @Override
    public void show(Context context) {
        // A non-Activity context only logs an error; no listener callback fires, so callers get no
        // failure event.
        if (context instanceof Activity) {
            showAd((Activity) context);
        } else {
            LogUtil.e(TAG, "show error: Need Activity Context");
        }
    }

    @Override
    public void destroy() {

    }

    private void requestAd() {
        // Each call builds a fresh scene, so repeated requests replace the stored ad when they
        // succeed.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.e(TAG, "onError, code: " + code + ", description: " + msg);
                if (lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    // Errors are converted by the helper and routed by bidding mode, so exactly
                    // one of the two listeners hears about a failed request.
                    getHeaderBiddingListener().onBidFailed(KuaiShouHelper.getAdError(code, msg));
                } else {
                    getAdListener().onAdFailedToLoad(KuaiShouHelper.getAdError(code, msg));
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                if (list != null && !list.isEmpty()) {
                    // Only the first ad is kept; any further entries in the list are dropped.
                    fullScreenVideoAd = list.get(0);
                    if (lineItem.isHeaderBidding()) {
                        // The SDK eCPM is divided by 100 through a float, e.g. 1234 gives about
                        // 12.34, so the bid carries float precision.
                        double realEcpm = (float) fullScreenVideoAd.getECPM() / 100;
                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + realEcpm);
                        getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder()
                                .setECPM(realEcpm)
                                .build());
                    } else {
                        LogUtil.d(TAG, "KS Not Bidding");
                        getAdListener().onAdLoaded();
                    }
                } else {
                    // A null or empty list is treated as a failed load and routed by bidding mode,
                    // like onError.
                    LogUtil.e(TAG, "onRewardVideoAdLoad but List<KsRewardVideoAd> is null or empty");
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError("onRewardVideoAdLoad but List<KsRewardVideoAd> is null or empty"));
                    } else {
                        getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onRewardVideoAdLoad but List<KsRewardVideoAd> is null or empty"));
                    }
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
                // Only logs the fill count; the stored ad and listeners are unaffected.
                if (list != null) {
                    LogUtil.d(TAG, "Number of full-screen video ad requests filled: " + list.size());
                }
            }
        });
    }

    private void showAd(Activity activity) {
        // Show must follow a successful load, because this dereferences fullScreenVideoAd
        // directly; the listener is attached before playback so every event of this show is
        // mapped.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onPageDismiss() {
                LogUtil.d(TAG, "onPageDismiss");
                getAdListener().onAdClosed();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                LogUtil.d(TAG, "onVideoPlayError, code: " + code + ", extra: " + extra);
                // Play errors, normal ends and skips all surface as onVideoCompleted, so listeners
                // cannot tell them apart.
                getInterstitialAdListener().onVideoCompleted();
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtil.d(TAG, "onVideoPlayEnd");
                getInterstitialAdListener().onVideoCompleted();
            }

            @Override
            public void onVideoPlayStart() {
                LogUtil.d(TAG, "onVideoPlayStart");
                // The shown event is raised at video start, before the interstitial listener's
                // onVideoStarted.
                getAdListener().onAdShown();
                getInterstitialAdListener().onVideoStarted();
            }

            @Override
            public void onSkippedVideo() {
                LogUtil.d(TAG, "onSkippedVideo");
                getInterstitialAdListener().onVideoCompleted();
            }

            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked");
                getAdListener().onAdClicked();
            }
        });
        // The config may be null, in which case the thirty-second skip option is left at the SDK
        // default.
        KuaiShouInterstitialConfig interstitialConfig = getNetworkConfigOrGlobal(KuaiShouInterstitialConfig.class);
        LogUtil.d(TAG, (interstitialConfig != null ? "Has" : "Don't Has")
                + " KuaiShouInterstitialConfig");
        boolean adConfigMuted = getAdConfig().isMuted();
        // Sound is the inverse of the ad config's mute flag, e.g. muted true plays silently.
        boolean videoSoundEnable = !adConfigMuted;
        LogUtil.d(TAG, "AdConfig VideoSoundEnable: " + videoSoundEnable);
        KsVideoPlayConfig.Builder videoPlayConfig = new KsVideoPlayConfig.Builder();
        videoPlayConfig.showLandscape(landscape);
        if (interstitialConfig != null) {
            videoPlayConfig.skipThirtySecond(interstitialConfig.skipThirtySecond());
        }
        videoPlayConfig.videoSoundEnable(videoSoundEnable);
        fullScreenVideoAd.showFullScreenVideoAd(activity, videoPlayConfig.build());
    }
}
