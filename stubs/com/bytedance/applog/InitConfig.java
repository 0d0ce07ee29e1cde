/*
 * Stand-in for the ByteDance AppLog (Rangers) analytics SDK's start-up config (an outside SDK
 * that no registry serves): it holds what the caller sets.
 */
package com.bytedance.applog;

/**
 * Keeps every setting, but only aid, channel and logger can be read back, unlike the real SDK
 * config, whose other settings shape start-up.
 */
public class InitConfig {
    private final String aid;
    private final String channel;
    private String appName;
    private int uriConfig;
    private ILogger logger;
    private boolean abEnable;
    private boolean enablePlay;
    private boolean autoStart;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public ILogger getLogger() {
        return logger;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
