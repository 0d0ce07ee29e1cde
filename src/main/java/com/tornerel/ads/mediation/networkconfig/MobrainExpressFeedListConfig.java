/*
 * Carries one option for a Mobrain express feed list ad: whether an ad is removed after the user
 * taps dislike. The config reads it from its builder on each call.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;

public class MobrainExpressFeedListConfig extends NetworkConfig {

  public static Builder Builder() {
    return new Builder();
  }

  private Builder builder;

  public Boolean isRemoveAdAfterClickDislike() {
    return Builder.isRemoveAdAfterClickDislike(builder);
  }

  private MobrainExpressFeedListConfig(Builder builder) {
    this.builder = builder;
  }

  public static class Builder {

    /**
     * A boxed Boolean that nothing initializes, so it is null until the setter runs, and the
     * getter returns null in that case. Unlike MobrainGlobalConfig, no default of true is set.
     */
    private Boolean removeAdAfterClickDislike;

    public MobrainExpressFeedListConfig build() {
      return new MobrainExpressFeedListConfig(this);
    }

    public static Boolean isRemoveAdAfterClickDislike(Builder builder) {
      return builder.removeAdAfterClickDislike;
    }

    public Builder setRemoveAdAfterClickDislike(boolean removeAdAfterClickDislike) {
      this.removeAdAfterClickDislike = removeAdAfterClickDislike;
      LogUtil.d("MobrainExpressFeedListConfig", "setRemoveAdAfterClickDislike: " + removeAdAfterClickDislike);
      return this;
    }

    private Builder() {
    }
  }
}
