/*
 * Collects the static calls shared by the Unity adapters. It starts Unity Ads only on the first
 * init call, using the game id from the server extras, reads the placement id, passes on the app's
 * GDPR consent, and turns Unity load errors into the SDK's AdError. The init flag is the only
 * state.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.unity3d.ads.UnityAds;

import java.util.Map;

/**
 * Static helpers for the Unity network: one-time SDK start-up, consent, error mapping and server
 * extras.
 */
public class UnityHelper {

  private static boolean initStarted = false;

  public static void init(Context context, String gameId) {
    LogUtil.d("UnityHelper", "Unity SDK Version: " + getSdkVersion()
        + ", Mediation SDK Version: " + getMediationVersion());
    if (initStarted) return;
    initStarted = true;
    // Consent is passed before initialize so that the SDK already has it at start-up. The public
    // method can be called again later when the consent changes.
    setGdprConsent(context);
    UnityAds.initialize(context.getApplicationContext(), gameId);
  }

  public static String getGameId(Map<String, String> serverExtras) {
    String gameId = serverExtras.get("game_id");
    LogUtil.d("UnityHelper", "game_id: " + gameId);
    return gameId;
  }

  public static String getPlacementId(Map<String, String> serverExtras) {
    String placementId = serverExtras.get("placement_id");
    LogUtil.d("UnityHelper", "placement_id: " + placementId);
    return placementId;
  }

  /**
   * Passes the app's current GDPR consent to the SDK.
   */
  public static void setGdprConsent(Context context) {
    UnityAds.setGdprConsent(TorneRelAds.getDefault().isGdprConsent());
  }

  /**
   * NO_FILL, INVALID_ARGUMENT and TIMEOUT get their own AdError kinds, and any other value becomes
   * an internal error.
   */
  public static AdError getAdError(UnityAds.UnityAdsLoadError error, String message) {
    AdError adError;
    if (error == null) {
      adError = AdError.INTERNAL_ERROR();
    } else {
      switch (error) {
        case NO_FILL:
          adError = AdError.NO_FILL();
          break;
        case INVALID_ARGUMENT:
          adError = AdError.INVALID_REQUEST();
          break;
        case TIMEOUT:
          adError = AdError.TIMEOUT();
          break;
        default:
          adError = AdError.INTERNAL_ERROR();
          break;
      }
    }
    // The load error's name and message are appended, e.g. "NO_FILL: no ads". A null error appends
    // text that begins with "null: ".
    return adError.appendError(error + ": " + message);
  }

  public static String getSdkVersion() {
    return UnityAds.getVersion();
  }

  public static String getMediationVersion() {
    return UnityAds.getVersion();
  }
}
