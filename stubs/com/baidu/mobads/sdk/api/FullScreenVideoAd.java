// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * Full-screen video: load() fills once the SDK is initialised and the ad place id is set; show()
 * plays the loaded video through to its end and closes.
 */
public class FullScreenVideoAd extends VideoAd<FullScreenVideoAd.FullScreenVideoAdListener> {

  public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
    super(adPlaceId, listener);
  }

  public interface FullScreenVideoAdListener extends VideoAd.Listener {
  }
}
