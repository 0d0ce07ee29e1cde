/*
 * Wraps the event SDK's private SharedPreferences file. The untyped get and put choose the typed
 * accessor from the runtime class of the default or value. Long, Integer, Boolean and Float map to
 * their own accessors; anything else, including null, is stored and read as a string. The typed
 * pair for the last third-id report time takes its own Context instead.
 */
package we.studio.embed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The event SDK's preferences. The short forms use EmbedSDK.appContext, so they work after
 * EmbedSDK.init; get returns the stored value in the type of the default.
 */
public class EmbedPrefs {
    private static final String NAME = "embed_sdk_pref";
    private static final String KEY_LAST_W_THIRD_ID_REPORT_TIME = "last_w_third_id_report_time";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return getPreferences(EmbedSDK.appContext).contains(key);
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences prefs = getPreferences(EmbedSDK.appContext);
        if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // A Double or other default falls through to here, so get("k", 1.5) returns the String
        // "1.5" when the key is absent. Reading a key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return prefs.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(EmbedSDK.appContext).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value goes to putString with null, which SharedPreferences treats as removing
            // the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply writes to disk in the background, so a failed write is not reported to the caller.
        editor.apply();
    }

    public static long getLastWThirdIdReportTime(Context context) {
        return getPreferences(context).getLong(KEY_LAST_W_THIRD_ID_REPORT_TIME, 0);
    }

    public static void setLastWThirdIdReportTime(Context context, long time) {
        getPreferences(context).edit().putLong(KEY_LAST_W_THIRD_ID_REPORT_TIME, time).apply();
    }
}
