/*
 * Holds the GDT rewarded-video settings: a video option plus minimum and maximum video durations.
 * Callers get a Builder from the static Builder() method, chain the setters and call build. The
 * config keeps a reference to that builder, not a copy, and each getter reads the builder's
 * current field through a static accessor. So setter calls made on the same builder after build
 * still show through the config.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.qq.e.ads.cfg.VideoOption;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

public class GDTRewardedVideoConfig extends NetworkConfig {

  /**
   * The only state of the config; several configs built from one builder share it.
   */
  private Builder builder;

  public static Builder Builder() {
    return new Builder();
  }

  /**
   * Null when setVideoOption was never called.
   */
  public VideoOption getVideoOption() {
    return Builder.getVideoOption(builder);
  }

  public int getMinVideoDuration() {
    return Builder.getMinVideoDuration(builder);
  }

  public int getMaxVideoDuration() {
    return Builder.getMaxVideoDuration(builder);
  }

  private GDTRewardedVideoConfig(Builder builder) {
    this.builder = builder;
  }

  public static class Builder {

    private VideoOption videoOption;
    /**
     * Both durations are 0 when their setter was never called.
     */
    private int minVideoDuration;
    private int maxVideoDuration;

    public GDTRewardedVideoConfig build() {
      return new GDTRewardedVideoConfig(this);
    }

    public static VideoOption getVideoOption(Builder builder) {
      return builder.videoOption;
    }

    public static int getMinVideoDuration(Builder builder) {
      return builder.minVideoDuration;
    }

    public static int getMaxVideoDuration(Builder builder) {
      return builder.maxVideoDuration;
    }

    /**
     * 设置视频播放配置。
     */
    public Builder setVideoOption(VideoOption videoOption) {
      this.videoOption = videoOption;
      return this;
    }

    /**
     * 设置视频最短时长（秒），0 表示不限。
     */
    public Builder setMinVideoDuration(int minVideoDuration) {
      this.minVideoDuration = minVideoDuration;
      return this;
    }

    /**
     * 设置视频最长时长（秒），0 表示不限。
     */
    public Builder setMaxVideoDuration(int maxVideoDuration) {
      this.maxVideoDuration = maxVideoDuration;
      return this;
    }

    /**
     * Private, so a Builder comes only through GDTRewardedVideoConfig.Builder().
     */
    private Builder() {
    }
  }
}
