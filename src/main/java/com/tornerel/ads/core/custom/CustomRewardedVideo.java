package com.tornerel.ads.core.custom;

import android.content.Context;

import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.banner.RewardedVideoAdBase;

/**
 * Base of a network's rewarded video adapter; the ad unit creates it with (Context, ILineItem).
 */
public abstract class CustomRewardedVideo extends RewardedVideoAdBase {
    public CustomRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /**
     * The listener held by the base class. A network adapter reports its events through it.
     */
    public RewardedVideoAdListener getAdListener() {
        return getListener();
    }
}
