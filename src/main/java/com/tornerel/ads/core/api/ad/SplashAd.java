/*
 * Wraps an AdUnit of splash ads and puts each loaded ad's view into the app's container. The
 * container is handed to every ad at configure time and again when shown, so it should be set
 * before loadAd. The listener hears of the load before the view is added, and skip events are
 * forwarded too.
 */
package com.tornerel.ads.core.api.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.listener.newapi.SplashAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.adunit.AdUnit;
import com.tornerel.ads.core.internal.banner.BaseAd;
import com.tornerel.ads.core.internal.banner.SplashAdBase;

/**
 * A splash ad unit: shows its ad in the container as soon as it is loaded.
 */
public class SplashAd {
    private final AdUnit mAdUnit;
    private SplashAdListener mListener;
    private ViewGroup mContainer;

    public SplashAd(Context context) {
        mAdUnit = new AdUnit(context, SplashAdBase.class);
        // Read at configure time, so a container set later reaches the ad only through show.
        mAdUnit.setConfigurer(ad -> ((SplashAdBase) ad).setContainer(mContainer));
        mAdUnit.setListener(new ListenerForwarder() {
            @Override
            AdListener listener() {
                return mListener;
            }

            @Override
            public void onAdLoaded(BaseAd ad) {
                super.onAdLoaded(ad);
                show((SplashAdBase) ad);
            }

            @Override
            public void onAdSkipped(ILineItem lineItem) {
                if (mListener != null) mListener.onAdSkipped(lineItem);
            }
        });
    }

    private void show(SplashAdBase ad) {
        // Set again so that a container changed since loading is the one used.
        ad.setContainer(mContainer);
        View view = ad.innerGetAdView();
        // Nothing is added when the ad renders straight into the container, when its view already
        // has a parent, or when no container is set.
        if (view != null && view != mContainer && view.getParent() == null && mContainer != null) {
            // Whatever the container held is cleared before the ad fills it.
            mContainer.removeAllViews();
            mContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnit.setAdUnitId(adUnitId);
    }

    public void setContainer(ViewGroup container) {
        mContainer = container;
    }

    public void setADListener(SplashAdListener listener) {
        mListener = listener;
    }

    /**
     * The app's name and description, for networks that show them under the ad.
     */
    public void setBottomText(String title, String desc) {
        mAdUnit.getAdConfig().setSplashText(title, desc);
    }

    public void setMuted(boolean muted) {
        mAdUnit.getAdConfig().setMuted(muted);
    }

    public void loadAd() {
        mAdUnit.loadAd();
    }

    public boolean isReady() {
        return mAdUnit.isReady();
    }

    public void destroy() {
        mAdUnit.destroy();
    }
}
