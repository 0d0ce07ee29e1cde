// Stand-in for the KuaiShou ads SDK (com.kwad.sdk.api), which no registry serves: only what the
// com.tornerel.ads.mediation KuaiShou adapters and KuaiShouHelper call, written from those callers.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

/** Loads answer on the main thread with one ad for the scene's position, or an error. */
public class KsLoadManager {
  KsLoadManager() {
  }

  public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
    final String error = KsAdSDK.checkLoad(scene);
    KsAdSDK.post(new Runnable() {
      @Override
      public void run() {
        if (error != null) {
          listener.onError(40003, error);
          return;
        }
        List<KsFullScreenVideoAd> ads = new ArrayList<>();
        ads.add(new KsFullScreenVideoAd(scene.getPosId()));
        listener.onFullScreenVideoResult(ads);
        listener.onFullScreenVideoAdLoad(ads);
      }
    });
  }

  public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
    final String error = KsAdSDK.checkLoad(scene);
    KsAdSDK.post(new Runnable() {
      @Override
      public void run() {
        if (error != null) {
          listener.onError(40003, error);
          return;
        }
        List<KsInterstitialAd> ads = new ArrayList<>();
        ads.add(new KsInterstitialAd(scene.getPosId()));
        listener.onRequestResult(ads.size());
        listener.onInterstitialAdLoad(ads);
      }
    });
  }

  public interface FullScreenVideoAdListener {
    void onError(int code, String msg);

    void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);

    void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);
  }

  public interface InterstitialAdListener {
    void onRequestResult(int count);

    void onError(int code, String msg);

    void onInterstitialAdLoad(List<KsInterstitialAd> ads);
  }
}
