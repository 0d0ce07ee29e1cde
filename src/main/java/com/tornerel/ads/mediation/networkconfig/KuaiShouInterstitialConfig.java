package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

/**
 * The config reads the builder at call time, so later builder changes are visible.
 */
public class KuaiShouInterstitialConfig extends NetworkConfig {

  private Builder builder;

  public static Builder Builder() {
    return new Builder();
  }

  public boolean skipThirtySecond() {
    return Builder.getSkipThirtySecond(builder);
  }

  private KuaiShouInterstitialConfig(Builder builder) {
    this.builder = builder;
  }

  public static class Builder {

    private boolean skipThirtySecond = false;

    public KuaiShouInterstitialConfig build() {
      return new KuaiShouInterstitialConfig(this);
    }

    public static boolean getSkipThirtySecond(Builder builder) {
      return builder.skipThirtySecond;
    }

    /**
     * 视频播放 30 秒后是否可跳过， Default: false
     */
    private Builder() {
    }
  }
}
