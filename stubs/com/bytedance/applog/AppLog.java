/*
 * Stand-in for the ByteDance AppLog (Rangers) analytics SDK (an outside SDK that no registry
 * serves). No id service is behind it: init gives the install a device id kept in the app's
 * preferences and a new install id, tells the observers, and logs through the config's logger.
 * Before init both ids are empty.
 */
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    private static final List<IDataObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static volatile InitConfig config;
    private static volatile String did = "";
    private static volatile String iid = "";

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        SharedPreferences prefs = context.getSharedPreferences("applog_stub_" + initConfig.getAid(), Context.MODE_PRIVATE);
        String stored = prefs.getString("did", null);
        if (stored == null) {
            stored = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
            prefs.edit().putString("did", stored).apply();
        }
        did = stored;
        iid = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()));
        if (initConfig.getLogger() != null) {
            initConfig.getLogger().log("init aid " + initConfig.getAid() + ", did " + did, null);
        }
        for (IDataObserver observer : OBSERVERS) {
            observer.onIdLoaded(did, iid, "");
        }
    }

    public static String getSdkVersion() {
        // A fixed text here, where the real SDK gives its own version string.
        return "stand-in";
    }

    public static InitConfig getInitConfig() {
        return config;
    }

    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }

    public static void addDataObserver(IDataObserver observer) {
        OBSERVERS.add(observer);
    }
}
