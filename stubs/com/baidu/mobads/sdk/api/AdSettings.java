// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

public class AdSettings {
  public static String getSDKVersion() {
    // Always this fixed text here; the Baidu SDK's method returns the version string of the SDK it
    // ships in.
    return "stand-in";
  }
}
