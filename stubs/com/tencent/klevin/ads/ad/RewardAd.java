// Stand-in for the Klevin ads SDK (com.tencent.klevin), which no registry serves: only what the
// com.tornerel.ads.mediation YKY adapters and YKYHelper call, written from those callers.
package com.tencent.klevin.ads.ad;

import com.tencent.klevin.KlevinManager;

/**
 * Rewarded video for one position: load answers on the main thread after start-up; show plays the
 * loaded video to its end, rewards and closes; showing twice reports an error.
 */
public class RewardAd {
  private final RewardAdRequest request;
  private RewardAdListener listener;
  private boolean valid = true;

  private RewardAd(RewardAdRequest request) {
    this.request = request;
  }

  public static void load(final RewardAdRequest request, final RewardAdLoadListener listener) {
    final int error = KlevinManager.checkLoad(request.posId);
    KlevinManager.post(new Runnable() {
      @Override
      public void run() {
        if (error != 0) {
          listener.onAdLoadError(error, "load failed for pos id " + request.posId);
          return;
        }
        RewardAd ad = new RewardAd(request);
        listener.onAdLoaded(ad);
        listener.onVideoPrepared(ad);
      }
    });
  }

  public boolean isValid() {
    return valid;
  }

  public void setListener(RewardAdListener listener) {
    this.listener = listener;
  }

  public void show() {
    final boolean wasValid = valid;
    valid = false;
    KlevinManager.post(new Runnable() {
      @Override
      public void run() {
        if (listener == null) return;
        if (!wasValid) {
          listener.onAdError(KlevinManager.ERROR_NOT_READY, "ad already shown");
          return;
        }
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onReward();
        listener.onAdClosed();
      }
    });
  }

  public interface RewardAdLoadListener {
    void onAdLoadError(int code, String message);

    void onVideoPrepared(RewardAd ad);

    void onAdLoaded(RewardAd ad);
  }

  public interface RewardAdListener {
    void onAdShow();

    void onAdClosed();

    void onAdSkip();

    void onAdClick();

    void onReward();

    void onAdError(int code, String message);

    void onAdDetailClosed(int adType);

    void onVideoComplete();
  }
}
