/*
 * Defines a Mintegral video interstitial config with nothing to set: its builder is empty, and
 * build() just wraps it in a NetworkConfig subclass obtained through the static Builder() factory.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

public class MintegralVideoInterstitialConfig extends NetworkConfig {

  private Builder builder;

  public static Builder Builder() {
    return new Builder();
  }

  private MintegralVideoInterstitialConfig(Builder builder) {
    this.builder = builder;
  }

  public static class Builder {

    public MintegralVideoInterstitialConfig build() {
      return new MintegralVideoInterstitialConfig(this);
    }

    private Builder() {
    }
  }
}
