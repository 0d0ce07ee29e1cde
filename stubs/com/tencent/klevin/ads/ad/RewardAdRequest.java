// Stand-in for the Klevin ads SDK (com.tencent.klevin), which no registry serves: only what the
// com.tornerel.ads.mediation YKY adapters and YKYHelper call, written from those callers.
package com.tencent.klevin.ads.ad;

public class RewardAdRequest {
  final long posId;
  final int adCount;
  final boolean autoMute;

  private RewardAdRequest(Builder builder) {
    posId = builder.posId;
    adCount = builder.adCount;
    autoMute = builder.autoMute;
  }

  public static class Builder {
    private long posId;
    private int adCount = 1;
    private boolean autoMute;

    public Builder autoMute(boolean autoMute) {
      this.autoMute = autoMute;
      return this;
    }

    public Builder setPosId(long posId) {
      this.posId = posId;
      return this;
    }

    public Builder setAdCount(int adCount) {
      this.adCount = adCount;
      return this;
    }

    public RewardAdRequest build() {
      return new RewardAdRequest(this);
    }
  }
}
