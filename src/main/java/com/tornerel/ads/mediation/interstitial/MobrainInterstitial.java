/*
 * Picks the concrete interstitial implementation for one line item from the interstitial mode in
 * its server extras, and reports the SDK and mediation versions.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.custom.multi.CustomMultiInterstitial;
import com.tornerel.ads.mediation.helper.MobrainHelper;

public class MobrainInterstitial extends CustomMultiInterstitial {

  public MobrainInterstitial(Context context, ILineItem lineItem) {
    super(context, lineItem);
  }

  @Nullable
  @Override
  public BaseInterstitial createInterstitial(Context context, ILineItem lineItem) {
    // Mode 0 gives the express interstitial, modes 1 and 2 give full-screen video, and mode 3
    // gives MobrainInterstitialFullAd. Any other value returns null. Each implementation gets this
    // object's AdListener.
    switch (MobrainHelper.getInterstitialMode(lineItem.getServerExtras())) {
      case 0:
        return new MobrainExpressInterstitial(context, lineItem, getAdListener());
      case 1:
      case 2:
        return new MobrainFullScreenVideo(context, lineItem, getAdListener());
      case 3:
        return new MobrainInterstitialFullAd(context, lineItem, getAdListener());
    }
    return null;
  }

  @Override
  public String getNetworkSdkVersion() {
    return MobrainHelper.getSdkVersion();
  }

  @Override
  public String getMediationVersion() {
    // A fixed string, independent of the SDK version returned above.
    return "4.1.0.4.0";
  }
}
