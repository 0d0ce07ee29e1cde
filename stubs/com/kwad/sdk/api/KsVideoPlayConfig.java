// Stand-in for the KuaiShou ads SDK (com.kwad.sdk.api), which no registry serves: only what the
// com.tornerel.ads.mediation KuaiShou adapters and KuaiShouHelper call, written from those callers.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
  private final boolean showLandscape;
  private final boolean skipThirtySecond;
  private final boolean videoSoundEnable;

  private KsVideoPlayConfig(Builder builder) {
    showLandscape = builder.showLandscape;
    skipThirtySecond = builder.skipThirtySecond;
    videoSoundEnable = builder.videoSoundEnable;
  }

  public static class Builder {
    private boolean showLandscape;
    private boolean skipThirtySecond;
    private boolean videoSoundEnable = true;

    public Builder showLandscape(boolean showLandscape) {
      this.showLandscape = showLandscape;
      return this;
    }

    public Builder skipThirtySecond(boolean skipThirtySecond) {
      this.skipThirtySecond = skipThirtySecond;
      return this;
    }

    public Builder videoSoundEnable(boolean videoSoundEnable) {
      this.videoSoundEnable = videoSoundEnable;
      return this;
    }

    public KsVideoPlayConfig build() {
      return new KsVideoPlayConfig(this);
    }
  }
}
