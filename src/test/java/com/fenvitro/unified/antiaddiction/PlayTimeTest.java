/*
 * Follows one play session for a verified adult through the time-limit loop. It checks the online
 * report once the app is in the foreground, the play time added on each tick, a heartbeat once a
 * minute has passed, and the offline report when the app goes to the background. tick() drives the
 * loop by moving the shadow clock and running the worker looper. The reports go out over HTTP and
 * are waited for with await(). The user is saved before init, and both the config and the profile
 * answers are awaited before the first tick.
 */
package com.fenvitro.unified.antiaddiction;

import static com.fenvitro.unified.antiaddiction.AntiAddictionTestSupport.app;
import static com.fenvitro.unified.antiaddiction.AntiAddictionTestSupport.await;
import static com.fenvitro.unified.antiaddiction.AntiAddictionTestSupport.setForeground;
import static com.fenvitro.unified.antiaddiction.AntiAddictionTestSupport.tick;
import static org.junit.Assert.assertEquals;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;
import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.core.service.store.LocalConfigStore.PlayDataStore;
import com.fenvitro.unified.antiaddiction.device.Md5Util;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeLimitManager;
import com.fenvitro.unified.antiaddiction.user.UserManager;
import com.fenvitro.unified.antiaddiction.user.UserStatus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AntiAddictionServer;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeTest {
    private AntiAddictionServer server;

    @Before
    public void setUp() throws Exception {
        AntiAddictionTestSupport.reset();
        server = AntiAddictionTestSupport.server();
    }

    @After
    public void tearDown() {
        AntiAddictionTestSupport.reset();
    }

    @Test
    public void countsForegroundTimeReportsOnlineOfflineAndHeartbeat() throws Exception {
        // Turns on the login/logout and heartbeat reports the test expects, with real name on.
        server.config = new JSONObject().put("enable_realname", true)
                .put("enable_timelimit_loginout", true).put("enable_timelimit_heartbeat", true);
        UserStatus adult = new UserStatus();
        adult.setName("Han Meimei");
        adult.setIdNumber("110101198001010021");
        adult.setRealNameResult(RealNameResult.SUCCESS);
        // Saved before init, so the reports carry this user's player id, the MD5 of the ID number,
        // as asserted below.
        UserManager.INSTANCE.updateUser(app(), adult);
        setForeground(true);
        AntiAddiction.getInstance().init(app(), "app-play");
        await("config", () -> ConfigManager.instance.getConfig().isEnableTimeLimitHeartbeat());
        // the profile answer sets the server time too (real time, not the ticked clock): one
        // handled after the first check moves the heartbeat clock back by its delay, and the
        // minute set back below is no longer a full minute
        await("profile", () -> PlayDataStore.isUserProfileRequested(app()));

        tick(3000); // first check: the app came to the foreground
        await("online", () -> server.received("/antiadd/v1/behavior/loginout").size() == 1);
        JSONObject online = server.received("/antiadd/v1/behavior/loginout").get(0);
        assertEquals(1, online.getInt("event_type"));
        // Session and device ids are 32 characters long, the length of an MD5 hex string like the
        // player id.
        assertEquals(32, online.getString("session_id").length());
        assertEquals(32, online.getString("device_id").length());
        assertEquals(0, online.getInt("play_status"));
        assertEquals(Md5Util.md5("110101198001010021"), online.getString("player_id"));

        tick(10_000);
        // Ten seconds of foreground ticks add 10_000 ms to both totals; the 3 s of the first tick
        // are not counted.
        assertEquals(10_000L, PlayDataStore.getTotalPlayDuration(app()));
        assertEquals(10_000L, PlayDataStore.getTodayPlayDuration(app()));

        // Moving the last heartbeat back by a minute avoids ticking for 60 s; the next tick then
        // finds the interval passed.
        TimeLimitManager.instance.lastHeartBeatTime -= 60_000L; // a minute since the last heartbeat
        tick(10_000);
        await("heartbeat", () -> server.received("/antiadd/v1/heartbeat").size() == 1);
        // total_ol is in seconds: the first 10_000 ms plus this tick's 10_000 ms give 20.
        assertEquals(20, server.received("/antiadd/v1/heartbeat").get(0).getLong("total_ol"));

        setForeground(false);
        // A tick in the background sends the offline report and adds no play time, so the total
        // stays at 20_000 ms.
        tick(10_000);
        await("offline", () -> server.received("/antiadd/v1/behavior/loginout").size() == 2);
        JSONObject offline = server.received("/antiadd/v1/behavior/loginout").get(1);
        assertEquals(0, offline.getInt("event_type"));
        // The offline report reuses the online report's session id, which ties the two reports
        // together.
        assertEquals(online.getString("session_id"), offline.getString("session_id"));
        assertEquals(20_000L, PlayDataStore.getTotalPlayDuration(app()));
    }
}
