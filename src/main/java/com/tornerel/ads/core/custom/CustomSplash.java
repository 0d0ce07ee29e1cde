package com.tornerel.ads.core.custom;

import android.content.Context;

import com.tornerel.ads.core.api.listener.SplashAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.banner.SplashAdBase;

/**
 * Base of a network's splash adapter; the ad unit creates it with (Context, ILineItem).
 */
public abstract class CustomSplash extends SplashAdBase {
    public CustomSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /**
     * The listener held by the base class. A network adapter reports its events through it.
     */
    public SplashAdListener getSplashAdListener() {
        return getListener();
    }
}
