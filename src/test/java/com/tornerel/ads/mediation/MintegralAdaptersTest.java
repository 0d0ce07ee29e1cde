/*
 * Runs the Mintegral adapters through the mediation against a test ad server, one served ad unit
 * for each format: rewarded video, plain and bidding, interstitials, native, a feed list and a
 * bidding splash. Each test asks the server to serve its unit, loads through the public ad API,
 * records listener callbacks as strings and compares their order. Shared helpers such as
 * loadAndShowInterstitial, assertSplashShowsInContainerAndCloses and await come from the base
 * class.
 */
package com.tornerel.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.FeedAdListener;
import com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.internal.adunit.AdUnit;
import com.tornerel.ads.core.internal.adunit.AdUnitListener;
import com.tornerel.ads.core.internal.banner.BaseAd;
import com.tornerel.ads.mediation.networkconfig.MintegralNativeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Mintegral (Mobvista) adapters through the mediation, on the stand-in Mintegral SDK. */
@RunWith(RobolectricTestRunner.class)
public class MintegralAdaptersTest extends AdServerTestBase {

    /**
     * Loads and shows a rewarded video, recording each callback in order, and adds every loaded
     * line item to the caller's list so the test can compare it with the server's records.
     */
    private List<String> playRewardedVideo(String adUnitId, List<ILineItem> loadedLineItems) throws Exception {
        server.serveAdUnit(adUnitId);
        RewardedVideoAd ad = new RewardedVideoAd(activity);
        ad.setAdUnitId(adUnitId);
        List<String> events = new ArrayList<>();
        ad.setADListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                events.add("loaded");
                loadedLineItems.add(lineItem);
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
                events.add("rewarded " + rewardItem.getName() + " " + rewardItem.getAmount());
            }

            @Override
            public void onAdClosed(ILineItem lineItem) {
                events.add("closed");
            }
        });
        ad.loadAd();
        // Any first event ends the wait, a load failure too; the event list compared afterwards
        // then reports it.
        await(() -> !events.isEmpty());
        ad.show(activity, "scene");
        // The reward can arrive after close, as the expected order shows, so waiting for closed
        // alone could return before it.
        await(() -> events.contains("closed") && events.stream().anyMatch(e -> e.startsWith("rewarded")));
        return events;
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewardsAfterVerification() throws Exception {
        List<ILineItem> loaded = new ArrayList<>();
        List<String> events = playRewardedVideo("mb_rv_unit", loaded);
        // "rewarded 1 1" is the reward item's name followed by its amount.
        assertEquals(List.of("loaded", "shown", "closed", "rewarded 1 1"), events);
        // the reward of a network the S2S config lists is verified with the server first
        assertEquals(30, server.rewardRequests.get(0).optInt("nw"));
        // The reward request must carry the rwvv_id of the line item that was loaded, which ties
        // the verification to this play.
        assertEquals(loaded.get(0).getRWVVID(), server.rewardRequests.get(0).optString("rwvv_id"));
    }

    @Test
    public void biddingRewardedVideoLoadsFromItsBid() throws Exception {
        List<ILineItem> loaded = new ArrayList<>();
        List<String> events = playRewardedVideo("mb_rv_bid_unit", loaded);
        assertEquals(List.of("loaded", "shown", "closed", "rewarded 1 1"), events);
        // the line item's eCPM is the bid's price, not the configured one
        assertTrue(loaded.get(0).isHeaderBidding());
        // 10 is the configured eCPM; the tolerance of 0.001 allows for float rounding.
        assertNotEquals(10f, loaded.get(0).getEcpm(), 0.001f);
        assertTrue(loaded.get(0).getEcpm() > 0);
    }

    @Test
    public void imageInterstitialShowsAndCloses() throws Exception {
        assertEquals(List.of("loaded mintegral", "shown", "closed"), loadAndShowInterstitial("mb_inter_image"));
    }

    @Test
    public void biddingVideoInterstitialShowsAndCloses() throws Exception {
        assertEquals(List.of("loaded mintegral", "shown", "closed"), loadAndShowInterstitial("mb_inter_video"));
    }

    @Test
    public void newInterstitialShowsAndCloses() throws Exception {
        assertEquals(List.of("loaded mintegral", "shown", "closed"), loadAndShowInterstitial("mb_inter_new"));
    }

    @Test
    public void nativeAdLoadsRendersAndReportsClicks() throws Exception {
        server.serveAdUnit("mb_native_unit");
        AdUnit adUnit = new AdUnit(activity, CustomNative.class);
        adUnit.setAdUnitId("mb_native_unit");
        List<String> events = new ArrayList<>();
        adUnit.setListener(new AdUnitListener() {
            @Override
            public void onAdLoaded(BaseAd ad) {
                events.add("loaded");
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                events.add("failed " + error);
            }

            @Override
            public void onAdClicked(ILineItem lineItem) {
                events.add("clicked");
            }
        });
        adUnit.loadAd();
        await(() -> !events.isEmpty());
        // getReadyAd is read only after the loaded event, when a ready ad exists.
        CustomNative ad = (CustomNative) adUnit.getReadyAd();
        assertEquals("mb_native #1", ad.getNativeData().getTitle());
        // InteractiveArea.All makes every view of the layout clickable, so clicking the first
        // interactive view must reach onAdClicked.
        NativeAdLayout layout = NativeAdLayout.getLargeLayout1().setInteractiveArea(InteractiveArea.All());
        ad.getAdView(layout.inflate(activity));
        layout.getInteractiveViewList().get(0).performClick();
        await(() -> events.contains("clicked"));
        // The exact list also proves no failure or duplicate click was reported.
        assertEquals(List.of("loaded", "clicked"), events);
    }

    @Test
    public void networkConfigSetOnAnAdReachesItsAdapter() throws Exception {
        server.serveAdUnit("mb_native_unit");
        AdUnit adUnit = new AdUnit(activity, CustomNative.class);
        adUnit.setAdUnitId("mb_native_unit");
        MintegralNativeConfig config = MintegralNativeConfig.Builder().setAllowLoopPlay(true).build();
        // Configs are keyed by their exact runtime class, so the lookup by
        // MintegralNativeConfig.class below finds this one.
        adUnit.setNetworkConfigs(new NetworkConfigs().addNetworkConfig(config));
        adUnit.loadAd();
        await(() -> adUnit.getReadyAd() != null);
        // assertSame shows the config set on this ad unit reached the ad, not just an equal copy.
        assertSame(config, adUnit.getReadyAd().getNetworkConfigOrGlobal(MintegralNativeConfig.class));
    }

    @Test
    public void autoRenderedFeedListLoadsAndShows() throws Exception {
        server.serveAdUnit("mb_feed_unit");
        FeedList feedList = new FeedList(activity);
        feedList.setAdUnitId("mb_feed_unit");
        List<String> events = new ArrayList<>();
        feedList.setADListener(new FeedAdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                events.add("loaded");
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
        List<Feed> feeds = feedList.getFeedList();
        // The feed unit yields exactly one feed.
        assertEquals(1, feeds.size());
        View view = feeds.get(0).getView(NativeAdLayout.getLargeLayout1());
        // the impression is logged when the ad's view is first seen on screen
        activity.setContentView(view);
        await(() -> events.contains("shown"));
        assertEquals(List.of("loaded", "shown"), events);
    }

    @Test
    public void biddingSplashShowsInContainerAndCloses() throws Exception {
        assertSplashShowsInContainerAndCloses("mb_splash_unit");
    }
}
