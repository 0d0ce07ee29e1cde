/*
 * Supplies five adapter classes, one per ad format, which the test's line items name by class so
 * that the SDK's waterfall, bidding, timeout, freeze, refresh and callback paths can run without a
 * real network. Each load that answers does so by posting to the main looper. No listener call
 * happens inside loadAd, and a test gets the answer only by idling that looper. One shared check
 * on the line item's "fill" param decides fill or no fill. Static lists and fields (bid notices,
 * interstitial loads, the last splash) carry what the adapters saw back to the test, which must
 * clear the lists itself.
 */
package com.tornerel.ads.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.core.custom.CustomSplash;
import com.tornerel.ads.core.internal.banner.BannerAd;
import com.tornerel.ads.core.internal.banner.InterstitialAdBase;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * Test adapters of a network that fills when its line item's param says "fill": "1" and answers
 * no-fill otherwise; showing plays the whole ad at once.
 */
public class FakeNetwork {
    /**
     * All adapters share this handler. Posting here, rather than calling the listener directly,
     * makes each answer arrive on a later main-looper turn, which under Robolectric happens only
     * when the test idles the looper.
     */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Returns false only for the exact value "0". Any other value, including "silent" and a
     * missing key, counts as fill, so the bidding line items fill when loaded even though their
     * param holds only "bid" and "header_bidding".
     */
    static boolean fills(ILineItem lineItem) {
        return !"0".equals(lineItem.getServerExtras().get("fill"));
    }

    public static class Rewarded extends CustomRewardedVideo {
        /**
         * Static, so one list collects the win and loss notices of every Rewarded instance, each
         * prefixed with its line item's name. Nothing here clears it, so a test must clear it
         * before loading.
         */
        static final List<String> notices = new ArrayList<>();

        public Rewarded(Context context, ILineItem lineItem) {
            super(context, lineItem);
        }

        /** Bids the price its param "bid" names. */
        @Override
        public void headerBidding() {
            // The bid is posted like a load answer. The string param is parsed as the price, so
            // "40" becomes an eCPM of 40.0, and the test then sees 40.0 as the winner's eCPM
            // rather than the configured "1".
            MAIN.post(() -> getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder()
                    .setECPM(Double.parseDouble(mLineItem.getServerExtras().get("bid"))).build()));
        }

        @Override
        public void notifyHeaderBiddingWin(BidWinNotice notice) {
            // Records the price the winner beat, for example "bid_high won, beat 30.0" when the
            // best filled waterfall price was 30.
            notices.add(mLineItem.getName() + " won, beat " + notice.getBeatPrice());
        }

        @Override
        public void notifyHeaderBiddingLoss(BidLossNotice notice) {
            notices.add(mLineItem.getName() + " lost to " + notice.getWinnerPrice());
        }

        @Override
        public void loadAd() {
            MAIN.post(() -> {
                if (fills(mLineItem)) getAdListener().onAdLoaded();
                else getAdListener().onAdFailedToLoad(AdError.NO_FILL());
            });
        }

        @Override
        public void show(Activity activity) {
            // Plays the whole ad synchronously in a fixed order (shown, video start, video end,
            // reward, close), so all five callbacks have fired by the time show returns. The
            // reward item passed is null.
            getAdListener().onAdShown();
            getAdListener().onVideoStarted();
            getAdListener().onVideoCompleted();
            getAdListener().onRewarded(null);
            getAdListener().onAdClosed();
        }

        @Override
        public void destroy() {
        }

        @Override
        public String getMediationVersion() {
            return "1";
        }

        @Override
        public String getNetworkSdkVersion() {
            return "1";
        }
    }

    /** With "fill": "silent" it never answers a load. */
    public static class Interstitial extends InterstitialAdBase {
        /**
         * Static log of every loadAd call by line item name. It is written before the silent
         * check, so it also lists line items that were asked but never answered. Tests clear it
         * first.
         */
        static final List<String> loads = new ArrayList<>();

        public Interstitial(Context context, ILineItem lineItem) {
            super(context, lineItem);
        }

        @Override
        public void loadAd() {
            loads.add(mLineItem.getName());
            // A silent line item posts nothing, so no load callback ever comes and only the SDK's
            // own request timeout can move the waterfall past it.
            if ("silent".equals(mLineItem.getServerExtras().get("fill"))) {
                return;
            }
            MAIN.post(() -> {
                if (fills(mLineItem)) getListener().onAdLoaded();
                else getListener().onAdFailedToLoad(AdError.NO_FILL());
            });
        }

        @Override
        public void show(Activity activity) {
            // Fires shown, clicked and closed synchronously in that order, so every show also
            // yields one click.
            getListener().onAdShown();
            getListener().onAdClicked();
            getListener().onAdClosed();
        }

        @Override
        public void destroy() {
        }

        @Override
        public String getMediationVersion() {
            return "1";
        }

        @Override
        public String getNetworkSdkVersion() {
            return "1";
        }
    }

    /** Shows a view in the container; the test taps "skip" through skip(). */
    public static class Splash extends CustomSplash {
        /**
         * Each constructor sets this to the newest instance, so a test can reach the adapter built
         * for its load and call skip on it. With several splash loads it points only at the
         * latest.
         */
        static Splash last;

        public Splash(Context context, ILineItem lineItem) {
            super(context, lineItem);
            last = this;
        }

        @Override
        public void loadAd() {
            MAIN.post(() -> {
                if (fills(mLineItem)) getSplashAdListener().onAdLoaded();
                else getSplashAdListener().onAdFailedToLoad(AdError.NO_FILL());
            });
        }

        @Override
        public View getAdView() {
            // Each call adds one more TextView to the container and reports a show, then returns
            // the container itself rather than the new view.
            TextView view = new TextView(mContext);
            view.setText("splash");
            getContainer().addView(view);
            getSplashAdListener().onAdShown();
            return getContainer();
        }

        /**
         * Stands in for the user's skip tap and fires skipped and then closed, on every call.
         */
        void skip() {
            getSplashAdListener().onAdSkipped();
            getSplashAdListener().onAdClosed();
        }

        @Override
        public void destroy() {
        }

        @Override
        public String getMediationVersion() {
            return "1";
        }

        @Override
        public String getNetworkSdkVersion() {
            return "1";
        }
    }

    public static class Banner extends BannerAd {
        public Banner(Context context, ILineItem lineItem) {
            super(context, lineItem);
        }

        @Override
        public void loadAd() {
            MAIN.post(() -> {
                if (fills(mLineItem)) getListener().onAdLoaded();
                else getListener().onAdFailedToLoad(AdError.NO_FILL());
            });
        }

        @Override
        public View getAdView() {
            // A new TextView on each call, labelled with the request id, so each refresh yields a
            // distinct view object that a test can compare by identity.
            TextView view = new TextView(mContext);
            view.setText("banner " + getLineItemRequestId());
            return view;
        }

        @Override
        public String getHtml() {
            return null;
        }

        @Override
        public void destroy() {
        }

        @Override
        public String getMediationVersion() {
            return "1";
        }

        @Override
        public String getNetworkSdkVersion() {
            return "1";
        }
    }

    /** Its network ads are plain strings, one per requested ad. */
    public static class Feeds extends CustomFeedList<String> {
        /**
         * Filled anew on each load that fills. A no-fill load returns before clearing, so it
         * leaves the previous list in place. getFeedList hands out this list itself.
         */
        private final List<Feed<String>> feeds = new ArrayList<>();

        public Feeds(Context context, ILineItem lineItem) {
            super(context, lineItem);
        }

        @Override
        public void loadAd() {
            MAIN.post(() -> {
                if (!fills(mLineItem)) {
                    getFeedAdListener().onAdFailedToLoad(AdError.NO_FILL());
                    return;
                }
                feeds.clear();
                // Builds one string per requested ad, named by index: a count of 2 gives "ad 0"
                // and "ad 1". The strings are distinct within a load, which findFeed in getView
                // relies on to pick the right Feed.
                for (int i = 0; i < getCount(); i++) {
                    feeds.add(new Feed<>(this, "ad " + i));
                }
                getFeedAdListener().onAdLoaded();
            });
        }

        @Override
        public List<Feed<String>> getFeedList() {
            return feeds;
        }

        @Override
        public FeedType getFeedType(@NonNull String networkAd) {
            // Every ad gets the large-image type, whatever its string.
            return FeedType.LARGE_IMAGE;
        }

        @Override
        public FeedData getFeedData(String networkAd) {
            FeedData data = new FeedData();
            // The ad's string becomes its title, which is how a test reads back which ad a Feed
            // wraps.
            data.setTitle(networkAd);
            return data;
        }

        @Override
        public View getView(@NonNull String networkAd, FeedType feedType, NativeAdLayout layout) {
            layout.setTitle(networkAd);
            // Finds the Feed wrapping this string among the current load's feeds and reports it as
            // shown, so rendering the second feed reports the one titled "ad 1".
            getFeedAdListener().onAdShown(Feed.findFeed(networkAd, feeds));
            return layout.getRootLayout();
        }

        @Override
        public void destroy() {
        }

        @Override
        public String getMediationVersion() {
            return "1";
        }

        @Override
        public String getNetworkSdkVersion() {
            return "1";
        }
    }
}
