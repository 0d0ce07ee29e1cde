// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * Rewarded video: load() fills once the SDK is initialised and the ad place id is set; show()
 * plays the loaded video through to its end, verifies the reward and closes.
 */
public class RewardVideoAd {
  private final String adPlaceId;
  private final RewardVideoAdListener listener;
  private boolean ready;
  private String biddingResult;

  public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
    this.adPlaceId = adPlaceId;
    this.listener = listener;
  }

  public void load() {
    final String error = BDAdConfig.checkInit(adPlaceId);
    BDAdConfig.post(new Runnable() {
      @Override
      public void run() {
        if (error != null) {
          listener.onAdFailed(error);
          return;
        }
        ready = true;
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
      }
    });
  }

  public boolean isReady() {
    return ready;
  }

  public void show() {
    if (!ready) return;
    ready = false;
    BDAdConfig.post(new Runnable() {
      @Override
      public void run() {
        listener.onAdShow();
        listener.playCompletion();
        listener.onRewardVerify(true);
        listener.onAdClose(1f);
      }
    });
  }

  /** The stand-in knows no price: the level is empty. */
  public String getECPMLevel() {
    return "";
  }

  public void biddingSuccess(String price) {
    biddingResult = "success:" + price;
  }

  public void biddingFail(String reason) {
    biddingResult = "fail:" + reason;
  }

  /** The last bidding notice this ad got, "success:&lt;price&gt;" or "fail:&lt;reason&gt;". */
  public String getBiddingResult() {
    return biddingResult;
  }

  public interface RewardVideoAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose(float playScale);

    void onAdFailed(String reason);

    void onAdLoaded();

    void onAdSkip(float playScale);

    void playCompletion();

    void onRewardVerify(boolean rewardVerify);

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();
  }
}
