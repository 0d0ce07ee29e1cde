/*
 * Gathers Mobrain settings that apply across ad types: Pangle paid status, extra data, keywords,
 * landing page title bar theme, notification and lock screen permissions, a privacy config, user
 * segment info and the dislike removal flag. The static Builder() factory returns a builder whose
 * setters chain and log each value. build() wraps the builder, and every getter on the config
 * reads the builder's current field, not a copy. The privacy config is logged through
 * describePrivacyConfig(), which turns it into one line and keeps any failure while reading it
 * inside that helper.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;

public class MobrainGlobalConfig extends NetworkConfig {

  public static Builder Builder() {
    return new Builder();
  }

  private Builder builder;

  public boolean allowPangleShowNotify() {
    return Builder.isAllowPangleShowNotify(builder);
  }

  public boolean allowPangleShowPageWhenScreenLock() {
    return Builder.isAllowPangleShowPageWhenScreenLock(builder);
  }

  public String getPangleData() {
    return Builder.getPangleData(builder);
  }

  public String getPangleKeywords() {
    return Builder.getPangleKeywords(builder);
  }

  public int getPangleTitleBarTheme() {
    return Builder.getPangleTitleBarTheme(builder);
  }

  public GMPrivacyConfig getPrivacyConfig() {
    return Builder.getPrivacyConfig(builder);
  }

  public GMConfigUserInfoForSegment getUserInfoForSegment() {
    return Builder.getUserInfoForSegment(builder);
  }

  public boolean isPanglePaid() {
    return Builder.isPanglePaid(builder);
  }

  public Boolean isRemoveAdAfterClickDislike() {
    return Builder.isRemoveAdAfterClickDislike(builder);
  }

  private MobrainGlobalConfig(Builder builder) {
    this.builder = builder;
  }

  public static class Builder {

    private boolean panglePaid;
    private String pangleData;
    private String pangleKeywords;
    private GMPrivacyConfig privacyConfig;
    private int pangleTitleBarTheme;
    private GMConfigUserInfoForSegment userInfoForSegment;
    private boolean allowPangleShowNotify;
    private boolean allowPangleShowPageWhenScreenLock;
    /**
     * Boxed, yet the constructor sets it to true and its setter takes a primitive, so here it is
     * never null.
     */
    private Boolean removeAdAfterClickDislike;

    public static int getPangleTitleBarTheme(Builder builder) {
      return builder.pangleTitleBarTheme;
    }

    public static boolean isAllowPangleShowNotify(Builder builder) {
      return builder.allowPangleShowNotify;
    }

    public static boolean isAllowPangleShowPageWhenScreenLock(Builder builder) {
      return builder.allowPangleShowPageWhenScreenLock;
    }

    public static GMPrivacyConfig getPrivacyConfig(Builder builder) {
      return builder.privacyConfig;
    }

    public static boolean isPanglePaid(Builder builder) {
      return builder.panglePaid;
    }

    public static Boolean isRemoveAdAfterClickDislike(Builder builder) {
      return builder.removeAdAfterClickDislike;
    }

    public static GMConfigUserInfoForSegment getUserInfoForSegment(Builder builder) {
      return builder.userInfoForSegment;
    }

    public static String getPangleData(Builder builder) {
      return builder.pangleData;
    }

    public static String getPangleKeywords(Builder builder) {
      return builder.pangleKeywords;
    }

    /**
     * 是否允许Pangle展示通知栏，true表示展示（默认），false表示不展示
     */
    public Builder allowPangleShowNotify(boolean allow) {
      // On the builder this name sets and logs the flag; on the config the same name reads it
      // back.
      this.allowPangleShowNotify = allow;
      LogUtil.d("MobrainGlobalConfig", "allowPangleShowNotify : " + allow);
      return this;
    }

    /**
     * 是否允许Pangle锁屏时展示
     */
    public Builder allowPangleShowPageWhenScreenLock(boolean allow) {
      this.allowPangleShowPageWhenScreenLock = allow;
      LogUtil.d("MobrainGlobalConfig", "allowPangleShowPageWhenScreenLock : " + allow);
      return this;
    }

    /**
     * Builder().setPangleKeywords("k").build().getPangleKeywords() returns k, while
     * getPangleData() is null and allowPangleShowNotify() is true from the constructor.
     */
    public MobrainGlobalConfig build() {
      return new MobrainGlobalConfig(this);
    }

    /**
     * 设置是否为付费用户。 true：是。 false：否。
     */
    public Builder isPanglePaid(boolean panglePaid) {
      // Despite its is prefix, this builder method is a setter that returns the builder for
      // chaining; the static isPanglePaid(Builder) overload is the reader.
      this.panglePaid = panglePaid;
      LogUtil.d("MobrainGlobalConfig", "isPanglePaid: " + panglePaid);
      return this;
    }

    /**
     * 设置Pangle额外数据。
     */
    public Builder setPangleData(String pangleData) {
      this.pangleData = pangleData;
      LogUtil.d("MobrainGlobalConfig", "setPangleData: " + pangleData);
      return this;
    }

    /**
     * 设置用户搜索关键字。
     */
    public Builder setPangleKeywords(String pangleKeywords) {
      this.pangleKeywords = pangleKeywords;
      LogUtil.d("MobrainGlobalConfig", "setPangleKeywords: " + pangleKeywords);
      return this;
    }

    /**
     * @param pangleTitleBarTheme 广告落地页标题栏主题，默认为 0
     */
    public Builder setPangleTitleBarTheme(int pangleTitleBarTheme) {
      this.pangleTitleBarTheme = pangleTitleBarTheme;
      LogUtil.d("MobrainGlobalConfig", "setPangleTitleBarTheme: " + pangleTitleBarTheme);
      return this;
    }

    /**
     * 设置开发者用户隐私配置信息
     */
    public Builder setPrivacyConfig(GMPrivacyConfig privacyConfig) {
      this.privacyConfig = privacyConfig;
      // Goes through describePrivacyConfig(), so a null config or a throwing getter still yields a
      // log line and no exception reaches the caller.
      LogUtil.d("MobrainGlobalConfig", "setPrivacyConfig: " + describePrivacyConfig(privacyConfig));
      return this;
    }

    /**
     * 点击 dislike 后是否去除广告
     */
    public Builder setRemoveAdAfterClickDislike(boolean removeAdAfterClickDislike) {
      this.removeAdAfterClickDislike = removeAdAfterClickDislike;
      LogUtil.d("MobrainGlobalConfig", "setRemoveAdAfterClickDislike: " + removeAdAfterClickDislike);
      return this;
    }

    /**
     * 设置用户属性
     */
    public Builder setUserInfoForSegment(GMConfigUserInfoForSegment userInfoForSegment) {
      // The argument must not be null. The field is assigned first and the log line then calls its
      // getters, so a null would throw NullPointerException after the builder already holds null.
      this.userInfoForSegment = userInfoForSegment;
      LogUtil.d("MobrainGlobalConfig", "channel: "
          + userInfoForSegment.getChannel() + ", subChannel: "
          + userInfoForSegment.getSubChannel() + ", gender: "
          + userInfoForSegment.getGender() + ", userId: "
          + userInfoForSegment.getUserId() + ", userValueGroup: "
          + userInfoForSegment.getUserValueGroup() + ", age: "
          + userInfoForSegment.getAge() + ", customInfos: "
          + userInfoForSegment.getCustomInfos());
      return this;
    }

    // Builds a log description; on failure returns what was assembled so far.
    private String describePrivacyConfig(GMPrivacyConfig gmPrivacyConfig) {
      String ret = "";
      try {
        // A null config is written as the text null rather than raising an exception.
        if (gmPrivacyConfig == null) {
          ret = "null";
        } else {
          // ret is reassigned after each concat because concat returns a new string. For a config
          // with location use false and no location object, the text begins "isCanUseLocation:
          // false; appList: " followed by the appList value and a comma.
          ret = ret.concat("isCanUseLocation: ").concat(String.valueOf(gmPrivacyConfig.isCanUseLocation())).concat("; ");

          // The location part is added only when a location object exists; without it the text
          // goes straight from isCanUseLocation to appList.
          if (gmPrivacyConfig.getTTLocation() != null) {
            ret = ret.concat("Location: lat ").concat(String.valueOf(gmPrivacyConfig.getTTLocation().getLatitude())).concat(",");
            ret = ret.concat("long ").concat(String.valueOf(gmPrivacyConfig.getTTLocation().getLongitude())).concat(",");
          }

          ret = ret.concat("appList: ").concat(String.valueOf(gmPrivacyConfig.appList())).concat(",");
          ret = ret.concat("isCanUsePhoneState").concat(String.valueOf(gmPrivacyConfig.isCanUsePhoneState())).concat(",");
          // String.concat throws NullPointerException on a null argument, so a missing IMEI is
          // written as an empty value and the description carries on.
          ret = ret.concat("getDevImei: ").concat(gmPrivacyConfig.getDevImei() != null ? gmPrivacyConfig.getDevImei() : "").concat(",");
          ret = ret.concat("isCanUseWifiState: ").concat(String.valueOf(gmPrivacyConfig.isCanUseWifiState())).concat(",");
          ret = ret.concat("isCanUseWriteExternal").concat(String.valueOf(gmPrivacyConfig.isCanUseWriteExternal()));
          ret = ret.concat("getDevOaid").concat(String.valueOf(gmPrivacyConfig.getDevOaid()));
        }
      } catch (Exception | Error e) {
        // Catching Error as well as Exception means that even a missing SDK method at runtime,
        // such as NoSuchMethodError, only prints a stack trace and lets the setter finish with the
        // partial text.
        e.printStackTrace();
      }
      return ret;
    }

    /**
     * Sets the defaults that differ from Java's: Pangle notifications allowed, title bar theme 0,
     * and ads removed after dislike. panglePaid and allowPangleShowPageWhenScreenLock stay false,
     * and the strings and SDK objects stay null.
     */
    private Builder() {
      this.allowPangleShowNotify = true;
      this.pangleTitleBarTheme = 0;
      this.removeAdAfterClickDislike = true;
    }
  }
}
