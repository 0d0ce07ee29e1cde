// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Video-app interstitial: loadAdForVideoApp(w, h) fills once initialised with an ad place id;
 * showAdInParentForVideoApp puts a plain view of that size into the parent. A click on it reports
 * onAdClick and dismisses it.
 */
public class InterstitialAd {
  private final Context context;
  private final AdSize adSize;
  private final String adPlaceId;
  private InterstitialAdListener listener;
  private boolean ready;
  private int width;
  private int height;
  private View adView;

  public InterstitialAd(Context context, AdSize adSize, String adPlaceId) {
    this.context = context;
    this.adSize = adSize;
    this.adPlaceId = adPlaceId;
  }

  public void setListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  public void loadAdForVideoApp(int width, int height) {
    this.width = width;
    this.height = height;
    final String error = BDAdConfig.checkInit(adPlaceId);
    BDAdConfig.post(new Runnable() {
      @Override
      public void run() {
        if (listener == null) return;
        if (error != null) {
          listener.onAdFailed(error);
          return;
        }
        ready = true;
        listener.onAdReady();
      }
    });
  }

  public boolean isAdReady() {
    return ready;
  }

  public void showAdInParentForVideoApp(RelativeLayout parent) {
    if (!ready || parent == null) return;
    ready = false;
    adView = new View(context);
    adView.setContentDescription(adSize.name());
    adView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) listener.onAdClick(InterstitialAd.this);
        destroy();
        if (listener != null) listener.onAdDismissed();
      }
    });
    parent.addView(adView, new RelativeLayout.LayoutParams(width, height));
    BDAdConfig.post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) listener.onAdPresent();
      }
    });
  }

  public void destroy() {
    ready = false;
    if (adView != null && adView.getParent() instanceof RelativeLayout) {
      ((RelativeLayout) adView.getParent()).removeView(adView);
    }
    adView = null;
  }
}
