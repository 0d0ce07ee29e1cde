// Stand-in for the KuaiShou ads SDK (com.kwad.sdk.api), which no registry serves: only what the
// com.tornerel.ads.mediation KuaiShou adapters and KuaiShouHelper call, written from those callers.
package com.kwad.sdk.api;

import android.app.Activity;

/**
 * A loaded interstitial: usable once; showing exposes it, plays its video to the end and closes.
 * Bid and exposure-failure reports are recorded on the ad.
 */
public class KsInterstitialAd extends KsBidAd {
  private boolean shown;
  private AdInteractionListener listener;

  KsInterstitialAd(long posId) {
    super(posId);
  }

  public void setAdInteractionListener(AdInteractionListener l) {
    listener = l;
  }

  public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
    if (shown || activity == null) return;
    shown = true;
    playConfig = config;
    KsAdSDK.post(new Runnable() {
      @Override
      public void run() {
        if (listener == null) return;
        listener.onAdShow();
        listener.onVideoPlayStart();
        listener.onVideoPlayEnd();
        listener.onAdClosed();
        listener.onPageDismiss();
      }
    });
  }

  public interface AdInteractionListener {
    void onAdClicked();

    void onAdShow();

    void onAdClosed();

    void onPageDismiss();

    void onSkippedAd();

    void onVideoPlayEnd();

    void onVideoPlayError(int code, int extra);

    void onVideoPlayStart();
  }
}
