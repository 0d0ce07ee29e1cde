/*
 * Checks the requests AntiAddiction.init makes to the test server for config and user profile. It
 * covers the app_id and channel posted, the parsed and stored config values, the timed refresh of
 * the config, the fallback for text that is not JSON, and the import of the server's play totals.
 * Each test starts from reset() and a cleared server. The requests run off the main thread, so the
 * tests wait on stored data with await() before asserting.
 */
package com.fenvitro.unified.antiaddiction;

import static com.fenvitro.unified.antiaddiction.AntiAddictionTestSupport.app;
import static com.fenvitro.unified.antiaddiction.AntiAddictionTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.config.AntiAddictionConfig;
import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.core.service.store.LocalConfigStore.PlayDataStore;
import com.fenvitro.unified.antiaddiction.device.Md5Util;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stubserver.AntiAddictionServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndProfileTest {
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
    public void initFetchesTheConfigAndRefreshesIt() throws Exception {
        // 5000 differs from the default, so the assert below can tell that the served value was
        // used.
        server.config = new JSONObject().put("enable_realname", true).put("check_app_status_period", 5000);
        AntiAddiction.getInstance().setChannel("store");
        AntiAddiction.getInstance().init(app(), "app-conf");

        // Waiting on the stored JSON means the answer was saved as well as parsed before the
        // in-memory config is checked.
        await("config", () -> PlayDataStore.getConfigJson(app()).contains("enable_realname"));
        assertTrue(ConfigManager.instance.getConfig().isEnableRealName());
        assertEquals(5000, ConfigManager.instance.getConfig().getCheckAppStatusPeriod());
        JSONObject sent = server.received("/antiadd/v1/conf").get(0);
        assertEquals("app-conf", sent.getString("app_id"));
        assertEquals("store", sent.getString("channel"));

        // nothing was stored before this start, so the first refresh comes 30 s later
        server.config = new JSONObject().put("enable_realname", false);
        // idleFor runs the refresh scheduled on the main looper; the request it sends completes in
        // real time, so the result is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        await("refreshed config", () -> !ConfigManager.instance.getConfig().isEnableRealName());
        assertEquals(2, server.received("/antiadd/v1/conf").size());
    }

    @Test
    public void unreadableConfigFallsBackToTheDefaults() {
        // an all-zero config would make the play-time loop tick without pause
        AntiAddictionConfig config = AntiAddictionConfig.fromJson("<html>");
        // fromJson must not throw on text that is not JSON; the result carries the period from
        // DEFAULT.
        assertEquals(AntiAddictionConfig.DEFAULT.getCheckAppStatusPeriod(), config.getCheckAppStatusPeriod());
    }

    @Test
    public void initTakesTheServersPlayTimesOnce() throws Exception {
        // The profile key has to equal the user id the SDK sends: the MD5 of the app id followed
        // by this device's OpenUDID.
        String userId = Md5Util.md5("app-profile" + OpenUDIDClient.getOpenUDID(app()));
        server.profiles.put(userId, new JSONObject().put("total_ol", 7200).put("today_ol", 1800)
                .put("update_time", System.currentTimeMillis()));
        AntiAddiction.getInstance().init(app(), "app-profile");

        await("profile", () -> PlayDataStore.getTodayPlayDuration(app()) > 0);
        // The server gives seconds and the store holds milliseconds: 7200 s becomes 7_200_000 ms
        // and 1800 s becomes 1_800_000 ms.
        assertEquals(7200_000L, PlayDataStore.getTotalPlayDuration(app()));
        assertEquals(1800_000L, PlayDataStore.getTodayPlayDuration(app()));

        // A second request, made after init's request completed, is expected not to reach the
        // server, so the count stays at 1.
        ConfigManager.instance.requestUserProfile();
        assertEquals(1, server.received("/antiadd/v1/user_profile").size());
        assertFalse(server.received("/antiadd/v1/user_profile").get(0).optString("userid").isEmpty());
    }
}
