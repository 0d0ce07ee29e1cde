// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** SDK start-up: keeps the app sid and name; ads load only after init() with an app sid. */
public class BDAdConfig {
  static volatile String appsid;
  static volatile String appName;
  static volatile Context appContext;

  private final Builder builder;
  private final Context context;

  private BDAdConfig(Builder builder, Context context) {
    this.builder = builder;
    this.context = context;
  }

  public void init() {
    appsid = builder.appsid;
    appName = builder.appName;
    appContext = context;
  }

  /** Error message for a load made before a usable init, or null. */
  static String checkInit(String placeId) {
    if (TextUtils.isEmpty(appsid)) return "appsid is empty, BDAdConfig.init() not called";
    if (TextUtils.isEmpty(placeId)) return "ad place id is empty";
    return null;
  }

  static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  public static class Builder {
    private String appName;
    private String appsid;
    private BDDialogParams dialogParams;

    public Builder setAppName(String appName) {
      this.appName = appName;
      return this;
    }

    public Builder setAppsid(String appsid) {
      this.appsid = appsid;
      return this;
    }

    public Builder setDialogParams(BDDialogParams dialogParams) {
      this.dialogParams = dialogParams;
      return this;
    }

    public BDAdConfig build(Context context) {
      return new BDAdConfig(this, context);
    }
  }
}
