package com.tornerel.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * KuaiShou, Sigmob, GDT, Klevin and Unity ads through the mediation's public classes: each ad
 * unit's line item names the network's adapter and its stand-in SDK answers.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherNetworksAdsTest extends AdServerTestBase {

    @Test
    public void kuaiShouNormalAndFullScreenInterstitialsLoadAndShow() throws Exception {
        for (String unit : new String[]{"kuaishou_inter_0", "kuaishou_inter_1"}) {
            server.serveAdUnit(unit);
            InterstitialAd ad = new InterstitialAd(activity);
            ad.setAdUnitId(unit);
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
            await(() -> !events.isEmpty());
            assertEquals(unit, "loaded " + unit, events.get(0));
            ad.show(activity);
            await(() -> events.contains("closed"));
            assertTrue(unit, events.contains("shown"));
        }
    }

    @Test
    public void sigmobRewardedVideoAndSplash() throws Exception {
        assertRewardedVideoLoadsShowsAndRewards("sigmob_rv");

        server.serveAdUnit("sigmob_splash");
        FrameLayout container = new FrameLayout(activity);
        attach(container);
        SplashAd ad = new SplashAd(activity);
        ad.setAdUnitId("sigmob_splash");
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
        await(() -> events.contains("shown") || events.stream().anyMatch(e -> e.startsWith("failed")));
        assertEquals("loaded sigmob_splash", events.get(0));
        assertTrue(container.getChildCount() > 0);
    }

    @Test
    public void gdtRewardedVideo() throws Exception {
        assertRewardedVideoLoadsShowsAndRewards("gdt_rv");
    }

    @Test
    public void klevinRewardedVideoAndFeedList() throws Exception {
        assertRewardedVideoLoadsShowsAndRewards("yky_rv");

        server.serveAdUnit("yky_feed");
        FeedList feedList = new FeedList(activity);
        feedList.setAdUnitId("yky_feed");
        feedList.setCount(2);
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
        assertEquals("loaded yky_feed", events.get(0));
        List<Feed> feeds = feedList.getFeedList();
        assertEquals(2, feeds.size());
        attach(feeds.get(0).getView(NativeAdLayout.getLargeLayout1()
                .setInteractiveArea(InteractiveArea.All())));
        await(() -> events.contains("shown"));
    }

    @Test
    public void unityRewardedVideo() throws Exception {
        assertRewardedVideoLoadsShowsAndRewards("unity_rv");
    }

    private void assertRewardedVideoLoadsShowsAndRewards(String unit) throws Exception {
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
        assertEquals(unit, "loaded " + unit, events.get(0));
        assertTrue(unit, ad.isReady());
        ad.show(activity, "scene");
        await(() -> events.contains("closed") && events.contains("rewarded"));
        assertTrue(unit, events.contains("shown"));
    }
}
