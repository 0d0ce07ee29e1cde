// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Splash: loads once initialised with an ad place id; show(container) puts a plain view sized as
 * the container into it and presents it. A click on it reports onAdClick and dismisses the splash.
 */
public class SplashAd {
  private final Context context;
  private final String adPlaceId;
  private final RequestParameters parameters;
  private final SplashAdListener listener;
  private boolean loaded;
  private View adView;
  private String biddingResult;

  public SplashAd(Context context, String adPlaceId, RequestParameters parameters,
      SplashAdListener listener) {
    this.context = context;
    this.adPlaceId = adPlaceId;
    this.parameters = parameters;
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
        loaded = true;
        listener.onADLoaded();
        listener.onAdCacheSuccess();
      }
    });
  }

  public void show(final ViewGroup container) {
    if (!loaded || container == null) return;
    loaded = false;
    adView = new View(context);
    adView.setContentDescription(adPlaceId);
    adView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener instanceof SplashInteractionListener) {
          ((SplashInteractionListener) listener).onAdClick();
        }
        dismiss();
      }
    });
    container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    BDAdConfig.post(new Runnable() {
      @Override
      public void run() {
        listener.onAdPresent();
      }
    });
  }

  private void dismiss() {
    if (adView == null) return;
    if (adView.getParent() instanceof ViewGroup) {
      ((ViewGroup) adView.getParent()).removeView(adView);
    }
    adView = null;
    listener.onAdDismissed();
  }

  public void destroy() {
    loaded = false;
    if (adView != null && adView.getParent() instanceof ViewGroup) {
      ((ViewGroup) adView.getParent()).removeView(adView);
    }
    adView = null;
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
}
