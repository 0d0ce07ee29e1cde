// Stand-in for the GDT ads SDK (com.qq.e), an ad service that can't be reached here:
// only what the com.tornerel.ads.mediation GDT adapter and its helpers call, written from
// those callers.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
  void onADReceive();

  void onNoAD(AdError error);

  void onADOpened();

  void onADExposure();

  void onADClicked();

  void onADLeftApplication();

  void onADClosed();

  void onVideoCached();

  void onRenderSuccess();

  void onRenderFail();
}
