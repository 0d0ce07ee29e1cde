/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.Map;

public class GMAdSlotSplash {

    /**
     * Builder dropped here; the SDK keeps the timeout and size.
     */
    private GMAdSlotSplash(Builder builder) {
    }

    public static class Builder {
        private boolean muted;
        private GMAdSlotBaiduOption baiduOption;
        private GMAdSlotGDTOption gdtOption;
        private int orientation;
        private int width;
        private int height;
        private int timeOut;

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash(this);
        }
    }
}
