package com.teltetro.sdk;

/**
 * Result of starting the drama SDK.
 */
public interface DramaInitCallback {
    void onSuccess();

    /**
     * errorMsg is the message that the drama SDK's start returned.
     */
    void onFail(String errorMsg);
}
