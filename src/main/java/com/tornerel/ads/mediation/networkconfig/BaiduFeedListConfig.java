/*
 * Carries an optional map of extra request parameters for a Baidu feed list ad. A caller gets a
 * Builder from the static Builder() factory, sets the map and calls build(). The config keeps the
 * builder itself and reads the map from it on every getExtra() call, so a setter call made after
 * build() still shows through.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

public class BaiduFeedListConfig extends NetworkConfig {

  /**
   * Shared by the builder's log lines and returned by getLogTag().
   */
  private static String logTag = "BaiduFeedListConfig";

  public static Builder Builder() {
    return new Builder();
  }

  public static String getLogTag() {
    return logTag;
  }

  private Builder builder;

  public Map<String, String> getExtra() {
    return Builder.getExtra(builder);
  }

  private BaiduFeedListConfig(Builder builder) {
    this.builder = builder;
  }

  public static class Builder {

    private Map<String, String> extra;

    public BaiduFeedListConfig build() {
      return new BaiduFeedListConfig(this);
    }

    public static Map getExtra(Builder builder) {
      return builder.extra;
    }

    /**
     * 设置请求参数的额外键值对。
     *
     * @param extra 额外请求参数
     */
    public Builder setRequestParametersExtra(Map<String, String> extra) {
      // The map reference is stored before any check, so a null or empty map is accepted and later
      // returned unchanged by getExtra(); the check below only picks which log lines to write.
      this.extra = extra;
      if (extra == null || extra.isEmpty()) {
        LogUtil.d(logTag, "setRequestParametersExtra is null or empty");
      } else {
        for (String key : this.extra.keySet()) {
          LogUtil.d(logTag, "setRequestParametersExtra, " + key + ": " + this.extra.get(key));
        }
      }
      return this;
    }

    private Builder() {
    }
  }
}
