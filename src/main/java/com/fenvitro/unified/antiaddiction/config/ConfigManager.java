package com.fenvitro.unified.antiaddiction.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenvitro.unified.antiaddiction.core.module.request.ReportHelper;
import com.fenvitro.unified.antiaddiction.core.module.store.LocalConfigStore;
import com.fenvitro.unified.antiaddiction.core.util.LogUtil;
import com.fenvitro.unified.antiaddiction.core.util.NetworkUtil;
import com.fenvitro.unified.antiaddiction.core.util.http.HttpHelper;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeCalibration;

import org.json.JSONObject;

/**
 * Process-wide singleton that fetches the config from the server, caches it in memory and local
 * storage, and schedules periodic refreshes on the main looper.
 */
public class ConfigManager {
    public static final ConfigManager instance = new ConfigManager();
    
    public Context appContext;
    
    public AntiAddictionConfig config;
    
    public Handler handler;
    
    public int messageWhat = 100;
    
    public int updateIntervalMillis = 10 * 60 * 1000; // 10min
    
    /**
     * Reloads from local storage after logout() clears the field or before the first server
     * update; synchronized only here, while updateConfig and logout write the field without the
     * lock.
     */
    public synchronized AntiAddictionConfig getConfig() {
        if (config == null) {
            config = LocalConfigStore.PlayDataStore.loadConfig(appContext);
        }
        return config;
    }
    
    public void start(Context context) {
        LogUtil.log("ConfigManager", "start");
        this.appContext = context.getApplicationContext();
        // Read before any request, so the first-refresh delay depends on what was saved by an
        // earlier run.
        boolean hasLocalConfig = !TextUtils.isEmpty(LocalConfigStore.PlayDataStore.getConfigJson(appContext)); // 是否有本地配置
        LogUtil.log("ConfigManager", "hasLocalConfig: " + hasLocalConfig);
        // appContext must be set before these calls, because both use it for network checks and
        // storage.
        requestConfig();
        requestUserProfile();
        // Created after the first requests are sent but before any delayed message, because
        // sendPeriodUpdateMessage would fail on a null handler.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == ConfigManager.this.messageWhat) {
                    LogUtil.log("ConfigManager", "peroid update config");
                    requestConfig();
                    // Each handled message posts the next one, so one refresh loop keeps running.
                    // Calling start again adds a second handler and a second loop.
                    sendPeriodUpdateMessage();
                }
            }
        };
        
        if (!hasLocalConfig) {
            LogUtil.log("ConfigManager", "Don't hasLocalConfig, request after 30s");
            // With no stored config, the first scheduled refresh comes after 30 s; later ones
            // follow every updateIntervalMillis.
            handler.sendEmptyMessageDelayed(messageWhat, 30 * 1000);
        } else {
            LogUtil.log("ConfigManager", "hasLocalConfig, request 10min peroid");
            sendPeriodUpdateMessage();
        }
    }
    
    /**
     * The raw response is saved even when its code is nonzero or it fails to parse, and in that
     * case the in-memory config falls back to DEFAULT or the empty config.
     */
    public final void updateConfig(String json) {
        LogUtil.log("ConfigManager", "updateConfig");
        config = AntiAddictionConfig.fromJson(json);
        LocalConfigStore.PlayDataStore.saveConfigJson(appContext, json);
    }
    
    public void logout() {
        LogUtil.log("ConfigManager", "logout");
        config = null;
    }
    
    public final void requestConfig() {
        LogUtil.log("ConfigManager", "requestConfig");
        if (NetworkUtil.isNetworkConnected(appContext)) {
            LogUtil.log("ConfigManager", "Network connected");
            JSONObject body = new JSONObject();
            ReportHelper.fillCommonParams(appContext, body);
            LogUtil.log("ConfigManager", "requestConfig, body: " + body);
            HttpHelper.request(ReportHelper.getConfigUrl(), null, ReportHelper.encodeBody(body.toString()), 5, new HttpHelper.HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.log("ConfigManager", "requestConfig finish: " + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        // Server time is calibrated even if the config body itself turns out to be
                        // unusable.
                        long currentServerTime = json.optLong("server_ts", 0);
                        LogUtil.log("ConfigManager", "serverTime: " + currentServerTime);
                        TimeCalibration.setServerTime(currentServerTime);
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                    
                    updateConfig(response);
                }
                
                @Override
                public void onFailure(int statusCode) {
                    LogUtil.log("ConfigManager", "requestConfig fail, statusCode: " + statusCode);
                }
            });
        } else {
            LogUtil.log("ConfigManager", "Network not connected");
        }
    }
    
    public void requestUserProfile() {
        LogUtil.log("ConfigManager", "requestUserProfile");
        // Once a successful profile fetch is stored, the profile is never requested again, not
        // even on later starts.
        boolean requestSuccess = LocalConfigStore.PlayDataStore.isUserProfileRequested(appContext);
        if (!requestSuccess) {
            LogUtil.log("ConfigManager", "not request user profile success, do request");
            if (NetworkUtil.isNetworkConnected(appContext)) {
                LogUtil.log("ConfigManager", "Network connected");
                JSONObject body = new JSONObject();
                ReportHelper.fillCommonParams(appContext, body);
                LogUtil.log("ConfigManager", "requestUserProfile, body: " + body);
                HttpHelper.request(ReportHelper.getUserProfileUrl(), null, ReportHelper.encodeBody(body.toString()), 5, new HttpHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtil.log("ConfigManager", "requestUserProfile finish: " + response);
                        
                        UserProfileResult result = UserProfileResult.fromServer(response);
                        if ((result != null) && result.isSuccess()) {
                            LogUtil.log("ConfigManager", "requestUserProfile success");
                            LocalConfigStore.PlayDataStore.markUserProfileRequested(appContext);
                            
                            try {
                                long allTime = result.getTotalOnlineTime();
                                long todayTime = result.getTodayOnlineTime();
                                long updateTime = result.getUpdateTime();
                                LogUtil.log("ConfigManager", "updateTime: " + updateTime + ", currentServerTime: " + TimeCalibration.getServerTime() + ", currentLocalTime: " + System.currentTimeMillis());
                                // The server reports seconds and local storage keeps milliseconds,
                                // so 90 s is stored as 90,000 ms. Zero or negative values leave
                                // the stored totals unchanged.
                                if (allTime > 0) {
                                    LocalConfigStore.PlayDataStore.setTotalPlayDuration(appContext, allTime * 1000L);
                                }
                                // The day's duration is taken only if the server updated it on the
                                // current calibrated day, so yesterday's total never carries over
                                // as today's.
                                if (TimeCalibration.isSameDay(updateTime)) {
                                    LogUtil.log("ConfigManager", "last update time is today, update local todayPlayDuration");
                                    if (todayTime > 0) {
                                        LocalConfigStore.PlayDataStore.setTodayPlayDuration(appContext, todayTime * 1000L);
                                    }
                                } else {
                                    LogUtil.log("ConfigManager", "last update time is not today, don't update local todayPlayDuration");
                                }
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                            }
                        } else {
                            LogUtil.error("ConfigManager", "requestUserProfile fail");
                        }
                    }
                    
                    @Override
                    public void onFailure(int statusCode) {
                        LogUtil.log("ConfigManager", "requestUserProfile fail, statusCode: " + statusCode);
                    }
                });
            } else {
                LogUtil.log("ConfigManager", "Network not connected");
            }
        } else {
            LogUtil.log("ConfigManager", "has request user profile success, don't request again");
        }
    }
    
    public final void sendPeriodUpdateMessage() {
        LogUtil.log("ConfigManager", "sendPeriodUpdateMessage");
        handler.sendEmptyMessageDelayed(messageWhat, updateIntervalMillis);
    }
}
