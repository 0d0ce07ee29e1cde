// Stand-in for the Sigmob ads SDK (com.sigmob.windad), which no registry serves: only what the
// com.tornerel.ads.mediation Sigmob adapters and SigmobHelper call, written from those callers.
package com.sigmob.windad.rewardVideo;

/** The reward of a rewarded play: whether the video was played to its end. */
public class WindRewardInfo {
  private final boolean complete;

  public WindRewardInfo(boolean complete) {
    this.complete = complete;
  }
}
