/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2;

/**
 * Copies each value set on the builder into a config that gives none of them back, and in this
 * stub nothing reads the stored config, whereas the SDK reads it to start itself up.
 */
public class GMAdConfig {

    private final String appId;
    private final String appName;
    private final boolean debug;
    private final GMPrivacyConfig privacyConfig;
    private final GMConfigUserInfoForSegment userInfoForSegment;
    private final GMPangleOption pangleOption;

    private GMAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.debug = builder.debug;
        this.privacyConfig = builder.privacyConfig;
        this.userInfoForSegment = builder.userInfoForSegment;
        this.pangleOption = builder.pangleOption;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;
        private GMPrivacyConfig privacyConfig;
        private GMConfigUserInfoForSegment userInfoForSegment;
        private GMPangleOption pangleOption;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setPrivacyConfig(GMPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
            return this;
        }

        public Builder setConfigUserInfoForSegment(GMConfigUserInfoForSegment userInfoForSegment) {
            this.userInfoForSegment = userInfoForSegment;
            return this;
        }

        public Builder setPangleOption(GMPangleOption pangleOption) {
            this.pangleOption = pangleOption;
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig(this);
        }
    }
}
