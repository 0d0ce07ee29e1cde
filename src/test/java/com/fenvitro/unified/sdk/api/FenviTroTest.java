/*
 * Tests FenviTro's public entry points under Robolectric. These are init with a served privacy
 * config starting each helper in a fixed order, the policy flag and cache clearing, custom
 * retention reports, and the debug page. Steps are checked by the order of their messages under
 * the FenviTro log tag and by the state each library object holds afterwards. Reports are checked
 * through the events EventIoHolder collected. setUp resets static flags of FenviTro, EmbedSDK, the
 * event filter and the probe manager, because these outlive a test. tearDown stops the privacy
 * server and clears its URL property.
 */
package com.fenvitro.unified.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;
import com.draralia.privacy.policy.utils.PrivacyPrefs;
import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.sdk.R;
import com.fenvitro.unified.sdk.config.SdkConfig;
import com.fenvitro.unified.sdk.debug.DebugActivity;
import com.fenvitro.unified.sdk.helper.AppStateHelper;
import com.fenvitro.unified.sdk.helper.LaunchTimeHelper;
import com.fodlab.probe.ProbeManager;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.tornerel.ads.core.api.TorneRelAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubserver.PrivacyConfigServer;
import udesk.core.UdeskConfig;
import we.studio.embed.EmbedSDK;
import we.studio.embed.EventFilter;

@RunWith(RobolectricTestRunner.class)
public class FenviTroTest {
    /**
     * Per-service settings shared by all tests. Wrapped as {"data": ...} it is the stored default
     * config; bare, it is what the server serves for the app id.
     */
    private static final String DATA = "{\"Umeng\":{\"AppKey\":\"um-key\"},\"AppsFlyer\":{\"DevKey\":\"af-key\"},"
            + "\"RangersAppLog\":{\"AppId\":\"rangers-9\",\"AppName\":\"teltetro\"},\"MetaSec\":{\"License\":\"ms-license\"},"
            + "\"WeChat\":{\"AppId\":\"wx-id\"},\"Udesk\":{\"Domain\":\"help.test\",\"AppKey\":\"ud-key\",\"AppId\":\"ud-id\"},"
            + "\"Day1Retention\":{\"Type\":1,\"Num\":2},\"Privacy\":{\"UpdateTime\":5}}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server for each test; start() returns its URL, and tearDown stops it.
     */
    private final PrivacyConfigServer server = new PrivacyConfigServer();

    @Before
    public void setUp() throws Exception {
        // the probe stand-in is one static for the process: a FenviTro.init an earlier test class
        // ran (the app's) would leave it started, and init would skip its step
        java.lang.reflect.Field probeContext = ProbeManager.class.getDeclaredField("context");
        // The context field is private, so it is made accessible before being cleared.
        probeContext.setAccessible(true);
        probeContext.set(ProbeManager.getInstance(), null);
        FenviTro.initialized = false;
        FenviTro.initConfig = null;
        EmbedSDK.initialized = false;
        EmbedSDK.instance = null;
        // Both filter lists are nulled and collected events and logs emptied, so counts and log
        // searches below see only this test.
        EventFilter.setWhitelist(null);
        EventFilter.setBlacklist(null);
        EventIoHolder.clearEvents();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("fenvitro.privacy.url");
    }

    /**
     * Returns the collected events with the given name, in the order they were collected.
     */
    private static List<EventIoHolder.Event> events(String name) {
        List<EventIoHolder.Event> found = new ArrayList<>();
        for (EventIoHolder.Event e : EventIoHolder.getEvents()) {
            if (e.name.equals(name)) {
                found.add(e);
            }
        }
        return found;
    }

    @Test
    public void initRunsEveryStepInOrderAndRecordsTheFirstLaunchTime() throws Exception {
        PrivacyPrefs.setDefaultHarborConfig(app, "{\"data\":" + DATA + "}");
        // The property is set before init, so the privacy request goes to this server.
        System.setProperty("fenvitro.privacy.url", server.start());
        server.put("teltetro-app", DATA);

        FenviTro.init(app, InitConfig.newBuilder().setChannel("store").setDebugMode(true).build());
        // The privacy check runs on the thread named PrivacyPolicyChecker; joining it for up to 30
        // s makes sure its log lines and events exist before the checks.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("PrivacyPolicyChecker".equals(t.getName())) {
                t.join(30000);
            }
        }

        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FenviTro")) {
            log.append(item.msg).append('\n');
        }
        String[] steps = {"[UmengHelper] initUmeng", "[AppsFlyerHelper] initAppsFlyer", "[RangersAppLogHelper] initRangersAppLog",
                "[TorneRelHelper] initTorneRel", "[MetaSecHelper] initMetaSec", "[GameAntiAddictionHelper] init",
                "[UdeskHelper] initUdesk", "WeChatHelper", "[AnalysisManager] start", "[ProbeHelper] init", "On LBSDK update Result"};
        // Each step must appear after the one before it; indexOf gives -1 for a missing step, and
        // -1 is never greater than at.
        int at = -1;
        for (String step : steps) {
            int next = log.indexOf(step);
            assertTrue(step + " after the step before it", next > at);
            at = next;
        }

        assertEquals("rangers-9", AppLog.getInitConfig().getAid());
        // The first report for the rangers-9 id joins a fixed label with the device id and the
        // install id, separated by |.
        assertEquals("embed_sdk_init|" + AppLog.getDid() + "|" + AppLog.getIid(), MSManagerUtils.get("rangers-9").getReports().get(0));
        assertEquals("teltetro-app", TorneRelAds.getDefault().getAppId());
        // the served WeChat SDK was asked to register the config's app id (it answers false
        // here: no WeChat app is installed)
        assertTrue(log.indexOf("[WeChatHelper] registerApp wx-id: ") >= 0);
        assertEquals("teltetro-app", AntiAddiction.getInstance().getAppId());
        assertEquals("help.test", UdeskConfig.domain);
        assertTrue(ProbeManager.getInstance().hasInited());
        assertTrue(FenviTro.initialized && EmbedSDK.initialized);
        // init sent exactly one request to the privacy server.
        assertEquals(1, server.requests);
        // The launch event carries the app id the served config was stored under.
        assertEquals("teltetro-app", events("w_app_launch").get(0).params.get("fenvitro_app_id"));
        assertEquals(AppLog.getDid(), events("w_third_id").get(0).params.get("item_id"));

        long first = FenviTro.getFirstLaunchTime(app);
        assertTrue(first > 0);
        // A second init with an empty config keeps the first launch time and sends no second
        // launch event.
        FenviTro.init(app, InitConfig.newBuilder().build());
        assertEquals(first, FenviTro.getFirstLaunchTime(app));
        assertEquals(1, events("w_app_launch").size());
    }

    @Test
    public void userAgreePolicyAndClearCache() {
        assertFalse(FenviTro.isUserAgreePolicy(app));
        PrivacyPrefs.setPolicyAgreed(app, true);
        PrivacyPrefs.setDefaultHarborConfig(app, "{\"data\":" + DATA + "}");
        // Seeds a first launch time of 42 in the preferences FenviTro reads, so the clearCache
        // result below can be checked.
        app.getSharedPreferences("fenviTro_pref", 0).edit().putLong("key_first_launch_time", 42).apply();
        assertTrue(FenviTro.isUserAgreePolicy(app));

        FenviTro.clearCache(app);

        assertFalse(FenviTro.isUserAgreePolicy(app));
        assertEquals(0, FenviTro.getFirstLaunchTime(app));
        // clearCache also empties the stored default config.
        assertEquals("", PrivacyPrefs.getDefaultHarborConfig(app));
    }

    @Test
    public void customRetentionWaitsForTheDay1RuleThenReportsOnce() {
        app.getSharedPreferences("fenviTro_pref", 0).edit()
                .putLong("key_first_launch_time", System.currentTimeMillis() - 24 * 60 * 60 * 1000L).apply();
        AppStateHelper.sdkConfig = SdkConfig.parse("{\"data\":" + DATA + "}");
        AppStateHelper.init(app);

        // After a single AppStateHelper.init, the Day1Retention rule from DATA is not yet met, and
        // nothing is reported.
        FenviTro.reportCustomRetention(app);
        assertTrue(events("w_retention").isEmpty());

        // After a second init the rule is met, and the report carries day 1 and type 1.
        AppStateHelper.init(app);
        FenviTro.reportCustomRetention(app);
        assertEquals(1, events("w_retention").size());
        assertEquals("1", events("w_retention").get(0).params.get("day"));
        assertEquals("1", events("w_retention").get(0).params.get("type"));

        // This overload takes day and type directly and reports at once: day 3 and type 2.
        FenviTro.reportCustomRetention(app, 3, 2);
        assertEquals(2, events("w_retention").size());
        assertEquals("3", events("w_retention").get(1).params.get("day"));
        assertEquals("2", events("w_retention").get(1).params.get("type"));
    }

    @Test
    public void showDebugPageOpensTheDebugActivity() {
        // The debug page shows values from this config, such as the um-key checked below.
        FenviTro.sdkConfig = SdkConfig.parse("{\"data\":" + DATA + "}");
        FenviTro.showDebugPage(app);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());
        // The intent is started from the application context, so it needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        String text = ((TextView) activity.findViewById(R.id.fenvitro_debug_info)).getText().toString();
        assertTrue(text.contains("FenviTro: 4.8"));
        assertTrue(text.contains("um-key"));
    }
}
