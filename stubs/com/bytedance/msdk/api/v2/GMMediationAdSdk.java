/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK entry: initialize keeps the config and, on the main thread, finishes loading the
 * setting config and calls the registered config callbacks once.
 */
public class GMMediationAdSdk {

    private static final List<GMSettingConfigCallback> sCallbacks = new ArrayList<>();
    private static volatile boolean sConfigLoaded;
    private static GMAdConfig sAdConfig;

    public static synchronized void initialize(Context context, GMAdConfig adConfig) {
        sAdConfig = adConfig;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<GMSettingConfigCallback> callbacks;
                synchronized (GMMediationAdSdk.class) {
                    sConfigLoaded = true;
                    callbacks = new ArrayList<>(sCallbacks);
                    sCallbacks.clear();
                }
                for (GMSettingConfigCallback callback : callbacks) {
                    callback.configLoad();
                }
            }
        });
    }

    public static String getSdkVersion() {
        // A fixed text here, where the real SDK gives its own version string.
        return "stand-in";
    }

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static synchronized void registerConfigCallback(GMSettingConfigCallback callback) {
        if (sConfigLoaded) {
            final GMSettingConfigCallback loaded = callback;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loaded.configLoad();
                }
            });
        } else if (callback != null && !sCallbacks.contains(callback)) {
            sCallbacks.add(callback);
        }
    }
}
