// Stand-in for the Klevin ads SDK (com.tencent.klevin), which no registry serves: only what the
// com.tornerel.ads.mediation YKY adapters and YKYHelper call, written from those callers.
package com.tencent.klevin.ads.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.klevin.KlevinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A native image ad. load answers (main thread, after start-up) with as many ads as the request
 * counts, titled by position and index. Registering views exposes the ad and makes the views
 * clickable; no download is involved, so the download listener only hears onIdle.
 */
public class NativeAd {
  public static final int MEDIA_MODE_IMAGE = 1001;

  private final long posId;
  private final int index;
  private AdInteractionListener interactionListener;
  private AppDownloadListener downloadListener;
  private VideoAdListener videoAdListener;
  private View adView;
  private boolean destroyed;

  private NativeAd(long posId, int index) {
    this.posId = posId;
    this.index = index;
  }

  /**
   * Makes the ads locally without any network request, unlike the Klevin SDK, which asks its ad
   * server; an ad count of zero or less fails here with ERROR_INVALID_POS_ID.
   */
  public static void load(final NativeAdRequest request, final NativeAdLoadListener listener) {
    final int error = request.adCount > 0 ? KlevinManager.checkLoad(request.posId)
        : KlevinManager.ERROR_INVALID_POS_ID;
    KlevinManager.post(new Runnable() {
      @Override
      public void run() {
        if (error != 0) {
          listener.onAdLoadError(error, "load failed for pos id " + request.posId);
          return;
        }
        List<NativeAd> ads = new ArrayList<>();
        for (int i = 0; i < request.adCount; i++) {
          ads.add(new NativeAd(request.posId, i + 1));
        }
        listener.onAdLoaded(ads);
      }
    });
  }

  public String getTitle() {
    return posId + " #" + index;
  }

  public String getDescription() {
    return "pos " + posId;
  }

  public String getDownloadButtonLabel() {
    return "Open";
  }

  public String getIcon() {
    return null;
  }

  public int getMediaMode() {
    return MEDIA_MODE_IMAGE;
  }

  /** The ad mark: a plain solid square. */
  public Bitmap getAdLogo() {
    Bitmap logo = Bitmap.createBitmap(26, 26, Bitmap.Config.ARGB_8888);
    logo.eraseColor(Color.GRAY);
    return logo;
  }

  public View getAdView() {
    if (adView == null) {
      adView = new ImageView(KlevinManager.getContext());
      adView.setContentDescription(getTitle());
    }
    return adView;
  }

  public void registerAdInteractionViews(Activity activity, ViewGroup container,
      List<View> clickViews, AdInteractionListener listener) {
    interactionListener = listener;
    if (clickViews != null) {
      for (View view : clickViews) {
        if (view == null) continue;
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (interactionListener != null) interactionListener.onAdClick(NativeAd.this, v);
          }
        });
      }
    }
    KlevinManager.post(new Runnable() {
      @Override
      public void run() {
        if (destroyed || interactionListener == null) return;
        interactionListener.onAdShow(NativeAd.this);
        if (downloadListener != null) downloadListener.onIdle();
      }
    });
  }

  public void setDownloadListener(AppDownloadListener listener) {
    downloadListener = listener;
  }

  /**
   * Only stores the listener: no video callback is ever made in this stub, as every ad here is an
   * image ad.
   */
  public void setVideoAdListener(VideoAdListener listener) {
    videoAdListener = listener;
  }

  public void destroy() {
    destroyed = true;
    interactionListener = null;
  }

  public interface NativeAdLoadListener {
    void onAdLoadError(int code, String message);

    void onAdLoaded(List<NativeAd> ads);
  }

  public interface AdInteractionListener {
    void onAdClick(NativeAd ad, View view);

    void onAdDetailClosed(NativeAd ad, int adType);

    void onAdError(NativeAd ad, int code, String message);

    void onAdShow(NativeAd ad);

    void onDetailClick(NativeAd ad, View view);
  }

  public interface VideoAdListener {
    void onProgressUpdate(long current, long duration);

    void onVideoCached(NativeAd ad);

    void onVideoComplete(NativeAd ad);

    void onVideoError(int code, int extra);

    void onVideoLoad(NativeAd ad);

    void onVideoPaused(NativeAd ad);

    void onVideoStartPlay(NativeAd ad);
  }
}
