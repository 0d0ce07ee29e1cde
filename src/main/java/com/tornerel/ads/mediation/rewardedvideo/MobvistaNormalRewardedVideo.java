/*
 * Adapts the Mintegral SDK's rewarded video to the mediation core's BaseRewardedVideo contract, in
 * either a header-bidding form or a plain form chosen once from the line item. The constructor
 * initializes the network, builds one listener that turns the SDK's callbacks into calls on the
 * core ad listener, and attaches that listener to exactly one handler. For bidding, headerBidding
 * must run and store a bid response before loadAd and before the win or loss notices, because they
 * read that response. isReady, loadAd and show each branch on which handler is non-null.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.content.Context;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.MintegralBidHelper;
import com.tornerel.ads.mediation.helper.MintegralHelper;
import com.tornerel.ads.mediation.networkconfig.MintegralRewardedVideoConfig;

public class MobvistaNormalRewardedVideo extends BaseRewardedVideo {

    private Context context;
    /**
     * Created only for header-bidding line items; headerBidding uses it to request the bid.
     */
    private BidManager bidManager;
    /**
     * Set by the success callback in headerBidding and null until then; loadAd and both notices
     * read it.
     */
    private BidResponsed bidResponse;
    /**
     * Exactly one of these two handlers is non-null, chosen in the constructor by
     * lineItem.isHeaderBidding(). The other methods pick their path by whether the bid handler is
     * null.
     */
    private MBBidRewardVideoHandler bidRewardVideoHandler;
    private MBRewardVideoHandler rewardVideoHandler;

    public MobvistaNormalRewardedVideo(Context context, ILineItem lineItem,
                                       RewardedVideoAdListener adListener,
                                       HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
        TAG = "MintegralNormalRewardedVideo";
        this.context = context;
        // Network initialization runs here, before either handler is created from the same server
        // extras.
        MintegralHelper.init(context, lineItem.getServerExtras());
        // One listener instance serves whichever handler is built below, so both paths report
        // events the same way.
        RewardVideoListener rewardVideoListener = new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onVideoLoadSuccess");
                // Load success reaches the core only when the video itself has loaded.
                // onLoadSuccess below only logs.
                getAdListener().onAdLoaded();
            }

            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onLoadSuccess, waitVideoLoad");
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMessage) {
                LogUtil.d(TAG, "onVideoLoadFail: " + errorMessage);
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                        .appendError(errorMessage));
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onAdShow");
                // A show counts as both ad shown and video started, in that order.
                getAdListener().onAdShown();
                getAdListener().onVideoStarted();
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                LogUtil.d(TAG, "onAdClose, rewardInfo: " + rewardInfo);
                // A reward goes out only when rewardInfo exists and reports a complete view. A
                // null rewardInfo or an incomplete view yields onRewardFailed.
                if (rewardInfo != null && rewardInfo.isCompleteView()) {
                    int amount = 0;
                    try {
                        // A missing or non-numeric amount leaves amount at 0 without breaking the
                        // close flow. For example, "10" gives 10, while "abc" gives 0 with the
                        // stack trace printed, and the reward is still sent.
                        amount = Integer.parseInt(rewardInfo.getRewardAmount());
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                    getAdListener().onRewarded(new RewardedVideoAd.RewardItem(rewardInfo.getRewardName(), amount));
                } else {
                    getAdListener().onRewardFailed();
                }
                // The close is reported after the reward outcome on both branches, so the core
                // sees the reward decision first.
                getAdListener().onAdClosed();
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String errorMessage) {
                LogUtil.d(TAG, "onShowFail: " + errorMessage);
                // A failed show is reported to the core as a close, and the error message is only
                // logged.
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
                getAdListener().onVideoCompleted();
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onEndcardShow");
            }
        };

        String placementId = MintegralHelper.getPlacementId(lineItem.getServerExtras());
        String unitId = MintegralHelper.getAdUnitId(lineItem.getServerExtras());
        // Header-bidding line items get the bid handler instead of the plain one, and bidManager
        // is set only on this path.
        if (lineItem.isHeaderBidding()) {
            bidManager = new BidManager(placementId, unitId);
            bidRewardVideoHandler = new MBBidRewardVideoHandler(context, placementId, unitId);
            bidRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
        } else {
            rewardVideoHandler = new MBRewardVideoHandler(context, placementId, unitId);
            rewardVideoHandler.setRewardVideoListener(rewardVideoListener);
        }
    }

    @Override
    public void headerBidding() {
        // Results reach the core through its header-bidding listener. The local callback only
        // keeps the response, so that loadAd can load from its bid token and the notices can refer
        // to it.
        MintegralBidHelper.doHeaderBidding(bidManager, getHeaderBiddingListener(),
                new MintegralBidHelper.BidSuccessCallback() {
                    @Override
                    public void onSuccess(BidResponsed bidResponsed) {
                        bidResponse = bidResponsed;
                    }
                });
    }

    @Override
    public boolean isReady() {
        // Readiness is asked of whichever handler exists; the bid handler uses its bid-specific
        // check.
        return bidRewardVideoHandler != null ? bidRewardVideoHandler.isBidReady() : rewardVideoHandler.isReady();
    }

    @Override
    public void loadAd() {
        MintegralRewardedVideoConfig config = getNetworkConfigOrGlobal(MintegralRewardedVideoConfig.class);
        LogUtil.d(TAG, (config != null ? "Has" : "Don't Has") + " MintegralRewardedVideoConfig");


        LogUtil.d(TAG, "Use AdConfig PlayVideoMute");
        // 1: mute, 2: not mute
        int playVideoMute = getAdConfig().isMuted() ? 1 : 2;
        LogUtil.d(TAG, "playVideoMute: " + (playVideoMute == 1 ? "MUTE" : "NOT_MUTE"));

        // On either path the mute setting is applied to the handler before its load call.
        if (bidRewardVideoHandler != null) {
            LogUtil.d(TAG, "loadFromBid");
            bidRewardVideoHandler.playVideoMute(playVideoMute);
            // Loads by the token of the stored bid response, so headerBidding must have succeeded
            // first.
            bidRewardVideoHandler.loadFromBid(bidResponse.getBidToken());
        } else {
            LogUtil.d(TAG, "load normal");
            rewardVideoHandler.playVideoMute(playVideoMute);
            rewardVideoHandler.load();
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        // Both notices forward the stored bid response together with the core's notice object.
        MintegralBidHelper.sendLossNotice(context, bidResponse, bidLossNotice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        MintegralBidHelper.sendWinNotice(context, bidResponse, bidWinNotice);
    }

    @Override
    public void show(Context context) {
        if (bidRewardVideoHandler != null) {
            LogUtil.d(TAG, "showFromBid");
            bidRewardVideoHandler.showFromBid("1");
        } else {
            LogUtil.d(TAG, "show normal");
            rewardVideoHandler.show("1");
        }
    }

    @Override
    public void destroy() {

    }
}
