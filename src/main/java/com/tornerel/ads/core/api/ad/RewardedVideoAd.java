package com.tornerel.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.adunit.AdUnit;
import com.tornerel.ads.core.internal.banner.BaseAd;
import com.tornerel.ads.core.internal.banner.RewardedVideoAdBase;

/**
 * A rewarded video ad unit: load it, show it when ready, and reward the user on onRewarded (sent
 * only after the ad server has verified the reward).
 */
public class RewardedVideoAd {

    /**
     * What the user gets for watching.
     */
    public static class RewardItem {
        private final String name;
        private final int amount;

        /**
         * Immutable: name and amount are fixed at construction, e.g. toString gives "coin x 10".
         */
        public RewardItem(String name, int amount) {
            this.name = name;
            this.amount = amount;
        }

        public String getName() {
            return name;
        }

        public int getAmount() {
            return amount;
        }

        @NonNull
        @Override
        public String toString() {
            return name + " x " + amount;
        }
    }

    private final AdUnit mAdUnit;
    private RewardedVideoAdListener mListener;

    public RewardedVideoAd(Context context) {
        mAdUnit = new AdUnit(context, RewardedVideoAdBase.class);
        mAdUnit.setListener(new ListenerForwarder() {
            @Override
            AdListener listener() {
                return mListener;
            }

            @Override
            public void onVideoStarted(ILineItem lineItem) {
                // The video and reward events go to mListener as a RewardedVideoAdListener,
                // outside the forwarder.
                if (mListener != null) mListener.onVideoStarted(lineItem);
            }

            @Override
            public void onVideoCompleted(ILineItem lineItem) {
                if (mListener != null) mListener.onVideoCompleted(lineItem);
            }

            @Override
            public void onRewarded(ILineItem lineItem, RewardItem rewardItem) {
                // The reward passed on may be the ad unit's own; see getRewardItem.
                if (mListener != null) mListener.onRewarded(lineItem, getRewardItem(rewardItem));
            }

            @Override
            public void onRewardFailed(ILineItem lineItem, int errorCode) {
                // errorCode is dropped; the listener gets only the line item.
                if (mListener != null) mListener.onRewardFailed(lineItem);
            }
        });
    }

    /**
     * The ad unit's reward when the network gives none or the unit applies its own to all
     * networks.
     */
    private RewardItem getRewardItem(RewardItem networkItem) {
        AdUnitConfig config = mAdUnit.getConfig();
        // Network ("coin", 10) and unit ("gold", 5): coin 10 unless the unit applies to all
        // networks, then gold 5. A null network reward gives gold 5. With no unit reward the
        // network's is passed on, even if null.
        if (config != null && config.getRewardItem() != null
                && (networkItem == null || config.isRewardApplyAllNetworks())) {
            return config.getRewardItem();
        }
        return networkItem;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnit.setAdUnitId(adUnitId);
    }

    public String getAdUnitId() {
        return mAdUnit.getAdUnitId();
    }

    public void setADListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void setMuted(boolean muted) {
        mAdUnit.getAdConfig().setMuted(muted);
    }

    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        mAdUnit.setNetworkConfigs(networkConfigs);
    }

    /**
     * Used by the self network's adapter: this ad unit runs inside the parent ad unit.
     */
    public void setIsTornerelM(boolean isTornerelM, IAdUnit parentAdUnit) {
        // false clears the parent ad unit.
        mAdUnit.setTornerelM(isTornerelM ? parentAdUnit : null);
    }

    public void loadAd() {
        mAdUnit.loadAd();
    }

    public boolean isReady() {
        return mAdUnit.isReady();
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    /**
     * Shows the best loaded ad; the scene names where in the app it is shown.
     */
    public void show(Activity activity, String sceneId) {
        mAdUnit.setSceneId(sceneId);
        BaseAd ad = mAdUnit.getReadyAd();
        // With no ready ad nothing is shown and no event is sent.
        if (ad instanceof RewardedVideoAdBase) {
            ((RewardedVideoAdBase) ad).innerShow(activity);
        }
    }

    public void destroy() {
        mAdUnit.destroy();
    }
}
