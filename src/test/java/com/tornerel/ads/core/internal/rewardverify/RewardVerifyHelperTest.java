/*
 * Tests RewardVerifyHelper against a local TornerelAdServer: whether a line item is rewarded
 * without asking the server or only after the server's check, and the token fetched for a request.
 * setUp resets the shared ConfigRequest, sets no retries, points the SDK at the server and waits
 * for the global config. Each call's answer lands in results as a comma-joined string, which the
 * tests wait on and compare.
 */
package com.tornerel.ads.core.internal.rewardverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.TornerelAdServer;

@RunWith(RobolectricTestRunner.class)
public class RewardVerifyHelperTest {

    private TornerelAdServer server;
    private Context context;
    /**
     * Thread-safe list, because callbacks may add to it on another thread while waitFor reads it.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new TornerelAdServer();
        server.start();
        context = RuntimeEnvironment.getApplication();
        ConfigRequest.instance = null;
        // With no retries, a failed request answers at the first failure, which keeps the
        // stopped-server cases short.
        RewardVerifyHelper.setRetryCount(0);
        TorneRelAds.getDefault().setTestServer(server.serverUrl());
        TorneRelAds.getDefault().init(context, "app-reward");
        waitFor(() -> TorneRelAds.getDefault().getGlobal() != null);
    }

    @After
    public void tearDown() {
        server.stop();
        TorneRelAds.getDefault().setTestServer(null);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Only the network id and the rwvv id vary; the token test reads lineitem_id and the network's
     * ad_id back from the request body as li and nwad.
     */
    private static LineItem lineItem(int network, String rwvvId) throws Exception {
        LineItem lineItem = LineItem.fromJson(new JSONObject()
                .put("id", "li-" + network).put("name", "n").put("ad_type", 4).put("ecpm", "5")
                .put("lineitem_id", "line-" + network)
                .put("network", new JSONObject().put("id", network)
                        .put("param", new JSONObject().put("ad_id", "self-unit"))));
        lineItem.setRwvvid(rwvvId);
        return lineItem;
    }

    private void verify(LineItem lineItem) {
        RewardVerifyHelper.verifyReward(context, lineItem, null,
                (isCallbackNeedReward, code) -> results.add(isCallbackNeedReward + "," + code));
    }

    @Test
    public void networkOutsideTheS2SListIsRewardedWithoutAsking() throws Exception {
        verify(lineItem(36, "rw-2"));
        waitFor(() -> results.size() == 1);
        // Network 36 gets true with code 1, and no reward request reaches the server.
        assertEquals("true,1", results.get(0));
        assertEquals(0, server.rewardRequests.size());
    }

    @Test
    public void failedS2SRequestIsNotRewarded() throws Exception {
        // The server is stopped before network 58's check, so the request fails and the answer is
        // false with code 19.
        server.stop();
        verify(lineItem(58, "rw-3"));
        waitFor(() -> results.size() == 1);
        assertEquals("false,19", results.get(0));
    }

    @Test
    public void rewardTokenComesFromTheServerForTheRequest() throws Exception {
        RewardVerifyHelper.requestSkaToken(context, lineItem(58, "rw-4"), null, "req-9",
                AdContentInfo.InteractionType.DOWNLOAD, (requestId, token) -> results.add(requestId + "," + token));
        waitFor(() -> results.size() == 1);
        JSONObject sent = server.tokenRequests.get(0);
        assertEquals("line-58", sent.getString("li"));
        assertEquals("self-unit", sent.getString("nwad"));
        assertEquals(AdContentInfo.InteractionType.DOWNLOAD.getId(), sent.getInt("it"));
        String[] answer = results.get(0).split(",");
        assertEquals("req-9", answer[0]);
        // The token is the second field of the answer: 32 characters long, for request req-9.
        assertEquals(32, answer[1].length());

        // no answer: an empty token for the same request
        server.stop();
        RewardVerifyHelper.requestSkaToken(context, lineItem(58, "rw-4"), null, "req-10", null,
                (requestId, token) -> results.add(requestId + "," + token));
        waitFor(() -> results.size() == 2);
        // The token field is empty, so the string ends at the comma.
        assertEquals("req-10,", results.get(1));
    }
}
