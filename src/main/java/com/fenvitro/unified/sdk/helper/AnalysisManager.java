/*
 * Sets the app id and the channel as event properties, then starts the event SDK with the debug
 * flag. The properties are set before init, and empty or null values are skipped.
 */
package com.fenvitro.unified.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.fenvitro.unified.sdk.log.Logger2;

import we.studio.embed.EmbedSDK;

/**
 * Starts the event SDK; the app id and channel go on every event.
 */
public class AnalysisManager {
    /**
     * Holds no fields of its own; the config arrives with each start call.
     */
    public static final AnalysisManager INSTANCE = new AnalysisManager();

    public void start(Context context, AnalysisConfig config) {
        Logger2.debug("AnalysisManager", "start EmbedSDK [" + EmbedSDK.getSdkVersion() + "], appId: " + config.appId);
        // TextUtils.isEmpty is true for null, so an unset id adds no property.
        if (!TextUtils.isEmpty(config.appId)) {
            EmbedSDK.setEventProperty(context, "fenvitro_app_id", config.appId);
        }
        if (!TextUtils.isEmpty(config.channel)) {
            EmbedSDK.setEventProperty(context, "channel", config.channel);
        }
        // Init runs even when both properties were skipped.
        EmbedSDK.getInstance().enableDebugMode(config.debugMode).init(context);
    }

    /**
     * Fields are private but read by the outer class; unset ones stay null or false.
     */
    public static class AnalysisConfig {
        private String appId;
        private String channel;
        private boolean debugMode;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }
    }
}
