/*
 * Adapts a full-screen unified interstitial ad from the qq.e SDK to the mediation layer's
 * rewarded-video contract. The constructor creates the SDK ad, its callback listener and its
 * reward listener only when given an Activity. Loads go through loadAdInternal, which applies
 * video options before asking the SDK for the ad. SDK callbacks are mapped onto the framework
 * listeners, and a load counts as successful at onRenderSuccess rather than onADReceive. For
 * header bidding, headerBidding does the network load and a later loadAd only checks readiness,
 * while win and loss notices are passed back to the SDK.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.ADRewardListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.GDTFeedListHelper;
import com.tornerel.ads.mediation.helper.GDTHelper;
import com.tornerel.ads.mediation.networkconfig.GDTRewardedVideoConfig;

import java.util.Map;

/**
 * 广点通全屏视频激励广告
 */
public class GDTInterstitialRewardedVideo extends BaseRewardedVideo {

    /**
     * Read by loadAd and loadAdInternal to decide between header-bidding and normal flows.
     */
    private ILineItem lineItem;
    /**
     * True only when the constructor received an Activity. When false, no SDK ad is created and
     * loadAdInternal fails the request instead of loading.
     */
    private boolean isActivityContext;
    /**
     * Stays null when the context was not an Activity, which is why destroy and isReady check for
     * null.
     */
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Application context derived from the Activity and used for SDK initialisation.
     */
    private Context appContext;
    private UnifiedInterstitialADListener adListener;
    
    public GDTInterstitialRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener adListener) {
        super(context, lineItem, adListener);
        this.lineItem = lineItem;
        // The SDK ad constructor takes an Activity, so the ad and all of its listeners are set up
        // only inside this branch.
        if (context instanceof Activity) {
            isActivityContext = true;
            appContext = context.getApplicationContext();
            // Initialises the SDK with the app id from the line item's server extras before any ad
            // object is created.
            GDTHelper.init(appContext, GDTHelper.getAppId(lineItem.getServerExtras()));

            this.adListener = new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // Only logs here, because load success is reported once rendering finishes, in
                    // onRenderSuccess.
                    LogUtil.d(TAG, "onADReceive, AdPatternType: "
                            + GDTFeedListHelper.getAdPatternTypeDesc(interstitialAd.getAdPatternType()));
                    // 渲染完成回调后回调加载成功
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogUtil.d(TAG, "onNoAD");
                    // Failure goes to whichever listener is waiting: the header-bidding listener
                    // during a bid, the ad listener for a normal load.
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(GDTHelper.getAdError(adError));
                    } else {
                        getAdListener().onAdFailedToLoad(GDTHelper.getAdError(adError));
                    }
                }

                @Override
                public void onADOpened() {
                    LogUtil.d(TAG, "onADOpened");
                }

                @Override
                public void onADExposure() {
                    LogUtil.d(TAG, "onADExposure");
                    // Exposure is reported to the framework as the ad being shown, while
                    // onADOpened above only logs.
                    getAdListener().onAdShown();
                }

                @Override
                public void onADClicked() {
                    LogUtil.d(TAG, "onADClicked");
                    getAdListener().onAdClicked();
                }

                @Override
                public void onADLeftApplication() {
                    LogUtil.d(TAG, "onADLeftApplication");
                }

                @Override
                public void onADClosed() {
                    LogUtil.d(TAG, "onADClosed");
                    getAdListener().onAdClosed();
                }

                @Override
                public void onVideoCached() {
                    LogUtil.d(TAG, "onVideoCached");
                    LogUtil.d(TAG, "isValid: " + interstitialAd.isValid());
                    // The media listener is attached only here, so video start, completion and
                    // error events reach the ad listener only after the video has been cached.
                    interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                            LogUtil.d(TAG, "onVideoInit");
                        }

                        @Override
                        public void onVideoLoading() {
                            LogUtil.d(TAG, "onVideoLoading");
                        }

                        @Override
                        public void onVideoReady(long l) {
                            LogUtil.d(TAG, "onVideoReady: " + l);
                        }

                        @Override
                        public void onVideoStart() {
                            LogUtil.d(TAG, "onVideoStart");
                            getAdListener().onVideoStarted();
                        }

                        @Override
                        public void onVideoPause() {
                            LogUtil.d(TAG, "onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtil.d(TAG, "onVideoComplete");
                            getAdListener().onVideoCompleted();
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            if (adError != null) {
                                LogUtil.d(TAG, "onVideoError, " + adError.getErrorCode() + ", " + adError.getErrorMsg());
                            } else {
                                LogUtil.d(TAG, "onVideoError");
                            }
                            // A playback error is reported through onVideoCompleted, the same call
                            // used for a normal finish.
                            getAdListener().onVideoCompleted();
                        }

                        @Override
                        public void onVideoPageOpen() {
                            LogUtil.d(TAG, "onVideoPageOpen");
                        }

                        @Override
                        public void onVideoPageClose() {
                            LogUtil.d(TAG, "onVideoPageClose");
                        }
                    });
                }

                @Override
                public void onRenderSuccess() {
                    LogUtil.d(TAG, "onRenderSuccess");
                    // Render success is the point where the load result is reported, whether as a
                    // bid or as a normal load.
                    notifyLoadResult();
                }

                @Override
                public void onRenderFail() {
                    LogUtil.e(TAG, "onRenderFail");
                    // Render failure gets an INTERNAL_ERROR tagged "onRenderFail" and is routed
                    // the same way as onNoAD.
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(com.tornerel.ads.core.api.listener.AdError.INTERNAL_ERROR()
                                .appendError("onRenderFail"));
                    } else {
                        getAdListener().onAdFailedToLoad(com.tornerel.ads.core.api.listener.AdError.INTERNAL_ERROR()
                                .appendError("onRenderFail"));
                    }
                }

                // Reports the load result: bid price when header bidding, eCPM level when enabled, plain load otherwise
                private void notifyLoadResult() {
                    // Header bidding takes priority over the eCPM-level mode, so a bidding item
                    // never reaches the level parsing below.
                    if (lineItem.isHeaderBidding()) {
                        // The SDK value is divided by 100 before it is sent as the bid price. For
                        // example, 1250 becomes 12.5.
                        double ecpm = interstitialAd.getECPM() / 100.0F;
                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + ecpm);
                        getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(ecpm).build());
                    } else if (GDTHelper.useEcpmLevel(lineItem.getServerExtras())) {
                        LogUtil.d(TAG, "useEcpmLevel");
                        String ecpmLevel = interstitialAd.getECPMLevel();
                        LogUtil.d(TAG, "eCPM Level: " + ecpmLevel + ", eCPM: " + interstitialAd.getECPM());
                        // An empty level string fails the load instead of reporting success.
                        if (TextUtils.isEmpty(ecpmLevel)) {
                            LogUtil.d(TAG, "eCPMLevel is empty");
                            getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(ecpmLevel));
                        } else {
                            float parsedEcpm;
                            // A string that cannot be parsed becomes 0 and then fails the positive
                            // check. For example, "12.5" updates the line item to 12.5 and loads,
                            // while "abc", "0" or "-1" fail.
                            try {
                                parsedEcpm = Float.parseFloat(ecpmLevel);
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                                parsedEcpm = 0.0F;
                            }
                            if (parsedEcpm > 0.0F) {
                                // The line item's eCPM is updated before onAdLoaded, so the new
                                // value is already in place when the load is reported.
                                lineItem.updateEcpm(parsedEcpm);
                                LogUtil.d(TAG, "updateEcpm: " + parsedEcpm);
                                getAdListener().onAdLoaded();
                            } else {
                                getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(ecpmLevel));
                            }
                        }
                    } else {
                        LogUtil.d(TAG, "not useEcpmLevel and bidding");
                        // Without bidding or eCPM levels, render success is reported directly as a
                        // plain load.
                        getAdListener().onAdLoaded();
                    }
                }
            };

            // The placement id comes from the line item's server extras.
            String posId = GDTHelper.getPosId(lineItem.getServerExtras());
            this.interstitialAd = new UnifiedInterstitialAD((Activity) context, posId, this.adListener);
            // The reward payload map is only logged, and the framework is told of the reward with
            // a null argument.
            this.interstitialAd.setRewardListener(new ADRewardListener() {
                @Override
                public void onReward(Map<String, Object> map) {
                    LogUtil.d(TAG, "onReward: " + map);
                    getAdListener().onRewarded(null);
                }
            });
        }
    }

    @Override
    public void destroy() {
        // Guards against the non-Activity case, where no SDK ad was created.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public Object getNetworkAd() {
        return interstitialAd;
    }

    @Override
    public RewardedVideoData getRewardedVideoData() {
        // Reads the video duration from the SDK ad, so it expects the ad object created by the
        // constructor.
        RewardedVideoData rewardedVideoData = new RewardedVideoData();
        rewardedVideoData.setAdMode(2);
        rewardedVideoData.setVideoDuration(interstitialAd.getVideoDuration());
        return rewardedVideoData;
    }

    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        // In header bidding this performs the actual network load. Its outcome reaches the
        // header-bidding listener through onNoAD, onRenderFail or notifyLoadResult.
        loadAdInternal();
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isValid();
    }

    @Override
    public void loadAd() {
        // For a bidding item the ad was already loaded by headerBidding, so this only reports
        // whether that ad is still valid and starts no new request.
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getAdListener().onAdFailedToLoad(com.tornerel.ads.core.api.listener.AdError.INTERNAL_ERROR()
                        .appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            loadAdInternal();
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingLoss");
        // The winner's price is multiplied by 100 and truncated by the int cast. For example,
        // 12.345 becomes 1234.
        interstitialAd.sendLossNotification((int) (bidLossNotice.getWinnerPrice() * 100.0), 1, "");
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // Only BID-type wins notify the SDK, and the price sent is the ad's own raw getECPM value,
        // not the value divided by 100 that was used as the bid.
        if (bidWinNotice.getWinType() == BidWinNotice.WinType.BID) {
            int beatPrice = interstitialAd.getECPM();
            LogUtil.d(TAG, "notifyHeaderBiddingWin, beatPrice = " + beatPrice);
            interstitialAd.sendWinNotification(beatPrice);
        }
    }

    @Override
    public void show(Context context) {
        // The cast requires the caller to pass an Activity.
        interstitialAd.showFullScreenAD((Activity) context);
    }

    private void loadAdInternal() {
        // Without an Activity no load is attempted: a bid fails with INTERNAL_ERROR and a normal
        // load fails with INVALID_REQUEST, both tagged "Context is Not Activity".
        if (isActivityContext) { // 是否是 Activity Context
            // configure video
            configureVideoOption();
            // Video options must be applied before this call so they affect the requested ad.
            interstitialAd.loadFullScreenAD();
        } else {
            if (lineItem.isHeaderBidding()) {
                getHeaderBiddingListener().onBidFailed(com.tornerel.ads.core.api.listener.AdError.INTERNAL_ERROR()
                        .appendError("Context is Not Activity"));
            } else {
                getAdListener().onAdFailedToLoad(com.tornerel.ads.core.api.listener.AdError.INVALID_REQUEST()
                        .appendError("Context is Not Activity"));
            }
        }
    }

    private void configureVideoOption() {
        // Uses a network-specific config if one exists, otherwise the global one, and may get null
        // when neither exists.
        GDTRewardedVideoConfig config = getNetworkConfigOrGlobal(GDTRewardedVideoConfig.class);
        LogUtil.d(TAG, config != null ? "Has GDTRewardedVideoConfig" : "Don't Has GDTRewardedVideoConfig");
        VideoOption videoOption = config != null ? config.getVideoOption() : null;
        // With no configured VideoOption, a default is built that follows the ad config's muted
        // flag.
        if (videoOption == null) {
            LogUtil.d(TAG, "Don't Has VideoOption, Use Default");
            boolean isMuted = getAdConfig().isMuted();
            LogUtil.d(TAG, "AdConfig isMuted: " + isMuted);
            videoOption = GDTHelper.getDefaultVideoOption(isMuted);

        } else {
            LogUtil.d(TAG, "Has VideoOption");
        }

        // Both durations are 0 without a config, and only positive values are applied below, so a
        // zero or negative setting leaves that limit unset by this code.
        int minVideoDuration = config != null ? config.getMinVideoDuration() : 0;
        int maxVideoDuration = config != null ? config.getMaxVideoDuration() : 0;
        LogUtil.d(TAG, "MinVideoDuration: " + minVideoDuration + "s, MaxVideoDuration: " + maxVideoDuration + "s");

        interstitialAd.setVideoOption(videoOption);

        if (minVideoDuration > 0) {
            LogUtil.d(TAG, "setMinVideoDuration: " + minVideoDuration + "s");
            interstitialAd.setMinVideoDuration(minVideoDuration);
        }

        if (maxVideoDuration > 0) {
            LogUtil.d(TAG, "setMaxVideoDuration: " + maxVideoDuration + "s");
            interstitialAd.setMaxVideoDuration(maxVideoDuration);
        }
    }
}
