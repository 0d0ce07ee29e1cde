// Stand-in for the GDT ads SDK (com.qq.e), an ad service that can't be reached here:
// only what the com.tornerel.ads.mediation GDT adapter and its helpers call, written from
// those callers.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

/** SDK start-up with the app id; ads load only after it. */
public class GDTAdSdk {
  private static volatile String appId;

  public static void init(Context context, String appId) {
    GDTAdSdk.appId = appId;
  }

  public static boolean isInitialized() {
    return !TextUtils.isEmpty(appId);
  }

  public static String getVersion() {
    return "stand-in";
  }
}
