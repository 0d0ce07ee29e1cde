/*
 * Gives Mintegral rewarded video ads a config type with no settable options. The builder holds no
 * fields, and build() only wraps it so the object can be passed wherever a NetworkConfig is
 * expected.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

public class MintegralRewardedVideoConfig extends NetworkConfig {

  private Builder builder;

  public static Builder Builder() {
    return new Builder();
  }

  private MintegralRewardedVideoConfig(Builder builder) {
    this.builder = builder;
  }

  public static class Builder {

    public MintegralRewardedVideoConfig build() {
      return new MintegralRewardedVideoConfig(this);
    }

    private Builder() {
    }
  }
}
