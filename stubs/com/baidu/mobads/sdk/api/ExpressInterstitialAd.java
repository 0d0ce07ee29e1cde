// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/** Express interstitial: loads once initialised with an ad place id; show() exposes and closes. */
public class ExpressInterstitialAd {
  private final String adPlaceId;
  private ExpressInterstitialListener listener;
  private boolean ready;
  private boolean destroyed;

  public ExpressInterstitialAd(Context context, String adPlaceId) {
    this.adPlaceId = adPlaceId;
  }

  public void setLoadListener(ExpressInterstitialListener listener) {
    this.listener = listener;
  }

  public void load() {
    final String error = destroyed ? "ad destroyed" : BDAdConfig.checkInit(adPlaceId);
    BDAdConfig.post(new Runnable() {
      @Override
      public void run() {
        if (listener == null) return;
        if (error != null) {
          listener.onAdFailed(1, error);
          return;
        }
        ready = true;
        listener.onADLoaded();
        listener.onAdCacheSuccess();
      }
    });
  }

  public boolean isReady() {
    return ready && !destroyed;
  }

  public void show() {
    if (!isReady()) return;
    ready = false;
    BDAdConfig.post(new Runnable() {
      @Override
      public void run() {
        if (listener == null) return;
        listener.onADExposed();
        listener.onAdClose();
      }
    });
  }

  public void destroy() {
    destroyed = true;
    ready = false;
  }
}
