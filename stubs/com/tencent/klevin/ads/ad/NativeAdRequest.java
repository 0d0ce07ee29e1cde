// Stand-in for the Klevin ads SDK (com.tencent.klevin), which no registry serves: only what the
// com.tornerel.ads.mediation YKY adapters and YKYHelper call, written from those callers.
package com.tencent.klevin.ads.ad;

public class NativeAdRequest {
  final long posId;
  final int adCount;

  private NativeAdRequest(Builder builder) {
    posId = builder.posId;
    adCount = builder.adCount;
  }

  public static class Builder {
    private long posId;
    private int adCount = 1;

    public Builder setAdCount(int adCount) {
      this.adCount = adCount;
      return this;
    }

    public Builder setPosId(long posId) {
      this.posId = posId;
      return this;
    }

    public NativeAdRequest build() {
      return new NativeAdRequest(this);
    }
  }
}
