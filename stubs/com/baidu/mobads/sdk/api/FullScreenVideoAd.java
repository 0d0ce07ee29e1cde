// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * Full-screen video: load() fills once the SDK is initialised and the ad place id is set; show()
 * plays the loaded video through to its end and closes.
 */
public class FullScreenVideoAd {
  private final String adPlaceId;
  private final FullScreenVideoAdListener listener;
  private boolean ready;
  private String biddingResult;

  public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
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

  public interface FullScreenVideoAdListener {
    void onAdShow();

    void onVideoDownloadSuccess();

    void onAdClick();

    void onAdSkip(float playScale);

    void playCompletion();

    void onAdClose(float playScale);

    void onVideoDownloadFailed();

    void onAdFailed(String reason);

    void onAdLoaded();
  }
}
