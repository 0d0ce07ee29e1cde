/*
 * Tests ConfigRequest caching against a local TornerelAdServer: a global config fetched at init,
 * ad unit configs fetched on request, both kept in a cache and refetched only once expired, and a
 * cached ad unit handed back when the server fails. setUp resets the shared ConfigRequest, swaps
 * in a MetaSec provider, points the SDK at the server and inits it, and tearDown undoes these
 * steps. The tests make a config look old without waiting by back-dating its stored request time
 * in the hidden prefs, then count the requests the server received. requestGlobal and
 * requestAdUnit block on the callback and return what it delivered.
 */
package com.tornerel.ads.core.internal.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.utils.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import adserver.TornerelAdServer;
import we.studio.embed.metasec.MetaSecManager;
import we.studio.embed.metasec.MetaSecProvider;

@RunWith(RobolectricTestRunner.class)
public class ConfigRequestTest {

    private TornerelAdServer server;
    private Context context;
    private MetaSecProvider metaSec;

    @Before
    public void setUp() throws Exception {
        server = new TornerelAdServer();
        server.start();
        context = RuntimeEnvironment.getApplication();
        // Nulled before init so this test's requests do not start from a ConfigRequest left over
        // from an earlier test.
        ConfigRequest.instance = null;
        // with a MetaSec third id the blank keys stay in the body: the server tells the requests
        // apart by them; the SDK's own provider comes back in tearDown, since the manager is one
        // static that later test classes use
        metaSec = MetaSecManager.getInstance().delegate;
        MetaSecManager.getInstance().delegate = new MetaSecProvider() {
            @Override
            public String getThirdId() {
                return "third";
            }

            @Override
            public void init(Context context, String appId, String appKey, MetaSecManager.InitCallback callback) {
            }
        };
        // Set before init so the fetch that init starts already goes to the local server; tearDown
        // sets it back to null.
        TorneRelAds.getDefault().setTestServer(server.serverUrl());
        TorneRelAds.getDefault().init(context, "app-config");
    }

    @After
    public void tearDown() {
        MetaSecManager.getInstance().delegate = metaSec;
        server.stop();
        TorneRelAds.getDefault().setTestServer(null);
    }

    /**
     * Polls every 10 ms for up to 30 s, then asserts once more, so a condition that is never met
     * fails with a message instead of hanging the run.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Result of one config request: config, status code, config source. */
    static class Result<T> {
        /**
         * The callback counts this down once, and await fails the test if that has not happened
         * within 30 s.
         */
        final CountDownLatch done = new CountDownLatch(1);
        T config;
        int status;
        String source;

        Result<T> await() throws InterruptedException {
            assertTrue("no config callback", done.await(30, TimeUnit.SECONDS));
            return this;
        }
    }

    private Result<Global> requestGlobal() throws InterruptedException {
        Result<Global> result = new Result<>();
        ConfigRequest.getDefault().requestGlobal(context, (global, statusCode, msg, configSource) -> {
            result.config = global;
            result.status = statusCode;
            result.source = configSource;
            result.done.countDown();
        });
        return result.await();
    }

    private Result<AdUnitConfig> requestAdUnit(String adUnitId) throws InterruptedException {
        Result<AdUnitConfig> result = new Result<>();
        ConfigRequest.getDefault().requestAdUnit(context, adUnitId, (adUnit, statusCode, msg, configSource) -> {
            result.config = adUnit;
            result.status = statusCode;
            result.source = configSource;
            result.done.countDown();
        });
        return result.await();
    }

    /**
     * Stores a request time that lies ageMillis in the past, so the cached config looks that old;
     * commit writes synchronously, so the next request already sees it.
     */
    private void expire(String timeKey, long ageMillis) {
        ConfigRequest.getDefault().getHiddenPrefs(context).edit()
                .putLong(timeKey, System.currentTimeMillis() - ageMillis).commit();
    }

    @Test
    public void globalConfigIsCachedEncryptedAndRefreshedAfterItsInterval() throws Exception {
        // Waiting for an event URL on this server makes sure the global config in use is the one
        // fetched at init.
        waitFor(() -> TorneRelAds.getDefault().getGlobal() != null
                && TorneRelAds.getDefault().getGlobal().getEventUrl().startsWith(server.serverUrl()));
        assertEquals(900_000L, TorneRelAds.getDefault().getGlobal().getRefreshInterval());
        // the cache holds the answer as it came, encrypted
        String cached = FileUtil.readFile(new File(ConfigRequest.getDefault().getGlobalFilePath(context)));
        assertFalse(cached.isEmpty());
        // The config has an event URL, yet its key is absent from the file, so the file does not
        // hold the config as plain JSON.
        assertFalse(cached.contains("event_url"));
        // 899 s old against a 900 s interval is still fresh, so the cache answers (source "2") and
        // the server still counts only the request from init.
        expire("adglobal_request_time_v3", 899_000L);
        assertEquals("2", requestGlobal().source);
        assertEquals(1, server.globalRequests.size());

        // past the interval: fetched again
        expire("adglobal_request_time_v3", 901_000L);
        Result<Global> refreshed = requestGlobal();
        assertEquals(1, refreshed.status);
        assertEquals("1", refreshed.source);
        // Source "1" together with a second server request marks a real fetch.
        assertEquals(2, server.globalRequests.size());
    }

    @Test
    public void adUnitConfigIsValid30sUntilFetchedTwiceThenForTheGlobalInterval() throws Exception {
        waitFor(() -> server.globalRequests.size() == 1);
        Result<AdUnitConfig> fetched = requestAdUnit("rv_main");
        assertEquals("1", fetched.source);
        assertEquals(1, server.globalRequests.size());
        AdUnitConfig adUnit = fetched.config;
        assertEquals("rv_main", adUnit.getId());
        assertEquals(3, adUnit.getLineItemList().size());
        assertEquals("rv_main", adUnit.getLineItemList().get(0).getNetworkAdUnitId());

        // fewer than two fetches so far: valid for 30 s
        expire("adunit_request_time_v3_rv_main", 29_000L);
        assertEquals("2", requestAdUnit("rv_main").source);
        expire("adunit_request_time_v3_rv_main", 31_000L);
        // 31 s is past the 30 s window, so this is the second fetch from the server.
        assertEquals("1", requestAdUnit("rv_main").source);
        assertEquals(2, server.adUnitRequests.size());

        // after two fetches the global refresh interval (900 s) applies
        expire("adunit_request_time_v3_rv_main", 31_000L);
        // The same 31 s age now lies well inside 900 s, so the cache answers and the count stays
        // at 2.
        assertEquals("2", requestAdUnit("rv_main").source);
        assertEquals(2, server.adUnitRequests.size());
    }

    @Test
    public void adUnitFallsBackToTheExpiredCacheWhenTheServerFails() throws Exception {
        waitFor(() -> server.globalRequests.size() == 1);
        assertEquals("1", requestAdUnit("rv_main").source);
        // With the server down, the entry that expired at 31 s still comes back, with status 13
        // and source "2".
        server.stop();
        expire("adunit_request_time_v3_rv_main", 31_000L);

        Result<AdUnitConfig> result = requestAdUnit("rv_main");
        assertEquals(13, result.status);
        assertEquals("2", result.source);
        assertNotNull(result.config);
        assertEquals("rv_main", result.config.getId());

        // no cache at all: no config
        Result<AdUnitConfig> none = requestAdUnit("inter_main");
        // inter_main was never fetched, so the callback still arrives with status 13, but with no
        // config.
        assertEquals(13, none.status);
        assertEquals(null, none.config);
    }
}
