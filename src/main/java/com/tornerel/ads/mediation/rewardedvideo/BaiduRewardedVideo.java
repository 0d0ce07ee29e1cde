/*
 * Adapts a Baidu rewarded video ad to the CustomRewardedVideo contract by turning the SDK's
 * listener callbacks into calls on the ad listener or the header-bidding listener. The constructor
 * initialises the SDK with the app id from the line item's server extras and builds one
 * RewardVideoAd for its placement id. In the normal path, loadAd starts the SDK load, and the load
 * result is reported only when the video download succeeds or fails. In the header-bidding path,
 * headerBidding starts the load and sends the bid result to the bidding listener; a later loadAd
 * only checks readiness. Win and loss notices are passed back to the SDK, and show plays the
 * loaded video.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.BaiduHelper;

public class BaiduRewardedVideo extends CustomRewardedVideo {

    /**
     * The one SDK ad object, created in the constructor and used for every load, show and bidding
     * call.
     */
    private RewardVideoAd rewardVideoAd;
    private ILineItem lineItem;

    public BaiduRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.lineItem = lineItem;
        // The SDK is initialised before the RewardVideoAd is built from the same server extras.
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        rewardVideoAd = new RewardVideoAd(context, BaiduHelper.getAdPlaceId(lineItem.getServerExtras()), new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                // A single SDK show event is reported as both the ad shown and the video started.
                getAdListener().onAdShown();
                getAdListener().onVideoStarted();
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "onAdClick");
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdClose(float playScale) {
                LogUtil.d(TAG, "onAdClose, playScale: " + playScale);
                // The close is not reported at once; it is posted to the main looper and delivered
                // 1000 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAdListener().onAdClosed();
                    }
                }, 1000);
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtil.e(TAG, "onAdFailed: " + reason);
                // In header bidding a failure becomes a failed bid, not a failed load, so only one
                // of the two listeners hears about it.
                if (BaiduRewardedVideo.this.lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError(reason));
                } else {
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(reason));
                }
            }

            @Override
            public void onAdLoaded() {
                // Only logged here, because success is reported in onVideoDownloadSuccess once the
                // video is on the device.
                LogUtil.d(TAG, "onAdLoaded");
            }

            @Override
            public void onAdSkip(float playScale) {
                LogUtil.d(TAG, "onAdSkip: " + playScale);
            }

            @Override
            public void playCompletion() {
                LogUtil.d(TAG, "playCompletion");
                getAdListener().onVideoCompleted();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                // A true result reports a reward with a null payload, and a false result reports a
                // failed reward.
                if (rewardVerify) {
                    LogUtil.d(TAG, "onRewardVerify success");
                    getAdListener().onRewarded(null);
                } else {
                    LogUtil.e(TAG, "onRewardVerify fail");
                    getAdListener().onRewardFailed();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.d(TAG, "onVideoDownloadSuccess");
                // The price level is read only after the download, so both bid and load outcomes
                // wait for the video.
                String eCPMLevel = rewardVideoAd.getECPMLevel();
                LogUtil.d(TAG, "eCPMLevel: " + eCPMLevel + " cent");

                // eCPM level is reported in cents
                float realEcpm = 0f;
                if (!TextUtils.isEmpty(eCPMLevel)) {
                    try {
                        // The level is in cents, so "150" gives 1.5. An empty or unparsable value
                        // leaves realEcpm at 0.
                        realEcpm = Float.parseFloat(eCPMLevel) / 100;
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.d(TAG, "eCPM: " + realEcpm);

                // Header bidding reports the bid even when the price is 0. With the eCPM-level
                // option, only a positive price updates the line item and counts as loaded.
                // Otherwise the ad is loaded without any price check.
                if (BaiduRewardedVideo.this.lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + realEcpm);
                    getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(realEcpm).build());
                } else if (BaiduHelper.useEcpmLevel(lineItem.getServerExtras())) {
                    if (realEcpm > 0) {
                        lineItem.updateEcpm(realEcpm);
                        LogUtil.d(TAG, "updateEcpm: " + realEcpm);
                        getAdListener().onAdLoaded();
                    } else {
                        // With the eCPM-level option, a zero price, including one from an empty or
                        // bad level, fails the load.
                        getAdListener().onAdFailedToLoad(BaiduHelper.getInvalidEcpmLevelError("0"));
                    }
                } else {
                    LogUtil.d(TAG, "not useEcpmLevel or bidding");
                    getAdListener().onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtil.e(TAG, "onVideoDownloadFailed");
                if (BaiduRewardedVideo.this.lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError("onVideoDownloadFailed"));
                } else {
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Video Download Failed"));
                }
            }
        });
    }


    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        rewardVideoAd.load();
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd.isReady();
    }

    @Override
    public void loadAd() {
        // With header bidding the SDK load already ran in headerBidding, so this only reports
        // whether that load left an ad ready.
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            rewardVideoAd.load();
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice notice) {
        LogUtil.d(TAG, "notifyHeaderBiddingLoss");
        // Only a loss of type BID is reported to the SDK; other loss types are ignored.
        if (notice.getLossType() == BidLossNotice.LossType.BID) {
            rewardVideoAd.biddingFail("203");
        }
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice notice) {
        LogUtil.d(TAG, "notifyHeaderBiddingWin");
        if (notice.getWinType() == BidWinNotice.WinType.BID) {
            // The beat price is converted to the same cents unit as the level, so 1.5 is sent as
            // "150.0".
            rewardVideoAd.biddingSuccess(String.valueOf(notice.getBeatPrice() * 100.0));
        }
    }

    @Override
    public void show(@Nullable Activity activity) {
        // The activity argument is not passed on; the SDK object built in the constructor does the
        // showing.
        rewardVideoAd.show();
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getMediationVersion() {
        return "9.271.0";
    }

    @Override
    public Object getNetworkAd() {
        // Returns the raw SDK ad object so callers can reach it directly.
        return rewardVideoAd;
    }

    @Override
    public String getNetworkSdkVersion() {
        return BaiduHelper.getSdkVersion();
    }
}
