package com.tornerel.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.ad.config.AdSize;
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

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.TornerelAdServer;
import we.studio.embed.metasec.MetaSecManager;
import we.studio.embed.metasec.MetaSecProvider;

/**
 * The SDK initialised against the stand-in ad server serving its config file, whose ad units have
 * one line item per adapter.
 */
public abstract class AdServerTestBase {
    protected TornerelAdServer server;
    protected Activity activity;
    private MetaSecProvider metaSec;

    @Before
    public void startServer() throws Exception {
        server = new TornerelAdServer();
        // stopServer clears TornerelAdServer.URL_PROPERTY afterwards, so later classes don't keep
        // pointing at this server.
        server.startAndPoint();
        // the stand-in server tells an ad-unit request by its blank keys, which stay in the body
        // only while the MetaSec third id is set; the SDK's own provider comes back in stopServer,
        // since the manager is one static that later test classes use
        metaSec = MetaSecManager.getInstance().delegate;
        MetaSecManager.getInstance().delegate = new MetaSecProvider() {
            @Override
            public String getThirdId() {
                return "third_id";
            }

            @Override
            public void init(Context context, String appId, String appKey, MetaSecManager.InitCallback callback) {
            }
        };
        // Init runs only after the delegate swap, so its requests already carry the third id.
        TorneRelAds.getDefault().init(RuntimeEnvironment.getApplication(), "test_app");
        // the first init in a test run also loads the SDK's classes: it gets more time
        await(() -> TorneRelAds.getDefault().getGlobal() != null, 60000);
        // The activity is built only once the SDK holds a global config.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        MetaSecManager.getInstance().delegate = metaSec;
        server.stop();
        System.clearProperty(TornerelAdServer.URL_PROPERTY);
    }

    /**
     * Runs the main looper (its clock moving 20 ms a turn) until the condition holds, at most 30 s:
     * it returns as soon as the condition holds, and a slow CI machine needs the room.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        await(condition, 30000);
    }

    /**
     * The condition is checked before each turn, so it returns without idling when it already
     * holds. Each turn moves the looper clock 20 ms, running posted and delayed work. The 5 ms
     * sleep lets background threads move on.
     */
    private static void await(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** Puts the view on screen in the activity, so impressions can be seen. */
    protected View attach(View view) {
        // A new root replaces the activity's content on every call, so only the latest view is on
        // screen.
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // Idling runs layout, so the view is attached and measured before the caller looks for
        // impressions.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Loads the ad unit's interstitial, shows it and waits till it closes; returns its events in
     * order: "loaded &lt;line item&gt;", "failed &lt;error&gt;", "shown", "closed".
     */
    protected List<String> loadAndShowInterstitial(String adUnitId) throws Exception {
        // The server has to serve the ad unit before the ad requests it.
        server.serveAdUnit(adUnitId);
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(adUnitId);
        List<String> events = new ArrayList<>();
        ad.setADListener(new AdListener() {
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
        });
        ad.loadAd();
        // This wait ends on either a load or a failure. show is called in both cases and the
        // caller checks the events. If "closed" never comes, the second wait fails with "timed
        // out".
        await(() -> !events.isEmpty());
        ad.show(activity);
        await(() -> events.contains("closed"));
        return events;
    }

    /** The ad unit's rewarded video (its line item named as the unit) loads, shows and rewards. */
    protected RewardedVideoAd assertRewardedVideoLoadsShowsAndRewards(String unit) throws Exception {
        server.serveAdUnit(unit);
        RewardedVideoAd ad = new RewardedVideoAd(activity);
        ad.setAdUnitId(unit);
        List<String> events = new ArrayList<>();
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
            public void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem rewardItem) {
                events.add("rewarded");
            }

            @Override
            public void onAdClosed(ILineItem lineItem) {
                events.add("closed");
            }
        });
        ad.loadAd();
        await(() -> !events.isEmpty());
        // The unit is the assertion message, so a failure names the adapter's unit.
        assertEquals(unit, "loaded " + unit, events.get(0));
        assertTrue(unit, ad.isReady());
        ad.show(activity, "scene");
        // Reward and close can arrive in either order, so it waits for both.
        await(() -> events.contains("closed") && events.contains("rewarded"));
        assertTrue(unit, events.contains("shown"));
        return ad;
    }

    /** The ad unit's splash (its line item named as the unit) loads into its container on screen. */
    protected void assertSplashLoadsIntoTheContainer(String unit) throws Exception {
        server.serveAdUnit(unit);
        // The container is put on screen before the load, so the splash can be shown in it.
        FrameLayout container = new FrameLayout(activity);
        attach(container);
        SplashAd ad = new SplashAd(activity);
        ad.setAdUnitId(unit);
        ad.setContainer(container);
        List<String> events = new ArrayList<>();
        ad.setADListener(new SplashAdListener() {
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
        });
        ad.loadAd();
        // Waiting for a failure as well ends a failed load at once instead of after the 30 s
        // timeout.
        await(() -> events.contains("shown") || events.stream().anyMatch(e -> e.startsWith("failed")));
        assertEquals(unit, "loaded " + unit, events.get(0));
        assertTrue(unit, container.getChildCount() > 0);
    }

    /** The ad unit's splash, unattached container given, shows in it and closes, in that order. */
    protected void assertSplashShowsInContainerAndCloses(String unit) throws Exception {
        // The container is never attached. With no onAdLoaded, the only events are shown, closed
        // or failed, so the list must be exactly shown then closed.
        server.serveAdUnit(unit);
        FrameLayout container = new FrameLayout(activity);
        SplashAd ad = new SplashAd(activity);
        ad.setAdUnitId(unit);
        ad.setContainer(container);
        List<String> events = new ArrayList<>();
        ad.setADListener(new SplashAdListener() {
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
        });
        ad.loadAd();
        // A failure ends the wait too, so the order check below reports it instead of timing out.
        await(() -> events.contains("closed") || events.stream().anyMatch(e -> e.startsWith("failed")));
        assertEquals(unit, List.of("shown", "closed"), events);
        assertEquals(unit, 1, container.getChildCount());
    }

    /**
     * The ad unit's feed list (its line item named as the unit) loads count feeds, at the express
     * size when one is given, and the first one on screen is shown.
     */
    protected void assertFeedListLoadsAndIsShown(String unit, int count, AdSize expressAdSize) throws Exception {
        server.serveAdUnit(unit);
        FeedList feedList = new FeedList(activity);
        feedList.setAdUnitId(unit);
        feedList.setCount(count);
        // Without a size the express size is left unset.
        if (expressAdSize != null) {
            feedList.setExpressAdSize(expressAdSize);
        }
        List<String> events = new ArrayList<>();
        feedList.setADListener(new FeedAdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                events.add("loaded " + lineItem.getName());
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                events.add("failed " + error);
            }

            @Override
            public void onAdShown(ILineItem lineItem, Feed feed) {
                events.add("shown");
            }
        });
        feedList.loadAd();
        await(() -> !events.isEmpty());
        assertEquals(unit, "loaded " + unit, events.get(0));

        List<Feed> feeds = feedList.getFeedList();
        assertEquals(unit, count, feeds.size());
        // The first feed's view goes on screen in the large layout with the whole area
        // interactive. "shown" is only expected once it is attached.
        attach(feeds.get(0).getView(NativeAdLayout.getLargeLayout1()
                .setInteractiveArea(InteractiveArea.All())));
        await(() -> events.contains("shown"));
    }
}
