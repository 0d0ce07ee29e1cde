/*
 * Shared helpers for the SDK's Robolectric tests. server() starts one AntiAddictionServer per JVM
 * on first use, points the SDK's base and age-info URLs at it, and empties its recorded state on
 * every call. reset() puts the SDK singletons and static page flags back to fresh values. Tests
 * call reset() then server() in setUp, and reset() again in tearDown. tick() drives the time-limit
 * worker by moving the shadow clock and idling that worker's looper, while await() polls a
 * condition in real time and idles the main looper between polls so work posted from other threads
 * can run.
 */
package com.fenvitro.unified.antiaddiction;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.GameComplianceManager;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeCalibration;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeLimitActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeLimitManager;
import com.fenvitro.unified.antiaddiction.request.ReportHelper;
import com.fenvitro.unified.antiaddiction.user.UserManager;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.AntiAddictionServer;

/** Starts the stand-in server once and puts the SDK's singletons back to a fresh start. */
final class AntiAddictionTestSupport {
    /**
     * Static, so every test class in the JVM shares one server and one port; the synchronized
     * server() is the only writer.
     */
    private static AntiAddictionServer server;

    static synchronized AntiAddictionServer server() throws Exception {
        if (server == null) {
            server = new AntiAddictionServer();
            String url = server.start();
            // Read by the SDK when it first starts; if the SDK already started in an earlier test,
            // the check below sets its URLs directly.
            System.setProperty("antiadd.server.url", url);
            System.setProperty("antiadd.ageinfo.url", url);
            if (!url.equals(ReportHelper.getBaseUrl())) {
                // an earlier test started the SDK before the settings were made
                ReportHelper.setBaseUrl(url);
                ReportHelper.ageInfoUrl = url + "/api/product/app/age_info?app_id=";
            }
        }
        // Cleared on every call, not only the first, so answers and recorded requests from an
        // earlier test never reach the next one.
        server.config = new org.json.JSONObject();
        server.ageInfo.clear();
        server.profiles.clear();
        server.certs.clear();
        server.received.clear();
        return server;
    }

    static void reset() {
        TimeCalibration.offset = 0;
        // Pending config messages are dropped before the config is nulled, so a refresh posted in
        // the last test cannot refill it.
        if (ConfigManager.instance.handler != null) {
            ConfigManager.instance.handler.removeCallbacksAndMessages(null);
        }
        ConfigManager.instance.config = null;
        // The old worker thread is quit before the instance is replaced, so a check it had posted
        // never runs against the next test's state.
        if (TimeLimitManager.instance.handlerThread != null) {
            TimeLimitManager.instance.handlerThread.quit();
        }
        TimeLimitManager.instance = new TimeLimitManager();
        UserManager.INSTANCE.currentUser = null;
        GameComplianceManager.sSelf = new GameComplianceManager();
        TimeLimitActivity.isShowing = false;
        RealNameActivity.isShowing = false;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The shadow ActivityManager then reports this single process, with importance FOREGROUND or
     * CACHED depending on the flag.
     */
    static void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app().getPackageName();
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    /** One tick of the play-time loop: the clock moves on and its worker thread runs what is due. */
    static void tick(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        // Uses the worker thread of the current TimeLimitManager instance, so the SDK must have
        // been started after reset() before ticking.
        shadowOf(TimeLimitManager.instance.handlerThread.getLooper()).idle();
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // 30_000_000_000 ns is 30 s of real time; after that the assert fails with the condition's
        // name.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle runs anything posted by the poll that met the condition, before the
        // caller's asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AntiAddictionTestSupport() {
    }
}
