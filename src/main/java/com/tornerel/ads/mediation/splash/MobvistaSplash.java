/*
 * Adapts the Mintegral splash SDK to the CustomSplash contract. The constructor initializes the
 * SDK, reads the placement and ad unit ids from the line item's server extras, and creates a
 * BidManager only for header-bidding line items. headerBidding() keeps a successful bid response,
 * and isReady(), loadAd() and getAdView() use its bid token when one is held and the plain SDK
 * calls when not. The MBSplashHandler is built lazily by loadAd(), so loadAd() must run before
 * getAdView(). SDK load and show callbacks are forwarded to the splash ad listener.
 */
package com.tornerel.ads.mediation.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.mbbid.out.SplashBidRequestParams;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomSplash;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.MintegralBidHelper;
import com.tornerel.ads.mediation.helper.MintegralHelper;

public class MobvistaSplash extends CustomSplash {

    private MBSplashHandler handler;
    private Context context;
    private ILineItem lineItem;
    private String placementId;
    private String adUnitId;
    /**
     * Set only by a successful header-bidding round; while it stays null, the handler loads,
     * checks and shows without a bid token.
     */
    private BidResponsed bidResponse;
    /**
     * Non-null only for header-bidding line items, as decided in the constructor.
     */
    private BidManager bidManager;

    public MobvistaSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // SDK initialization uses the same server extras and happens here, ahead of the lazy
        // handler creation in loadAd().
        MintegralHelper.init(context, lineItem.getServerExtras());
        this.context = context;
        this.lineItem = lineItem;
        placementId = MintegralHelper.getPlacementId(lineItem.getServerExtras());
        adUnitId = MintegralHelper.getAdUnitId(lineItem.getServerExtras());
        if (lineItem.isHeaderBidding()) {
            bidManager = new BidManager(new SplashBidRequestParams(placementId, adUnitId, true, 2, 30, 30));
        }
    }

    @Override
    public String getMediationVersion() {
        return "16.4.17.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return MintegralHelper.getSdkVersion();
    }

    @Override
    public void headerBidding() {
        // The helper reports the bid outcome to the header-bidding listener; the success callback
        // only stores the response so the later preload, readiness check and show can pass its bid
        // token.
        MintegralBidHelper.doHeaderBidding(bidManager, getHeaderBiddingListener(), new MintegralBidHelper.BidSuccessCallback() {
            @Override
            public void onSuccess(BidResponsed bidResponsed) {
                bidResponse = bidResponsed;
            }
        });
    }

    @Override
    public boolean isReady() {
        // The handler is created in loadAd(), so before a load nothing is ready.
        if (handler == null) {
            return false;
        }
        if (bidResponse != null) {
            return handler.isReady(bidResponse.getBidToken());
        }
        return handler.isReady();
    }

    @Override
    public void loadAd() {
        initHandler();
        if (bidResponse != null) {
            // Preloading by token ties the loaded ad to the winning bid, and the same token is
            // then passed to isReady() and show().
            handler.preLoadByToken(bidResponse.getBidToken());
        } else {
            handler.preLoad();
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice lossNotice) {
        // Passes whatever response headerBidding() stored, so the notice carries bid data only
        // after a successful bidding round.
        MintegralBidHelper.sendLossNotice(context, bidResponse, lossNotice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice winNotice) {
        // Like the loss notice, this relies on bidResponse having been set by headerBidding().
        MintegralBidHelper.sendWinNotice(context, bidResponse, winNotice);
    }

    @Override
    public void setTag() {
        TAG = "MintegralSplash";
    }

    @Override
    public View getAdView() {
        // Requires loadAd() to have created the handler. The ad is shown into the container, and
        // the container itself is returned for the caller to place in its layout.
        if (bidResponse != null) {
            handler.show(getContainer(), bidResponse.getBidToken());
        } else {
            handler.show(getContainer());
        }
        return getContainer();
    }

    @Override
    public void destroy() {
        // The handler exists only after loadAd(), so destroy() before a load has nothing to release.
        if (handler != null) {
            handler.onDestroy();
        }
    }

    private void initHandler() {
        // Repeated loadAd() calls reuse one handler and its listeners instead of building new
        // ones.
        if (handler != null) return;
        // 根据 context 是否为 Activity 选择对应的构造方法
        if (context instanceof Activity) {
            handler = new MBSplashHandler((Activity) context, placementId, adUnitId);
        } else {
            handler = new MBSplashHandler(placementId, adUnitId);
        }
        // The line item timeout is in milliseconds and the SDK takes seconds; integer division
        // truncates, so 5000 gives 5, 2500 gives 2 and anything under 1000 gives 0.
        handler.setLoadTimeOut(lineItem.getRequestTimeOut() / 1000);
        handler.setSplashLoadListener(new MBSplashLoadListener() {

            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds, int reqType) {
                String requestType = "Unknown";
                // The request type is turned into a label only for the log; any value other than 1
                // or 2 stays "Unknown".
                switch (reqType) {
                    case 1:
                        requestType = "preLoad()";
                        break;
                    case 2:
                        requestType = "loadAndShow()";
                        break;
                    default:
                }
                LogUtil.d(TAG, "onLoadSuccessed, reqType: " + requestType);
                getSplashAdListener().onAdLoaded();
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String s, int reqType) {
                LogUtil.d(TAG, "onLoadFailed, msg: " + s + ", reqType: " + reqType);
                // The SDK message is appended to a generic internal error so the caller still sees
                // the network's reason.
                getSplashAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(s));
            }

            @Override
            public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean b) {
                LogUtil.d(TAG, "MBridgeIds : " + mBridgeIds + ", isSupportZoomOut: " + b);
            }
        });
        handler.setSplashShowListener(new MBSplashShowListener() {
            @Override
            public void onShowSuccessed(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onShowSuccessed");
                getSplashAdListener().onAdShown();
            }

            @Override
            public void onShowFailed(MBridgeIds mBridgeIds, String s) {
                LogUtil.d(TAG, "onShowFailed: " + s);
                // A show failure is reported as a close, so the caller's flow ends the splash as
                // if the ad had finished.
                getSplashAdListener().onAdClosed();
            }

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                getSplashAdListener().onAdClicked();
            }

            @Override
            public void onDismiss(MBridgeIds mBridgeIds, int i) {
                String cause = "Unknown";
                switch (i) {
                    case 1:
                        cause = "User click skip";
                        break;
                    case 2:
                        cause = "Countdown finish";
                        break;
                    case 3:
                        cause = "User click ad";
                        break;
                    default:
                }
                LogUtil.d(TAG, "onDismiss: " + i + ", " + cause);
                // Only cause 1 (skip) raises onAdSkipped before the close; a countdown end or an
                // ad click produces the close alone.
                if (i == 1) {
                    getSplashAdListener().onAdSkipped();
                }
                getSplashAdListener().onAdClosed();
            }

            @Override
            public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {
                // The zoom-out and tick callbacks are only logged and are not forwarded to the
                // splash listener.
                LogUtil.d(TAG, "onZoomOutPlayStart: " + mBridgeIds);
            }

            @Override
            public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onZoomOutPlayFinish: " + mBridgeIds);
            }

            @Override
            public void onAdTick(MBridgeIds mBridgeIds, long l) {
                LogUtil.d(TAG, "onAdTick: " + l + "ms");
            }
        });
    }

}
