/*
 * Holds one flag for a Sigmob splash ad: whether automatic hiding of the ad is disabled. The built
 * config reads it from its builder on each getDisableAutoHideAd() call.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

public class SigmobSplashConfig extends NetworkConfig {

  private Builder builder;

  public static Builder Builder() {
    return new Builder();
  }

  public boolean getDisableAutoHideAd() {
    return Builder.getDisableAutoHideAd(builder);
  }

  private SigmobSplashConfig(Builder builder) {
    this.builder = builder;
  }

  public static class Builder {

    /**
     * Starts false, so a config built without calling the setter returns false from
     * getDisableAutoHideAd().
     */
    private boolean disableAutoHideAd = false;

    public SigmobSplashConfig build() {
      return new SigmobSplashConfig(this);
    }

    public static boolean getDisableAutoHideAd(Builder builder) {
      return builder.disableAutoHideAd;
    }

    /**
     * 是否禁用自动隐藏广告， Default: false
     */
    public Builder setDisableAutoHideAd(boolean disableAutoHideAd) {
      this.disableAutoHideAd = disableAutoHideAd;
      return this;
    }
  }
}
