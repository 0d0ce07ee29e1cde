// Stand-in for the Sigmob ads SDK (com.sigmob.windad), which no registry serves: only what the
// com.tornerel.ads.mediation Sigmob adapters and SigmobHelper call, written from those callers.
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;

public interface WindRewardVideoAdListener {
  void onRewardAdLoadSuccess(String placementId);

  void onRewardAdPreLoadSuccess(String placementId);

  void onRewardAdPreLoadFail(String placementId);

  void onRewardAdPlayStart(String placementId);

  void onRewardAdPlayEnd(String placementId);

  void onRewardAdClicked(String placementId);

  void onRewardAdClosed(String placementId);

  void onRewardAdLoadError(WindAdError error, String placementId);

  void onRewardAdPlayError(WindAdError error, String placementId);

  void onRewardAdRewarded(WindRewardInfo rewardInfo, String placementId);
}
