/*
 * Owns one BannerAdView and a private FrameLayout wrapper, both created in initBannerAd, where the
 * banner is sized, muted and loaded. showBannerAd installs a fresh listener that relays every
 * event to the given AdListener2, makes the wrapper visible, and adds the banner and the wrapper
 * only while they have no parent. hideBanner only hides the wrapper, so the banner stays attached
 * and loaded and the next showBannerAd makes it visible again.
 */
package com.peldevik.modolibrary.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peldevik.modolibrary.callback.AdListener2;
import com.peldevik.modolibrary.util.Logger2;
import com.tornerel.ads.core.api.ad.BannerAdView;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.ScreenUtil;

public class BannerAdManager {
    public BannerAdView bannerView;
    public FrameLayout container;
    public Activity activity;

    public void hideBanner() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public final void loadBanner(BannerAdView bannerAdView) {
        bannerAdView.loadAd();
    }

    public final void setMuted(BannerAdView bannerAdView, boolean isMuted) {
        bannerAdView.setMuted(isMuted);
    }

    /**
     * For type 0, a portrait screen gets 320x100 and any other orientation gets 320x50. For type
     * 1, a tablet gets 728x90 and any other device gets 320x50. Any other type leaves the size
     * unchanged. initBannerAd always passes 0.
     */
    public final void applyAdSize(Activity context, BannerAdView bannerAdView, int adType) {
        switch (adType) {
            case 0:
                if (ScreenUtil.isScreenPortrait(context)) {
                    bannerAdView.setAdSize(BannerAdSize.BANNER_320_100);
                } else {
                    bannerAdView.setAdSize(BannerAdSize.BANNER_320_50);
                }
                break;
            case 1:
                if (ScreenUtil.isTablet(context)) {
                    bannerAdView.setAdSize(BannerAdSize.BANNER_728_90);
                } else {
                    bannerAdView.setAdSize(BannerAdSize.BANNER_320_50);
                }
                break;
        }
    }

    public void initBannerAd(Activity activity, String adUnitId) {
        // Init banner.
        BannerAdView bannerAdView = new BannerAdView(activity);
        bannerAdView.setAdUnitId(adUnitId);
        bannerView = bannerAdView;
        this.activity = activity;

        applyAdSize(activity, bannerAdView, 0);
        setMuted(bannerAdView, true);
        loadBanner(bannerAdView);
        // The wrapper is built on the activity from init, not on the host container passed later,
        // and it persists across show and hide calls.
        container = new FrameLayout(this.activity);
        Logger2.log("initBannerAd: " + adUnitId);
    }

    public void showBannerAd(FrameLayout bannerContainer, AdListener2 l) {
        // Setting the listener replaces the previous one, so only the AdListener2 from the latest
        // showBannerAd call receives events.
        bannerView.setADListener(new AdListener() {
            @Override
            public void onAdClosed(ILineItem iLineItem) {
                Logger2.log("onAdClosed");
                l.onAdClosed();
            }

            @Override
            public void onAdLoaded(ILineItem iLineItem) {
                Logger2.log("onAdLoaded");
                l.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Logger2.log("onAdFailedToLoad"+adError);
                l.onAdFailed();
            }

            @Override
            public void onAdShown(ILineItem iLineItem) {
                Logger2.log("onAdShown");
                l.onAdShown();
            }

            @Override
            public void onAdClicked(ILineItem iLineItem) {
                Logger2.log("onAdClicked");
                l.onAdClicked();

            }
        });
        container.setVisibility(View.VISIBLE);
        DisplayMetrics dm = bannerContainer.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the full-width banner to the bottom of the wrapper.
        layoutParams.gravity = Gravity.BOTTOM;
        bannerView.setLayoutParams(layoutParams);
        // The parent checks keep repeated calls from adding a view twice, since addView on a child
        // that already has a parent throws IllegalStateException. Once the wrapper has a parent, a
        // later call with a different container leaves it where it is.
        if (bannerView.getParent() == null) {
            container.addView(bannerView);
        }
        if (container.getParent() == null) {
            bannerContainer.addView(container);
        }
    }
}
