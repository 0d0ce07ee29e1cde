// Stand-in for the Klevin ads SDK (com.tencent.klevin), which no registry serves: only what the
// com.tornerel.ads.mediation YKY adapters and YKYHelper call, written from those callers.
package com.tencent.klevin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** SDK start-up with the app id; ads load only after it. */
public class KlevinManager {
  /** Load error codes of the stand-in. */
  public static final int ERROR_NOT_INIT = 1;
  public static final int ERROR_INVALID_POS_ID = 2;
  public static final int ERROR_NOT_READY = 3;

  private static volatile String appId;
  private static volatile Context appContext;

  public static void init(Context context, String appId) {
    KlevinManager.appId = appId;
    KlevinManager.appContext = context.getApplicationContext();
  }

  public static Context getContext() {
    return appContext;
  }

  public static String getVersion() {
    return "stand-in";
  }

  /** The error code for a load made before start-up or without a position, or 0. */
  public static int checkLoad(long posId) {
    if (TextUtils.isEmpty(appId)) return ERROR_NOT_INIT;
    if (posId <= 0) return ERROR_INVALID_POS_ID;
    return 0;
  }

  public static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
