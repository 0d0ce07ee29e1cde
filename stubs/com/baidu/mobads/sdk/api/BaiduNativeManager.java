// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Native loads: a feed load answers one NORMAL response, a portrait video load one VIDEO response,
 * each made from the request, once the SDK is initialised and the ad place id is set.
 */
public class BaiduNativeManager {
  private final String adPlaceId;
  private boolean cacheVideoOnlyWifi;

  public BaiduNativeManager(Context context, String adPlaceId, boolean unused) {
    this.adPlaceId = adPlaceId;
  }

  public void setCacheVideoOnlyWifi(boolean onlyWifi) {
    this.cacheVideoOnlyWifi = onlyWifi;
  }

  public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
    load(NativeResponse.MaterialType.NORMAL, parameters, listener);
  }

  public void loadPortraitVideoAd(RequestParameters parameters, PortraitVideoAdListener listener) {
    load(NativeResponse.MaterialType.VIDEO, parameters, listener);
  }

  private void load(final NativeResponse.MaterialType type, final RequestParameters parameters,
      final FeedAdListener listener) {
    final String error = BDAdConfig.checkInit(adPlaceId);
    BDAdConfig.post(new Runnable() {
      @Override
      public void run() {
        if (error != null) {
          listener.onNativeFail(1, error);
          return;
        }
        List<NativeResponse> responses = new ArrayList<>();
        responses.add(new XAdNativeResponse(type, adPlaceId, parameters));
        listener.onNativeLoad(responses);
        if (type == NativeResponse.MaterialType.VIDEO) {
          listener.onVideoDownloadSuccess();
        }
      }
    });
  }

  public interface FeedAdListener {
    void onNativeLoad(List<NativeResponse> responses);

    void onNativeFail(int code, String message);

    void onNoAd(int code, String message);

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onLpClosed();
  }

  public interface PortraitVideoAdListener extends FeedAdListener {
    void onAdClick();
  }
}
