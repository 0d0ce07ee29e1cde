/*
 * All data lives in one private SharedPreferences file reached through the static helpers of
 * PlayDataStore, so the shared instance carries no state of its own. Missing keys read as 0, "" or
 * false, and every write goes through apply(), which changes the in-memory preferences at once and
 * writes to disk later, so a read right after a write sees the new value. The save...Time methods
 * take the moment from TimeCalibration.getServerTime() rather than from the caller.
 */
package com.fenvitro.unified.antiaddiction.core.service.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvitro.unified.antiaddiction.config.AntiAddictionConfig;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeCalibration;
import com.fenvitro.unified.antiaddiction.user.UserStatus;

/**
 * Local storage of the anti-addiction SDK: config, play time (ms), times (server time), the
 * compliance config and the verified user.
 */
public class LocalConfigStore {

    public static class PlayDataStore {
        public static final PlayDataStore instance = new PlayDataStore();

        /**
         * Each call asks the context for the file again; Android returns the same
         * SharedPreferences object for the same name within a process, so a value written through
         * one call is seen by the next.
         */
        private static SharedPreferences prefs(Context context) {
            return context.getSharedPreferences("fenvitro_anti_addiction", Context.MODE_PRIVATE);
        }

        private static long getLong(Context context, String key) {
            return prefs(context).getLong(key, 0);
        }

        private static void putLong(Context context, String key, long value) {
            prefs(context).edit().putLong(key, value).apply();
        }

        private static String getString(Context context, String key) {
            return prefs(context).getString(key, "");
        }

        private static void putString(Context context, String key, String value) {
            prefs(context).edit().putString(key, value).apply();
        }

        public static String getConfigJson(Context context) {
            return getString(context, "config_json");
        }

        public static void saveConfigJson(Context context, String json) {
            putString(context, "config_json", json);
        }

        /**
         * Parses whatever getConfigJson returns, including the empty string when no config has
         * been saved yet.
         */
        public static AntiAddictionConfig loadConfig(Context context) {
            return AntiAddictionConfig.fromJson(getConfigJson(context));
        }

        public static boolean isUserProfileRequested(Context context) {
            return prefs(context).getBoolean("user_profile_requested", false);
        }

        /**
         * Only ever sets the flag to true; nothing in this class resets it.
         */
        public static void markUserProfileRequested(Context context) {
            prefs(context).edit().putBoolean("user_profile_requested", true).apply();
        }

        public static long getTotalPlayDuration(Context context) {
            return getLong(context, "total_play_duration");
        }

        public static void setTotalPlayDuration(Context context, long duration) {
            putLong(context, "total_play_duration", duration);
        }

        public static long getTodayPlayDuration(Context context) {
            return getLong(context, "today_play_duration");
        }

        public static void setTodayPlayDuration(Context context, long duration) {
            putLong(context, "today_play_duration", duration);
        }

        /**
         * Adds to both the total and today's play time.
         */
        public static synchronized void addPlayDuration(Context context, long duration) {
            // Both sums are read and written in one editor under the class lock, so two threads
            // adding at once cannot lose an update made through this method: with a total of
            // 600,000 ms and today at 120,000 ms, adding 60,000 stores 660,000 and 180,000. The
            // plain setters do not take this lock.
            prefs(context).edit()
                    .putLong("total_play_duration", getTotalPlayDuration(context) + duration)
                    .putLong("today_play_duration", getTodayPlayDuration(context) + duration)
                    .apply();
        }

        /**
         * Resets only today's counter; the total is kept.
         */
        public static void clearTodayPlayDuration(Context context) {
            setTodayPlayDuration(context, 0);
        }

        public static void clearTotalPlayDuration(Context context) {
            setTotalPlayDuration(context, 0);
        }

        public static long getFirstLaunchTime(Context context) {
            return getLong(context, "first_launch_time");
        }

        /**
         * Overwrites any earlier value on each call; getFirstLaunchTime reads 0 until this has
         * been called once.
         */
        public static void saveFirstLaunchTime(Context context) {
            putLong(context, "first_launch_time", TimeCalibration.getServerTime());
        }

        public static long getLastPlayTime(Context context) {
            return getLong(context, "last_play_time");
        }

        public static void saveLastPlayTime(Context context) {
            putLong(context, "last_play_time", TimeCalibration.getServerTime());
        }

        /**
         * 0 until saveTouristClearPlayDurationTime has been called.
         */
        public static long getTouristClearPlayDurationTime(Context context) {
            return getLong(context, "tourist_clear_play_duration_time");
        }

        public static void saveTouristClearPlayDurationTime(Context context) {
            putLong(context, "tourist_clear_play_duration_time", TimeCalibration.getServerTime());
        }

        public static String getGameComplianceConfig(Context context) {
            return getString(context, "game_compliance_config");
        }

        public static void saveGameComplianceConfig(Context context, String json) {
            putString(context, "game_compliance_config", json);
        }

        public static long getGameComplianceRequestTime(Context context) {
            return getLong(context, "game_compliance_request_time");
        }

        /**
         * Records, in server time, when the compliance config was last requested, next to the
         * config kept by saveGameComplianceConfig.
         */
        public static void updateGameComplianceRequestTime(Context context) {
            putLong(context, "game_compliance_request_time", TimeCalibration.getServerTime());
        }

        /**
         * Hands the stored JSON, or "" when no user was saved, to UserStatus.fromJson together
         * with the context.
         */
        public static UserStatus loadUser(Context context) {
            return UserStatus.fromJson(context, getString(context, "user"));
        }

        /**
         * user must not be null, since toJson is called on it; the JSON replaces any stored user.
         */
        public static void saveUser(Context context, UserStatus user) {
            putString(context, "user", user.toJson());
        }
    }
}
