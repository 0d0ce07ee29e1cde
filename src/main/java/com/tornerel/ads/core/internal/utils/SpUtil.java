/*
 * Wraps one private SharedPreferences file in a lazily created singleton, with string and long
 * accessors that default to "" and 0. Every getter and putter needs init to have run first,
 * because init is the only place prefs is assigned.
 */
package com.tornerel.ads.core.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK's own preferences. init(Context), called once when the SDK starts, keeps the
 * preferences and writes the install's "uuid" and "first_launch_time" the first time.
 */
public class SpUtil {

    private static final String PREFS_NAME = "tornerel_ads_sdk";

    private static volatile SpUtil instance;

    private SharedPreferences prefs;

    public static SpUtil getDefault() {
        // This is double-checked locking. The volatile field makes the fully built instance
        // visible to other threads, and the lock lets only one thread create it.
        if (instance == null) {
            synchronized (SpUtil.class) {
                if (instance == null) {
                    instance = new SpUtil();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Because of the empty and zero checks, repeated init calls keep the stored uuid and first
        // launch time instead of replacing them.
        if (getString("uuid").isEmpty()) {
            putString("uuid", UUID.randomUUID().toString());
        }
        if (getLong("first_launch_time") == 0L) {
            putLong("first_launch_time", System.currentTimeMillis());
        }
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, so a get right afterwards already returns the
        // new value even if it has not been saved yet.
        prefs.edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
