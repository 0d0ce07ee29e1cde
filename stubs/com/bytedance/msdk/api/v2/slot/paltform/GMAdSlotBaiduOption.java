/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2.slot.paltform;

import com.bytedance.msdk.api.BaiduRequestParameters;

public class GMAdSlotBaiduOption {

    private GMAdSlotBaiduOption() {
    }

    public static class Builder {
        private int downloadAppConfirmPolicy;
        private boolean cacheVideoOnlyWifi;
        private boolean showDialogOnSkip;
        private boolean useRewardCountdown;
        private BaiduRequestParameters baiduRequestParameters;

        public Builder setDownloadAppConfirmPolicy(int policy) {
            this.downloadAppConfirmPolicy = policy;
            return this;
        }

        public Builder setCacheVideoOnlyWifi(boolean cacheVideoOnlyWifi) {
            this.cacheVideoOnlyWifi = cacheVideoOnlyWifi;
            return this;
        }

        public Builder setShowDialogOnSkip(boolean showDialogOnSkip) {
            this.showDialogOnSkip = showDialogOnSkip;
            return this;
        }

        public Builder setUseRewardCountdown(boolean useRewardCountdown) {
            this.useRewardCountdown = useRewardCountdown;
            return this;
        }

        public Builder setBaiduRequestParameters(BaiduRequestParameters parameters) {
            this.baiduRequestParameters = parameters;
            return this;
        }

        public GMAdSlotBaiduOption build() {
            // build() returns an option that keeps none of the values set on this builder, whereas
            // the SDK's built option carries these settings into the ad request.
            return new GMAdSlotBaiduOption();
        }
    }
}
