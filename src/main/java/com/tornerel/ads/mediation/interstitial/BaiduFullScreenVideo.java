/*
 * Adapts a Baidu full-screen video ad to the mediation layer's interstitial contract, for both
 * header-bidding and waterfall line items. The constructor initializes the SDK and builds the ad
 * only when given an Activity. Without one, the ad stays null and loadVideoAd reports the failure
 * instead. Loading starts from headerBidding for bidding items and from loadAd for the others.
 * onVideoDownloadSuccess then turns the SDK's eCPM level from cents into a price and reports
 * either a bid result or a load result. For bidding items, loadAd only reports whether the video
 * already fetched during headerBidding is ready, so headerBidding must run first.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.BaiduHelper;

public class BaiduFullScreenVideo extends BaseInterstitial {
    private Context context;
    private ILineItem lineItem;
    /**
     * True only when the constructor received an Activity; loadVideoAd checks it because
     * fullScreenVideoAd is created only in that case.
     */
    private boolean hasActivityContext;

    private FullScreenVideoAd fullScreenVideoAd;

    public BaiduFullScreenVideo(Context context,
                                final ILineItem lineItem,
                                AdListener adListener,
                                HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);

        this.lineItem = lineItem;
        // The SDK is initialized before the context check, so it runs even when the Activity check
        // below rejects the context.
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));

        // Returning here leaves fullScreenVideoAd null, so isReady returns false and loadVideoAd
        // reports a failure rather than calling load.
        if (!(context instanceof Activity)) {
            LogUtil.e(TAG, "Must Use Activity Context.");
            return;
        } else {
            this.context = context;
            hasActivityContext = true;
        }

        fullScreenVideoAd = new FullScreenVideoAd(context, BaiduHelper.getAdPlaceId(lineItem.getServerExtras())
                , new FullScreenVideoAd.FullScreenVideoAdListener() {

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                getInterstitialAdListener().onAdShown();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.d(TAG, "onVideoDownloadSuccess");
                // The eCPM level is read only once the video has downloaded and is logged as a
                // value in cents.
                String eCPMLevel = fullScreenVideoAd.getECPMLevel();
                LogUtil.d(TAG, "eCPMLevel: " + eCPMLevel + " cent");
                float realEcpm = 0;
                if (!TextUtils.isEmpty(eCPMLevel)) {
                    try {
                        // Converts cents to the float price, e.g. "1500" gives 15.0; an empty
                        // level or a parse failure leaves realEcpm at 0.
                        realEcpm = Float.parseFloat(eCPMLevel) / 100;
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.d(TAG, "eCPM: " + realEcpm);
                // Bidding items pass the price to the bid listener whatever it is, even 0; only
                // waterfall items that use the eCPM level require it to be positive.
                if (lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + realEcpm);
                    getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder()
                            .setECPM(realEcpm)
                            .build());
                } else if (BaiduHelper.useEcpmLevel(lineItem.getServerExtras())) {
                    // A price of 0, from an empty, unparsable or zero level, fails the load; a
                    // positive price overwrites the line item's eCPM before onAdLoaded is
                    // reported.
                    if (realEcpm > 0) {
                        lineItem.updateEcpm(realEcpm);
                        LogUtil.d(TAG, "updateEcpm: " + realEcpm);
                        getInterstitialAdListener().onAdLoaded();
                    } else {
                        getInterstitialAdListener().onAdFailedToLoad(BaiduHelper.getInvalidEcpmLevelError("0"));
                    }
                } else {
                    LogUtil.d(TAG, "not useEcpmLevel or bidding");
                    getInterstitialAdListener().onAdLoaded();
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "onAdClick");
                getInterstitialAdListener().onAdClicked();
            }

            @Override
            public void onAdSkip(float v) {
                LogUtil.d(TAG, "onAdSkip: " + v);
                // A skip is reported to the listener the same way as a finished playback, so
                // onVideoCompleted can come from either callback.
                getInterstitialAdListener().onVideoCompleted();
            }

            @Override
            public void playCompletion() {
                LogUtil.d(TAG, "playCompletion");
                getInterstitialAdListener().onVideoCompleted();
            }

            @Override
            public void onAdClose(float v) {
                LogUtil.d(TAG, "onAdClose: " + v);
                getInterstitialAdListener().onAdClosed();
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtil.d(TAG, "onVideoDownloadFailed");
                // Failures go to the bid listener or the load listener by the same header-bidding
                // test as the success path.
                if (lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR()
                            .appendError("onVideoDownloadFailed"));
                } else {
                    getInterstitialAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                            .appendError("onVideoDownloadFailed"));
                }
            }

            @Override
            public void onAdFailed(String s) {
                LogUtil.d(TAG, "onAdFailed: " + s);
                if (lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR()
                            .appendError(s));
                } else {
                    getInterstitialAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                            .appendError(s));
                }
            }

            @Override
            public void onAdLoaded() {
                // Only logs; load success is signalled from onVideoDownloadSuccess, once the video
                // is downloaded and its eCPM is known.
                LogUtil.d(TAG, "onAdLoaded");
            }
        });
    }

    @Override
    public boolean isReady() {
        return fullScreenVideoAd != null && fullScreenVideoAd.isReady();
    }

    @Override
    public void loadAd() {
        // For bidding items the video was already loaded through headerBidding, so this reports
        // its readiness instead of loading again.
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getInterstitialAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getInterstitialAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                        .appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            loadVideoAd();
        }
    }

    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        loadVideoAd();
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice lossNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingLoss");
        // Baidu is told only about losses on price; other loss types send nothing.
        if (lossNotice.getLossType() == BidLossNotice.LossType.BID) {
            fullScreenVideoAd.biddingFail("203"); //竞价失败
        }
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice winNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingWin");
        if (winNotice.getWinType() == BidWinNotice.WinType.BID) {
            // Converts the beating price back to cents, the inverse of the division in
            // onVideoDownloadSuccess, e.g. 12.5 is sent as "1250.0".
            fullScreenVideoAd.biddingSuccess(String.valueOf(winNotice.getBeatPrice() * 100.0));
        }
    }

    @Override
    public Object getNetworkAd() {
        return fullScreenVideoAd;
    }

    @Override
    public void show(Context context) {
        fullScreenVideoAd.show();
    }

    @Override
    public void destroy() {
    }

    /**
     * Shared by loadAd and headerBidding. Without an Activity it reports to the listener that
     * matches the line item's mode: INTERNAL_ERROR for bidding and INVALID_REQUEST otherwise.
     */
    private void loadVideoAd() {
        if (hasActivityContext) {
            fullScreenVideoAd.load();
        } else {
            if (lineItem.isHeaderBidding()) {
                getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR()
                        .appendError("Context is Not Activity"));
            } else {
                getInterstitialAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                        .appendError("Context is Not Activity"));
            }
        }
    }
}
