// Stand-in for the Sigmob ads SDK (com.sigmob.windad), which no registry serves: only what the
// com.tornerel.ads.mediation Sigmob adapters and SigmobHelper call, written from those callers.
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashMap;

/**
 * Rewarded video for one placement: loads after start-up; show plays the loaded video to its end,
 * rewards and closes; showing when not ready reports a play error.
 */
public class WindRewardVideoAd {
  private final WindRewardAdRequest request;
  private WindRewardVideoAdListener listener;
  private boolean ready;

  public WindRewardVideoAd(WindRewardAdRequest request) {
    this.request = request;
  }

  public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    final WindAdError error = WindAds.checkLoad(request.getPlacementId());
    WindAds.post(new Runnable() {
      @Override
      public void run() {
        if (listener == null) return;
        if (error != null) {
          listener.onRewardAdLoadError(error, request.getPlacementId());
          return;
        }
        ready = true;
        listener.onRewardAdPreLoadSuccess(request.getPlacementId());
        listener.onRewardAdLoadSuccess(request.getPlacementId());
      }
    }, 0);
  }

  public boolean isReady() {
    return ready;
  }

  public void show(HashMap<String, Object> options) {
    final boolean wasReady = ready;
    ready = false;
    WindAds.post(new Runnable() {
      @Override
      public void run() {
        if (listener == null) return;
        String placementId = request.getPlacementId();
        if (!wasReady) {
          listener.onRewardAdPlayError(
              new WindAdError(WindAdError.ERROR_NOT_READY, "ad not ready"), placementId);
          return;
        }
        listener.onRewardAdPlayStart(placementId);
        listener.onRewardAdPlayEnd(placementId);
        listener.onRewardAdRewarded(new WindRewardInfo(true), placementId);
        listener.onRewardAdClosed(placementId);
      }
    }, 0);
  }
}
