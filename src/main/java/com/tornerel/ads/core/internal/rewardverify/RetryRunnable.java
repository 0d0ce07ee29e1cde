/*
 * Re-sends a failed reward check with the same request, headers, encrypted body, URL and id, after
 * bumping the shared retry counter.
 */
package com.tornerel.ads.core.internal.rewardverify;

class RetryRunnable implements Runnable {
    private final S2SCallback callback;

    RetryRunnable(S2SCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RewardVerifyHelper.incrementRetryCount();
        S2SRequest.sendS2SRequest(callback.request, callback.headers, callback.body, callback.url, callback.rwvvId);
    }
}
