/*
 * Runs ModoSdk's ad entry points end to end under Robolectric. A local Tornerel ad server supplies
 * the ad-unit configs, and the shared Modoo server takes the red-packet config and the revenue and
 * blocked-code reports. setUp adds a reward unit with no mediations, starts the ad server, swaps
 * the MetaSec delegate, marks the unified SDK as started, and starts TorneRelAds. It then fetches
 * each unit's config one at a time before building the activity. tearDown reverses those global
 * changes, so later test classes do not inherit them. Every listener appends event names to one
 * list, which the tests check for content and order.
 */
package com.peldevik.modolibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvitro.unified.sdk.api.FenviTro;
import com.mbridge.msdk.out.MBBannerView;
import com.peldevik.modolibrary.ad.AdManager;
import com.peldevik.modolibrary.ad.ModoSplashAdActivity;
import com.peldevik.modolibrary.callback.AdListener2;
import com.peldevik.modolibrary.callback.RewardAdListener;
import com.peldevik.modolibrary.hongbao.HongbaoConfig;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.BannerAdView;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import adserver.TornerelAdServer;
import modoserver.ModoServer;
import we.studio.embed.metasec.MetaSecManager;
import we.studio.embed.metasec.MetaSecProvider;

/**
 * ModoSdk as the app calls it, on the ad mediation with the GroMore stand-in (the banner on the
 * Mintegral one) and the stand-in ad and Modoo servers.
 */
@RunWith(RobolectricTestRunner.class)
public class ModoAdsTest {
    /**
     * RV_NOFILL is added to the served config in setUp with empty mediations, so no preload on it
     * can fill.
     */
    private static final String RV = "gm_rv_unit", INTER = "gm_inter_express", BANNER = "banner_main",
            FEED = "gm_feed_unit", SPLASH = "gm_splash_unit", RV_NOFILL = "modo_rv_nofill";

    private TornerelAdServer adServer;
    private ModoServer modoServer;
    private Activity activity;
    private MetaSecProvider metaSec;
    /**
     * Filled by the listeners in arrival order; each test gets its own list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        modoServer = ModoServers.get();
        JSONObject config = TornerelAdServer.loadConfig();
        // Appends RV_NOFILL as an extra unit whose mediations array is empty.
        config.getJSONArray("ad_units")
                .put(new JSONObject().put("ad_property", new JSONObject().put("ad_id", RV_NOFILL).put("ad_name", RV_NOFILL).put("ad_type", 4))
                        .put("mediations", new JSONArray()));
        adServer = new TornerelAdServer(config);
        adServer.startAndPoint();
        // the stand-in ad server tells an ad-unit request by its blank keys, kept only while the
        // MetaSec third id is set
        metaSec = MetaSecManager.getInstance().delegate;
        MetaSecManager.getInstance().delegate = new MetaSecProvider() {
            @Override
            public String getThirdId() {
                return "third_id";
            }

            // Does nothing and never calls back, so no MetaSec start runs during these tests.
            @Override
            public void init(Context context, String appId, String appKey, MetaSecManager.InitCallback callback) {
            }
        };
        // the unified SDK counts as started earlier in the process (its own tests cover its
        // start), so FenviTro.init in initSdk skips its once-only steps; the ad SDK starts here
        FenviTro.initialized = true;
        Context app = RuntimeEnvironment.getApplication();
        TorneRelAds.getDefault().init(app, "teltetro-app");
        // The global config must be present before the per-unit requests below.
        ModoServers.await(() -> TorneRelAds.getDefault().getGlobal() != null);
        // the stand-in answers every ad-unit request with the one unit it serves, so the units
        // the library preloads at once are fetched one by one first
        for (String unit : new String[]{RV, INTER, BANNER, FEED, SPLASH, RV_NOFILL}) {
            adServer.serveAdUnit(unit);
            // A one-element array lets the lambda set the flag that the await polls while idling
            // the main looper.
            boolean[] done = {false};
            ConfigRequest.getDefault().requestAdUnit(app, unit, (c, status, msg, source) -> done[0] = true);
            ModoServers.await(() -> done[0]);
        }
        // Built last, after every unit config is cached, so the SDK calls made on it find them.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // a later test's app start runs the unified SDK's start itself (MetaSec's third id among it)
        FenviTro.initialized = false;
        MetaSecManager.getInstance().delegate = metaSec;
        adServer.stop();
        // Cleared after stop so no later class reads the URL of a stopped server.
        System.clearProperty(TornerelAdServer.URL_PROPERTY);
    }

    private void init(String rewardUnit) throws Exception {
        // The wait covers the sign key and three formats but not the rewarded ad. RV_NOFILL never
        // becomes ready, so tests that need the rewarded ad wait for it themselves.
        ModoSdk.initSdk(activity, rewardUnit, INTER, BANNER, FEED, 0);
        AdManager ads = AdManager.getInstance();
        ModoServers.await(() -> HongbaoConfig.getInstance().getSignKey() != null && ads.interstitialAd.interstitialAd.isReady()
                && ads.bannerAd.bannerView.isReady() && ads.nativeAd.feedList.isReady());
    }

    private AdListener2 adListener() {
        return new AdListener2() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdFailed() { events.add("failed"); }
            public void onAdShown() { events.add("shown"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdClosed() { events.add("closed"); }
        };
    }

    private RewardAdListener rewardListener() {
        return new RewardAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdShown() { events.add("shown"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdError() { events.add("error"); }
            public void onVideoStarted() { events.add("started"); }
            public void onVideoCompleted() { events.add("completed"); }
            public void onRewardEarned() { events.add("reward"); }
            public void onRewardFailed() { events.add("rewardFailed"); }
        };
    }

    @Test
    public void initPreloadsAllFourFormatsAndLoadsTheRedEnvConfig() throws Exception {
        init(RV);
        AdManager ads = AdManager.getInstance();
        ModoServers.await(() -> ads.rewardVideoAd.rewardedAd.isReady());
        assertTrue(ads.rewardVideoAd.rewardedAd.isReady());
        assertTrue(ads.interstitialAd.interstitialAd.isReady());
        assertTrue(ads.bannerAd.bannerView.isReady());
        assertTrue(ads.nativeAd.feedList.isReady());
        assertEquals("app1", HongbaoConfig.getInstance().getAppId());
        assertNotNull(HongbaoConfig.getInstance().getUserId());
    }

    @Test
    public void splashActivityShowsTheAdAndFinishesOnClose() throws Exception {
        init(RV);
        adServer.serveAdUnit(SPLASH);
        // showSplashAd only starts ModoSplashAdActivity with the unit in the AdUnit_ID extra.
        // Robolectric records the intent without launching it, so the test builds that activity
        // from the intent.
        ModoSdk.showSplashAd(activity, SPLASH);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPLASH, started.getStringExtra("AdUnit_ID"));

        ActivityController<ModoSplashAdActivity> splash = Robolectric.buildActivity(ModoSplashAdActivity.class, started).setup();
        ModoServers.await(() -> splash.get().isFinishing());
        assertTrue(splash.get().isFinishing());
        // The ad view stays in the splash container after the activity starts finishing.
        assertEquals(1, splash.get().container.getChildCount());
    }

    @Test
    public void bannerShowsInTheContainerAndHides() throws Exception {
        // shown as a host does, right after init, so its listener hears the load
        ModoSdk.initSdk(activity, RV, INTER, BANNER, FEED, 0);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ModoSdk.showBannerAd(container, adListener());
        ModoServers.await(() -> events.contains("shown"));
        // Exactly two events in this order; the show happens before the load completes, so the
        // listener hears both.
        assertEquals(List.of("loaded", "shown"), events);
        FrameLayout wrapper = (FrameLayout) container.getChildAt(0);
        BannerAdView banner = AdManager.getInstance().bannerAd.bannerView;
        // The banner view sits inside a wrapper FrameLayout, and hideBanner sets that wrapper to
        // GONE rather than removing it.
        assertSame(banner, wrapper.getChildAt(0));
        assertTrue(banner.getChildAt(0) instanceof MBBannerView);
        assertEquals(View.VISIBLE, wrapper.getVisibility());

        ModoSdk.hideBanner();
        assertEquals(View.GONE, wrapper.getVisibility());
    }

    @Test
    public void interstitialShowsAndClosesThenLoadsTheNext() throws Exception {
        init(RV);
        ModoSdk.showInterstitialAd(adListener());
        ModoServers.await(() -> events.contains("closed"));
        // The first two events are shown then closed. The "loaded" awaited next comes from the
        // preload that follows the close.
        assertEquals(List.of("shown", "closed"), events.subList(0, 2));
        ModoServers.await(() -> events.contains("loaded"));
        assertTrue(AdManager.getInstance().interstitialAd.interstitialAd.isReady());
    }

    @Test
    public void nativeFeedGivesItsViewAndTellsTheHostItIsShown() throws Exception {
        init(RV);
        // Only the "shown" event is checked; the returned view is not used.
        ModoSdk.getNativeAdView(adListener());
        ModoServers.await(() -> events.contains("shown"));
    }

    @Test
    public void rewardedVideosRewardAndPostSignedRevenueReports() throws Exception {
        init(RV);
        AdManager ads = AdManager.getInstance();
        ModoServers.await(() -> ads.rewardVideoAd.rewardedAd.isReady());
        // Counts are taken before showing so the awaits detect new reports. The plain call posts
        // to /rpt and the secondary call to /rptapv2.
        int main = modoServer.received("/rpt/newReportAdvInfo").size();
        int secondary = modoServer.received("/rptapv2/newReportAdvInfo").size();

        ModoSdk.showRewardVideo("task_video", rewardListener());
        ModoServers.await(() -> modoServer.received("/rpt/newReportAdvInfo").size() > main && events.contains("closed"));
        assertTrue(events.contains("reward"));
        List<JSONObject> reports = modoServer.received("/rpt/newReportAdvInfo");
        JSONObject report = reports.get(reports.size() - 1);
        assertEquals("task_video", report.getString("positionName"));
        assertEquals(HongbaoConfig.getInstance().getUserId(), report.getString("userId"));
        assertEquals("rewardVideo", report.getString("advType"));
        // the network and price that GroMore says served the ad
        assertTrue(report.getJSONObject("curAdInfo").getInt("networkid") > 0);
        assertTrue(report.getJSONObject("curAdInfo").getDouble("adsource_price") > 0);

        // Cleared so the "reward" check below applies only to the second show, which needs a
        // freshly loaded rewarded ad.
        events.clear();
        ModoServers.await(() -> ads.rewardVideoAd.rewardedAd.isReady());
        ModoSdk.showRewardVideoSecondary("chest_video", rewardListener());
        ModoServers.await(() -> modoServer.received("/rptapv2/newReportAdvInfo").size() > secondary);
        List<JSONObject> second = modoServer.received("/rptapv2/newReportAdvInfo");
        assertEquals("chest_video", second.get(second.size() - 1).getString("positionName"));
        assertTrue(events.contains("reward"));
    }

    @Test
    public void failedRewardPreloadReportsItsBlockedCode() throws Exception {
        // Counted first so the await below passes only on a report from this test.
        int before = modoServer.received("/mdsaf/rptBCode").size();
        // the report is signed with the config's key: the app loads the config (initRedEnv) early
        String user = "u" + System.nanoTime();
        HongbaoConfig.getInstance().loadConfig(activity, user, 0);
        ModoServers.await(() -> user.equals(HongbaoConfig.getInstance().getUserId()));
        // Using RV_NOFILL as the reward unit makes its preload fail, which posts the blocked-code
        // report checked below.
        init(RV_NOFILL);
        ModoServers.await(() -> modoServer.received("/mdsaf/rptBCode").size() > before);
        List<JSONObject> reports = modoServer.received("/mdsaf/rptBCode");
        assertEquals(1, reports.get(reports.size() - 1).getInt("bcode"));
    }
}
