// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.List;

/** One native ad of a feed load. */
public interface NativeResponse {
  MaterialType getMaterialType();

  String getAdMaterialType();

  String getTitle();

  String getDesc();

  String getBrandName();

  String getIconUrl();

  String getImageUrl();

  String getVideoUrl();

  String getAppPackage();

  String getBaiduLogoUrl();

  String getAdLogoUrl();

  String getECPMLevel();

  List<String> getMultiPicUrls();

  int getDuration();

  int getDownloadStatus();

  boolean isNeedDownloadApp();

  boolean isAdAvailable(Context context);

  void registerViewForInteraction(View container, List<View> clickViews,
      List<View> creativeViews, AdInteractionListener listener);

  void setAdPrivacyListener(AdPrivacyListener listener);

  void biddingSuccess(String price);

  void biddingFail(String reason);

  enum MaterialType {
    VIDEO, HTML, NORMAL
  }

  interface AdInteractionListener {
    void onADExposed();

    void onADExposureFailed(int reason);

    void onADStatusChanged();

    void onAdClick();

    void onAdUnionClick();
  }

  interface AdPrivacyListener {
    void onADPermissionClose();

    void onADPermissionShow();

    void onADPrivacyClick();
  }
}
