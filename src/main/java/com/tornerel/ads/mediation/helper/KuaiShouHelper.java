package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

/**
 * Static helpers for the KuaiShou network: one-time SDK start-up, error mapping and server extras.
 */
public class KuaiShouHelper {

  /**
   * Set before KsAdSDK.init, so only the first call's app id is used and a failed start-up is not
   * retried.
   */
  private static boolean initStarted = false;

  public static void init(Context context, String appId) {
    LogUtil.d("KuaiShouHelper", "KuaiShou init, app_id: " + appId);
    if (initStarted) return;
    initStarted = true;
    // The application context is passed, so the SDK holds no Activity.
    KsAdSDK.init(context.getApplicationContext(), appId);
  }

  public static String getSdkVersion() {
    return KsAdSDK.getSDKVersion();
  }

  public static String getAppId(Map<String, String> serverExtras) {
    String appId = serverExtras.get("app_id");
    LogUtil.d("KuaiShouHelper", "app_id: " + appId);
    return appId;
  }

  public static String getPosId(Map<String, String> serverExtras) {
    String posId = serverExtras.get("pos_id");
    LogUtil.d("KuaiShouHelper", "pos_id: " + posId);
    return posId;
  }

  /**
   * Missing or blank means 0; 1 is landscape.
   */
  public static int getVideoPlayOrientation(Map<String, String> serverExtras) {
    // Values other than 0 and 1 are passed through unchecked.
    return parseInt(serverExtras, "video_play_orientation");
  }

  /**
   * Mode 0 is the normal interstitial, 1 the full-screen video.
   */
  public static int getInterstitialMode(Map<String, String> serverExtras) {
    // Values other than 0 and 1 are passed through unchecked.
    return parseInt(serverExtras, "interstitial_mode");
  }

  /**
   * 40003 (bad request) is an invalid request, any other code an internal error; the raw code and
   * message are appended.
   */
  public static AdError getAdError(int code, String message) {
    AdError adError = code == 40003 ? AdError.INVALID_REQUEST() : AdError.INTERNAL_ERROR();
    return adError.appendError(code, message);
  }

  /**
   * Missing or blank gives 0, and spaces are trimmed, so " 1 " is 1. Non-numeric text throws
   * NumberFormatException to the caller.
   */
  private static int parseInt(Map<String, String> serverExtras, String key) {
    String value = serverExtras.get(key);
    int result = 0;
    if (!(value == null || TextUtils.isEmpty(value.trim()))) {
      result = Integer.parseInt(value.trim());
    }
    LogUtil.d("KuaiShouHelper", key + ": " + result);
    return result;
  }
}
