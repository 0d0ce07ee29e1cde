/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.reward;

public class RewardItem {

    private final boolean rewardVerify;
    private final String rewardName;
    private final float amount;

    public RewardItem(boolean rewardVerify, String rewardName, float amount) {
        this.rewardVerify = rewardVerify;
        this.rewardName = rewardName;
        this.amount = amount;
    }

    public boolean rewardVerify() {
        return rewardVerify;
    }

    public String getRewardName() {
        return rewardName;
    }

    public float getAmount() {
        return amount;
    }
}
