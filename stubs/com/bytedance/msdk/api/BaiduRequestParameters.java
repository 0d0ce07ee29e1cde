/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api;

public class BaiduRequestParameters {

    private final int downloadAppConfirmPolicy;

    private BaiduRequestParameters(Builder builder) {
        this.downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
    }

    public static class Builder {
        private int downloadAppConfirmPolicy;

        public Builder downloadAppConfirmPolicy(int policy) {
            this.downloadAppConfirmPolicy = policy;
            return this;
        }

        public BaiduRequestParameters build() {
            return new BaiduRequestParameters(this);
        }
    }
}
