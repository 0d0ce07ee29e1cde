// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** SDK-rendered native view: a plain frame holding the response's title. */
public class FeedNativeView extends FrameLayout {
  private final TextView titleView;

  public FeedNativeView(Context context) {
    super(context);
    titleView = new TextView(context);
    addView(titleView);
  }

  public void setAdData(XAdNativeResponse response) {
    titleView.setText(response != null ? response.getTitle() : null);
  }
}
