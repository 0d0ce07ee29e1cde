// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Patch (pre-roll) video into a caller's container: requestAd fills it with a plain video view of
 * the requested size once the SDK is initialised with an ad place id; the material is "video".
 * Attaching the container shows it; a click on the view reports onAdClick.
 */
public class PatchVideoNative {
  private final Context context;
  private final String adPlaceId;
  private final RelativeLayout container;
  private final IPatchVideoNativeListener listener;
  private boolean mute;
  private boolean shown;

  public PatchVideoNative(Context context, String adPlaceId, RelativeLayout container,
      IPatchVideoNativeListener listener) {
    this.context = context;
    this.adPlaceId = adPlaceId;
    this.container = container;
    this.listener = listener;
  }

  public void setVideoMute(boolean mute) {
    this.mute = mute;
  }

  public void requestAd(final RequestParameters parameters) {
    final String error = BDAdConfig.checkInit(adPlaceId);
    BDAdConfig.post(new Runnable() {
      @Override
      public void run() {
        if (error != null) {
          listener.onAdFailed(1, error);
          return;
        }
        View video = new View(context);
        video.setContentDescription(adPlaceId);
        video.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onAdClick();
          }
        });
        container.removeAllViews();
        container.addView(video,
            new RelativeLayout.LayoutParams(parameters.getWidth(), parameters.getHeight()));
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
          @Override
          public void onViewAttachedToWindow(View v) {
            showOnce();
          }

          @Override
          public void onViewDetachedFromWindow(View v) {
          }
        });
        listener.onAdLoad("video");
        if (container.isAttachedToWindow()) showOnce();
      }
    });
  }

  private void showOnce() {
    if (!shown) {
      shown = true;
      listener.onAdShow();
    }
  }

  public interface IPatchVideoNativeListener {
    void onAdLoad(String materialType);

    void onAdFailed(int code, String message);

    void onAdShow();

    void onAdClick();

    void playCompletion();

    void playError();
  }
}
