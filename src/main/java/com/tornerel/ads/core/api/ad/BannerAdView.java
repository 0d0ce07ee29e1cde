/*
 * Wraps an AdUnit of banner ads in a FrameLayout. Each loaded banner replaces the previous child,
 * then the listener hears of it, then the next load is scheduled on a main-thread handler.
 * Failures are forwarded and rescheduled the same way. destroy cancels the pending refresh and
 * sets a mark so late callbacks schedule nothing, and loadAd clears that mark again.
 */
package com.tornerel.ads.core.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.adunit.AdUnit;
import com.tornerel.ads.core.internal.banner.BannerAd;
import com.tornerel.ads.core.internal.banner.BaseAd;

/**
 * A banner ad unit as a view: shows each loaded banner in itself and loads a new one every
 * refresh interval of the ad unit ("ad_refresh_time"; none when 0).
 */
public class BannerAdView extends FrameLayout {
    private final AdUnit mAdUnit;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single runnable instance, so removeCallbacks cancels exactly the pending refresh.
     */
    private final Runnable mRefreshRunnable = this::loadAd;
    private AdListener mListener;
    private BannerAdSize mAdSize = BannerAdSize.BANNER_320_50;
    private boolean mDestroyed;

    public BannerAdView(Context context) {
        super(context);
        mAdUnit = new AdUnit(context, BannerAd.class);
        // The size is read when each ad is configured, so setAdSize affects later loads, not the
        // banner already shown.
        mAdUnit.setConfigurer(ad -> ad.mLineItem.setBannerAdSize(mAdSize));
        mAdUnit.setListener(new ListenerForwarder() {
            @Override
            AdListener listener() {
                return mListener;
            }

            @Override
            public void onAdLoaded(BaseAd ad) {
                // Attached before the listener is told, so the listener finds the banner already
                // in the view.
                showBanner((BannerAd) ad);
                super.onAdLoaded(ad);
                scheduleRefresh(((BannerAd) ad).getRefreshInterval());
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                super.onAdFailedToLoad(error);
                // A failure gives no banner interval, so the ad unit's own interval alone sets the
                // delay.
                scheduleRefresh(0);
            }
        });
    }

    private void showBanner(BannerAd ad) {
        View view = ad.innerGetAdView();
        if (view == null) {
            return;
        }
        // A view can have only one parent, so it is detached before it is added here;
        // removeAllViews drops the old banner.
        ViewUtil.removeFromParent(view);
        removeAllViews();
        addView(view, new LayoutParams(ad.getWidth(), ad.getHeight(), Gravity.CENTER));
    }

    /**
     * The next load comes after the ad unit's refresh interval, or the banner's own (longer after
     * failures) when that is longer.
     */
    private void scheduleRefresh(int bannerInterval) {
        AdUnitConfig config = mAdUnit.getConfig();
        int interval = config != null ? config.getBannerRefreshInterval() : 0;
        // Cleared first so at most one refresh is pending, and a zero or missing unit interval
        // leaves none. E.g. a unit interval of 30000 and a banner interval of 45000 give a 45000
        // delay.
        mHandler.removeCallbacks(mRefreshRunnable);
        if (interval > 0 && !mDestroyed) {
            mHandler.postDelayed(mRefreshRunnable, Math.max(interval, bannerInterval));
        }
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnit.setAdUnitId(adUnitId);
    }

    public void setAdSize(BannerAdSize adSize) {
        mAdSize = adSize;
    }

    public void setMuted(boolean muted) {
        mAdUnit.getAdConfig().setMuted(muted);
    }

    public void setADListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mDestroyed = false;
        mAdUnit.loadAd();
    }

    public boolean isReady() {
        return mAdUnit.isReady();
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacks(mRefreshRunnable);
        removeAllViews();
        mAdUnit.destroy();
    }
}
