package com.tornerel.ads.core.internal.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adcore.SdkCore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import adserver.TornerelAdServer;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    private TornerelAdServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    private void startWithGlobal(JSONObject globalChanges) throws Exception {
        JSONObject config = TornerelAdServer.loadConfig();
        JSONObject global = config.getJSONObject("global");
        for (java.util.Iterator<String> keys = globalChanges.keys(); keys.hasNext(); ) {
            String key = keys.next();
            global.put(key, globalChanges.get(key));
        }
        server = new TornerelAdServer(config);
        server.start();
        ConfigRequest.instance = null;
        TorneRelAds.getDefault().setTestServer(server.serverUrl());
        TorneRelAds.getDefault().init(context, "app-event");
        waitFor(() -> server.globalRequests.size() == 1 && ConfigRequest.getDefault().globalConfig != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    @Test
    public void installedHighRevenueAppIsReportedOnce() throws Exception {
        startWithGlobal(new JSONObject().put("hrais", new JSONArray()
                .put(new JSONObject().put("b", context.getPackageName()).put("id", "hr-7"))
                .put(new JSONObject().put("b", "not.installed.app").put("id", "hr-8"))));
        waitFor(() -> server.events.size() == 1);
        JSONObject event = server.events.get(0);
        assertEquals("hr-7", event.getString("hrai"));
        assertEquals(4000, event.getInt("neid"));

        // a refreshed global config does not report it again
        ConfigRequest.getDefault().getHiddenPrefs(context).edit().putLong("adglobal_request_time_v3", 0).commit();
        ((SdkCore) TorneRelAds.getDefault()).refreshGlobal();
        waitFor(() -> server.globalRequests.size() == 2);
        Thread.sleep(200);
        assertEquals(1, server.events.size());
    }

    @Test
    public void eventsWaitForTheThresholdThenGoInOneBatch() throws Exception {
        startWithGlobal(new JSONObject().put("event_threshold", 2).put("event_interval", 60));
        EventReporter.report(new JSONObject().put("neid", 4003).put("nw", 58));
        Thread.sleep(200);
        assertEquals(0, server.events.size());
        ((SdkCore) TorneRelAds.getDefault()).getEventReporter().reportEvent(new JSONObject().put("neid", 4003).put("nw", 47));
        waitFor(() -> server.events.size() == 2);
        assertEquals(58, server.events.get(0).getInt("nw"));
        assertEquals(47, server.events.get(1).getInt("nw"));
    }

    @Test
    public void eventsBelowTheThresholdGoAfterTheInterval() throws Exception {
        startWithGlobal(new JSONObject().put("event_threshold", 10).put("event_interval", 1));
        EventReporter.report(new JSONObject().put("neid", 4003));
        Thread.sleep(300);
        assertEquals(0, server.events.size());
        waitFor(() -> server.events.size() == 1);
    }
}
