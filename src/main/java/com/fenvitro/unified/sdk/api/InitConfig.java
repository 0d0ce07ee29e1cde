/*
 * Carries the channel and debug flag that FenviTro.init passes to the libraries, created through
 * the nested Builder.
 */
package com.fenvitro.unified.sdk.api;

import com.fenvitro.unified.sdk.log.Logger2;

public class InitConfig {

    /**
     * Holds the Builder itself rather than a copy of its fields, so setters called on that builder
     * after build() change every InitConfig it produced.
     */
    private Builder builder;

    private InitConfig(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Null unless setChannel was called; debugMode defaults to false.
     */
    public String getChannel() {
        return this.builder.channel;
    }

    public boolean isDebugMode() {
        return this.builder.debugMode;
    }

    public static class Builder {
        private String channel;
        private boolean debugMode;

        public Builder() {
        }

        public InitConfig build() {
            InitConfig initConfig = new InitConfig(this);
            return initConfig;
        }

        public Builder setChannel(String channel) {
            Logger2.debug("InitConfig", "setChannel: " + channel);
            this.channel = channel;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

    }
}
