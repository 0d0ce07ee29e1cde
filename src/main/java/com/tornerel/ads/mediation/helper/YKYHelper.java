/*
 * Collects the static calls shared by the Klevin adapters. It starts the Klevin SDK only on the
 * first init call, reads app_id and pos_id from the server extras, and turns the SDK's result
 * codes into the SDK's AdError through the LoadResult enum.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.tencent.klevin.KlevinManager;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

/**
 * Static helpers for the Klevin ("YKY") network: one-time SDK start-up, load results and server
 * extras.
 */
public class YKYHelper {

  private static boolean initStarted = false;

  public static void init(Context context, String appId) {
    // The version and app id are logged on every call, but only the first call starts the SDK.
    LogUtil.d("YKYHelper", "Klevin SDK Version: " + getNetWorkVersion() + ", app_id: " + appId);
    if (initStarted) return;
    initStarted = true;
    KlevinManager.init(context, appId);
  }

  public static String getAppId(Map<String, String> serverExtras) {
    String appId = serverExtras.get("app_id");
    LogUtil.d("YKYHelper", "app_id: " + appId);
    return appId;
  }

  public static String getPosId(Map<String, String> serverExtras) {
    String posId = serverExtras.get("pos_id");
    LogUtil.d("YKYHelper", "pos_id: " + posId);
    return posId;
  }

  public static String getNetWorkVersion() {
    return KlevinManager.getVersion();
  }

  public static AdError getAdError(LoadResult loadResult) {
    AdError adError;
    switch (loadResult) {
      case NOT_INIT:
      // Not-initialised and bad position id are request problems; NOT_READY and UNKNOWN become
      // internal errors.
      case INVALID_POS_ID:
        adError = AdError.INVALID_REQUEST();
        break;
      default:
        adError = AdError.INTERNAL_ERROR();
        break;
    }
    // The appended text is the numeric code plus the constant's name, e.g. INVALID_POS_ID appends
    // its KlevinManager code and the text "INVALID_POS_ID".
    return adError.appendError(loadResult.getCode(), loadResult.name());
  }

  /**
   * The SDK's load and show error codes.
   */
  public enum LoadResult {
    NOT_INIT(KlevinManager.ERROR_NOT_INIT),
    INVALID_POS_ID(KlevinManager.ERROR_INVALID_POS_ID),
    NOT_READY(KlevinManager.ERROR_NOT_READY),
    /**
     * -1 is the code of the fallback constant that fromCode returns for codes none of the others
     * match.
     */
    UNKNOWN(-1);

    private final int code;

    LoadResult(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }

    /**
     * This is a linear scan in declaration order, so when two constants share a code the first one
     * wins, and a code that matches nothing returns UNKNOWN.
     */
    public static LoadResult fromCode(int code) {
      for (LoadResult result : values()) {
        if (result.code == code) return result;
      }
      return UNKNOWN;
    }
  }
}
