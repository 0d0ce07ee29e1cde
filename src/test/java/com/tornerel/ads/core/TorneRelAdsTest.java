/*
 * Drives the SDK's public ad classes end to end under Robolectric against a local test ad server.
 * setUp builds one server config holding all the ad units, starts the server, swaps in a MetaSec
 * provider, initialises the SDK and waits for its global config. Most tests then have the server
 * serve one ad unit, create the matching ad object, load it, and pump the main looper until a
 * listener event arrives. Checks read the events each listener collects, the static logs of the
 * FakeNetwork adapters, and the requests and tracked events the server records. tearDown restores
 * the provider, stops the server and clears the URL property, so tests stay independent.
 */
package com.tornerel.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.BannerAdView;
import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.listener.newapi.FeedAdListener;
import com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.tornerel.ads.core.api.listener.newapi.SplashAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.rewardverify.RewardVerifyHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.TornerelAdServer;
import we.studio.embed.metasec.MetaSecManager;
import we.studio.embed.metasec.MetaSecProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK through its public classes against the stand-in ad server; the ad units' line items
 * are the self network and test network adapters (FakeNetwork) that fill or not as their param
 * says.
 */
@RunWith(RobolectricTestRunner.class)
public class TorneRelAdsTest {
    /**
     * Binary-name prefix of the nested FakeNetwork classes. With the "$" separator, FAKE +
     * "Interstitial" names FakeNetwork.Interstitial as the config's class string.
     */
    private static final String FAKE = "com.tornerel.ads.core.FakeNetwork$";
    /**
     * Adapter classes for the rv unit's line items. SELF's line item uses network id 58, the id
     * the global s2s config lists.
     */
    private static final String UNITY = "com.tornerel.ads.mediation.rewardedvideo.UnityRewardedVideo";
    private static final String SELF = "com.tornerel.ads.mediation.rewardedvideo.TornerelMRewardedVideo";

    private TornerelAdServer server;
    /**
     * Kept as a field so a test can edit the config after init;
     * rewardFailsWhenServerRefusesVerification changes its s2s networks in place.
     */
    private JSONObject serverConfig;
    private Context context;
    /**
     * The SDK's own MetaSec provider, held so that tearDown can put it back.
     */
    private MetaSecProvider metaSec;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the retry count is one static for the process: a verification an earlier test left
        // waiting for its retry would leave fewer retries to the next
        RewardVerifyHelper.setRetryCount(0);
        // initFetchesGlobalConfig expects "58" among the parsed s2s networks; 58 is the network id
        // of the rv unit's self line item.
        JSONObject global = new JSONObject()
                .put("refresh_interval", 900)
                .put("s2s", new JSONObject().put("st", 0).put("nws", "58"));
        // Each unit lists its line items in the order passed. Where a line item is followed by
        // .put("network", ...), that put replaces the network object lineItem built, so the
        // adapter gets the full param (game_id with placement_id, or bid with header_bidding). The
        // fill values, cache_timeout 1, request_timeout 2, request_freeze_time 60 and
        // ad_refresh_time 30 are the values the tests below rely on.
        JSONArray units = new JSONArray()
                .put(unit("rv", 4, new JSONObject().put("ad_reward_item", "gold").put("ad_reward_num", 10)
                                .put("ad_reward_apply_all_networks", 1),
                        lineItem("nofill", 1, "50", 13, UNITY, "placement_id", "").put("network",
                                network(13, UNITY, new JSONObject().put("game_id", "game").put("placement_id", ""))),
                        lineItem("self", 2, "30", 58, SELF, "ad_id", "rv"),
                        lineItem("fill", 3, "10", 13, UNITY, "placement_id", "").put("network",
                                network(13, UNITY, new JSONObject().put("game_id", "game").put("placement_id", "rv")))))
                .put(unit("bid", 4, new JSONObject(),
                        lineItem("bid_low", 1, "1", 13, FAKE + "Rewarded", "bid", "20").put("network",
                                network(13, FAKE + "Rewarded", new JSONObject().put("bid", "20").put("header_bidding", "1"))),
                        lineItem("waterfall", 1, "30", 13, FAKE + "Rewarded", "fill", "1"),
                        lineItem("waterfall_nofill", 1, "50", 13, FAKE + "Rewarded", "fill", "0"),
                        lineItem("bid_high", 1, "1", 13, FAKE + "Rewarded", "bid", "40").put("network",
                                network(13, FAKE + "Rewarded", new JSONObject().put("bid", "40").put("header_bidding", "1")))))
                .put(unit("expire", 2, new JSONObject().put("cache_timeout", 1),
                        lineItem("expire_fill", 1, "10", 13, FAKE + "Interstitial", "fill", "1")))
                .put(unit("slow", 2, new JSONObject().put("request_timeout", 2),
                        lineItem("slow_silent", 1, "20", 13, FAKE + "Interstitial", "fill", "silent"),
                        lineItem("slow_fill", 2, "10", 13, FAKE + "Interstitial", "fill", "1")))
                .put(unit("freeze", 2, new JSONObject(),
                        lineItem("freeze_nofill", 1, "20", 13, FAKE + "Interstitial", "fill", "0")
                                .put("request_freeze_time", 60),
                        lineItem("freeze_fill", 2, "10", 13, FAKE + "Interstitial", "fill", "1")))
                .put(unit("inter", 2, new JSONObject(),
                        lineItem("inter_nofill", 1, "20", 13, FAKE + "Interstitial", "fill", "0"),
                        lineItem("inter_fill", 2, "10", 13, FAKE + "Interstitial", "fill", "1")))
                .put(unit("splash", 6, new JSONObject(),
                        lineItem("splash_fill", 1, "10", 13, FAKE + "Splash", "fill", "1")))
                .put(unit("banner", 1, new JSONObject().put("ad_refresh_time", 30),
                        lineItem("banner_fill", 1, "10", 13, FAKE + "Banner", "fill", "1")))
                .put(unit("feed", 5, new JSONObject(),
                        lineItem("feed_fill", 1, "10", 13, FAKE + "Feeds", "fill", "1")));
        // The server is given this same object the field holds, so later edits to serverConfig are
        // made on the instance the server has.
        serverConfig = new JSONObject().put("global", global).put("ad_units", units);
        server = new TornerelAdServer(serverConfig);
        // Must run before init below, so that init's global config request reaches this server;
        // initFetchesGlobalConfig counts exactly one such request.
        server.startAndPoint();
        // the blank keys of a config request stay in its body only while the MetaSec third id is
        // set, and the stand-in server tells the ad-unit request apart by them; the SDK's own
        // provider comes back in tearDown, since the manager is one static that later tests use
        metaSec = MetaSecManager.getInstance().delegate;
        // The replacement's third id is always set. Its init does nothing, so the callback it
        // receives is never called.
        MetaSecManager.getInstance().delegate = new MetaSecProvider() {
            @Override
            public String getThirdId() {
                return "third_id";
            }

            @Override
            public void init(Context context, String appId, String appKey, MetaSecManager.InitCallback callback) {
            }
        };
        TorneRelAds.getDefault().init(context, "test_app");
        // init answers asynchronously. Waiting here means every test starts with the global config
        // loaded and the one global request already on record.
        await(() -> TorneRelAds.getDefault().getGlobal() != null);
    }

    @After
    public void tearDown() {
        // Restored before the server stops, so the static manager gets its provider back even if a
        // later step throws.
        MetaSecManager.getInstance().delegate = metaSec;
        server.stop();
        // System properties outlive the test, so clearing this one keeps this server's value from
        // reaching later tests.
        System.clearProperty(TornerelAdServer.URL_PROPERTY);
    }

    /**
     * Writes ad_id and ad_name (both the id) and ad_type into the given property object itself,
     * then pairs it with the line items as "mediations" in the order passed. For example,
     * unit("expire", 2, {cache_timeout: 1}, item) gives an ad_property with four keys.
     */
    private static JSONObject unit(String id, int type, JSONObject property, JSONObject... lineItems) throws Exception {
        property.put("ad_id", id).put("ad_name", id).put("ad_type", type);
        JSONArray mediations = new JSONArray();
        for (JSONObject lineItem : lineItems) {
            mediations.put(lineItem);
        }
        return new JSONObject().put("ad_property", property).put("mediations", mediations);
    }

    /**
     * Builds a line item whose id and name both equal the given id, with the eCPM kept as a string
     * and a network object whose param holds a single key/value pair. Callers that need more param
     * keys replace that network object afterwards.
     */
    private static JSONObject lineItem(String id, int priority, String ecpm, int network, String clazz,
                                       String paramKey, String paramValue) throws Exception {
        return new JSONObject().put("id", id).put("name", id).put("priority", priority).put("ecpm", ecpm)
                .put("network", new JSONObject().put("id", network).put("class", clazz)
                        .put("param", new JSONObject().put(paramKey, paramValue)));
    }

    private static JSONObject network(int id, String clazz, JSONObject param) throws Exception {
        return new JSONObject().put("id", id).put("class", clazz).put("param", param);
    }

    /**
     * Flattens the server's tracked events into "ev li" strings such as "click inter_fill".
     * optString yields "" for a missing key, so an entry without one still appears.
     */
    private List<String> trackedEvents() {
        List<String> tracked = new ArrayList<>();
        synchronized (server.events) {
            for (JSONObject event : server.events) {
                tracked.add(event.optString("ev") + " " + event.optString("li"));
            }
        }
        return tracked;
    }

    /** Runs the main looper until the condition holds (at most 30 s, for a slow CI machine). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, not looper time. idleMainLooper runs only tasks already
        // due and does not move the looper clock, so delayed work such as timeouts, retries and
        // refreshes needs idleFor, which the tests that depend on it call. The sleep gives the
        // server's answers real time to arrive between passes.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void initFetchesGlobalConfig() throws Exception {
        // Exactly one request: setUp's init made the only global request, and nothing in this test
        // asks again.
        assertEquals(1, server.globalRequests.size());
        assertEquals("test_app", server.globalRequests.get(0).optString("app_id"));
        // The s2s "nws" value "58" from setUp's config has been parsed into the global config's
        // network list.
        assertTrue(TorneRelAds.getDefault().getGlobal().getS2sConfig().getNetworks().contains("58"));
    }

    @Test
    public void rewardedVideoFallsThroughLoadsShowsAndRewardsAfterVerification() throws Exception {
        server.serveAdUnit("rv");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedVideoAd ad = new RewardedVideoAd(activity);
        ad.setAdUnitId("rv");
        List<String> events = new ArrayList<>();
        List<RewardedVideoAd.RewardItem> rewards = new ArrayList<>();
        ad.setADListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                events.add("loaded " + lineItem.getName());
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                events.add("failed " + error);
            }

            @Override
            public void onAdShown(ILineItem lineItem) {
                events.add("shown");
            }

            @Override
            public void onAdClosed(ILineItem lineItem) {
                events.add("closed");
            }

            @Override
            public void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem rewardItem) {
                rewards.add(rewardItem);
            }
        });
        ad.loadAd();
        await(() -> !events.isEmpty());
        // the first line item has no fill: the waterfall goes on to the self network's line item,
        // whose own ad unit falls through to the filling one
        assertEquals("loaded self", events.get(0));
        assertTrue(ad.isReady());

        // The reward depends on server verification, so the test waits on the rewards list instead
        // of checking right after show.
        ad.show(activity, "scene");
        await(() -> !rewards.isEmpty());
        // Name and amount come from the unit's ad_reward_item and ad_reward_num, "gold" and 10.
        assertEquals("gold", rewards.get(0).getName());
        assertEquals(10, rewards.get(0).getAmount());
        assertTrue(events.contains("shown"));
        assertTrue(events.contains("closed"));
        // A shown ad is used up, so the unit is not ready again until the next load.
        assertFalse(ad.isReady());

        // The first verification request names network 58, the self line item's id, and carries a
        // non-empty rwvv_id. The test also waits for a token request to reach the server.
        JSONObject s2s = server.rewardRequests.get(0);
        assertEquals(58, s2s.optInt("nw"));
        assertFalse(s2s.optString("rwvv_id").isEmpty());
        await(() -> !server.tokenRequests.isEmpty());
    }

    @Test
    public void rewardFailsWhenServerRefusesVerification() throws Exception {
        server.serveAdUnit("rv");
        // the server stops granting the self network's rewards after the SDK has its config
        serverConfig.getJSONObject("global").getJSONObject("s2s").put("nws", "13");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedVideoAd ad = new RewardedVideoAd(activity);
        ad.setAdUnitId("rv");
        List<String> events = new ArrayList<>();
        ad.setADListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                events.add("loaded");
            }

            @Override
            public void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem rewardItem) {
                events.add("rewarded");
            }

            @Override
            public void onRewardFailed(ILineItem lineItem) {
                events.add("reward failed");
            }
        });
        ad.loadAd();
        await(() -> events.contains("loaded"));
        ad.show(activity, "scene");
        // a refused answer is asked again, 2 s later, up to three times; then the reward fails
        long end = System.currentTimeMillis() + 30000;
        while (!events.contains("reward failed") && System.currentTimeMillis() < end) {
            // Each pass advances the looper clock by a second, so the 2 s retry delays fire. The
            // real sleep lets each request reach the server and its answer come back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        // Exactly these two events arrive, with no "rewarded" between them.
        assertEquals(List.of("loaded", "reward failed"), events);
        // One first request plus three retries gives 4.
        assertEquals(4, server.rewardRequests.size());
    }

    @Test
    public void highestBidBeatsWaterfallAndBiddersHearTheResult() throws Exception {
        server.serveAdUnit("bid");
        // The notices list is static, so leftovers from earlier tests are cleared before this
        // load.
        FakeNetwork.Rewarded.notices.clear();
        RewardedVideoAd ad = new RewardedVideoAd(context);
        ad.setAdUnitId("bid");
        List<String> loaded = new ArrayList<>();
        ad.setADListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                loaded.add(lineItem.getName() + " " + lineItem.getEcpm());
            }
        });
        ad.loadAd();
        await(() -> !loaded.isEmpty());
        // The winner's eCPM is its bid, 40.0, not the "1" configured for bid_high.
        assertEquals("bid_high 40.0", loaded.get(0));
        List<String> notices = new ArrayList<>(FakeNetwork.Rewarded.notices);
        // Sorting makes the check independent of the order in which the two notices were recorded.
        Collections.sort(notices);
        // the winner beat the 30 that loaded, not the 50 that did not fill
        assertEquals(List.of("bid_high won, beat 30.0", "bid_low lost to 40.0"), notices);
    }

    @Test
    public void loadedAdExpiresAfterCacheTimeout() throws Exception {
        server.serveAdUnit("expire");
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId("expire");
        List<ILineItem> loaded = new ArrayList<>();
        ad.setADListener(new AdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                loaded.add(lineItem);
            }
        });
        ad.loadAd();
        await(() -> !loaded.isEmpty());
        assertTrue(ad.isReady());
        // Only real time passes here, and no looper tasks run; 1100 ms is just past the unit's
        // cache_timeout of 1.
        Thread.sleep(1100);
        assertFalse(ad.isReady());
    }

    @Test
    public void lineItemThatDoesNotAnswerTimesOutAndWaterfallGoesOn() throws Exception {
        server.serveAdUnit("slow");
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId("slow");
        List<String> loaded = new ArrayList<>();
        ad.setADListener(new AdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                loaded.add(lineItem.getName());
            }
        });
        ad.loadAd();
        // Waits for the ad-unit request first, so the clock advances only once the waterfall, and
        // with it the request timeout, has started.
        await(() -> server.adUnitRequests.size() == 1);
        long end = System.currentTimeMillis() + 30000;
        // Four 500 ms steps reach the 2 s timeout of slow_silent, which never answers; slow_fill,
        // next by priority, then loads.
        while (loaded.isEmpty() && System.currentTimeMillis() < end) {
            // the ad unit's request timeout is 2 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        // slow_silent never loads, not even late, so slow_fill is the only entry.
        assertEquals(List.of("slow_fill"), loaded);
    }

    @Test
    public void lineItemWithoutFillIsNotAskedAgainWithinItsFreezeTime() throws Exception {
        server.serveAdUnit("freeze");
        // The load log is static and shared, so it is cleared before this test's loads.
        FakeNetwork.Interstitial.loads.clear();
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId("freeze");
        List<String> loaded = new ArrayList<>();
        ad.setADListener(new AdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                loaded.add(lineItem.getName());
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.loadAd();
        // The first load asks freeze_nofill, gets no fill, and goes on to freeze_fill.
        await(() -> loaded.size() == 1);
        ad.show(activity);
        // Waits until the shown ad is used up, so the second loadAd starts a fresh waterfall.
        await(() -> !ad.isReady());
        ad.loadAd();
        await(() -> loaded.size() == 2);
        // freeze_nofill appears once: within its request_freeze_time of 60 the second load skips
        // it and asks freeze_fill directly.
        assertEquals(List.of("freeze_nofill", "freeze_fill", "freeze_fill"), FakeNetwork.Interstitial.loads);
    }

    @Test
    public void interstitialFallsThroughAndShows() throws Exception {
        server.serveAdUnit("inter");
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId("inter");
        List<String> events = new ArrayList<>();
        ad.setADListener(new AdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                events.add("loaded " + lineItem.getName());
            }

            @Override
            public void onAdShown(ILineItem lineItem) {
                events.add("shown");
            }

            @Override
            public void onAdClicked(ILineItem lineItem) {
                events.add("clicked");
            }

            @Override
            public void onAdClosed(ILineItem lineItem) {
                events.add("closed");
            }
        });
        ad.loadAd();
        await(() -> !events.isEmpty());
        ad.show(Robolectric.buildActivity(Activity.class).setup().get());
        await(() -> events.contains("closed"));
        // Only the filling line item's load reaches this listener, and the show adds shown,
        // clicked and closed in the adapter's order. The tracked events below reach the server
        // asynchronously, so that check polls; containsAll ignores order and any other events.
        assertEquals(List.of("loaded inter_fill", "shown", "clicked", "closed"), events);

        // the tracker's records of the requests, the show and the click reach the server
        await(() -> trackedEvents().containsAll(List.of("request inter_nofill", "request inter_fill",
                "call_show inter_fill", "click inter_fill")));
    }

    @Test
    public void splashShowsInContainerAndSkips() throws Exception {
        server.serveAdUnit("splash");
        FrameLayout container = new FrameLayout(context);
        SplashAd ad = new SplashAd(context);
        ad.setAdUnitId("splash");
        List<String> events = new ArrayList<>();
        ad.setADListener(new SplashAdListener() {
            @Override
            public void onAdShown(ILineItem lineItem) {
                events.add("shown");
            }

            @Override
            public void onAdSkipped(ILineItem lineItem) {
                events.add("skipped");
            }

            @Override
            public void onAdClosed(ILineItem lineItem) {
                events.add("closed");
            }
        });
        ad.loadAd();
        // setContainer comes after loadAd. The load answer is posted to the main looper, so it
        // cannot arrive before this line runs.
        ad.setContainer(container);
        await(() -> events.contains("shown"));
        // One child: the adapter's TextView, which getAdView added to this container.
        assertEquals(1, container.getChildCount());
        // Skipping twice checks that the second skip's skipped and closed calls do not reach the
        // listener, as the exact event list below requires.
        FakeNetwork.Splash.last.skip();
        FakeNetwork.Splash.last.skip();
        await(() -> events.contains("closed"));
        assertEquals(List.of("shown", "skipped", "closed"), events);
    }

    @Test
    public void bannerShowsAndRefreshes() throws Exception {
        server.serveAdUnit("banner");
        BannerAdView view = new BannerAdView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setAdUnitId("banner");
        List<String> loaded = new ArrayList<>();
        view.setADListener(new AdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                loaded.add(lineItem.getName());
            }
        });
        view.loadAd();
        await(() -> loaded.size() == 1);
        assertEquals(1, view.getChildCount());
        Object first = view.getChildAt(0);
        // the next banner comes after the ad unit's refresh time (30 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        await(() -> loaded.size() == 2);
        assertEquals(1, view.getChildCount());
        // Identity check: the refreshed banner is a new view object that replaced the first, with
        // the child count still 1.
        assertTrue(first != view.getChildAt(0));
        view.destroy();
    }

    @Test
    public void feedListLoadsAndRendersFeeds() throws Exception {
        server.serveAdUnit("feed");
        FeedList feedList = new FeedList(Robolectric.buildActivity(Activity.class).setup().get());
        feedList.setAdUnitId("feed");
        // Two ads are requested, so the fake adapter builds "ad 0" and "ad 1".
        feedList.setCount(2);
        List<String> events = new ArrayList<>();
        feedList.setADListener(new FeedAdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                events.add("loaded");
            }

            @Override
            public void onAdShown(ILineItem lineItem, Feed feed) {
                events.add("shown " + feed.getFeedData().getTitle());
            }
        });
        feedList.loadAd();
        await(() -> events.contains("loaded"));
        assertTrue(feedList.isReady());
        List<Feed> feeds = feedList.getFeedList();
        assertEquals(2, feeds.size());
        // A large layout with the whole area interactive. Rendering the second feed through it
        // makes the adapter report that feed as shown.
        NativeAdLayout layout = NativeAdLayout.getLargeLayout1().setInteractiveArea(InteractiveArea.All());
        assertNotNull(feeds.get(1).getView(layout));
        // The show event carries the second feed's title, "ad 1", which the adapter's getFeedData
        // set.
        await(() -> events.contains("shown ad 1"));
    }
}
