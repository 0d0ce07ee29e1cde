// Stand-in for the KuaiShou ads SDK (com.kwad.sdk.api), which no registry serves: only what the
// com.tornerel.ads.mediation KuaiShou adapters and KuaiShouHelper call, written from those callers.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** SDK entry: init with the app id, then ads load through the load manager. */
public class KsAdSDK {
  static volatile String appId;
  private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

  public static void init(Context context, String appId) {
    KsAdSDK.appId = appId;
  }

  /**
   * A fixed text in this stub; the real SDK returns its own version name.
   */
  public static String getSDKVersion() {
    return "stand-in";
  }

  public static KsLoadManager getLoadManager() {
    return LOAD_MANAGER;
  }

  /** Error message for a load made before a usable init or without a position, or null. */
  static String checkLoad(KsScene scene) {
    if (TextUtils.isEmpty(appId)) return "app id is empty, KsAdSDK.init() not called";
    if (scene == null || scene.getPosId() <= 0) return "invalid pos id";
    return null;
  }

  static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
