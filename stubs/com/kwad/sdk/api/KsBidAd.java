// Stand-in for the KuaiShou ads SDK (com.kwad.sdk.api), which no registry serves: only what the
// com.tornerel.ads.mediation KuaiShou adapters and KuaiShouHelper call, written from those callers.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

/**
 * What the loaded full-screen video and interstitial share: their position, and the bid and
 * exposure-failure reports the ad takes (the stand-in has no server to tell them to).
 */
abstract class KsBidAd {
  private final long posId;
  KsVideoPlayConfig playConfig;

  KsBidAd(long posId) {
    this.posId = posId;
  }

  /** The stand-in knows no price: 0 cents. */
  public int getECPM() {
    return 0;
  }

  public void setBidEcpm(int ecpm) {
  }

  public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
  }
}
