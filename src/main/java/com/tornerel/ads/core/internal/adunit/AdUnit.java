/*
 * Keeps the load cycle's state on the main thread. mLoading marks a cycle in progress and lets
 * late config, bid and load callbacks from a finished or destroyed cycle fall away. mCurrent names
 * the one adapter whose load answer is awaited, mBidding holds the bids still due, and mBids holds
 * the prices that came in. Callbacks from other threads are posted to the main handler before they
 * touch this state. A cycle ends in onAdLoaded or onAdFailedToLoad on the AdUnitListener, after
 * win and loss notices have gone to the bidders.
 */
package com.tornerel.ads.core.internal.adunit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.config.AdConfig;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.banner.BaseAd;
import com.tornerel.ads.core.internal.banner.RewardedVideoAdBase;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.listener.HeaderBiddingListener2;
import com.tornerel.ads.core.internal.listener.InnerFeedAdListener;
import com.tornerel.ads.core.internal.listener.InnerRewardedAdListener;
import com.tornerel.ads.core.internal.listener.InnerSplashAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One ad unit of the app: fetches its config, makes one adapter per line item (the class the
 * config names, constructor (Context, ILineItem)), lets the bidding line items bid, then loads the
 * line items one after another in LineItem order until one fills, and keeps the loaded ads.
 * Everything runs on the main thread.
 */
public class AdUnit {
    private static final String TAG = "AdUnit";

    /**
     * Posts callbacks from other threads, and the bid timeout, onto the main thread, where all
     * state here is touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final Class<? extends BaseAd> mAdClass;
    /**
     * Adapters keyed by line item id, in the order of the config's line item list.
     */
    private final Map<String, BaseAd> mInstances = new LinkedHashMap<>();
    /**
     * Adapters whose bid came in during the current round, with their price; emptied when a round
     * starts and after win and loss notices go out.
     */
    private final Map<BaseAd, Double> mBids = new HashMap<>();
    /**
     * Adapters whose bid is still due; once this is empty, the round is over.
     */
    private final Set<BaseAd> mBidding = new HashSet<>();
    private String mAdUnitId;
    private AdUnitConfig mConfig;
    private AdUnitListener mListener;
    private AdConfig mAdConfig;
    private NetworkConfigs mNetworkConfigs;
    private String mSceneId;
    private IAdUnit mParentAdUnit;
    private InstanceConfigurer mConfigurer;

    /**
     * True from the start of a load until it succeeds, fails or destroy runs; callbacks check it
     * to drop the answers of a finished cycle.
     */
    private boolean mLoading;
    private List<BaseAd> mWaterfall = new ArrayList<>();
    /**
     * Index of the next adapter to try, not of the one loading now.
     */
    private int mWaterfallIndex;
    /**
     * The one adapter whose load answer is awaited; answers from other adapters are ignored.
     */
    private BaseAd mCurrent;
    /**
     * Ends the bidding round with whatever bids have arrived when the timeout fires.
     */
    private final Runnable mBidTimeoutRunnable = this::finishBidding;

    /**
     * Lets the public ad class set up each adapter it gets (container, count, ...).
     */
    public interface InstanceConfigurer {
        void configure(BaseAd ad);
    }

    public AdUnit(Context context, Class<? extends BaseAd> adClass) {
        mContext = context;
        mAdClass = adClass;
        mAdConfig = new AdConfig(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setListener(AdUnitListener listener) {
        mListener = listener;
    }

    public AdConfig getAdConfig() {
        return mAdConfig;
    }

    /**
     * Stored for adapters created later and passed to the ones already made.
     */
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        mNetworkConfigs = networkConfigs;
        for (BaseAd ad : mInstances.values()) {
            ad.setNetworkConfigs(networkConfigs);
        }
    }

    public void setSceneId(String sceneId) {
        mSceneId = sceneId;
        for (BaseAd ad : mInstances.values()) {
            ad.setSceneId(sceneId);
        }
    }

    /**
     * Used only when an adapter is created, so set it before loadAd; adapters that already exist
     * are not configured again.
     */
    public void setConfigurer(InstanceConfigurer configurer) {
        mConfigurer = configurer;
    }

    /**
     * Marks this ad unit as one the self network serves inside the parent ad unit: its own
     * self-network line items are left out, so it does not serve itself.
     */
    public void setTornerelM(IAdUnit parentAdUnit) {
        mParentAdUnit = parentAdUnit;
    }

    public AdUnitConfig getConfig() {
        return mConfig;
    }

    /*
     * Loading
     */

    public void loadAd() {
        runOnMain(this::startLoad);
    }

    private void startLoad() {
        // A second loadAd during a cycle is dropped without any callback; the running cycle's
        // result is the only answer.
        if (mLoading) {
            LogUtil.d(TAG, "loadAd: already loading " + mAdUnitId);
            return;
        }
        if (!TorneRelAds.getDefault().isInited()) {
            notifyFailed(AdError.INVALID_REQUEST().appendError("TorneRelAds is not initialized"));
            return;
        }
        if (mAdUnitId == null || mAdUnitId.isEmpty()) {
            notifyFailed(AdError.INVALID_REQUEST().appendError("AdUnit Id is empty"));
            return;
        }
        // Applies only after an earlier load has fetched a config: in cache-first mode a ready
        // adapter answers at once and no request is made.
        if (mConfig != null && mConfig.getLoadMode().isUseWaterfallCacheAdFirst()) {
            BaseAd ready = getReadyAd();
            if (ready != null) {
                LogUtil.d(TAG, "use loaded ad: " + ready.getLineItem().getName());
                notifyLoaded(ready);
                return;
            }
        }
        // Set before the request so that a second loadAd is dropped and the config answer is
        // accepted.
        mLoading = true;
        ((SdkCore) TorneRelAds.getDefault()).refreshGlobal();
        ConfigRequest.getDefault().requestAdUnit(mContext, mAdUnitId,
                (adUnitConfig, statusCode, msg, configSource) -> runOnMain(() -> onConfig(adUnitConfig, statusCode, msg)));
    }

    private LineItemFilter getLineItemFilter() {
        // Null means no filter; with a parent ad unit, Network.TAURUSXM line items are dropped.
        if (mParentAdUnit == null) {
            return null;
        }
        return lineItem -> lineItem.getNetwork() != Network.TAURUSXM;
    }

    private void onConfig(AdUnitConfig config, int statusCode, String msg) {
        LogUtil.d(TAG, "AdUnit config of " + mAdUnitId + ": " + statusCode + ", " + msg);
        // The answer came after destroy or after the cycle ended, so it is ignored.
        if (!mLoading) {
            return;
        }
        if (config == null || !config.hasLineItems(getLineItemFilter())) {
            mLoading = false;
            // The blocked code is the server status when no config came, and 1 when a config came
            // but no line item passed the filter.
            notifyFailed(AdError.INVALID_REQUEST().appendError("No AdUnit Config: " + msg)
                    .setBlockedCode(config == null ? statusCode : 1));
            return;
        }
        // Kept for the cache-first check of later loads and for the bid timeout.
        mConfig = config;
        if (mParentAdUnit != null) {
            config.setParentAdUnit(mParentAdUnit);
        }
        // A new request id for each load, stamped on every adapter by updateInstances.
        config.generateRequestId();
        updateInstances(config.filterLineItems(getLineItemFilter()));
        startBidding();
    }

    /**
     * Keeps the adapter of a line item the config still has unchanged, makes adapters for new or
     * changed line items and destroys the rest.
     */
    private void updateInstances(List<LineItem> lineItems) {
        // Adapters taken out of this copy are reused; whatever is left after the loop belongs to
        // line items the config dropped, and is destroyed.
        Map<String, BaseAd> old = new HashMap<>(mInstances);
        mInstances.clear();
        for (LineItem lineItem : lineItems) {
            String key = lineItem.getItemId();
            BaseAd ad = old.remove(key);
            // a shown rewarded video is done: its rwvv id is used up, the next view gets a new one
            boolean used = ad instanceof RewardedVideoAdBase && ad.isShown();
            if (ad != null && (used || !sameLineItem(ad.mLineItem, lineItem))) {
                ad.innerDestroy();
                ad = null;
            }
            if (ad == null) {
                ad = createInstance(lineItem);
            } else {
                // A reused adapter keeps its own line item object, so the new skipAd is copied
                // onto it.
                ad.mLineItem.skipAd = lineItem.getSkipAd();
            }
            // A line item whose adapter can't be made is left out and never loads.
            if (ad != null) {
                ad.setAdUnitRequestId(mConfig.getRequestId());
                mInstances.put(key, ad);
            }
        }
        for (BaseAd ad : old.values()) {
            ad.innerDestroy();
        }
    }

    /**
     * LineItem.equals needs every compared field set; a line item it cannot compare counts as
     * changed.
     */
    private static boolean sameLineItem(LineItem a, LineItem b) {
        try {
            return a.equals(b);
        } catch (Exception e) {
            return false;
        }
    }

    private BaseAd createInstance(LineItem lineItem) {
        try {
            // The class needs a public constructor taking (Context, ILineItem); getConstructor
            // finds no other.
            Object instance = Class.forName(lineItem.getNetworkClass())
                    .getConstructor(Context.class, ILineItem.class)
                    .newInstance(mContext, lineItem);
            if (!mAdClass.isInstance(instance)) {
                LogUtil.e(TAG, "Not a " + mAdClass.getSimpleName() + ": " + lineItem.getNetworkClass());
                return null;
            }
            BaseAd ad = mAdClass.cast(instance);
            if (ad instanceof RewardedVideoAdBase) {
                lineItem.setRwvvid(((RewardedVideoAdBase) ad).getRwvvId());
            }
            ad.setAdConfig(mAdConfig);
            ad.setNetworkConfigs(mNetworkConfigs);
            ad.setSceneId(mSceneId);
            // Each adapter gets its own listeners, so every answer is known to come from this
            // adapter.
            ad.setAdListener(new InstanceListener(ad));
            ad.setHeaderBiddingListener(new BidListener(ad));
            // Runs last, after the SDK settings have been applied to the adapter.
            if (mConfigurer != null) {
                mConfigurer.configure(ad);
            }
            LogUtil.d(TAG, "create " + lineItem.getDescription());
            return ad;
        } catch (Throwable e) {
            LogUtil.e(TAG, "Can't create " + lineItem.getNetworkClass() + ": " + e);
            return null;
        }
    }

    private void startBidding() {
        mBids.clear();
        mBidding.clear();
        for (BaseAd ad : mInstances.values()) {
            if (ad.mLineItem.isHeaderBidding()) {
                // Clears the price of an earlier round so that only this round's bid counts.
                ad.mLineItem.resetUpdatedEcpm();
                // An adapter that declines to bid is not awaited and, having no bid, stays out of
                // the waterfall.
                if (ad.innerHeaderBidding()) {
                    mBidding.add(ad);
                }
            }
        }
        if (mBidding.isEmpty()) {
            // With nothing to wait for, the waterfall starts at once, within this call.
            finishBidding();
        } else {
            // Clamped to at least 1 ms: a timeout of 0 still waits 1 ms.
            mHandler.postDelayed(mBidTimeoutRunnable, Math.max(1, mConfig.getHeaderBiddingTimeout()));
        }
    }

    private void onBidResult(BaseAd ad, HeaderBiddingResponse response) {
        // False for a bid that arrives after the timeout, or for a second answer from the same
        // adapter; both are ignored.
        if (!mBidding.remove(ad)) {
            return;
        }
        // A failed bid (null response) leaves the adapter out of mBids, and so out of the
        // waterfall.
        if (response != null) {
            // The bid price then drives both the sort and the notices.
            ad.mLineItem.updateEcpm((float) response.getECPM());
            mBids.put(ad, response.getECPM());
        }
        if (mBidding.isEmpty()) {
            // The last due bid ends the round before the timeout.
            finishBidding();
        }
    }

    /**
     * The waterfall: line items that do not bid plus the ones whose bid came in, in LineItem
     * order (priority, then eCPM with bids as their eCPM).
     */
    private void finishBidding() {
        // Cancels the timeout so that a round ended by its bids is not ended twice, and clears
        // mBidding so that late bids are dropped.
        mHandler.removeCallbacks(mBidTimeoutRunnable);
        mBidding.clear();
        // After destroy, no waterfall is started.
        if (!mLoading) {
            return;
        }
        List<BaseAd> waterfall = new ArrayList<>();
        for (BaseAd ad : mInstances.values()) {
            if (!ad.mLineItem.isHeaderBidding() || mBids.containsKey(ad)) {
                waterfall.add(ad);
            }
        }
        Collections.sort(waterfall);
        mWaterfall = waterfall;
        mWaterfallIndex = 0;
        loadNext();
    }

    private void loadNext() {
        while (mWaterfallIndex < mWaterfall.size()) {
            BaseAd ad = mWaterfall.get(mWaterfallIndex++);
            // An adapter still holding an ad loaded earlier answers at once, without a new load.
            if (ad.innerIsReady()) {
                onInstanceLoaded(ad);
                return;
            }
            LogUtil.d(TAG, "load " + ad.mLineItem.getDescription());
            // Set before innerLoadAd because a load answered at once on the main thread is matched
            // against it before innerLoadAd returns.
            mCurrent = ad;
            // True means an answer will come through InstanceListener; false means this adapter
            // could not start, so the loop tries the next one.
            if (ad.innerLoadAd()) {
                return;
            }
            LogUtil.d(TAG, "can't load now: " + ad.mLineItem.getDescription());
        }
        mCurrent = null;
        mLoading = false;
        // With no winner, every bidder gets a loss notice with price 0.
        notifyBidResults(null);
        notifyFailed(AdError.NO_FILL().appendError("All LineItems Failed"));
    }

    private void onInstanceLoaded(BaseAd ad) {
        // State is cleared before the listener runs, so a listener that calls loadAd again starts
        // a new cycle instead of being dropped.
        mCurrent = null;
        mLoading = false;
        notifyBidResults(ad);
        notifyLoaded(ad);
    }

    private void notifyBidResults(BaseAd winner) {
        // Nothing to notify when no bid came in, or when this round's notices have already gone
        // out.
        if (mBids.isEmpty()) {
            return;
        }
        double winnerPrice = winner != null ? winner.mLineItem.getEcpm() : 0;
        // The highest eCPM among the other waterfall entries that are not above the winner's: with
        // a winner at 5.0 and others at 4.0 and 6.0 it is 4.0, and it is 0 when none qualifies.
        double beatPrice = 0;
        for (BaseAd ad : mWaterfall) {
            if (ad != winner && ad.mLineItem.getEcpm() <= winnerPrice) {
                beatPrice = Math.max(beatPrice, ad.mLineItem.getEcpm());
            }
        }
        for (BaseAd ad : mBids.keySet()) {
            // A winner that did not bid gets no win notice, and every bidder then gets a loss at
            // the winner's price.
            if (ad == winner) {
                ad.innerNotifyHeaderBiddingWin(new BidWinNotice(BidWinNotice.WinType.BID, beatPrice));
            } else {
                ad.innerNotifyHeaderBiddingLoss(new BidLossNotice(BidLossNotice.LossType.BID, winnerPrice));
            }
        }
        // Emptied so that notices go out at most once per round.
        mBids.clear();
    }

    /*
     * The loaded ads
     */

    /**
     * The first loaded, unused ad in LineItem order; null when none.
     */
    public BaseAd getReadyAd() {
        // A sorted copy, so the map keeps its config order.
        List<BaseAd> ads = new ArrayList<>(mInstances.values());
        Collections.sort(ads);
        for (BaseAd ad : ads) {
            if (ad.innerIsReady()) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Every ready adapter in LineItem order; an empty list when none is ready.
     */
    public List<BaseAd> getReadyAds() {
        List<BaseAd> ads = new ArrayList<>();
        for (BaseAd ad : mInstances.values()) {
            if (ad.innerIsReady()) {
                ads.add(ad);
            }
        }
        Collections.sort(ads);
        return ads;
    }

    public boolean isReady() {
        return getReadyAd() != null;
    }

    public void destroy() {
        // Drops queued work, the bid timeout included; with mLoading false, callbacks that arrive
        // later are ignored.
        mHandler.removeCallbacksAndMessages(null);
        mLoading = false;
        for (BaseAd ad : mInstances.values()) {
            ad.innerDestroy();
        }
        mInstances.clear();
    }

    private void notifyLoaded(BaseAd ad) {
        if (mListener != null) {
            mListener.onAdLoaded(ad);
        }
    }

    private void notifyFailed(AdError error) {
        LogUtil.e(TAG, "AdUnit " + mAdUnitId + " failed: " + error);
        if (mListener != null) {
            mListener.onAdFailedToLoad(error);
        }
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the code runs before this call returns; on any other thread it is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * Bids of one adapter.
     */
    private class BidListener implements HeaderBiddingListener2 {
        private final BaseAd ad;

        BidListener(BaseAd ad) {
            this.ad = ad;
        }

        @Override
        public void onBidSuccess(ILineItem lineItem, HeaderBiddingResponse response) {
            // Always posted, even on the main thread: a bid answered inside innerHeaderBidding
            // would otherwise be handled before startBidding adds the adapter to mBidding, and
            // would be dropped.
            mHandler.post(() -> onBidResult(ad, response));
        }

        @Override
        public void onBidFailed(ILineItem lineItem, AdError error) {
            runOnMain(() -> onBidResult(ad, null));
        }
    }

    /**
     * Events of one adapter: load results drive the waterfall, the rest go to the public class.
     */
    private class InstanceListener implements InnerRewardedAdListener, InnerSplashAdListener, InnerFeedAdListener {
        private final BaseAd ad;

        InstanceListener(BaseAd ad) {
            this.ad = ad;
        }

        @Override
        public void onAdLoaded(ILineItem lineItem) {
            runOnMain(() -> {
                // Only the awaited adapter moves the cycle on; a late answer from an earlier step,
                // or one that comes after destroy, is dropped.
                if (mLoading && mCurrent == ad) {
                    onInstanceLoaded(ad);
                }
            });
        }

        @Override
        public void onAdFailedToLoad(ILineItem lineItem, AdError error) {
            runOnMain(() -> {
                if (mLoading && mCurrent == ad) {
                    LogUtil.d(TAG, "failed " + ad.mLineItem.getDescription() + ": " + error + ", next");
                    // A failure of the awaited adapter moves on to the next waterfall entry.
                    loadNext();
                }
            });
        }

        @Override
        public void onAdShown(ILineItem lineItem) {
            // Show, click, close, reward and video events go to the listener on the main thread,
            // whatever the load state.
            runOnMain(() -> {
                if (mListener != null) mListener.onAdShown(lineItem);
            });
        }

        @Override
        public void onAdClicked(ILineItem lineItem) {
            runOnMain(() -> {
                if (mListener != null) mListener.onAdClicked(lineItem);
            });
        }

        @Override
        public void onAdClosed(ILineItem lineItem) {
            runOnMain(() -> {
                if (mListener != null) mListener.onAdClosed(lineItem);
            });
        }

        @Override
        public void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem rewardItem) {
            runOnMain(() -> {
                if (mListener != null) mListener.onRewarded(lineItem, rewardItem);
            });
        }

        @Override
        public void onRewardFailed(ILineItem lineItem, int errorCode) {
            runOnMain(() -> {
                if (mListener != null) mListener.onRewardFailed(lineItem, errorCode);
            });
        }

        @Override
        public void onVideoStarted(ILineItem lineItem) {
            runOnMain(() -> {
                if (mListener != null) mListener.onVideoStarted(lineItem);
            });
        }

        @Override
        public void onVideoCompleted(ILineItem lineItem) {
            runOnMain(() -> {
                if (mListener != null) mListener.onVideoCompleted(lineItem);
            });
        }

        @Override
        public void onAdSkipped(ILineItem lineItem) {
            runOnMain(() -> {
                if (mListener != null) mListener.onAdSkipped(lineItem);
            });
        }

        @Override
        public void onAdShown(ILineItem lineItem, Feed feed) {
            // Feed events go to the listener's feed callbacks.
            runOnMain(() -> {
                if (mListener != null) mListener.onFeedShown(lineItem, feed);
            });
        }

        @Override
        public void onAdClicked(ILineItem lineItem, Feed feed) {
            runOnMain(() -> {
                if (mListener != null) mListener.onFeedClicked(lineItem, feed);
            });
        }

        @Override
        public void onAdClosed(ILineItem lineItem, Feed feed) {
            runOnMain(() -> {
                if (mListener != null) mListener.onFeedClosed(lineItem, feed);
            });
        }
    }
}
