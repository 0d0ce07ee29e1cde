// Stand-in for the GDT ads SDK (com.qq.e), an ad service that can't be reached here:
// only what the com.tornerel.ads.mediation GDT adapter and its helpers call, written from
// those callers.
package com.qq.e.ads.cfg;

public class VideoOption {
  private final boolean autoPlayMuted;

  private VideoOption(Builder builder) {
    autoPlayMuted = builder.autoPlayMuted;
  }

  public static class Builder {
    private boolean autoPlayMuted = true;

    public Builder setAutoPlayMuted(boolean autoPlayMuted) {
      this.autoPlayMuted = autoPlayMuted;
      return this;
    }

    public VideoOption build() {
      return new VideoOption(this);
    }
  }
}
