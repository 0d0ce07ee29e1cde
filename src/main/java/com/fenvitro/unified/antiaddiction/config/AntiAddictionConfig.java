/*
 * Holds the anti-addiction settings from the server, with a built-in fallback for each one.
 * fromJson reads a reply shaped as code, msg and body. When code is 0 and body is an object, it
 * reads each field from body under its snake_case key, falling back field by field to the DEFAULT
 * value. Any other outcome returns the DEFAULT instance itself. The static block fills DEFAULT
 * once at class initialization, with every time value built up in milliseconds.
 */
package com.fenvitro.unified.antiaddiction.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenvitro.unified.antiaddiction.device.Logger2;

import org.json.JSONObject;

public class AntiAddictionConfig {
    
    public boolean enableRealName;
    
    public long realNameQueryInterval;
    
    public boolean enableTimeLimitDialog;
    
    public boolean enableTimeLimitHeartbeat;
    
    public boolean enableTimeLimitLoginOut;
    
    public long timeBeforeTimeLimitTip;
    
    public long touristPlayDuration;
    
    public long touristRepeatPlayInterval;
    
    public long childEverydayStartPlayTime;
    
    public long childEverydayEndPlayTime;
    
    public long childHolidayPlayDuration;
    
    public long childNonHolidayPlayDuration;
    
    public long checkAppStatusPeriod;
    
    public String holidayInfo;
    
    /**
     * Any missing field inside a code-0 body takes its value from DEFAULT. A null or empty string,
     * unparsable JSON, a nonzero or missing code, or a missing body returns DEFAULT itself, a
     * shared instance, not a copy.
     */
    public static AntiAddictionConfig fromJson(String json) {
        // This fresh instance keeps Java default field values until the code-0 body branch fills
        // every field; every other branch throws it away and uses DEFAULT instead.
        AntiAddictionConfig config = new AntiAddictionConfig();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing code reads as -1, which is nonzero and so takes the DEFAULT branch.
                int code = jsonObject.optInt("code", -1);
                String msg = jsonObject.optString("msg", "");
                Logger2.logDebug("Config", "code: " + code + ", msg: " + msg);
                if (code == 0) {
                    JSONObject body = jsonObject.optJSONObject("body");
                    if (body != null) {
                        // With org.json, an absent key or a value that cannot be converted yields
                        // the DEFAULT fallback; optBoolean also accepts the strings "true" and
                        // "false", and optLong accepts numeric strings.
                        config.enableRealName = body.optBoolean("enable_realname", DEFAULT.enableRealName);
                        config.realNameQueryInterval = body.optLong("realname_query_interval", DEFAULT.realNameQueryInterval);
                        config.enableTimeLimitDialog = body.optBoolean("enable_timelimit_dialog", DEFAULT.enableTimeLimitDialog);
                        config.enableTimeLimitHeartbeat = body.optBoolean("enable_timelimit_heartbeat", DEFAULT.enableTimeLimitHeartbeat);
                        config.enableTimeLimitLoginOut = body.optBoolean("enable_timelimit_loginout", DEFAULT.enableTimeLimitLoginOut);
                        config.timeBeforeTimeLimitTip = body.optLong("time_before_time_limit_tip", DEFAULT.timeBeforeTimeLimitTip);
                        config.touristPlayDuration = body.optLong("tourist_play_duration", DEFAULT.touristPlayDuration);
                        config.touristRepeatPlayInterval = body.optLong("tourist_repeat_play_interval", DEFAULT.touristRepeatPlayInterval);
                        config.childEverydayStartPlayTime = body.optLong("child_everyday_start_play_time", DEFAULT.childEverydayStartPlayTime);
                        config.childEverydayEndPlayTime = body.optLong("child_everyday_end_play_time", DEFAULT.childEverydayEndPlayTime);
                        config.childHolidayPlayDuration = body.optLong("child_holiday_play_duration", DEFAULT.childHolidayPlayDuration);
                        config.childNonHolidayPlayDuration = body.optLong("child_non_holiday_play_duration", DEFAULT.childNonHolidayPlayDuration);
                        config.checkAppStatusPeriod = body.optLong("check_app_status_period", DEFAULT.checkAppStatusPeriod);
                        config.holidayInfo = body.optString("holiday_info", DEFAULT.holidayInfo);
                    } else {
                        config = DEFAULT;
                    }
                } else {
                    config = DEFAULT;
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
                config = DEFAULT;
            }
        } else {
            config = DEFAULT;
        }
        return config;
    }
    
    /**
     * The static block below fills this at class initialization. It is public, static and
     * non-final, and fromJson returns it directly, so changing its fields or reassigning it
     * changes every later fallback result.
     */
    public static AntiAddictionConfig DEFAULT = new AntiAddictionConfig();
    
    static {
        DEFAULT.enableRealName = false;
        // 24 h = 24 * 60 * 60 * 1000 = 86,400,000 ms.
        DEFAULT.realNameQueryInterval = 24 * 60 * 60 * 1000L;
        DEFAULT.enableTimeLimitDialog = false;
        DEFAULT.enableTimeLimitHeartbeat = false;
        DEFAULT.enableTimeLimitLoginOut = false;
        // 10 min = 600,000 ms.
        DEFAULT.timeBeforeTimeLimitTip = 10 * 60 * 1000L;
        DEFAULT.touristPlayDuration = 0;
        // The int product 15 * 24 * 60 * 60 = 1,296,000 fits easily in an int; the trailing 1000L
        // makes the last step long, giving 1,296,000,000 ms (15 days).
        DEFAULT.touristRepeatPlayInterval = 15 * 24 * 60 * 60 * 1000L;
        // 20 h = 72,000,000 ms; the end value on the next line is 21 h = 75,600,000 ms, one hour
        // later.
        DEFAULT.childEverydayStartPlayTime = 20 * 60 * 60 * 1000L;
        DEFAULT.childEverydayEndPlayTime = 21 * 60 * 60 * 1000L;
        // 1 h = 3,600,000 ms.
        DEFAULT.childHolidayPlayDuration = 60 * 60 * 1000L;
        // The leading 0 factor makes this 0 ms.
        DEFAULT.childNonHolidayPlayDuration = 0 * 60 * 60 * 1000L;
        // 10 s = 10,000 ms.
        DEFAULT.checkAppStatusPeriod = 1000L * 10;
        
        // Default holiday dates, comma-separated as year.month.day
        StringBuilder holidayInfo = new StringBuilder();
        holidayInfo.append("2021.12.24,2021.12.25,2021.12.26,2021.12.31,");
        holidayInfo.append(formatHolidayDates(1, 1, 2, 3, 8, 9, 15, 16, 22, 23, 31));
        holidayInfo.append(formatHolidayDates(2, 1, 2, 3, 4, 5, 6, 12, 13, 19, 20, 26, 27));
        holidayInfo.append(formatHolidayDates(3, 5, 6, 12, 13, 19, 20, 26, 27));
        holidayInfo.append(formatHolidayDates(4, 3, 4, 5, 9, 10, 16, 17, 23, 30));
        holidayInfo.append(formatHolidayDates(5, 1, 2, 3, 4, 8, 14, 15, 21, 22, 28, 29));
        holidayInfo.append(formatHolidayDates(6, 3, 4, 5, 11, 12, 18, 19, 25, 26));
        holidayInfo.append(formatHolidayDates(7, 2, 3, 9, 10, 16, 17, 23, 24, 30, 31));
        holidayInfo.append(formatHolidayDates(8, 6, 7, 13, 14, 20, 21, 27, 28));
        holidayInfo.append(formatHolidayDates(9, 3, 4, 10, 11, 12, 17, 18, 24, 25));
        holidayInfo.append(formatHolidayDates(10, 1, 2, 3, 4, 5, 6, 7, 15, 16, 22, 23, 29, 30));
        holidayInfo.append(formatHolidayDates(11, 5, 6, 12, 13, 19, 20, 26, 27));
        holidayInfo.append(formatHolidayDates(12, 3, 4, 10, 11, 17, 18, 24, 25, 31));
        
        DEFAULT.holidayInfo = holidayInfo.toString();
    }
    
    /**
     * Emits "year.month.day," for each day given, using the year fixed in the code. With no day
     * arguments it returns an empty string, and month and day are not range-checked. For example,
     * (3, 5, 6) yields two entries, "<year>.3.5," then "<year>.3.6,".
     */
    public static String formatHolidayDates(int month, int... dates) {
        StringBuilder dateBuilder = new StringBuilder();
        for (int date : dates) {
            dateBuilder.append("2022").append(".").append(month).append(".").append(date).append(",");
        }
        return dateBuilder.toString();
    }
    
    /**
     * The getters below return the public fields unchanged; the same fields can also be read or
     * written directly.
     */
    public boolean isEnableRealName() {
        return enableRealName;
    }
    
    public long getRealNameQueryInterval() {
        return realNameQueryInterval;
    }
    
    public boolean isEnableTimeLimitDialog() {
        return enableTimeLimitDialog;
    }
    
    public boolean isEnableTimeLimitHeartbeat() {
        return enableTimeLimitHeartbeat;
    }
    
    public boolean isEnableTimeLimitLoginOut() {
        return enableTimeLimitLoginOut;
    }
    
    public long getTimeBeforeTimeLimitTip() {
        return timeBeforeTimeLimitTip;
    }
    
    public long getTouristPlayDuration() {
        return touristPlayDuration;
    }
    
    public long getTouristRepeatPlayInterval() {
        return touristRepeatPlayInterval;
    }
    
    public long getChildEverydayStartPlayTime() {
        return childEverydayStartPlayTime;
    }
    
    public long getChildEverydayEndPlayTime() {
        return childEverydayEndPlayTime;
    }
    
    public long getChildHolidayPlayDuration() {
        return childHolidayPlayDuration;
    }
    
    public long getChildNonHolidayPlayDuration() {
        return childNonHolidayPlayDuration;
    }
    
    public long getCheckAppStatusPeriod() {
        return checkAppStatusPeriod;
    }
    
    public String getHolidayInfo() {
        return holidayInfo;
    }
    
    @NonNull
    @Override
    public String toString() {
        // The labels here use an m prefix and different capitalisation from the field names, so
        // log searches must match these labels.
        return "Config{" +
          "mEnableRealName=" + enableRealName +
          ", mRealNameQueryInterval=" + realNameQueryInterval +
          ", mEnableTimeLimitDialog=" + enableTimeLimitDialog +
          ", mEnableTimeLimitHeartBeat=" + enableTimeLimitHeartbeat +
          ", mEnableTimeLimitLoginOut=" + enableTimeLimitLoginOut +
          ", mTimeBeforeTimeLimitTip=" + timeBeforeTimeLimitTip +
          ", mTouristPlayDuration=" + touristPlayDuration +
          ", mTouristRepeatPlayInterval=" + touristRepeatPlayInterval +
          ", mChildEveryDayStartPlayTime=" + childEverydayStartPlayTime +
          ", mChildEveryDayEndPlayTime=" + childEverydayEndPlayTime +
          ", mChildHolidayPlayDuration=" + childHolidayPlayDuration +
          ", mChildNonHolidayPlayDuration=" + childNonHolidayPlayDuration +
          ", mCheckAppStatusPeriod=" + checkAppStatusPeriod +
          ", mHolidayInfo=" + holidayInfo +
          '}';
    }
}
