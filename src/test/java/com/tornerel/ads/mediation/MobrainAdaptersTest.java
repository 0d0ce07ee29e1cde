package com.tornerel.ads.mediation;

import static org.junit.Assert.assertEquals;

import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.listener.newapi.FeedAdListener;
import com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The GroMore (Mobrain) adapters through the public ad classes, on the stand-in GroMore SDK. */
@RunWith(RobolectricTestRunner.class)
public class MobrainAdaptersTest extends AdServerTestBase {

    @Test
    public void rewardedVideoLoadsShowsRewardsAndCloses() throws Exception {
        server.serveAdUnit("gm_rv_unit");
        RewardedVideoAd ad = new RewardedVideoAd(activity);
        ad.setAdUnitId("gm_rv_unit");
        List<String> events = new ArrayList<>();
        List<ILineItem> rewardedLineItems = new ArrayList<>();
        ad.setADListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                events.add("loaded " + lineItem.getNetwork());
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
                rewardedLineItems.add(lineItem);
            }

            @Override
            public void onAdClosed(ILineItem lineItem) {
                events.add("closed");
            }
        });
        ad.loadAd();
        await(() -> !events.isEmpty());
        assertEquals("loaded " + Network.MOBRAIN, events.get(0));
        ad.show(activity, "scene");
        await(() -> events.contains("closed"));
        // Here the reward comes before the close. The reward item's name is "gm_rv", the GroMore
        // ad unit that served.
        assertEquals(List.of("loaded MOBRAIN", "shown", "rewarded gm_rv 1", "closed"), events);
        // the ad served inside GroMore, read back at show from the slot's ecpm info and custom data
        assertEquals("gm_rv", rewardedLineItems.get(0).getSecondaryLineItem().getAdUnitId());
    }

    private List<String> showInterstitial(String adUnitId) throws Exception {
        server.serveAdUnit(adUnitId);
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(adUnitId);
        List<String> events = new ArrayList<>();
        ad.setADListener(new AdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                // At load the secondary line item is still null, as the expected "loaded null"
                // shows. It is known only at show, where the shown event reads its ad unit id.
                events.add("loaded " + lineItem.getSecondaryLineItem());
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                events.add("failed " + error);
            }

            @Override
            public void onAdShown(ILineItem lineItem) {
                events.add("shown " + lineItem.getSecondaryLineItem().getAdUnitId());
            }

            @Override
            public void onAdClosed(ILineItem lineItem) {
                events.add("closed");
            }
        });
        ad.loadAd();
        await(() -> !events.isEmpty());
        ad.show(activity);
        await(() -> events.contains("closed"));
        return events;
    }

    @Test
    public void expressInterstitialShowsAndCloses() throws Exception {
        assertEquals(List.of("loaded null", "shown gm_inter_express", "closed"), showInterstitial("gm_inter_express"));
    }

    @Test
    public void fullScreenVideoShowsAndCloses() throws Exception {
        assertEquals(List.of("loaded null", "shown gm_inter_full", "closed"), showInterstitial("gm_inter_full"));
    }

    @Test
    public void interstitialFullAdShowsAndCloses() throws Exception {
        assertEquals(List.of("loaded null", "shown gm_inter_interfull", "closed"), showInterstitial("gm_inter_interfull"));
    }

    @Test
    public void feedListLoadsAndShowsNativeFeeds() throws Exception {
        server.serveAdUnit("gm_feed_unit");
        FeedList feedList = new FeedList(activity);
        feedList.setAdUnitId("gm_feed_unit");
        // Two feeds are asked for, and two are expected back.
        feedList.setCount(2);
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
                events.add("shown " + feed.getFeedData().getTitle());
            }
        });
        feedList.loadAd();
        await(() -> !events.isEmpty());
        assertEquals("loaded", events.get(0));
        List<Feed> feeds = feedList.getFeedList();
        assertEquals(2, feeds.size());
        NativeAdLayout layout = NativeAdLayout.getLargeLayout1().setInteractiveArea(InteractiveArea.All());
        // Only the second feed's view is built. A shown event titled "#2" proves the event carries
        // the feed that was shown, not the first one.
        feeds.get(1).getView(layout);
        // Two events means the load plus exactly one shown event.
        await(() -> events.size() == 2);
        assertEquals("shown gm_feed #2", events.get(1));
    }

    @Test
    public void splashShowsInContainerAndCloses() throws Exception {
        assertSplashShowsInContainerAndCloses("gm_splash_unit");
    }
}
