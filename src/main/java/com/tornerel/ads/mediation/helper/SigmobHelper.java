/*
 * Collects the static calls shared by the Sigmob adapters. It starts the Sigmob SDK only on the
 * first init call, using the app id and app key from the line item's server extras, reads the
 * placement id, and turns Sigmob errors into the SDK's AdError. The init flag is the only state,
 * and it is set before the SDK call.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

/**
 * Static helpers for the Sigmob network: one-time SDK start-up, error mapping and server extras.
 */
public class SigmobHelper {

  private static boolean initStarted = false;

  public static void init(Context context, String appId, String appKey) {
    LogUtil.d("SigmobHelper", "Sigmob SDK Version: " + getSdkVersion()
        + ", Mediation SDK Version: " + getMediationVersion());
    // Versions are logged on every call, but only the first call reaches WindAds.init; later calls
    // with other keys change nothing.
    if (initStarted) return;
    initStarted = true;
    // The application context is passed so the SDK does not hold on to an activity given by the
    // caller.
    WindAds.init(context.getApplicationContext(), appId, appKey);
  }

  public static String getAppId(Map<String, String> serverExtras) {
    String appId = serverExtras.get("app_id");
    LogUtil.d("SigmobHelper", "app_id: " + appId);
    return appId;
  }

  public static String getAppKey(Map<String, String> serverExtras) {
    String appKey = serverExtras.get("app_key");
    LogUtil.d("SigmobHelper", "app_key: " + appKey);
    return appKey;
  }

  public static String getPlacementId(Map<String, String> serverExtras) {
    String placementId = serverExtras.get("placement_id");
    LogUtil.d("SigmobHelper", "placement_id: " + placementId);
    return placementId;
  }

  /**
   * A missing placement or a start-up without keys is an invalid request, anything else an
   * internal error; the raw code and message are appended.
   */
  public static AdError getAdError(WindAdError windAdError) {
    // A null error maps to a bare internal error with nothing appended.
    if (windAdError == null) return AdError.INTERNAL_ERROR();
    AdError adError;
    switch (windAdError.getErrorCode()) {
      case WindAdError.ERROR_NOT_INIT:
      case WindAdError.ERROR_INVALID_PLACEMENT:
        adError = AdError.INVALID_REQUEST();
        break;
      default:
        adError = AdError.INTERNAL_ERROR();
        break;
    }
    return adError.appendError(windAdError.getErrorCode(), windAdError.getMessage());
  }

  public static String getSdkVersion() {
    return WindAds.getVersion();
  }

  /**
   * This returns the same WindAds version as getSdkVersion.
   */
  public static String getMediationVersion() {
    return WindAds.getVersion();
  }
}
