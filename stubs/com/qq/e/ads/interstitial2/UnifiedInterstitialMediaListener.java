// Stand-in for the GDT ads SDK (com.qq.e), an ad service that can't be reached here:
// only what the com.tornerel.ads.mediation GDT adapter and its helpers call, written from
// those callers.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
  void onVideoInit();

  void onVideoLoading();

  void onVideoReady(long duration);

  void onVideoStart();

  void onVideoPause();

  void onVideoComplete();

  void onVideoError(AdError error);

  void onVideoPageOpen();

  void onVideoPageClose();
}
