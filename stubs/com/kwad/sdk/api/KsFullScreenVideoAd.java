// Stand-in for the KuaiShou ads SDK (com.kwad.sdk.api), which no registry serves: only what the
// com.tornerel.ads.mediation KuaiShou adapters and KuaiShouHelper call, written from those callers.
package com.kwad.sdk.api;

import android.app.Activity;

/**
 * A loaded full-screen video: usable once; showing plays it through to its end and dismisses the
 * page. Bid and exposure-failure reports are recorded on the ad.
 */
public class KsFullScreenVideoAd extends KsBidAd {
  private boolean enabled = true;
  private FullScreenVideoAdInteractionListener listener;

  KsFullScreenVideoAd(long posId) {
    super(posId);
  }

  public boolean isAdEnable() {
    return enabled;
  }

  public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
    listener = l;
  }

  public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
    if (!enabled || activity == null) return;
    enabled = false;
    playConfig = config;
    KsAdSDK.post(new Runnable() {
      @Override
      public void run() {
        if (listener == null) return;
        listener.onVideoPlayStart();
        listener.onVideoPlayEnd();
        listener.onPageDismiss();
      }
    });
  }

  public interface FullScreenVideoAdInteractionListener {
    void onPageDismiss();

    void onVideoPlayError(int code, int extra);

    void onVideoPlayEnd();

    void onVideoPlayStart();

    void onSkippedVideo();

    void onAdClicked();
  }
}
