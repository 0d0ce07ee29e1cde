// Stand-in for the Sigmob ads SDK (com.sigmob.windad), which no registry serves: only what the
// com.tornerel.ads.mediation Sigmob adapters and SigmobHelper call, written from those callers.
package com.sigmob.windad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** SDK start-up with app id and app key; ads load only after it. */
public class WindAds {
  private static volatile String appId;
  private static volatile String appKey;

  public static void init(Context context, String appId, String appKey) {
    WindAds.appId = appId;
    WindAds.appKey = appKey;
  }

  public static String getVersion() {
    return "stand-in";
  }

  /** The error for a load made before a usable start-up or without a placement, or null. */
  public static WindAdError checkLoad(String placementId) {
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
      return new WindAdError(WindAdError.ERROR_NOT_INIT, "app id or app key is empty");
    }
    if (TextUtils.isEmpty(placementId)) {
      return new WindAdError(WindAdError.ERROR_INVALID_PLACEMENT, "placement id is empty");
    }
    return null;
  }

  public static void post(Runnable runnable, long delayMillis) {
    new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
  }
}
