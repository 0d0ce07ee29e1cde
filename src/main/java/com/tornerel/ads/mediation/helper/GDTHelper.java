/*
 * Collects the static calls shared by the GDT adapters. It starts the GDT SDK only on the first
 * init call, reads app_id, pos_id and use_ecpm_level from a line item's server extras, turns GDT
 * errors into the SDK's AdError, and builds video options. The init flag is the only state, and it
 * is set before the SDK call.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.constants.ErrorCode;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

/**
 * Static helpers for the GDT network: one-time SDK start-up, error mapping, video options and
 * server extras.
 */
public class GDTHelper {

  private static boolean initStarted = false;

  public static void init(Context context, String appId) {
    LogUtil.d("GDTHelper", "GDT SDK Version: " + getSdkVersion() + ", app_id: " + appId);
    // The version and app id are logged on every call, but only the first call starts the SDK;
    // later calls, even with another app id, change nothing.
    if (initStarted) return;
    initStarted = true;
    GDTAdSdk.init(context, appId);
  }

  public static String getAppId(Map<String, String> serverExtras) {
    // A missing key gives null, which is logged and returned as it is.
    String appId = serverExtras.get("app_id");
    LogUtil.d("GDTHelper", "app_id: " + appId);
    return appId;
  }

  public static String getPosId(Map<String, String> serverExtras) {
    String posId = serverExtras.get("pos_id");
    LogUtil.d("GDTHelper", "pos_id: " + posId);
    return posId;
  }

  public static AdError getAdError(com.qq.e.comm.util.AdError gdtError) {
    if (gdtError == null) return AdError.INTERNAL_ERROR();
    AdError adError;
    switch (gdtError.getErrorCode()) {
      // Not-initialised and bad position id are treated as request problems; every other GDT code
      // becomes an internal error. The raw code and message are appended in both cases.
      case ErrorCode.NOT_INIT:
      case ErrorCode.INVALID_POS_ID:
        adError = AdError.INVALID_REQUEST();
        break;
      default:
        adError = AdError.INTERNAL_ERROR();
        break;
    }
    return adError.appendError(gdtError.getErrorCode(), gdtError.getErrorMsg());
  }

  public static boolean useEcpmLevel(Map<String, String> serverExtras) {
    String use_ecpm_level = serverExtras.get("use_ecpm_level");
    boolean useEcpmLevel = false;
    // Only a value that trims to 1 enables this: " 1 " gives true, while "0", "" or "abc" give
    // false. A parse failure is printed and then ignored.
    if (!(use_ecpm_level == null || TextUtils.isEmpty(use_ecpm_level.trim()))) {
      try {
        useEcpmLevel = Integer.parseInt(use_ecpm_level.trim()) == 1;
      } catch (Exception | Error e) {
        e.printStackTrace();
      }
    }
    LogUtil.d("GDTHelper", "use_ecpm_level: " + useEcpmLevel);
    return useEcpmLevel;
  }

  public static AdError getInvalidEcpmLevelError(String ecpmLevel) {
    return AdError.INTERNAL_ERROR().appendError("Invalid eCPM Level: " + ecpmLevel);
  }

  public static VideoOption getDefaultVideoOption(boolean muted) {
    return new VideoOption.Builder().setAutoPlayMuted(muted).build();
  }

  public static String getSdkVersion() {
    return GDTAdSdk.getVersion();
  }
}
