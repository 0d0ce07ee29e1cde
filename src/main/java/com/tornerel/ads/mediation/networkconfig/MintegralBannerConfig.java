/*
 * Carries one flag: whether a Mintegral banner shows its close button. The built config reads it
 * from its builder on each call, and isAllowShowCloseBtnDefault() reports false, which matches the
 * field's initial value.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;

public class MintegralBannerConfig extends NetworkConfig {

  private Builder builder;

  public static Builder Builder() {
    return new Builder();
  }

  public boolean isAllowShowCloseBtn() {
    return Builder.isAllowShowCloseBtn(builder);
  }

  private MintegralBannerConfig(Builder builder) {
    this.builder = builder;
  }

  public static boolean isAllowShowCloseBtnDefault() {
    return false;
  }

  public static class Builder {

    private boolean allowShowCloseBtn;

    public MintegralBannerConfig build() {
      return new MintegralBannerConfig(this);
    }

    public static boolean isAllowShowCloseBtn(Builder builder) {
      return builder.allowShowCloseBtn;
    }

    /**
     * 是否显示Mintegral横幅广告中的关闭按钮。 默认情况下此属性为false.
     */
    public Builder setAllowShowCloseBtn(boolean allowShowCloseBtn) {
      // Every change is also written to the debug log under the class name.
      this.allowShowCloseBtn = allowShowCloseBtn;
      LogUtil.d("MintegralBannerConfig", "setAllowShowCloseBtn: " + allowShowCloseBtn);
      return this;
    }

    private Builder() {
    }
  }
}
