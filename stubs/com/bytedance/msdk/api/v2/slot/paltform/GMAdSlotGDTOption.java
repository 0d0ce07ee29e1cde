/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotGDTOption {

    private GMAdSlotGDTOption() {
    }

    public static class Builder {
        private int downAPPConfirmPolicy;
        private boolean autoPlayMuted;
        private boolean detailPageMuted;
        private int autoPlayPolicy;

        public Builder setDownAPPConfirmPolicy(int policy) {
            this.downAPPConfirmPolicy = policy;
            return this;
        }

        public Builder setGDTAutoPlayMuted(boolean muted) {
            this.autoPlayMuted = muted;
            return this;
        }

        public Builder setGDTDetailPageMuted(boolean muted) {
            this.detailPageMuted = muted;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            this.autoPlayPolicy = policy;
            return this;
        }

        /**
         * This stub's build drops every setting, unlike the SDK, whose built option keeps them.
         */
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
