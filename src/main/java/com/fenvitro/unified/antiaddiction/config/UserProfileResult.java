/*
 * Turns the server's user-profile reply into plain fields that ConfigManager reads. fromServer
 * reads code, msg and server_ts from the top level and passes server_ts to TimeCalibration
 * whenever parsing gets that far. It reads total_ol, today_ol and update_time from body only when
 * code is 0, and isSuccess reports whether code is 0.
 */
package com.fenvitro.unified.antiaddiction.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenvitro.unified.antiaddiction.device.Logger2;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeCalibration;

import org.json.JSONObject;

public class UserProfileResult {
    public int code;
    
    public String msg;
    
    /**
     * The server_ts value as received, or 0 when absent.
     */
    public long serverTime;
    
    /**
     * Seconds, as the toString labels show; ConfigManager multiplies by 1000 before storing.
     */
    public long totalOnlineTime;
    
    public long todayOnlineTime;
    
    /**
     * Milliseconds, as the toString label shows.
     */
    public long updateTime;
    
    /**
     * Returns null only for a null or empty response. Malformed JSON still returns an object, and
     * its code stays -1 unless parsing got as far as the code field.
     */
    public static UserProfileResult fromServer(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        // The code field starts at -1 and is set only by the parse below, so a reply that fails
        // before that point fails isSuccess.
        UserProfileResult userProfileResult = new UserProfileResult();
        userProfileResult.code = -1;
        try {
            JSONObject jsonObject = new JSONObject(response);
            userProfileResult.code = jsonObject.optInt("code", -1);
            userProfileResult.msg = jsonObject.optString("msg");
            userProfileResult.serverTime = jsonObject.optLong("server_ts");
            // Calibration runs before code is checked, so even an error reply updates server time;
            // a missing server_ts passes 0.
            TimeCalibration.setServerTime(userProfileResult.serverTime);
            
            if (userProfileResult.code == 0) {
                JSONObject body = jsonObject.optJSONObject("body");
                if (body != null) {
                    // Keys missing from body leave these fields at 0.
                    userProfileResult.totalOnlineTime = body.optLong("total_ol");
                    userProfileResult.todayOnlineTime = body.optLong("today_ol");
                    userProfileResult.updateTime = body.optLong("update_time");
                }
            }
            Logger2.logDebug("UserProfileResult", "fromServer, code: " + userProfileResult.code + ", msg: " + userProfileResult.msg);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        
        return userProfileResult;
    }
    
    public long getTotalOnlineTime() {
        return totalOnlineTime;
    }
    
    public long getTodayOnlineTime() {
        return todayOnlineTime;
    }
    
    public long getUpdateTime() {
        return updateTime;
    }
    
    /**
     * Code 0 counts as success even when body is absent, in which case all three durations are 0.
     */
    public boolean isSuccess() {
        return code == 0;
    }
    
    @NonNull
    @Override
    public String toString() {
        return "UserProfileResult{" +
          "mCode=" + code +
          ", mMsg='" + msg + '\'' +
          ", mServerTime=" + serverTime +
          ", mAllTime=" + totalOnlineTime +
          "s, mTodayTime=" + todayOnlineTime +
          "s, mUpdateTime=" + updateTime + "ms" + '}';
    }
}
