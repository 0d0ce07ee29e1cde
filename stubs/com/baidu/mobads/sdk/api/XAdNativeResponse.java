// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad made from its request: the material type the load asked for, the ad place as title,
 * the requested size as description, the app name given at init as brand. It has no pictures or
 * video files. Registering views exposes it (on the main thread) and makes each view clickable.
 */
public class XAdNativeResponse implements NativeResponse {
  private final MaterialType materialType;
  private final String adPlaceId;
  private final RequestParameters parameters;
  private AdInteractionListener interactionListener;
  private AdPrivacyListener privacyListener;
  private String biddingResult;

  XAdNativeResponse(MaterialType materialType, String adPlaceId, RequestParameters parameters) {
    this.materialType = materialType;
    this.adPlaceId = adPlaceId;
    this.parameters = parameters;
  }

  @Override
  public MaterialType getMaterialType() {
    return materialType;
  }

  @Override
  public String getAdMaterialType() {
    return materialType.name().toLowerCase();
  }

  @Override
  public String getTitle() {
    return adPlaceId;
  }

  @Override
  public String getDesc() {
    return parameters.getWidth() + "x" + parameters.getHeight();
  }

  @Override
  public String getBrandName() {
    return BDAdConfig.appName;
  }

  @Override
  public String getIconUrl() {
    return null;
  }

  @Override
  public String getImageUrl() {
    return null;
  }

  @Override
  public String getVideoUrl() {
    return null;
  }

  @Override
  public String getAppPackage() {
    return null;
  }

  @Override
  public String getBaiduLogoUrl() {
    return null;
  }

  @Override
  public String getAdLogoUrl() {
    return null;
  }

  /** The stand-in knows no price: the level is empty. */
  @Override
  public String getECPMLevel() {
    return "";
  }

  @Override
  public List<String> getMultiPicUrls() {
    return new ArrayList<>();
  }

  @Override
  public int getDuration() {
    // Always 0 here, even for a VIDEO response; the Baidu SDK gives the video's length.
    return 0;
  }

  @Override
  public int getDownloadStatus() {
    return -1;
  }

  @Override
  public boolean isNeedDownloadApp() {
    return false;
  }

  @Override
  public boolean isAdAvailable(Context context) {
    // Always true here, whatever the ad's age; the Baidu SDK answers false once a loaded ad has
    // expired.
    return true;
  }

  @Override
  public void registerViewForInteraction(View container, List<View> clickViews,
      List<View> creativeViews, final AdInteractionListener listener) {
    this.interactionListener = listener;
    View.OnClickListener onClick = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (interactionListener != null) interactionListener.onAdClick();
      }
    };
    if (clickViews != null) {
      for (View view : clickViews) {
        if (view != null) view.setOnClickListener(onClick);
      }
    }
    if (creativeViews != null) {
      for (View view : creativeViews) {
        if (view != null) view.setOnClickListener(onClick);
      }
    }
    BDAdConfig.post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) listener.onADExposed();
      }
    });
  }

  @Override
  public void setAdPrivacyListener(AdPrivacyListener listener) {
    this.privacyListener = listener;
  }

  @Override
  public void biddingSuccess(String price) {
    biddingResult = "success:" + price;
  }

  @Override
  public void biddingFail(String reason) {
    biddingResult = "fail:" + reason;
  }

  /** The last bidding notice this ad got, "success:&lt;price&gt;" or "fail:&lt;reason&gt;". */
  public String getBiddingResult() {
    return biddingResult;
  }
}
