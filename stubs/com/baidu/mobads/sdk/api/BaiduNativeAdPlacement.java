// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

public class BaiduNativeAdPlacement {
  private String apId;

  public void setApId(String apId) {
    this.apId = apId;
  }

  public String getApId() {
    return apId;
  }
}
