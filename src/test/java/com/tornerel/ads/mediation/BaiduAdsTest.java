/*
 * Tests the Baidu adapters through the mediation layer: each test has the local server serve an ad
 * unit whose line items use a Baidu adapter, loads the ad either through a public ad class or
 * through AdUnit directly, and checks loading, showing, rewarding or bidding. The server,
 * activity, await and the shared load/show checks come from AdServerTestBase. Each line item is
 * named like its unit, so a load event names the line item that won.
 */
package com.tornerel.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.internal.adunit.AdUnit;
import com.tornerel.ads.core.internal.adunit.AdUnitListener;
import com.tornerel.ads.core.internal.banner.BaseAd;
import com.tornerel.ads.core.internal.banner.RewardedVideoAdBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Baidu ads through the mediation's public classes: each ad unit's line item names a Baidu adapter
 * and the Baidu stand-in SDK answers.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdsTest extends AdServerTestBase {

    @Test
    public void rewardedVideoLoadsShowsAndRewards() throws Exception {
        RewardedVideoAd ad = assertRewardedVideoLoadsShowsAndRewards("baidu_rv");
        // One reward request reached the server during the show, and once shown the ad no longer
        // counts as ready.
        assertEquals(1, server.rewardRequests.size());
        assertFalse(ad.isReady());
    }

    @Test
    public void lineItemWithoutAdPlaceFailsAndTheNextOneLoads() throws Exception {
        // The first line item has no ad place and fails, so the listener's first event must be the
        // load of the next one, baidu_rv_placed, with no failure before it.
        server.serveAdUnit("baidu_rv_fallback");
        RewardedVideoAd ad = new RewardedVideoAd(activity);
        ad.setAdUnitId("baidu_rv_fallback");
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
        });
        ad.loadAd();
        await(() -> !events.isEmpty());
        assertEquals("loaded baidu_rv_placed", events.get(0));
    }

    /**
     * Two bidding Baidu line items: both fetch their ad while bidding; the first in line item
     * order is loaded and its Baidu ad records the win. The ad object is read through the ad unit
     * the public class is built on.
     */
    @Test
    public void headerBiddingWinnerLoadsAndItsAdRecordsTheWin() throws Exception {
        server.serveAdUnit("baidu_rv_bidding");
        AdUnit adUnit = new AdUnit(activity, RewardedVideoAdBase.class);
        adUnit.setAdUnitId("baidu_rv_bidding");
        List<String> events = new ArrayList<>();
        adUnit.setListener(new AdUnitListener() {
            @Override
            public void onAdLoaded(BaseAd ad) {
                events.add("loaded " + ad.mLineItem.getName());
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                events.add("failed " + error);
            }
        });
        adUnit.loadAd();
        await(() -> !events.isEmpty());
        assertEquals("loaded baidu_rv_bid_1", events.get(0));

        // The loaded network ad is Baidu's RewardVideoAd; its bidding result string is also the
        // assertion message, so a failure shows what was recorded.
        RewardVideoAd winner = (RewardVideoAd) adUnit.getReadyAd().getNetworkAd();
        assertTrue(winner.getBiddingResult(), winner.getBiddingResult().startsWith("success:"));
    }

    @Test
    public void interstitialNormalAndFullScreenVideoLoadAndShow() throws Exception {
        // Both units go through loadAndShowInterstitial, which returns only after the ad closes;
        // each unit's first event must be its own load.
        for (String unit : new String[]{"baidu_inter_0", "baidu_inter_1"}) {
            List<String> events = loadAndShowInterstitial(unit);
            assertEquals(unit, "loaded " + unit, events.get(0));
            assertTrue(unit, events.contains("shown"));
        }
    }

    /**
     * No public ad class takes native line items (FeedList takes feed-list adapters only), so the
     * native kinds go through the ad unit the public classes are built on.
     */
    @Test
    public void nativeOfEachKindLoadsAndIsShown() throws Exception {
        // Each mode has its own unit, baidu_native_<mode>; attach replaces the activity's content
        // each turn, so only the current ad is on screen.
        for (int mode : new int[]{0, 1, 3, 4, 5}) {
            String unit = "baidu_native_" + mode;
            server.serveAdUnit(unit);
            AdUnit adUnit = new AdUnit(activity, CustomNative.class);
            adUnit.setAdUnitId(unit);
            List<String> events = new ArrayList<>();
            adUnit.setListener(new AdUnitListener() {
                @Override
                public void onAdLoaded(BaseAd ad) {
                    events.add("loaded " + ad.mLineItem.getName());
                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    events.add("failed " + error);
                }

                @Override
                public void onAdShown(ILineItem lineItem) {
                    events.add("shown");
                }
            });
            adUnit.loadAd();
            await(() -> !events.isEmpty());
            assertEquals(unit, "loaded " + unit, events.get(0));

            CustomNative ad = (CustomNative) adUnit.getReadyAd();
            // The ad view is built on an inflated large layout and put on screen, which is what
            // lets its shown event fire.
            attach(ad.getAdView(NativeAdLayout.getLargeLayout1().inflate(activity)));
            await(() -> events.contains("shown"));
        }
    }

    @Test
    public void feedListOfEachKindLoadsAndIsShown() throws Exception {
        for (int mode : new int[]{0, 1, 3, 4, 5, 6, 7}) {
            // One feed per mode, at a 320 by 180 express size.
            assertFeedListLoadsAndIsShown("baidu_feed_" + mode, 1, new AdSize(320, 180));
        }
    }

    @Test
    public void splashLoadsIntoTheContainerAndCloses() throws Exception {
        // Checks that the splash loads as the unit's line item and adds a view to a container that
        // is on screen.
        assertSplashLoadsIntoTheContainer("baidu_splash");
    }
}
