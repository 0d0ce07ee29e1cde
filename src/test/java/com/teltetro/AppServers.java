package com.teltetro;

import com.peldevik.modolibrary.entity.ApiUrls;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import appbackend.AppBackendServer;
import appbackend.WeChatLoginServer;
import adserver.TornerelAdServer;
import modoserver.ModoServer;
import stubserver.AntiAddictionServer;
import stubserver.PrivacyConfigServer;

/**
 * Starts, once per test run, every stand-in server the app and its SDKs talk to on this machine
 * and points the settings at them. The settings are read when those classes load, so this runs
 * before the app starts.
 */
public final class AppServers {
    /** What the red-packet library's transfer server can pay out, in 元. */
    public static final double TRANSFER_BALANCE = 1000.0;

    public static AppBackendServer backend;
    public static WeChatLoginServer wechat;
    public static ModoServer modo;
    public static TornerelAdServer ads;
    public static PrivacyConfigServer privacy;
    public static AntiAddictionServer antiAddiction;

    private AppServers() {
    }

    public static synchronized void start() throws Exception {
        // Players are paused on every call, even when the servers already run.
        Launch.pausePlayers();
        // backend is set last-but-five and never cleared, so a non-null value means every server
        // already exists.
        if (backend != null) {
            // other test classes point these settings at their own servers, or clear them, when
            // they run in between: point them back
            pointSettings();
            return;
        }
        backend = new AppBackendServer();
        wechat = new WeChatLoginServer();
        modo = new ModoServer(TRANSFER_BALANCE);
        // one operator: a WeChat transfer spends the gold of the app's user (id "", as the app sends it)
        modo.setTransferCheck(yuan -> backend.takeWithdrawal("", yuan));
        ads = new TornerelAdServer();
        privacy = new PrivacyConfigServer();
        antiAddiction = new AntiAddictionServer();
        pointSettings();
    }

    /**
     * Forgets every user of the backend, then has the app's user (id "") take the new-user reward
     * with an empty wallet after it, as one who has used the app before: the reward dialog does
     * not open at the start.
     */
    public static void returningUser() throws Exception {
        backend.reset();
        // Posts "{}" to claim the new-user reward. The whole reply is read so the request
        // completes before the wallet is set.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.baseUrl() + "/abk/getNewUserReward").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes());
        c.getInputStream().readAllBytes();
        // The wallet is emptied after the reward, so the user starts with no balance.
        backend.setWallet("", 0, 0);
    }

    /** Starts the servers (once: a started server keeps its port) and points the settings at them. */
    private static void pointSettings() throws Exception {
        // The backend and WeChat URLs end in "/", but modo.api.url does not: each reader expects
        // its own form.
        System.setProperty("app.backend.url", backend.start() + "/");
        System.setProperty("app.wechat.url", wechat.start() + "/");
        System.setProperty("modo.api.url", modo.start());
        // The ad server sets its own URL property.
        ads.startAndPoint();
        System.setProperty("app.reward.unit", "rv_main");
        System.setProperty("fenvitro.privacy.url", privacy.start());
        String anti = antiAddiction.start();
        // Both anti-addiction settings point at the same server.
        System.setProperty("antiadd.server.url", anti);
        System.setProperty("antiadd.ageinfo.url", anti);
    }

    /**
     * The library reads modo.api.url once, when ApiUrls loads; another test may have loaded it
     * first with its own server. This points every ApiUrls route at the bridged server above and
     * returns what puts the earlier values back.
     */
    public static Runnable pointModoLibrary() throws Exception {
        // Every static String field is saved, even those left alone, so the Runnable restores all
        // of them.
        Map<Field, Object> before = new HashMap<>();
        String old = ApiUrls.primaryHost;
        for (Field f : ApiUrls.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                String value = (String) f.get(null);
                before.put(f, value);
                // Only values that start with the current primaryHost are rewritten.
                if (value != null && value.startsWith(old)) {
                    f.set(null, modo.baseUrl() + value.substring(old.length()));
                }
            }
        }
        // Running the Runnable puts back the values saved above; an IllegalAccessException is
        // rethrown unchecked.
        return () -> before.forEach((f, v) -> {
            try {
                f.set(null, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
