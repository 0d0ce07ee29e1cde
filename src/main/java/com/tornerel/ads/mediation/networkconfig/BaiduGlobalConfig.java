/*
 * Holds Baidu settings that apply across ad types: a download dialog style kept in the builder,
 * and four permission switches. The style lives only in the builder, and the built config reads it
 * back through getDownloadPopStyle() each time it is asked. The permission setters store nothing;
 * each one hands its flag straight to MobadsPermissionSettings when it is called. So those choices
 * take effect even if build() is never called, and they cannot be read back from the config.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

public class BaiduGlobalConfig extends NetworkConfig {

  private static String logTag = "BaiduGlobalConfig";
  private Builder builder;

  public static Builder Builder() {
    return new Builder();
  }

  public BDDialogParams getDownloadPopStyle() {
    return Builder.getDownloadPopStyle(builder);
  }

  private BaiduGlobalConfig(Builder builder) {
    this.builder = builder;
  }

  public static class Builder {

    /**
     * Stays null until setDownloadPopStyle() runs, so getDownloadPopStyle() can return null.
     */
    private BDDialogParams downloadPopStyle;

    public BaiduGlobalConfig build() {
      return new BaiduGlobalConfig(this);
    }

    public static BDDialogParams getDownloadPopStyle(Builder builder) {
      return builder.downloadPopStyle;
    }

    /**
     * 设置下载调起框样式。
     *
     * @param downloadPopStyle 下载调起框样式参数
     */
    public Builder setDownloadPopStyle(BDDialogParams downloadPopStyle) {
      this.downloadPopStyle = downloadPopStyle;
      return this;
    }

    /**
     * 设置是否允许该SDK获取应用信息列表。
     *
     * @param allow true：允许SDK获取应用信息列表；
     *              false：不允许SDK获取应用信息列表
     */
    public Builder setPermissionAppList(boolean allow) {
      // Like the three setters below, this applies the flag at once through the SDK's static
      // settings instead of keeping it in the builder, which is why the config has no getter for
      // it.
      MobadsPermissionSettings.setPermissionAppList(allow);
      return this;
    }

    /**
     * 设置是否允许该SDK获取用户地理位置信息。
     *
     * @param allow true：允许SDK获取用户地理位置信息
     *              false：不允许SDK获取用户地理位置信息
     */
    public Builder setPermissionLocation(boolean allow) {
      MobadsPermissionSettings.setPermissionLocation(allow);
      return this;
    }

    /**
     * 设置是否允许该SDK获取IMEI。
     *
     * @param allow true：允许SDK获取IMEI
     *              false：不允许SDK获取IMEI
     */
    public Builder setPermissionReadDeviceID(boolean allow) {
      MobadsPermissionSettings.setPermissionReadDeviceID(allow);
      return this;
    }

    /**
     * 设置是否允许该SDK读取外部存储。
     *
     * @param allow true：允许SDK读取外部存储
     *              false：不允许SDK读取外部存储
     */
    public Builder setPermissionStorage(boolean allow) {
      MobadsPermissionSettings.setPermissionStorage(allow);
      return this;
    }

    private Builder() {

    }
  }
}
