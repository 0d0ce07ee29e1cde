// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * Rewarded video: load() fills once the SDK is initialised and the ad place id is set; show()
 * plays the loaded video through to its end, verifies the reward and closes.
 */
public class RewardVideoAd extends VideoAd<RewardVideoAd.RewardVideoAdListener> {

  public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
    super(adPlaceId, listener);
  }

  @Override
  void played() {
    listener.onRewardVerify(true);
  }

  public interface RewardVideoAdListener extends VideoAd.Listener {
    void onRewardVerify(boolean rewardVerify);
  }
}
