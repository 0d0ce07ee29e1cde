// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * SDK-rendered (H5) native view, a plain layout: makeRequest fills it (its ad place as text) once
 * the SDK is initialised and the placement has an id; attaching it to a window shows it; a click
 * on it reports onAdClick.
 */
public class BaiduNativeH5AdView extends RelativeLayout {
  private final BaiduNativeAdPlacement placement;
  private BaiduNativeH5EventListner listener;
  private boolean loaded;
  private boolean shown;
  private int impressions;

  BaiduNativeH5AdView(Context context, BaiduNativeAdPlacement placement) {
    super(context);
    this.placement = placement;
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (loaded && listener != null) listener.onAdClick();
      }
    });
  }

  public void setEventListener(BaiduNativeH5EventListner listener) {
    this.listener = listener;
  }

  public void makeRequest(RequestParameters parameters) {
    final String error = BDAdConfig.checkInit(placement.getApId());
    BDAdConfig.post(new Runnable() {
      @Override
      public void run() {
        if (listener == null) return;
        if (error != null) {
          listener.onAdFail(error);
          return;
        }
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText(placement.getApId());
        addView(text);
        loaded = true;
        listener.onAdDataLoaded();
        if (isAttachedToWindow()) showOnce();
      }
    });
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    showOnce();
  }

  private void showOnce() {
    if (loaded && !shown && listener != null) {
      shown = true;
      listener.onAdShow();
    }
  }

  public void recordImpression() {
    impressions++;
  }

  public interface BaiduNativeH5EventListner {
    void onAdDataLoaded();

    void onAdFail(String reason);

    void onAdShow();

    void onAdClick();
  }
}
