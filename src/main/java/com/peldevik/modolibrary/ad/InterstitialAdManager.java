/*
 * Keeps one InterstitialAd, created unmuted and loaded in initInterstitialAd. showInterstitialAd
 * installs a fresh listener that forwards every event to the caller. It shows the ad only if it is
 * already loaded; otherwise it shows a toast and starts a new load, and the ad is not shown when
 * that load finishes. After each close the listener loads the next ad, ready for the next call.
 */
package com.peldevik.modolibrary.ad;

import android.app.Activity;
import android.widget.Toast;

import com.peldevik.modolibrary.callback.AdListener2;
import com.peldevik.modolibrary.util.Logger2;
import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;

public class InterstitialAdManager {
    public InterstitialAd interstitialAd;
    public Activity activity;

    public final void loadAd(InterstitialAd interstitialAd) {
        interstitialAd.loadAd();
    }

    public final void setMuted(InterstitialAd interstitialAd, boolean muted) {
        interstitialAd.setMuted(muted);
    }

    public void initInterstitialAd(Activity context, String adUnitId) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        this.interstitialAd = interstitialAd;
        this.activity = context;

        interstitialAd.setAdUnitId(adUnitId);
        // Interstitials play with sound, unlike the banner, which is muted at init.
        setMuted(interstitialAd, false);
        loadAd(interstitialAd);
        Logger2.log("initInterstitialAd: " + adUnitId);
    }

    public void showInterstitialAd(AdListener2 l) {
        // Replaces any earlier listener, so events go only to the AdListener2 from the latest
        // call.
        interstitialAd.setADListener(new AdListener() {
            @Override
            public void onAdClosed(ILineItem iLineItem) {
                Logger2.log("onAdClosed");
                l.onAdClosed();
                // Reloads right after the close, so the next showInterstitialAd usually finds
                // isReady true.
                interstitialAd.loadAd(); // Load next ad.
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
        // When the ad is not ready, the toast tells the user it is loading, and onAdLoaded only
        // notifies the listener, so the caller must call this method again to show the ad.
        if (interstitialAd.isReady()) {
            interstitialAd.show(activity);
        } else {
            Toast.makeText(activity, "视频正在加载，请稍等", Toast.LENGTH_SHORT).show();
            interstitialAd.loadAd();
        }
    }
}
