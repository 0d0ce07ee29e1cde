/*
 * Adapts a Baidu SDK splash ad to the CustomSplash contract. The constructor initializes the SDK
 * and, only when the context is an Activity, builds a SplashAd whose listener turns SDK callbacks
 * into calls on the base class's splash and header-bidding listeners. Loading always goes through
 * loadSplash, either directly from loadAd or, in header-bidding mode, from headerBidding; after a
 * bid, loadAd only checks readiness. The SDK's eCPM level is read in cents and becomes a price
 * that is either reported as the bid or used to update or reject the line item. getAdView shows
 * the ad once into the shared container, and the win and loss notices pass auction results back to
 * the SDK.
 */
package com.tornerel.ads.mediation.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashAdListener;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomSplash;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.BaiduHelper;

public class BaiduSplash extends CustomSplash {

    private Context context;
    private ILineItem lineItem;

    /**
     * Guards getAdView so that show is issued at most once per instance.
     */
    private boolean shown;
    /**
     * splashListener and splashAd are assigned only in the constructor's Activity branch; for any
     * other context they stay null and loadSplash reports a failure instead of loading.
     */
    private SplashAdListener splashListener;
    private SplashAd splashAd;

    public BaiduSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        this.context = context;
        this.lineItem = lineItem;

        if (context instanceof Activity) {
            splashListener = new SplashInteractionListener() {
                // The eCPM level string is in cents, so "250" becomes 2.5; an empty or unparsable
                // value leaves ecpm at 0.
                @Override
                public void onADLoaded() {
                    LogUtil.d(TAG, "onADLoaded");
                    String eCPMLevel = splashAd.getECPMLevel();
                    LogUtil.d(TAG, "eCPMLevel: " + eCPMLevel + " cent");
                    float ecpm = 0;
                    if (!TextUtils.isEmpty(eCPMLevel)) {
                        try {
                            ecpm = Float.parseFloat(eCPMLevel) / 100;
                        } catch (Error | Exception e) {
                            e.printStackTrace();
                        }
                    }
                    LogUtil.d(TAG, "eCPM: " + ecpm);
                    // In header-bidding mode the price is reported as the bid, even when it is 0,
                    // and the load result is left to loadAd's later readiness check.
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + ecpm);
                        getHeaderBiddingListener().onBidSuccess(
                                HeaderBiddingResponse.Builder().setECPM(ecpm).build());
                    } else {
                        // Outside bidding with eCPM level enabled, a price of 0 or less rejects
                        // the ad instead of loading it at an unknown price.
                        if (BaiduHelper.useEcpmLevel(lineItem.getServerExtras())) {
                            if (ecpm > 0) {
                                lineItem.updateEcpm(ecpm);
                                LogUtil.d(TAG, "updateEcpm: " + ecpm);
                                getSplashAdListener().onAdLoaded();
                            } else {
                                getSplashAdListener().onAdFailedToLoad(
                                        BaiduHelper.getInvalidEcpmLevelError("0"));
                            }
                        } else {
                            LogUtil.d(TAG, "not useEcpmLevel or bidding");
                            getSplashAdListener().onAdLoaded();
                        }

                    }
                }

                @Override
                public void onAdCacheFailed() {
                    LogUtil.d(TAG, "onAdCacheFailed");
                }

                @Override
                public void onAdCacheSuccess() {
                    LogUtil.d(TAG, "onAdCacheSuccess");
                }

                @Override
                public void onAdClick() {
                    LogUtil.d(TAG, "onAdClick");
                    getSplashAdListener().onAdClicked();
                }

                @Override
                public void onAdDismissed() {
                    LogUtil.d(TAG, "onAdDismissed");
                    getSplashAdListener().onAdClosed();
                }

                // The failure goes to whichever listener started the request: a bid failure in
                // header-bidding mode, a load failure otherwise.
                @Override
                public void onAdFailed(String reason) {
                    LogUtil.d(TAG, "onAdFailed: " + reason);
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR()
                                .appendError(reason));
                    } else {
                        getSplashAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                                .appendError(reason));
                    }
                }

                @Override
                public void onAdPresent() {
                    LogUtil.d(TAG, "onAdPresent");
                    getSplashAdListener().onAdShown();
                }

                @Override
                public void onLpClosed() {
                    LogUtil.d(TAG, "onLpClosed");
                }
            };

            // The ad object is only created here; the request itself starts in loadSplash.
            splashAd = new SplashAd(
                    this.context,
                    BaiduHelper.getAdPlaceId(lineItem.getServerExtras()),
                    new RequestParameters.Builder()
                            .downloadAppConfirmPolicy(BaiduHelper.getDownloadAppConfirmPolicy())
                            .build(), splashListener);
        }

    }

    @Override
    public void destroy() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    /**
     * Shows into the container on the first call only; later calls return the same container
     * without showing again.
     */
    @Override
    public View getAdView() {
        if (!shown) {
            shown = true;
            splashAd.show(getContainer());
        }
        return getContainer();
    }

    @Override
    public Object getNetworkAd() {
        return splashAd;
    }

    @Override
    public String getMediationVersion() {
        return "9.271.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return BaiduHelper.getSdkVersion();
    }

    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        loadSplash();
    }

    /**
     * In header-bidding mode the ad was already requested by headerBidding, so this only reports
     * the result through the inherited isReady; otherwise it starts a fresh load.
     */
    @Override
    public void loadAd() {
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getSplashAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getSplashAdListener().onAdFailedToLoad(
                        AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            loadSplash();
        }
    }

    /**
     * Only a loss on price is forwarded to the SDK; other loss types are ignored.
     */
    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingLoss");
        if (bidLossNotice.getLossType() == BidLossNotice.LossType.BID) {
            splashAd.biddingFail("203");
        }
    }

    /**
     * The beat price is converted back to cents before it is forwarded, so 1.5 becomes the string
     * "150.0".
     */
    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingWin");
        if (bidWinNotice.getWinType() == BidWinNotice.WinType.BID) {
            splashAd.biddingSuccess(String.valueOf(bidWinNotice.getBeatPrice()*100.0));
        }
    }

    /**
     * Loads only for an Activity context, because splashAd exists only then; otherwise it fails
     * through the bid listener or the load listener, depending on the line item's mode.
     */
    private void loadSplash() {
        if (context instanceof Activity) {
            splashAd.load();
        } else if (lineItem.isHeaderBidding()) {
            getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR()
                    .appendError("Context is Not Activity"));
        } else {
            getSplashAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                    .appendError("Context Is Not Activity"));
        }
    }
}
