/*
 * Names the Activity class to open after a GDT splash ad; the built config reads it from its
 * builder on each getNextActivity() call.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

public class GDTSplashConfig extends NetworkConfig {

  private static String logTag = "GDTSplashConfig";
  private Builder builder;

  public static Builder Builder() {
    return new Builder();
  }

  public Class<?> getNextActivity() {
    return Builder.getNextActivity(builder);
  }

  private GDTSplashConfig(Builder builder) {
    this.builder = builder;
  }

  public static class Builder {

    private Class<?> nextActivity;

    public GDTSplashConfig build() {
      return new GDTSplashConfig(this);
    }

    public static Class getNextActivity(Builder builder) {
      return builder.nextActivity;
    }

    /**
     * 设置开屏广告之后要打开的 Activity。
     */
    public void setNextActivity(Class<?> nextActivity) {
      // Returns void, so it cannot be chained. Because the config reads the builder live, the
      // value may be set before or after build().
      this.nextActivity = nextActivity;
    }

  }
}
