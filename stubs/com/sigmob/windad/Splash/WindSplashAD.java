// Stand-in for the Sigmob ads SDK (com.sigmob.windad), which no registry serves: only what the
// com.tornerel.ads.mediation Sigmob adapters and SigmobHelper call, written from those callers.
package com.sigmob.windad.Splash;

import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

/**
 * Splash for one placement: loads after start-up; show(container) puts a plain view into the
 * container. A click reports onSplashAdClick. Unless auto-hide is disabled, the splash closes by
 * itself SHOW_MILLIS after it is shown (removing its view).
 */
public class WindSplashAD {
  static final long SHOW_MILLIS = 5000;

  private final WindSplashAdRequest request;
  private final WindSplashADListener listener;
  private boolean loaded;
  private View adView;

  public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
    this.request = request;
    this.listener = listener;
  }

  public void loadAd() {
    final WindAdError error = WindAds.checkLoad(request.getPlacementId());
    WindAds.post(new Runnable() {
      @Override
      public void run() {
        if (error != null) {
          listener.onSplashAdLoadFail(error, request.getPlacementId());
          return;
        }
        loaded = true;
        listener.onSplashAdLoadSuccess(request.getPlacementId());
      }
    }, 0);
  }

  public void show(ViewGroup container) {
    final String placementId = request.getPlacementId();
    if (!loaded || container == null) {
      listener.onSplashAdShowError(
          new WindAdError(WindAdError.ERROR_NOT_READY, "ad not ready"), placementId);
      return;
    }
    loaded = false;
    adView = new View(container.getContext());
    adView.setContentDescription(placementId);
    adView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onSplashAdClick(placementId);
      }
    });
    container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    listener.onSplashAdShow(placementId);
    if (!request.isDisableAutoHideAd()) {
      WindAds.post(new Runnable() {
        @Override
        public void run() {
          if (adView == null) return;
          if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
          }
          adView = null;
          listener.onSplashAdClose(placementId);
        }
      }, SHOW_MILLIS);
    }
  }
}
