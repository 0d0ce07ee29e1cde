package com.tornerel.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
            List<String> events = loadAndShowInterstitial(unit);
            // Every loop pass gets a fresh event list, so the first event belongs to this unit.
            assertEquals(unit, "loaded " + unit, events.get(0));
            assertTrue(unit, events.contains("shown"));
        }
    }

    @Test
    public void sigmobRewardedVideoAndSplash() throws Exception {
        assertRewardedVideoLoadsShowsAndRewards("sigmob_rv");

        // Splash runs after the rewarded video in the same test, on its own ad unit.
        assertSplashLoadsIntoTheContainer("sigmob_splash");
    }

    @Test
    public void gdtRewardedVideo() throws Exception {
        assertRewardedVideoLoadsShowsAndRewards("gdt_rv");
    }

    @Test
    public void klevinRewardedVideoAndFeedList() throws Exception {
        assertRewardedVideoLoadsShowsAndRewards("yky_rv");

        // Two feeds are asked for with no fixed size.
        assertFeedListLoadsAndIsShown("yky_feed", 2, null);
    }

    @Test
    public void unityRewardedVideo() throws Exception {
        assertRewardedVideoLoadsShowsAndRewards("unity_rv");
    }
}
