/*
 * Adapts an mbridge SDK new-interstitial placement to the BaseInterstitial contract of the
 * mediation layer. The constructor builds one shared listener and exactly one handler: a bid
 * handler when the line item is header bidding, and a plain handler otherwise. Every later method
 * branches on whether bidHandler is set. In bid mode the calls must come in this order:
 * headerBidding stores the bid response, loadAd loads from that response's token, then show runs.
 * SDK callbacks are relayed to the AdListener, and the win and loss notices reuse the stored bid
 * response.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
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

public class MobvistaNewInterstitial extends BaseInterstitial {

    /**
     * Constructor context, kept so the win and loss notices can pass it to the bid helper.
     */
    private Context context;
    /**
     * Created only for header-bidding line items and handed to the bid helper by headerBidding.
     */
    private BidManager bidManager;
    /**
     * Assigned only in the bid success callback; loadAd in bid mode and both notices read it.
     */
    private BidResponsed bidResponsed;
    /**
     * After construction exactly one of bidHandler and normalHandler is non-null, and bidHandler
     * != null is the mode test used by isReady, loadAd and show.
     */
    private MBBidNewInterstitialHandler bidHandler;
    private MBNewInterstitialHandler normalHandler;
    private NewInterstitialListener listener;

    public MobvistaNewInterstitial(Context context,
                                   ILineItem lineItem,
                                   AdListener adListener,
                                   HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
        TAG = "MobvistaNewInterstitial";
        this.context = context;
        // The SDK is initialised from the server extras before either handler is constructed.
        MintegralHelper.init(context, lineItem.getServerExtras());
        // Translates SDK callbacks into AdListener events; callbacks with no matching event are
        // only logged.
        listener = new NewInterstitialListener() {
            @Override
            public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onLoadCampaignSuccess");
            }

            @Override
            public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onResourceLoadSuccess");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onResourceLoadFail(MBridgeIds mBridgeIds, String s) {
                LogUtil.d(TAG, "onResourceLoadFail: " + s);
                // The SDK message is appended to an internal error, so the reason reaches the
                // load-failure report.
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
            public void onShowFail(MBridgeIds mBridgeIds, String s) {
                // A show failure reaches the AdListener as a close, with no separate error event.
                LogUtil.d(TAG, "onShowFail: " + s);
                getAdListener().onAdClosed();
            }

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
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

            @Override
            public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                // Reward info is logged only; no reward event is forwarded.
                LogUtil.d(TAG, "onAdCloseWithNIReward, rewardInfo: " + rewardInfo);
            }

        };
        // Both ids come from the server extras and are used by whichever handler is built.
        String placementId = MintegralHelper.getPlacementId(lineItem.getServerExtras());
        String videoUnitId = MintegralHelper.getAdUnitId(lineItem.getServerExtras());
        if (lineItem.isHeaderBidding()) {
            bidManager = new BidManager(placementId, videoUnitId);
            bidHandler = new MBBidNewInterstitialHandler(context,
                    placementId,
                    videoUnitId);
            bidHandler.setInterstitialVideoListener(listener);
        } else {
            normalHandler = new MBNewInterstitialHandler(context,
                    placementId,
                    videoUnitId);
            normalHandler.setInterstitialVideoListener(listener);
        }
    }

    @Override
    public void headerBidding() {
        // The helper runs the bid through bidManager and reports to the header-bidding listener;
        // this callback keeps the response for the load and the notices.
        MintegralBidHelper.doHeaderBidding(bidManager, getHeaderBiddingListener(), new MintegralBidHelper.BidSuccessCallback() {
            @Override
            public void onSuccess(BidResponsed bidResponsed) {
                MobvistaNewInterstitial.this.bidResponsed = bidResponsed;
            }
        });
    }

    @Override
    public boolean isReady() {
        // Bid mode asks the handler for bid readiness; plain mode uses its ordinary readiness
        // check.
        return bidHandler != null ? bidHandler.isBidReady() : normalHandler.isReady();
    }

    @Override
    public void loadAd() {
        MintegralVideoInterstitialConfig config =
                getNetworkConfigOrGlobal(MintegralVideoInterstitialConfig.class);
        int playVideoMute;
        // The network config is only checked for presence and logged; it does not affect the mute
        // value.
        boolean hasConfig = config != null;
        LogUtil.d(TAG, hasConfig ? "Has MintegralVideoInterstitialConfig" : "Don't Has MintegralVideoInterstitialConfig");
        // 1 = mute, 2 = not mute
        playVideoMute = getAdConfig().isMuted() ? 1 : 2;
        LogUtil.d(TAG, "Use AdConfig PlayVideoMute");
        LogUtil.d(TAG, "playVideoMute: " +
                (playVideoMute == 1 ? "MUTE" : "NOT_MUTE"));
        if (bidHandler != null) {
            LogUtil.d(TAG, "loadFromBid");
            // Mute is set on the handler before the load is started.
            bidHandler.playVideoMute(playVideoMute);
            // Relies on headerBidding having stored a bid response; its token selects the bid to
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
        // Sends the stored bid response together with the loss notice through the helper.
        MintegralBidHelper.sendLossNotice(context, bidResponsed, bidLossNotice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // Sends the stored bid response together with the win notice.
        MintegralBidHelper.sendWinNotice(context, bidResponsed, bidWinNotice);
    }

    @Override
    public void show(Context context) {
        // The context argument is not used; the handler built in the constructor shows the ad.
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
