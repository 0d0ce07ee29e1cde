// Stand-in for the KuaiShou ads SDK (com.kwad.sdk.api), which no registry serves: only what the
// com.tornerel.ads.mediation KuaiShou adapters and KuaiShouHelper call, written from those callers.
package com.kwad.sdk.api;

public class KsScene {
  private final long posId;

  private KsScene(long posId) {
    this.posId = posId;
  }

  public long getPosId() {
    return posId;
  }

  public static class Builder {
    private final long posId;

    public Builder(long posId) {
      this.posId = posId;
    }

    public KsScene build() {
      return new KsScene(posId);
    }
  }
}
