package com.fenvitro.unified.antiaddiction.api;

import android.content.Context;

import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.GameComplianceManager;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameReporter;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeLimitManager;
import com.fenvitro.unified.antiaddiction.user.UserManager;

/**
 * Entry point of the anti-addiction SDK: keeps the app id, channel and debug switch that the
 * requests and the logger read.
 */
public class AntiAddiction {

    private static final AntiAddiction sInstance = new AntiAddiction();

    private String appId;
    private String channel;
    private boolean debugMode;
    private final boolean autoShowTimeLimitPage = true;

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

    public boolean getAutoShowTimeLimitPage() {
        return autoShowTimeLimitPage;
    }

    /**
     * Starts the config fetch, the play-time loop and the compliance config fetch, and asks again
     * about a real-name check still in progress.
     */
    public void init(Context context, String appId) {
        this.appId = appId;
        Context appContext = context.getApplicationContext();
        ConfigManager.instance.start(appContext);
        TimeLimitManager.instance.start(appContext);
        GameComplianceManager.sSelf.requestGameComplianceConfig(appContext);
        RealNameReporter.instance.certQuery(appContext);
    }

    /**
     * Forgets the user, in memory and in local storage, and drops the config held in memory; the
     * next config read loads it from local storage.
     */
    public void logout() {
        UserManager.INSTANCE.logout();
        ConfigManager.instance.logout();
    }
}
