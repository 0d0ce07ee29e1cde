/*
 * Drives ModoSdk's two withdrawal calls against the shared Modoo server. It checks both the reply
 * handed to the callback and the request body the server recorded. setUp loads the red-packet
 * config for a fresh user id and waits until HongbaoConfig reports that id, so the ids and keys
 * exist before any withdrawal. The withdraw helper blocks on a latch that either callback path
 * releases, so each call returns one finished answer. The second test also shows that an amount
 * the server cannot pay comes back through onFailure.
 */
package com.peldevik.modolibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldevik.modolibrary.callback.SuccessCallback;
import com.peldevik.modolibrary.hongbao.HongbaoConfig;

import modoserver.ModoServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HongbaoWithdrawTest {
    private ModoServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = ModoServers.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // nanoTime gives each setUp a new user id, so the await below can only pass on this load's
        // answer, not on one left by an earlier test.
        String user = "u" + System.nanoTime();
        HongbaoConfig.getInstance().loadConfig(activity, user, 0);
        ModoServers.await(() -> user.equals(HongbaoConfig.getInstance().getUserId()));
    }

    private String[] withdraw(double amount, int variant) throws Exception {
        String[] result = new String[2];
        // Counted down by whichever callback fires first, and awaited for up to 30 s with a
        // failing assertion on timeout.
        CountDownLatch done = new CountDownLatch(1);
        SuccessCallback callback = new SuccessCallback() {
            @Override
            public void onSuccess(String s) {
                result[0] = s;
                done.countDown();
            }

            @Override
            public void onFailure(String s) {
                result[1] = s;
                done.countDown();
            }
        };
        // Variant 0 calls requestHongbao, which the server records under /pocket/modooTransfer.
        // Any other value calls requestHongbaoAlt, recorded under /pockapv2/modooTransfer.
        if (variant == 0) {
            ModoSdk.requestHongbao("tixian", "wx-open-1", "5.1.4", amount, "1", callback);
        } else {
            ModoSdk.requestHongbaoAlt("rpext", "wx-open-1", "5.1.4", amount, "1", callback);
        }
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void redEnvConfigGivesTheIdsAndWithdrawV1Pays() throws Exception {
        HongbaoConfig config = HongbaoConfig.getInstance();
        assertEquals("app1", config.getAppId());
        assertEquals("ch0", config.getChannelId());

        String[] result = withdraw(1.5, 0);

        assertNotNull(result[0]);
        assertEquals(1, new JSONObject(result[0]).getInt("code"));
        // The server keeps every body posted to a path in order, so the last entry is this test's
        // request.
        java.util.List<JSONObject> sent = server.received("/pocket/modooTransfer");
        JSONObject last = sent.get(sent.size() - 1);
        assertEquals(config.getUserId(), last.getString("userId"));
        assertEquals("wx-open-1", last.getString("wxOpenId"));
        // The amount is sent as a string, so 1.5 arrives as "1.5".
        assertEquals("1.5", last.getString("amount"));
    }

    @Test
    public void withdrawV2PaysAndARefusalReachesTheFailureCallback() throws Exception {
        assertEquals(1, new JSONObject(withdraw(0.3, 1)[0]).getInt("code"));
        java.util.List<JSONObject> sent = server.received("/pockapv2/modooTransfer");
        assertEquals("0.3", sent.get(sent.size() - 1).getString("amount"));

        // 1000000 is far above the 100.0 the server is created with in ModoServers, so the reply
        // has code 0 and reaches onFailure.
        String[] refused = withdraw(1000000, 1);

        JSONObject reply = new JSONObject(refused[1]);
        assertEquals(0, reply.getInt("code"));
        assertTrue(reply.getString("result").contains("cannot pay"));
    }
}
