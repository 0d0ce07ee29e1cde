// Stand-in for the Sigmob ads SDK (com.sigmob.windad), which no registry serves: only what the
// com.tornerel.ads.mediation Sigmob adapters and SigmobHelper call, written from those callers.
package com.sigmob.windad.rewardVideo;

import java.util.Map;

public class WindRewardAdRequest {
  private final String placementId;
  private final String userId;
  private final Map<String, Object> options;

  public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
    this.placementId = placementId;
    this.userId = userId;
    this.options = options;
  }

  public String getPlacementId() {
    return placementId;
  }
}
