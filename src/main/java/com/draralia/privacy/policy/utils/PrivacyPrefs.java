/*
 * Keeps the user's consent state and related settings in one SharedPreferences file, through
 * static getters and setters on fixed keys. Setters use apply, so later reads see the new value at
 * once while the disk write runs in the background. Each getter returns false, 0 or an empty
 * string when its key was never written, and clearAll removes every key at once.
 */
package com.draralia.privacy.policy.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyPrefs {

    private static final String KEY_USER_AGREE_POLICY = "key_user_agree_policy";
    private static final String KEY_USER_AGREEMENT_UPDATE_TIME = "key_user_agreement_update_time";
    private static final String KEY_PRIVACY_UPDATE_TIME = "key_privacy_update_time";
    private static final String KEY_DEFAULT_HARBOR_CONFIG = "key_default_harbor_config";
    private static final String KEY_IS_OFFLINE = "key_is_offline";


    private static final String KEY_PERMISSION_FREQUENCY = "key_permission_frequency";
    private static final String KEY_PERMISSION_REQUEST_TIME = "key_permission_request_time";

    /**
     * False until setPolicyAgreed has stored a value, and again after clearAll.
     */
    public static boolean isPolicyAgreed(Context context) {
        return getPreferences(context).getBoolean(KEY_USER_AGREE_POLICY, false);
    }

    public static void setPolicyAgreed(Context ctx, boolean isPolicyAgreed) {
        getPreferences(ctx).edit().putBoolean(KEY_USER_AGREE_POLICY, isPolicyAgreed).apply();
    }

    public static void setUserAgreementUpdateTime(Context ctx, long updateTime) {
        getPreferences(ctx).edit().putLong(KEY_USER_AGREEMENT_UPDATE_TIME, updateTime).apply();
    }

    /**
     * The stored long is boxed into a Long, which is never null; it is 0 when nothing was stored.
     */
    public static Long getUserAgreementUpdateTime(Context ctx) {
        return getPreferences(ctx).getLong(KEY_USER_AGREEMENT_UPDATE_TIME, 0);
    }

    public static void setPrivacyUpdateTime(Context ctx, long updateTime) {
        getPreferences(ctx).edit().putLong(KEY_PRIVACY_UPDATE_TIME, updateTime).apply();
    }

    public static Long getPrivacyUpdateTime(Context ctx) {
        return getPreferences(ctx).getLong(KEY_PRIVACY_UPDATE_TIME, 0);
    }

    public static void setDefaultHarborConfig(Context ctx, String harbor) {
        getPreferences(ctx).edit().putString(KEY_DEFAULT_HARBOR_CONFIG, harbor).apply();
    }

    /**
     * Returns an empty string, not null, when no config has been stored.
     */
    public static String getDefaultHarborConfig(Context ctx) {
        return getPreferences(ctx).getString(KEY_DEFAULT_HARBOR_CONFIG, "");
    }

    public static boolean isOffline(Context ctx) {
        return getPreferences(ctx).getBoolean(KEY_IS_OFFLINE, false);
    }

    // Only writes when the stored value actually changes.
    public static void setOffline(Context ctx, boolean isOffline) {
        if (isOffline(ctx) && !isOffline) {
            getPreferences(ctx).edit().putBoolean(KEY_IS_OFFLINE, false).apply();
        } else if (!isOffline(ctx) && isOffline) {
            getPreferences(ctx).edit().putBoolean(KEY_IS_OFFLINE, true).apply();
        }
    }

    public static void setPermissionFrequency(Context ctx, int frequency) {
        getPreferences(ctx).edit().putInt(KEY_PERMISSION_FREQUENCY, frequency).apply();
    }

    /**
     * Returns 0 when no frequency has been stored.
     */
    public static int getPermissionFrequency(Context ctx) {
        return getPreferences(ctx).getInt(KEY_PERMISSION_FREQUENCY, 0);
    }

    public static void setPermissionRequestTime(Context ctx, long time) {
        getPreferences(ctx).edit().putLong(KEY_PERMISSION_REQUEST_TIME, time).apply();
    }

    public static long getPermissionRequestTime(Context ctx) {
        return getPreferences(ctx).getLong(KEY_PERMISSION_REQUEST_TIME, 0);
    }

    /**
     * Every accessor goes through this method, so all keys share one file, opened in private mode
     * so only this app can read it.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE);
    }

    /**
     * Uses commit rather than apply, so the clear is written to disk before this method returns.
     */
    public static void clearAll(Context context) {
        getPreferences(context).edit().clear().commit();
    }
}
