/*
 * Collects video playback options for a Mintegral feed list ad: fullscreen, loop play, rotation,
 * retry on load failure, and the visibility of the progress bar and sound icon, plus one
 * deprecated sound-on flag. Settings are chained on the Builder from the static Builder() factory,
 * and each setter logs its new value under the class name. build() wraps that builder, and every
 * getter on the config reads the builder's current field, so the config never holds its own copy.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;

public class MintegralFeedListConfig extends NetworkConfig {

  public static Builder Builder() {
    return new Builder();
  }

  /**
   * Shared with the builder that made this config. Later builder calls change what these getters
   * return, and configs built from one builder all see the same values.
   */
  private Builder builder;

  /**
   * Reads the flag changed by setIsAllowFullScreen(); it is true unless that setter was called
   * with false.
   */
  public boolean IsAllowFullScreen() {
    return Builder.isAllowFullScreen(builder);
  }

  public boolean allowLoopPlay() {
    return Builder.isAllowLoopPlay(builder);
  }

  public boolean allowScreenChange() {
    return Builder.isAllowScreenChange(builder);
  }

  public boolean allowVideoRefresh() {
    return Builder.isAllowVideoRefresh(builder);
  }

  public boolean progressVisibility() {
    return Builder.isProgressVisibility(builder);
  }

  public boolean soundIndicatorVisibility() {
    return Builder.isSoundIndicatorVisibility(builder);
  }

  @Deprecated
  public boolean videoSoundOnOff() {
    return Builder.isVideoSoundOnOff(builder);
  }

  private MintegralFeedListConfig(Builder builder) {
    this.builder = builder;
  }

  public static class Builder {

    /**
     * Initial values come from the constructor below. allowLoopPlay and progressVisibility are
     * never assigned there, so they start at Java's default of false.
     */
    private boolean allowFullScreen;
    private boolean allowLoopPlay;
    private boolean allowVideoRefresh;
    private boolean allowScreenChange;
    private boolean progressVisibility;
    private boolean soundIndicatorVisibility;
    /**
     * Still settable and readable through deprecated accessors; it starts false.
     */
    @Deprecated
    private boolean videoSoundOnOff;

    /**
     * Builder().setAllowLoopPlay(true).build() yields a config where allowLoopPlay() and
     * IsAllowFullScreen() are both true, the second from the constructor default, while
     * progressVisibility() stays false.
     */
    public MintegralFeedListConfig build() {
      return new MintegralFeedListConfig(this);
    }

    public static boolean isAllowFullScreen(Builder builder) {
      return builder.allowFullScreen;
    }

    public static boolean isAllowVideoRefresh(Builder builder) {
      return builder.allowVideoRefresh;
    }

    public static boolean isAllowLoopPlay(Builder builder) {
      return builder.allowLoopPlay;
    }

    public static boolean isAllowScreenChange(Builder builder) {
      return builder.allowScreenChange;
    }

    public static boolean isProgressVisibility(Builder builder) {
      return builder.progressVisibility;
    }

    public static boolean isSoundIndicatorVisibility(Builder builder) {
      return builder.soundIndicatorVisibility;
    }

    public static boolean isVideoSoundOnOff(Builder builder) {
      return builder.videoSoundOnOff;
    }

    /**
     * 设置视频循环播放
     */
    public Builder setAllowLoopPlay(boolean allowLoopPlay) {
      this.allowLoopPlay = allowLoopPlay;
      LogUtil.d("MintegralFeedListConfig", "setAllowLoopPlay: " + allowLoopPlay);
      return this;
    }

    /**
     * 设置是否允许用户旋转设备方向，使视频呈现全屏效果。
     */
    public Builder setAllowScreenChange(boolean allowScreenChange) {
      this.allowScreenChange = allowScreenChange;
      LogUtil.d("MintegralFeedListConfig", "setAllowScreenChange: " + allowScreenChange);
      return this;
    }

    /**
     * 设置视频在加载失败会自动重试。
     */
    public Builder setAllowVideoRefresh(boolean allowVideoRefresh) {
      this.allowVideoRefresh = allowVideoRefresh;
      LogUtil.d("MintegralFeedListConfig", "setAllowVideoRefresh: " + allowVideoRefresh);
      return this;
    }

    /**
     * 设置是否允许视频进入全屏播放。
     */
    public Builder setIsAllowFullScreen(boolean allowFullScreen) {
      this.allowFullScreen = allowFullScreen;
      LogUtil.d("MintegralFeedListConfig", "setIsAllowFullScreen: " + allowFullScreen);
      return this;
    }

    /**
     * 设置视频进度是否可见。
     */
    public Builder setProgressVisibility(boolean progressVisibility) {
      this.progressVisibility = progressVisibility;
      LogUtil.d("MintegralFeedListConfig", "setProgressVisibility: " + progressVisibility);
      return this;
    }

    /**
     * 设置声音图标可见性。
     */
    public Builder setSoundIndicatorVisibility(boolean soundIndicatorVisibility) {
      this.soundIndicatorVisibility = soundIndicatorVisibility;
      LogUtil.d("MintegralFeedListConfig", "setSoundIndicatorVisibility: " + soundIndicatorVisibility);
      return this;
    }

    /**
     * 设置视频开始播放时是否开启声音。
     */
    @Deprecated
    public Builder setVideoSoundOnOff(boolean videoSoundOnOff) {
      this.videoSoundOnOff = videoSoundOnOff;
      LogUtil.d("MintegralFeedListConfig", "setVideoSoundOnOff: " + videoSoundOnOff);
      return this;
    }

    /**
     * Private, so builders come only from the static Builder() factory. It fixes what a caller
     * gets without setting anything: fullscreen allowed, retry on load failure on, rotation off,
     * sound icon shown and sound at start off.
     */
    private Builder() {
      this.allowFullScreen = true;
      this.allowVideoRefresh = true;
      this.allowScreenChange = false;
      this.soundIndicatorVisibility = true;
      this.videoSoundOnOff = false;
    }
  }
}
