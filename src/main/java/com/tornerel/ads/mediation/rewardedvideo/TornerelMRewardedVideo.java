/*
 * Adapts the SDK's own RewardedVideoAd to the CustomRewardedVideo contract, so its line items can
 * be loaded and shown like any other mediated network. The constructor creates and configures one
 * inner ad. loadAd passes it the network configs and mute flag, starts the load and installs a
 * listener that forwards each event to getAdListener(). isReady and show delegate to the inner ad.
 * On show, the listener records a SecondaryLineItem describing which network actually filled; on
 * reward it adds the transaction id to that record.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.TornerelMHelper;

public class TornerelMRewardedVideo extends CustomRewardedVideo {
    /**
     * Created once in the constructor and reused for every load and show of this adapter.
     */
    private RewardedVideoAd rewardedVideoAd;

    public TornerelMRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        rewardedVideoAd = new RewardedVideoAd(context);
        rewardedVideoAd.setAdUnitId(lineItem.getNetworkAdUnitId());
        // Flags the inner ad as running under this mediation layer and hands it the outer ad unit.
        rewardedVideoAd.setIsTornerelM(true, lineItem.getAdUnit());
    }

    @Override
    public void show(@Nullable Activity activity) {
        if (activity != null) {
            // The base class's scene id is passed through with the activity.
            rewardedVideoAd.show(activity, getSceneId());
        } else {
            // With no activity nothing is shown and no listener event fires; only an error is
            // logged.
            LogUtil.e(TAG, "Cannot To Show, Activity is null");
        }
    }

    @Override
    public void destroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }

    @Override
    public String getMediationVersion() {
        return TornerelMHelper.getMediationVersion();
    }

    @Override
    public String getNetworkSdkVersion() {
        return TornerelMHelper.getSdkVersion();
    }

    @Override
    public boolean isReady() {
        return rewardedVideoAd.isReady();
    }

    @Override
    public void loadAd() {
        if (rewardedVideoAd != null) {
            // Configs and the mute flag are set before loadAd so the request made by loadAd uses
            // them.
            rewardedVideoAd.setNetworkConfigs(getNetworkConfigs());
            rewardedVideoAd.setMuted(getAdConfig().isMuted());
            rewardedVideoAd.loadAd();
            // Each callback first calls super so the listener's own handling runs, then forwards
            // the event to the adapter listener, mostly without the line item.
            rewardedVideoAd.setADListener(new com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener() {
                @Override
                public void onAdClicked(ILineItem lineItem) {
                    super.onAdClicked(lineItem);
                    getAdListener().onAdClicked();
                }

                @Override
                public void onAdClosed(ILineItem lineItem) {
                    super.onAdClosed(lineItem);
                    getAdListener().onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    super.onAdFailedToLoad(error);
                    getAdListener().onAdFailedToLoad(error);
                }

                @Override
                public void onAdLoaded(ILineItem lineItem) {
                    super.onAdLoaded(lineItem);
                    getAdListener().onAdLoaded();
                }

                @Override
                public void onAdShown(ILineItem lineItem) {
                    super.onAdShown(lineItem);
                    float secondECPM;
                    Network secondNetwork;
                    String secondPlacementId;
                    boolean secondIsBidding;
                    // A MOBRAIN line item that carries a secondary line item is described by that
                    // nested record, since it names the network that filled; any other line item
                    // describes itself. For example, MOBRAIN wrapping another network at eCPM 2.5
                    // reports that network and 2.5, not MOBRAIN's own values.
                    if (lineItem.getNetwork() == Network.MOBRAIN && lineItem.getSecondaryLineItem() != null) {
                        // Narrowed to float to fit secondECPM, the type used in both branches.
                        secondECPM = (float) lineItem.getSecondaryLineItem().geteCPM();
                        secondNetwork = lineItem.getSecondaryLineItem().getNetwork();
                        secondPlacementId = lineItem.getSecondaryLineItem().getAdUnitId();
                        secondIsBidding = lineItem.getSecondaryLineItem().isBidding();
                    } else {
                        secondECPM = lineItem.getEcpm();
                        secondNetwork = lineItem.getNetwork();
                        secondPlacementId = lineItem.getAdUnit().getId();
                        secondIsBidding = lineItem.isHeaderBidding();
                    }
                    SecondaryLineItem secondaryLineItem = SecondaryLineItem.newBuilder()
                            .setNetwork(secondNetwork)
                            .setAdUnitId(secondPlacementId)
                            .seteCPM(secondECPM)
                            .setIsBidding(secondIsBidding)
                            .setRwvvId(lineItem.getRWVVID())
                            .build();
                    LogUtil.d(TAG, "secondaryLineItem: " + secondaryLineItem);
                    // Stored before onAdShown is forwarded, so a listener reacting to the show can
                    // already read it through getSecondaryLineItem.
                    setSecondaryLineItem(secondaryLineItem);
                    getAdListener().onAdShown();
                }

                @Override
                public void onRewardFailed(ILineItem lineItem) {
                    super.onRewardFailed(lineItem);
                    getAdListener().onRewardFailed();
                }

                @Override
                public void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem item) {
                    super.onRewarded(lineItem, item);
                    // Reuses the record stored in onAdShown; if none was stored, no tid is
                    // attached but the reward is still forwarded.
                    SecondaryLineItem secondaryLineItem = getSecondaryLineItem();
                    if (secondaryLineItem != null) {
                        // The transaction id is written through the record's builder, and the
                        // record is then stored again.
                        secondaryLineItem.getBuilder().setTid(lineItem.getTId());
                        setSecondaryLineItem(secondaryLineItem);
                    }
                    LogUtil.d(TAG, "onRewarded secondaryLineItem: " + secondaryLineItem);
                    getAdListener().onRewarded(item);
                }

                @Override
                public void onVideoCompleted(ILineItem lineItem) {
                    super.onVideoCompleted(lineItem);
                    getAdListener().onVideoCompleted();
                }

                @Override
                public void onVideoStarted(ILineItem lineItem) {
                    super.onVideoStarted(lineItem);
                    getAdListener().onVideoStarted();
                }
            });
        }
    }
}
