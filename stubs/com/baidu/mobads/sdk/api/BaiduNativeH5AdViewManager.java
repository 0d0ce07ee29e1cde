// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BaiduNativeH5AdViewManager {
  private static final BaiduNativeH5AdViewManager INSTANCE = new BaiduNativeH5AdViewManager();

  public static BaiduNativeH5AdViewManager getInstance() {
    return INSTANCE;
  }

  public BaiduNativeH5AdView getBaiduNativeH5AdView(Context context,
      BaiduNativeAdPlacement placement, int backgroundColor) {
    BaiduNativeH5AdView view = new BaiduNativeH5AdView(context, placement);
    view.setBackgroundColor(backgroundColor);
    return view;
  }
}
