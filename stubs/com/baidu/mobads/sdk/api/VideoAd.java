// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

/**
 * What the full-screen and the rewarded video share: load() fills once the SDK is initialised and
 * the ad place id is set; show() plays the loaded video through to its end and closes.
 */
abstract class VideoAd<L extends VideoAd.Listener> {
  private final String adPlaceId;
  final L listener;
  private boolean ready;
  private String biddingResult;

  VideoAd(String adPlaceId, L listener) {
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
        played();
        listener.onAdClose(1f);
      }
    });
  }

  /** Called on the main thread once the video has played to its end, before it closes. */
  void played() {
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

  /** The events both videos' listeners have. */
  interface Listener {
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
