// Stand-in for the Sigmob ads SDK (com.sigmob.windad), which no registry serves: only what the
// com.tornerel.ads.mediation Sigmob adapters and SigmobHelper call, written from those callers.
package com.sigmob.windad.Splash;

import java.util.Map;

public class WindSplashAdRequest {
  private final String placementId;
  private final String userId;
  private final Map<String, Object> options;
  private int fetchDelay = 5;
  private boolean disableAutoHideAd;

  public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
    this.placementId = placementId;
    this.userId = userId;
    this.options = options;
  }

  public String getPlacementId() {
    return placementId;
  }

  /** Seconds the splash may take to load. */
  public void setFetchDelay(int fetchDelay) {
    this.fetchDelay = fetchDelay;
  }

  public void setDisableAutoHideAd(boolean disableAutoHideAd) {
    this.disableAutoHideAd = disableAutoHideAd;
  }

  public boolean isDisableAutoHideAd() {
    return disableAutoHideAd;
  }
}
