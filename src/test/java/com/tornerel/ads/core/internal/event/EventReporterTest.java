/*
 * Tests EventReporter against a local TornerelAdServer. startWithGlobal boots the SDK, first
 * flushes any events still held by sending a marker, then edits the global section of the served
 * config and forces a refetch, so the new threshold and interval apply before the test runs.
 * marked picks out the events the server received that carry a given key. The tests check that an
 * installed entry of hrais is reported once, that events wait for the threshold or the interval,
 * and that tracker calls reach the server.
 */
package com.tornerel.ads.core.internal.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adcore.SdkCore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.TornerelAdServer;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    private TornerelAdServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    private JSONObject config;

    /**
     * Starts the SDK against a fresh server, sends off what the reporter may still hold from
     * earlier tests, then switches the global config to the given values.
     */
    private void startWithGlobal(JSONObject globalChanges) throws Exception {
        // The global section of this JSON is edited in place further down, before the forced
        // refetch, so the server's next answer carries the changes.
        config = TornerelAdServer.loadConfig();
        server = new TornerelAdServer(config);
        server.start();
        ConfigRequest.instance = null;
        TorneRelAds.getDefault().setTestServer(server.serverUrl());
        TorneRelAds.getDefault().init(context, "app-event");
        waitFor(() -> ConfigRequest.getDefault().globalConfig != null);
        // A marker event sent through the static report; the wait below holds until the server has
        // it, so later lookups start after whatever the reporter still held.
        EventReporter.report(new JSONObject().put("drain", 1));
        waitFor(() -> marked("drain").size() == 1);

        JSONObject global = config.getJSONObject("global");
        for (java.util.Iterator<String> keys = globalChanges.keys(); keys.hasNext(); ) {
            String key = keys.next();
            global.put(key, globalChanges.get(key));
        }
        // A stored time of 0 makes the cached global config look expired, so refreshGlobal goes to
        // the server.
        ConfigRequest.getDefault().getHiddenPrefs(context).edit().putLong("adglobal_request_time_v3", 0).commit();
        ((SdkCore) TorneRelAds.getDefault()).refreshGlobal();
        // The second global request follows the one from init; optInt reads the edited section, so
        // with empty changes it expects the loaded config's threshold, or 0 if it has none.
        waitFor(() -> server.globalRequests.size() == 2 && TorneRelAds.getDefault().getGlobal() != null
                && TorneRelAds.getDefault().getGlobal().getEventThreshold() == global.optInt("event_threshold"));
    }

    /** The events the server received that carry the given key. */
    private List<JSONObject> marked(String key) {
        List<JSONObject> found = new ArrayList<>();
        // toArray gives the loop a fixed copy while events may still be arriving.
        for (JSONObject event : server.events.toArray(new JSONObject[0])) {
            if (event.has(key)) {
                found.add(event);
            }
        }
        return found;
    }

    @After
    public void tearDown() {
        server.stop();
        TorneRelAds.getDefault().setTestServer(null);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    @Test
    public void installedHighRevenueAppIsReportedOnce() throws Exception {
        // One entry names this app's own package, which is installed, and the other names a
        // package that is not, so only hr-7 should be reported.
        startWithGlobal(new JSONObject().put("hrais", new JSONArray()
                .put(new JSONObject().put("b", context.getPackageName()).put("id", "hr-7"))
                .put(new JSONObject().put("b", "not.installed.app").put("id", "hr-8"))));
        waitFor(() -> marked("hrai").size() == 1);
        JSONObject event = marked("hrai").get(0);
        assertEquals("hr-7", event.getString("hrai"));
        assertEquals(4000, event.getInt("neid"));
        // The app id passed to init appears in the last batch the server got.
        assertEquals("app-event", server.eventBatches.get(server.eventBatches.size() - 1).getString("app_id"));

        // a refreshed global config does not report it again
        ConfigRequest.getDefault().getHiddenPrefs(context).edit().putLong("adglobal_request_time_v3", 0).commit();
        ((SdkCore) TorneRelAds.getDefault()).refreshGlobal();
        waitFor(() -> server.globalRequests.size() == 3);
        // After the third global request, the pause gives a duplicate report time to arrive before
        // the count is checked.
        Thread.sleep(200);
        assertEquals(1, marked("hrai").size());
    }

    @Test
    public void eventsWaitForTheThresholdThenGoInOneBatch() throws Exception {
        // With a threshold of 2 and a 60 s interval, one event must wait; the second event, sent
        // through the reporter instance, fills the threshold, and both arrive in one batch in the
        // order sent.
        startWithGlobal(new JSONObject().put("event_threshold", 2).put("event_interval", 60));
        EventReporter.report(new JSONObject().put("mark", 1));
        Thread.sleep(200);
        assertEquals(0, marked("mark").size());
        ((SdkCore) TorneRelAds.getDefault()).getEventReporter().reportEvent(new JSONObject().put("mark", 2));
        waitFor(() -> marked("mark").size() == 2);
        JSONArray batch = server.eventBatches.get(server.eventBatches.size() - 1).getJSONArray("events");
        assertEquals(1, batch.getJSONObject(0).getInt("mark"));
        assertEquals(2, batch.getJSONObject(1).getInt("mark"));
    }

    @Test
    public void eventsBelowTheThresholdGoAfterTheInterval() throws Exception {
        // One event never reaches a threshold of 10; the check at 300 ms shows it was held, and
        // the 1 s interval then sends it.
        startWithGlobal(new JSONObject().put("event_threshold", 10).put("event_interval", 1));
        EventReporter.report(new JSONObject().put("mark", 3));
        Thread.sleep(300);
        assertEquals(0, marked("mark").size());
        waitFor(() -> marked("mark").size() == 1);
    }

    @Test
    public void trackerReportsReachTheServer() throws Exception {
        startWithGlobal(new JSONObject());
        TorneRelAdsTracker.getInstance().trackAdCallShow(InnerTrackItem.create()
                .setLineItemRequestId("lireq-5").setAdUnitRequestId("adreq-5").setSceneId("scene-5"));
        // Several events may carry lirid, so the test looks for this call's own request id.
        waitFor(() -> marked("lirid").stream().anyMatch(e -> "lireq-5".equals(e.optString("lirid"))));
        JSONObject event = marked("lirid").stream().filter(e -> "lireq-5".equals(e.optString("lirid"))).findFirst().get();
        assertEquals(TorneRelAdsTracker.EVENT_CALL_SHOW, event.getString("ev"));
        assertEquals("scene-5", event.getString("scene"));
    }
}
