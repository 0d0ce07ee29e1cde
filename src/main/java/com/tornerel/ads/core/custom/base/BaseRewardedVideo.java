package com.tornerel.ads.core.custom.base;

import android.content.Context;

import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * One mode of a network's rewarded video adapter, created by a CustomMulti adapter that hands it its
 * listeners and forwards every call to it.
 */
public abstract class BaseRewardedVideo extends BaseModeAd<RewardedVideoAdListener> {
    /**
     * Passes no header bidding listener, so this mode is built for loading only.
     */
    public BaseRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener adListener) {
        this(context, lineItem, adListener, null);
    }

    public BaseRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener adListener,
              HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
    }

    public abstract void loadAd();

    /**
     * The context is the app's Activity, or the adapter's own context when the Activity is null,
     * so it need not be an Activity.
     */
    public abstract void show(Context context);

    /**
     * Default for a network that gives no content data: an empty RewardedVideoData, never null.
     */
    public RewardedVideoData getRewardedVideoData() {
        return new RewardedVideoData();
    }
}
