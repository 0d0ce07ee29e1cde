/*
 * Wraps an AdUnit of interstitial ads behind load, isReady and show. Events reach, through
 * ListenerForwarder, whatever listener is set when they fire, so setADListener may be called
 * before or after loadAd.
 */
package com.tornerel.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.internal.adunit.AdUnit;
import com.tornerel.ads.core.internal.banner.BaseAd;
import com.tornerel.ads.core.internal.banner.InterstitialAdBase;

/**
 * An interstitial ad unit: load it, then show it when ready.
 */
public class InterstitialAd {
    private final AdUnit mAdUnit;
    private AdListener mListener;

    public InterstitialAd(Context context) {
        mAdUnit = new AdUnit(context, InterstitialAdBase.class);
        mAdUnit.setListener(new ListenerForwarder() {
            @Override
            AdListener listener() {
                return mListener;
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnit.setAdUnitId(adUnitId);
    }

    public void setADListener(AdListener listener) {
        mListener = listener;
    }

    public void setMuted(boolean muted) {
        mAdUnit.getAdConfig().setMuted(muted);
    }

    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        mAdUnit.setNetworkConfigs(networkConfigs);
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

    public void show(Activity activity, String sceneId) {
        // The scene is set on the unit before the ready ad is taken, so it goes with this show.
        mAdUnit.setSceneId(sceneId);
        BaseAd ad = mAdUnit.getReadyAd();
        // With no ready ad, or one of another type, show returns without showing anything.
        if (ad instanceof InterstitialAdBase) {
            ((InterstitialAdBase) ad).innerShow(activity);
        }
    }

    public void destroy() {
        mAdUnit.destroy();
    }
}
