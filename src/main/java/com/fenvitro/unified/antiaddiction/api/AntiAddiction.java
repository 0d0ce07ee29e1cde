package com.fenvitro.unified.antiaddiction.api;

import android.content.Context;

/**
 * Entry point of the anti-addiction SDK: keeps the app id, channel and debug switch that the
 * requests and the logger read.
 */
public class AntiAddiction {

    private static final AntiAddiction sInstance = new AntiAddiction();

    private String appId;
    private String channel;
    private boolean debugMode;
    private boolean autoShowTimeLimitPage = true;

    public static AntiAddiction getInstance() {
        return sInstance;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAutoShowTimeLimitPage(boolean autoShow) {
        this.autoShowTimeLimitPage = autoShow;
    }

    public boolean getAutoShowTimeLimitPage() {
        return autoShowTimeLimitPage;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public void logout() {
    }
}
