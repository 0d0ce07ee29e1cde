/*
 * Adapts an mbridge SDK interstitial-video placement to BaseInterstitial for the mediation layer.
 * Construction creates one listener and either a bid handler, for header-bidding line items, or a
 * plain handler; the rest of the class picks its path by testing bidHandler against null. For
 * bidding, headerBidding must succeed before loadAd, because loading uses the token of the
 * response it stores. The same response is sent with the win or loss notice. Listener callbacks
 * become AdListener events, with the video-ready callback, not the first load callback, signalling
 * that the ad is loaded.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.MintegralBidHelper;
import com.tornerel.ads.mediation.helper.MintegralHelper;
import com.tornerel.ads.mediation.networkconfig.MintegralVideoInterstitialConfig;

public class MobvistaVideoInterstitial extends BaseInterstitial {

    /**
     * Context from the constructor, passed with each win or loss notice.
     */
    private Context context;
    /**
     * Only created when the line item is header bidding; headerBidding hands it to the bid helper.
     */
    private BidManager bidManager;
    /**
     * Filled only by the bid success callback; read by the bid-mode load and by both notices.
     */
    private BidResponsed bidResponsed;
    /**
     * Exactly one of bidHandler and normalHandler is created; a non-null bidHandler means bid mode
     * everywhere below.
     */
    private MBBidInterstitialVideoHandler bidHandler;
    private MBInterstitialVideoHandler normalHandler;
    private InterstitialVideoListener interstitialVideoListener;

    public MobvistaVideoInterstitial(Context context,
                                     ILineItem lineItem,
                                     AdListener adListener,
                                     HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
        // Log tag used by every LogUtil call in this instance.
        TAG = "MintegralVideoInterstitial";
        this.context = context;
        // Initialises the SDK with the server extras before the handler and listener are wired
        // together.
        MintegralHelper.init(context, lineItem.getServerExtras());

        // Bridges SDK events to the AdListener; events without a counterpart are only logged.
        interstitialVideoListener = new InterstitialVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                // First load stage only; the ad is not reported loaded until the video itself
                // loads.
                LogUtil.d(TAG, "onLoadSuccess, waitVideoLoad");
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onVideoLoadSuccess");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
                LogUtil.d(TAG, "onVideoLoadFail: " + s);
                // Wraps the SDK reason string in an internal error for the load-failure callback.
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(s));
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onAdShow");
                getAdListener().onAdShown();
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                LogUtil.d(TAG, "onAdClose, rewardInfo: " + rewardInfo);
                getAdListener().onAdClosed();
            }

            @Override
            public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                // The reward close is logged but not forwarded as an event.
                LogUtil.d(TAG, "onAdCloseWithIVReward, rewardInfo: " + rewardInfo);
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String s) {
                LogUtil.d(TAG, "onShowFail: " + s);
                // A failed show is surfaced to the AdListener as onAdClosed.
                getAdListener().onAdClosed();
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onVideoAdClicked");
                getAdListener().onAdClicked();
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onVideoComplete");
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onEndcardShow");
            }
        };
        // Ids read from the server extras; the same pair configures whichever handler is created
        // below.
        String placementId = MintegralHelper.getPlacementId(lineItem.getServerExtras());
        String videoUnitId = MintegralHelper.getAdUnitId(lineItem.getServerExtras());
        if (lineItem.isHeaderBidding()) {
            bidManager = new BidManager(placementId, videoUnitId);
            bidHandler = new MBBidInterstitialVideoHandler(context,
                    placementId,
                    videoUnitId);
            bidHandler.setInterstitialVideoListener(interstitialVideoListener);
        } else {
            normalHandler = new MBInterstitialVideoHandler(context,
                    placementId,
                    videoUnitId);
            normalHandler.setInterstitialVideoListener(interstitialVideoListener);
        }
    }

    @Override
    public void headerBidding() {
        // Runs the bid through the helper with bidManager; on success the response is stored for
        // loadFromBid and the notices.
        MintegralBidHelper.doHeaderBidding(bidManager, getHeaderBiddingListener(), new MintegralBidHelper.BidSuccessCallback() {
            @Override
            public void onSuccess(BidResponsed bidResponsed) {
                MobvistaVideoInterstitial.this.bidResponsed = bidResponsed;
            }
        });
    }

    @Override
    public boolean isReady() {
        // Checks bid readiness in bid mode, plain readiness otherwise.
        return bidHandler != null ? bidHandler.isBidReady() : normalHandler.isReady();
    }

    @Override
    public void loadAd() {
        MintegralVideoInterstitialConfig config =
                getNetworkConfigOrGlobal(MintegralVideoInterstitialConfig.class);
        int playVideoMute;
        // The config lookup only drives a log line; it takes no part in the mute choice.
        boolean hasConfig = config != null;
        LogUtil.d(TAG, hasConfig ? "Has MintegralVideoInterstitialConfig" : "Don't Has MintegralVideoInterstitialConfig");
        // 1 = mute, 2 = not mute
        playVideoMute = getAdConfig().isMuted() ? 1 : 2;
        LogUtil.d(TAG, "Use AdConfig PlayVideoMute");
        LogUtil.d(TAG, "playVideoMute: " +
                (playVideoMute == 1 ? "MUTE" : "NOT_MUTE"));
        if (bidHandler != null) {
            LogUtil.d(TAG, "loadFromBid");
            // The mute value is applied to the handler before loading starts.
            bidHandler.playVideoMute(playVideoMute);
            // Depends on headerBidding having stored a bid response; its token chooses the bid to
            // load.
            bidHandler.loadFromBid(bidResponsed.getBidToken());
        } else {
            LogUtil.d(TAG, "load normal");
            normalHandler.playVideoMute(playVideoMute);
            normalHandler.load();
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        // Passes the constructor context, stored response and loss notice to the helper.
        MintegralBidHelper.sendLossNotice(context, bidResponsed, bidLossNotice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // Passes the same stored response with the win notice.
        MintegralBidHelper.sendWinNotice(context, bidResponsed, bidWinNotice);
    }

    @Override
    public void show(Context context) {
        // The context parameter is ignored; showing goes through the handler chosen at
        // construction.
        if (bidHandler != null) {
            LogUtil.d(TAG, "showFromBid");
            bidHandler.showFromBid();
        } else {
            LogUtil.d(TAG, "show normal");
            normalHandler.show();
        }
    }

    @Override
    public void destroy() {

    }

}
