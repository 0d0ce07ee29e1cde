package com.tornerel.ads.core.api;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.adcore.SdkCore;

/**
 * The ad SDK: init it once with the app id, then load ads through the ad classes.
 */
public abstract class TorneRelAds {

    /**
     * Static entry point; the class is abstract, so callers go through this.
     */
    public static TorneRelAds getDefault() {
        return SdkCore.getInstance();
    }

    /**
     * Keeps the app id and context, and fetches the global config.
     */
    public abstract void init(Context context, String appId);

    public abstract boolean isInited();

    public abstract void setLogEnable(boolean enable);

    public abstract String getAppId();

    public abstract Context getContext();

    public abstract Segment getSegment();

    /**
     * The ad server base URL to use instead of the default one (it must end with "/"); empty for
     * the default.
     */
    public abstract void setTestServer(String testServer);

    public abstract String getTestServer();

    /**
     * The global config; null until it is loaded.
     */
    public abstract Global getGlobal();

    /**
     * On which connections an app download asks first: 2, 3 or 4 as the networks read it; 0 for
     * the networks' default.
     */
    public abstract int getDownloadConfirmNetwork();

    /**
     * Consent the app reports for the ad networks; isGdprConsent reads it back.
     */
    public abstract void setGdprConsent(boolean consent);

    public abstract boolean isGdprConsent();

    public abstract boolean isNetworkDebugMode(Network network);

    /**
     * Whether personalised ads are on, as the global config says ("pr").
     */
    public abstract boolean checkPrEnable();

    public abstract String getOAID();
}
