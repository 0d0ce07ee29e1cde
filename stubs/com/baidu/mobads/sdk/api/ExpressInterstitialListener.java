// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
  void onAdClick();

  void onADExposed();

  void onADExposureFailed();

  void onAdClose();

  void onAdFailed(int code, String message);

  void onLpClosed();

  void onADLoaded();

  void onNoAd(int code, String message);

  void onAdCacheSuccess();

  void onAdCacheFailed();

  void onVideoDownloadSuccess();

  void onVideoDownloadFailed();
}
