// Stand-in for the GDT ads SDK (com.qq.e), an ad service that can't be reached here:
// only what the com.tornerel.ads.mediation GDT adapter and its helpers call, written from
// those callers.
package com.qq.e.ads.interstitial2;

import java.util.Map;

public interface ADRewardListener {
  void onReward(Map<String, Object> map);
}
