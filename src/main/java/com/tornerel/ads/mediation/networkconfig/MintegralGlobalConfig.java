/*
 * Holds a single CCPA privacy flag for Mintegral, false until set; the built config reads it from
 * its builder on each getCCPAStatus() call.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

public class MintegralGlobalConfig extends NetworkConfig {

  private Builder builder;

  public static Builder Builder() {
    return new Builder();
  }

  public boolean getCCPAStatus() {
    return Builder.getCCPAStatus(builder);
  }

  private MintegralGlobalConfig(Builder builder) {
    this.builder = builder;
  }

  public static class Builder {

    private boolean ccpaStatus;

    public MintegralGlobalConfig build() {
      return new MintegralGlobalConfig(this);
    }

    public static boolean getCCPAStatus(Builder builder) {
      return builder.ccpaStatus;
    }

    /**
     * 设置CCPA隐私状态
     *
     * @param ccpaStatus 隐私状态(true=on, false=off)
     */
    public void setCCPAStatus(boolean ccpaStatus) {
      // Returns void, so it cannot be chained with build(). Setting it after build() still changes
      // getCCPAStatus(), since the config reads the builder live.
      this.ccpaStatus = ccpaStatus;
    }

    private Builder() {
    }
  }
}
