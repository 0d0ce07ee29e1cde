/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2;

/**
 * Keeps the builder itself rather than copies of its values, so setter calls made after build
 * still change the built option, and this stub reads none of the values, whereas the SDK passes
 * them on to the Pangle network.
 */
public class GMPangleOption {

    private final Builder builder;

    private GMPangleOption(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private boolean isUseTextureView;
        private boolean isPaid;
        private boolean allowShowNotify;
        private boolean allowShowPageWhenScreenLock;
        private String keywords;
        private String data;
        private int titleBarTheme;
        private int[] directDownloadNetworkType = new int[0];
        private String[] needClearTaskReset = new String[0];

        public Builder setIsUseTextureView(boolean isUseTextureView) {
            this.isUseTextureView = isUseTextureView;
            return this;
        }

        public Builder setIsPaid(boolean isPaid) {
            this.isPaid = isPaid;
            return this;
        }

        public Builder setAllowShowNotify(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allow) {
            this.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder setKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setTitleBarTheme(int titleBarTheme) {
            this.titleBarTheme = titleBarTheme;
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... types) {
            this.directDownloadNetworkType = types;
            return this;
        }

        public Builder setNeedClearTaskReset(String... activities) {
            this.needClearTaskReset = activities;
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption(this);
        }
    }
}
