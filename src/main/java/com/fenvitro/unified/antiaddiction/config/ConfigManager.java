/*
 * Keeps the current anti-addiction config in memory and in local storage, and refreshes it from
 * the server. start must run first: it stores the application context that every later call uses,
 * sends one config request and one user-profile request, and creates a main-thread Handler. Each
 * time that Handler gets messageWhat, it requests config again and schedules the next round. A
 * successful config reply calibrates server time and, when its code is 0, replaces and persists
 * the config. getConfig reloads from storage whenever nothing is held in memory.
 */
package com.fenvitro.unified.antiaddiction.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenvitro.unified.antiaddiction.request.ReportHelper;
import com.fenvitro.unified.antiaddiction.core.service.store.LocalConfigStore;
import com.fenvitro.unified.antiaddiction.device.Logger2;
import com.fenvitro.unified.antiaddiction.device.NetworkUtils;
import com.fenvitro.unified.antiaddiction.core.util.http.HttpClient;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeCalibration;

import org.json.JSONObject;

public class ConfigManager {
    /**
     * The class declares no constructor, so further instances can be created; they share no fields
     * with this one.
     */
    public static final ConfigManager instance = new ConfigManager();
    
    public Context appContext;
    
    public AntiAddictionConfig config;
    
    public Handler handler;
    
    /**
     * The handler ignores messages with any other what value.
     */
    public int messageWhat = 100;
    
    /**
     * 10 * 60 * 1000 = 600,000 ms between periodic refreshes.
     */
    public int updateIntervalMillis = 10 * 60 * 1000; // 10min
    
    /**
     * Synchronization guards only this lazy load; updateConfig and logout write the field without
     * holding the lock. Before start sets appContext, the store receives a null context.
     */
    public synchronized AntiAddictionConfig getConfig() {
        if (config == null) {
            config = LocalConfigStore.PlayDataStore.loadConfig(appContext);
        }
        return config;
    }
    
    public void start(Context context) {
        Logger2.logDebug("ConfigManager", "start");
        // Holding the application context avoids keeping a passed Activity alive past its own
        // lifetime.
        this.appContext = context.getApplicationContext();
        // Checked before any request is sent, so this start's own request cannot change the
        // initial delay chosen below.
        boolean hasLocalConfig = !TextUtils.isEmpty(LocalConfigStore.PlayDataStore.getConfigJson(appContext)); // 是否有本地配置
        Logger2.logDebug("ConfigManager", "hasLocalConfig: " + hasLocalConfig);
        // Both requests go out before the handler exists; that is fine, because the config
        // callback reaches only updateConfig and never the handler.
        requestConfig();
        requestUserProfile();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == ConfigManager.this.messageWhat) {
                    Logger2.logDebug("ConfigManager", "peroid update config");
                    requestConfig();
                    // Re-arming after each request keeps the refresh chain going whatever the
                    // request's outcome, with one message pending per handler.
                    sendPeriodUpdateMessage();
                }
            }
        };
        
        // Without a stored config the first refresh comes after 30,000 ms, then every 600,000 ms;
        // with one, the first periodic refresh waits the full 600,000 ms.
        if (!hasLocalConfig) {
            Logger2.logDebug("ConfigManager", "Don't hasLocalConfig, request after 30s");
            handler.sendEmptyMessageDelayed(messageWhat, 30 * 1000);
        } else {
            Logger2.logDebug("ConfigManager", "hasLocalConfig, request 10min peroid");
            sendPeriodUpdateMessage();
        }
    }
    
    /**
     * The raw response is applied and saved only when it parses as JSON and its code is zero;
     * otherwise the cached config is kept.
     */
    public final void updateConfig(String json) {
        Logger2.logDebug("ConfigManager", "updateConfig");
        try {
            // Checking code here stops fromJson's DEFAULT fallback from replacing the cached
            // config and persisting a failed reply. A null json makes the JSONObject constructor
            // throw, so it lands in the catch. A code-0 reply without a body still passes, and
            // then DEFAULT is applied and the raw reply saved.
            if (new JSONObject(json).optInt("code", -1) != 0) {
                Logger2.logDebug("ConfigManager", "updateConfig, nonzero code, keep cached config");
                return;
            }
        } catch (Exception e) {
            Logger2.logDebug("ConfigManager", "updateConfig, unparsable response, keep cached config");
            return;
        }
        config = AntiAddictionConfig.fromJson(json);
        LocalConfigStore.PlayDataStore.saveConfigJson(appContext, json);
    }
    
    public void logout() {
        Logger2.logDebug("ConfigManager", "logout");
        // Clearing the in-memory copy makes the next getConfig reload from local storage; the
        // stored JSON itself is left untouched.
        config = null;
    }
    
    public final void requestConfig() {
        Logger2.logDebug("ConfigManager", "requestConfig");
        // With no connection nothing is sent and nothing is queued; the next periodic message is
        // the only retry.
        if (NetworkUtils.isNetworkConnected(appContext)) {
            Logger2.logDebug("ConfigManager", "Network connected");
            JSONObject body = new JSONObject();
            ReportHelper.fillDeviceInfo(appContext, body);
            Logger2.logDebug("ConfigManager", "requestConfig, body: " + body);
            // The body carries the device info filled in by ReportHelper, encrypted as a string.
            // No extra headers are passed (null).
            HttpClient.post(ReportHelper.getConfigUrl(), null, ReportHelper.encryptRequest(body.toString()), 5, new HttpClient.HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger2.logDebug("ConfigManager", "requestConfig finish: " + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        // A missing server_ts reads as 0 and is still passed on. If the reply
                        // cannot be parsed, calibration is skipped, but updateConfig still runs
                        // and rejects the reply on its own check.
                        long currentServerTime = json.optLong("server_ts", 0);
                        Logger2.logDebug("ConfigManager", "serverTime: " + currentServerTime);
                        TimeCalibration.setServerTime(currentServerTime);
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                    
                    updateConfig(response);
                }
                
                @Override
                public void onFailure(int statusCode) {
                    // Failures are only logged; the periodic handler message acts as the retry.
                    Logger2.logDebug("ConfigManager", "requestConfig fail, statusCode: " + statusCode);
                }
            });
        } else {
            Logger2.logDebug("ConfigManager", "Network not connected");
        }
    }
    
    public void requestUserProfile() {
        Logger2.logDebug("ConfigManager", "requestUserProfile");
        // The flag is persisted, so once a profile request has succeeded, later start calls skip
        // this request entirely.
        boolean requestSuccess = LocalConfigStore.PlayDataStore.isUserProfileRequested(appContext);
        if (!requestSuccess) {
            Logger2.logDebug("ConfigManager", "not request user profile success, do request");
            if (NetworkUtils.isNetworkConnected(appContext)) {
                Logger2.logDebug("ConfigManager", "Network connected");
                JSONObject body = new JSONObject();
                ReportHelper.fillDeviceInfo(appContext, body);
                Logger2.logDebug("ConfigManager", "requestUserProfile, body: " + body);
                HttpClient.post(ReportHelper.getUserProfileUrl(), null, ReportHelper.encryptRequest(body.toString()), 5, new HttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger2.logDebug("ConfigManager", "requestUserProfile finish: " + response);
                        
                        UserProfileResult result = UserProfileResult.fromServer(response);
                        if ((result != null) && result.isSuccess()) {
                            Logger2.logDebug("ConfigManager", "requestUserProfile success");
                            // The flag is set before the durations are stored, so an exception in
                            // the block below will not cause a retry.
                            LocalConfigStore.PlayDataStore.markUserProfileRequested(appContext);
                            
                            try {
                                long allTime = result.getTotalOnlineTime();
                                long todayTime = result.getTodayOnlineTime();
                                long updateTime = result.getUpdateTime();
                                Logger2.logDebug("ConfigManager", "updateTime: " + updateTime + ", currentServerTime: " + TimeCalibration.getServerTime() + ", currentLocalTime: " + System.currentTimeMillis());
                                if (allTime > 0) {
                                    // The server sends seconds and local storage takes
                                    // milliseconds: total_ol 3600 becomes 3,600,000. Values of 0
                                    // or less, including fields missing from the body, are skipped
                                    // so the local total is not reset.
                                    LocalConfigStore.PlayDataStore.setTotalPlayDuration(appContext, allTime * 1000L);
                                }
                                // The server's today total is applied only when its update_time
                                // falls on the current day by TimeCalibration; fromServer has
                                // already passed the reply's server_ts to TimeCalibration.
                                if (TimeCalibration.isSameDay(updateTime)) {
                                    Logger2.logDebug("ConfigManager", "last update time is today, update local todayPlayDuration");
                                    if (todayTime > 0) {
                                        LocalConfigStore.PlayDataStore.setTodayPlayDuration(appContext, todayTime * 1000L);
                                    }
                                } else {
                                    Logger2.logDebug("ConfigManager", "last update time is not today, don't update local todayPlayDuration");
                                }
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                            }
                        } else {
                            Logger2.logError("ConfigManager", "requestUserProfile fail");
                        }
                    }
                    
                    @Override
                    public void onFailure(int statusCode) {
                        Logger2.logDebug("ConfigManager", "requestUserProfile fail, statusCode: " + statusCode);
                    }
                });
            } else {
                Logger2.logDebug("ConfigManager", "Network not connected");
            }
        } else {
            Logger2.logDebug("ConfigManager", "has request user profile success, don't request again");
        }
    }
    
    public final void sendPeriodUpdateMessage() {
        Logger2.logDebug("ConfigManager", "sendPeriodUpdateMessage");
        // handler is created only in start, so calling this earlier throws NullPointerException.
        handler.sendEmptyMessageDelayed(messageWhat, updateIntervalMillis);
    }
}
