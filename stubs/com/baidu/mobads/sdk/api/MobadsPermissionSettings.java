// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

/** What the app allows the SDK to read; kept for the process. */
public class MobadsPermissionSettings {
  static boolean appList = true;
  static boolean location = true;
  static boolean readDeviceId = true;
  static boolean storage = true;

  public static void setPermissionAppList(boolean allow) {
    appList = allow;
  }

  public static void setPermissionLocation(boolean allow) {
    location = allow;
  }

  public static void setPermissionReadDeviceID(boolean allow) {
    readDeviceId = allow;
  }

  public static void setPermissionStorage(boolean allow) {
    storage = allow;
  }
}
