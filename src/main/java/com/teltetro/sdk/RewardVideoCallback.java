package com.teltetro.sdk;

/**
 * End of a reward video: verified is 1 when it was watched to the reward, totalTime the ms shown.
 */
public interface RewardVideoCallback {
    void onClosed(int verified, long totalTime);

    /**
     * Runs on the main thread, like onClosed.
     */
    void onLoadFailed();
}
