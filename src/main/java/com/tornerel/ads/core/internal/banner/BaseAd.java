/*
 * Wraps one line item's network ad and keeps its load and bid state in a LoadStatus. The ad unit
 * calls innerLoadAd or innerHeaderBidding, which check the status, stamp a request id, start the
 * status and a main-thread load timeout, then call the adapter. The adapter reports through
 * getListener and getHeaderBiddingListener, whose callbacks hop to the main thread and end in the
 * notify methods. Those cancel the timeout and update the status, while the per-format bases
 * report on to the inner listeners. Most inner calls catch Exception and Error from adapter code
 * and turn them into false, a failed load or bid, or a printed stack trace.
 */
package com.tornerel.ads.core.internal.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tornerel.ads.core.api.ad.config.AdConfig;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;
import com.tornerel.ads.core.internal.adconfig.model.LineItemProxy;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.listener.AdListener2;
import com.tornerel.ads.core.internal.listener.HeaderBiddingListener2;

import java.util.UUID;

/**
 * Base of every adapter: one line item's ad, its load state, the listener the network adapter
 * calls and the listener back to the ad unit.
 */
public abstract class BaseAd extends AdInstance {
    /**
     * Starts as the runtime class's simple name; an adapter's setTag may replace it, and the
     * constructor hands the final value to the status.
     */
    public String TAG = getClass().getSimpleName();
    public Context mContext;
    public LineItem mLineItem;
    public String mSceneId;
    public AdListener mAdListener;
    /**
     * Set by the ad unit through setAdListener; the per-format bases call it with the API line
     * item and skip it while null.
     */
    public AdListener2 mInnerAdListener;

    /**
     * Holds the load, bid, ready and show state for this line item; every status check and mark in
     * this class goes through it.
     */
    private final LoadStatus mStatus;
    /**
     * Bound to the main looper, so posted callbacks and the load timeout run on the main thread
     * whatever thread builds the ad.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private HeaderBiddingListener2 mHeaderBiddingListener2;
    private final HeaderBiddingListener mHeaderBiddingListener;
    private AdConfig mAdConfig;
    private NetworkConfigs mNetworkConfigs;
    private SecondaryLineItem mSecondaryLineItem;
    private String mLineItemRequestId;
    private String mAdUnitRequestId;
    /**
     * Set once the ad has been used; it keeps innerIsReady false until the next successful load
     * clears it in notifyAdLoaded.
     */
    private boolean mConsumed;
    private boolean mShown;
    private boolean mCallShow;

    /**
     * Posted by innerLoadAd and removed by both load results, by the next innerLoadAd and by
     * innerDestroy.
     */
    private final Runnable mLoadTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only while the status is still loading, so a firing after the status has left
            // that state does nothing.
            if (getStatus().isLoading()) {
                LogUtil.e(TAG, "# Load Timeout");
                // a result that still comes is taken as a late load
                getStatus().setAutoRequest(true);
                // Goes through the overridable notifyAdLoadFailed, so a per-format base also
                // reports the timeout to its inner listener.
                notifyAdLoadFailed(AdError.TIMEOUT().appendError("Load Timeout"));
            }
        }
    };

    /**
     * Passes a network's load, show, click and close events on to this ad, on the main thread.
     */
    protected class MainThreadAdListener implements AdListener {
        @Override
        public void onAdLoaded() {
            // Unlike the other callbacks this does not post itself; checkSkipAdAndNotifyResult
            // makes its own hop to the main thread before choosing loaded or failed.
            checkSkipAdAndNotifyResult();
        }

        @Override
        public void onAdFailedToLoad(AdError error) {
            runOnMain(() -> notifyAdLoadFailed(error));
        }

        @Override
        public void onAdShown() {
            runOnMain(() -> notifyAdShown());
        }

        @Override
        public void onAdClicked() {
            runOnMain(() -> notifyAdClicked());
        }

        @Override
        public void onAdClosed() {
            runOnMain(() -> notifyAdClosed());
        }
    }

    /**
     * Runs first in every subclass constructor, so TAG, the status and the default listener exist
     * before a subclass swaps in its own listener.
     */
    public BaseAd(Context context, ILineItem lineItem) {
        mContext = context;
        // Unwraps a proxy to its LineItem and otherwise falls back to LineItem.create(), since the
        // status and most methods below read mLineItem directly.
        mLineItem = toLineItem(lineItem);
        mStatus = new LoadStatus(mLineItem);
        mAdConfig = new AdConfig(context);
        // the per-format bases replace this with their own listener
        mAdListener = new MainThreadAdListener();
        // Both callbacks hop to the main thread, close the bidding phase in the status, and then
        // pass the line item and result to the ad unit's bid listener if one is set.
        mHeaderBiddingListener = new HeaderBiddingListener() {
            @Override
            public void onBidSuccess(HeaderBiddingResponse response) {
                runOnMain(() -> {
                    getStatus().markHeaderBiddingFinish();
                    getStatus().markSuccess();
                    LogUtil.d(TAG, "# Bid Success, eCPM: " + response.getECPM());
                    if (mHeaderBiddingListener2 != null) {
                        mHeaderBiddingListener2.onBidSuccess(mLineItem, response);
                    }
                });
            }

            @Override
            public void onBidFailed(AdError error) {
                runOnMain(() -> {
                    getStatus().markHeaderBiddingFinish();
                    getStatus().onError(error);
                    LogUtil.e(TAG, "# Bid Failed: " + error);
                    if (mHeaderBiddingListener2 != null) {
                        mHeaderBiddingListener2.onBidFailed(mLineItem, error);
                    }
                });
            }
        };
        // This overridable call runs before the subclass's field initialisers and constructor
        // body, so an override can rely only on what BaseAd has already set.
        setTag();
        // Follows setTag so the status logs under whatever name the adapter chose.
        mStatus.setTag(TAG);
    }

    /**
     * Recurses because the builder's line item may itself be a proxy; any other input, including
     * null, yields a new LineItem.
     */
    private static LineItem toLineItem(ILineItem lineItem) {
        if (lineItem instanceof LineItem) {
            return (LineItem) lineItem;
        }
        if (lineItem instanceof LineItemProxy) {
            return toLineItem(LineItemProxy.Builder.getLineItem(((LineItemProxy) lineItem).builder));
        }
        return LineItem.create();
    }

    /**
     * Runs at once when already on the main thread, so the effect lands before the caller returns;
     * from any other thread it posts to the main handler.
     */
    final void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /*
     * What an adapter implements
     */

    /**
     * Override to give TAG the adapter's name.
     */
    public void setTag() {
    }

    public abstract void loadAd();

    public abstract void destroy();

    /**
     * Whether the network still holds a showable ad; by default the loaded state decides.
     */
    public boolean isReady() {
        // Returning true leaves innerIsReady to rest on mConsumed and the status alone; override
        // it when the network can report its ad gone.
        return true;
    }

    /**
     * Header bidding; a network that cannot bid reports a failed bid.
     */
    public void headerBidding() {
        // Reports through the same listener a real bid would use, so the status still ends its
        // bidding phase on the main thread.
        getHeaderBiddingListener().onBidFailed(AdError.INVALID_REQUEST().appendError("Header Bidding Not Supported"));
    }

    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
    }

    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
    }

    @Override
    public Object getNetworkAd() {
        return null;
    }

    /**
     * The most seconds a load may take before the ad unit moves on.
     */
    public int getMaxLoadTime() {
        // Value is in seconds; innerLoadAd multiplies it by 1000 and uses the line item's request
        // timeout instead when that is positive and shorter. Zero or less sets no adapter limit.
        return 30;
    }

    public boolean canLoad() {
        return getStatus().canLoad();
    }

    public boolean canHeaderBidding() {
        return getStatus().canHeaderBidding();
    }

    /*
     * What adapters read
     */

    public Context getContext() {
        return mContext;
    }

    public AdListener getListener() {
        return mAdListener;
    }

    public HeaderBiddingListener getHeaderBiddingListener() {
        return mHeaderBiddingListener;
    }

    public AdConfig getAdConfig() {
        return mAdConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        // A null config is ignored, keeping the default built from the context in the constructor.
        if (adConfig != null) {
            mAdConfig = adConfig;
        }
    }

    public NetworkConfigs getNetworkConfigs() {
        return mNetworkConfigs;
    }

    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        mNetworkConfigs = networkConfigs;
    }

    /**
     * The network config set on this ad, else the global one; null when neither is set.
     */
    public <T extends NetworkConfig> T getNetworkConfigOrGlobal(Class<T> clazz) {
        T config = mNetworkConfigs != null ? mNetworkConfigs.getNetworkConfig(clazz) : null;
        return config != null ? config : NetworkConfigs.getGlobalNetworkConfig(clazz);
    }

    @Override
    public String getSceneId() {
        return mSceneId;
    }

    public void setSceneId(String sceneId) {
        mSceneId = sceneId;
    }

    @Override
    public ILineItem getLineItem() {
        return mLineItem;
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mSecondaryLineItem;
    }

    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mSecondaryLineItem = secondaryLineItem;
        // Also written onto the line item so that both hold the same secondary line item.
        mLineItem.setSecondaryLineItem(secondaryLineItem);
    }

    @Override
    public LoadStatus getStatus() {
        return mStatus;
    }

    @Override
    public boolean getIsTornerelM() {
        return mLineItem.getNetwork() == Network.TAURUSXM;
    }

    public void generateLineItemRequestId() {
        // Gives a fresh lowercase UUID per load; innerLoadAd calls this first so the request
        // start, the tracker and the later markRequestEnd all share one id.
        mLineItemRequestId = UUID.randomUUID().toString().toLowerCase();
    }

    @Override
    public String getLineItemRequestId() {
        return mLineItemRequestId;
    }

    @Override
    public String getAdUnitRequestId() {
        return mAdUnitRequestId;
    }

    public void setAdUnitRequestId(String adUnitRequestId) {
        mAdUnitRequestId = adUnitRequestId;
    }

    /**
     * What the ad shows, for tracking; the per-format bases build it.
     */
    public AdContentInfo getAdContentInfo() {
        // Checked in this order; InterstitialAdBase overrides the whole method, and any other
        // format gets null, which checkSkipAdAndNotifyResult treats as UNKNOWN.
        if (this instanceof RewardedVideoAdBase) {
            return ((RewardedVideoAdBase) this).innerGetRewardedVideoData();
        } else if (this instanceof SplashAdBase) {
            return ((SplashAdBase) this).getSplashInfo();
        } else if (this instanceof BannerAd) {
            return ((BannerAd) this).innerGetBannerData();
        }
        return null;
    }

    /*
     * State marks
     */

    public void setShow() {
        mShown = true;
        getStatus().markShown();
    }

    /**
     * A used ad is not ready any more, and its line item may load again.
     */
    public void setConsumed() {
        mConsumed = true;
        // mConsumed stays true until notifyAdLoaded clears it, so innerIsReady reports false in
        // between even though the status was reset.
        getStatus().resetState();
    }

    public void setCallShow() {
        mCallShow = true;
    }

    public boolean isShown() {
        return mShown;
    }

    public void logLoadSpentTime() {
        // The status's duration is divided by 1000 for the log, so 2500 is logged as 2.5s.
        LogUtil.d(TAG, "# Load SpentTime is " + getStatus().getLoadDuration() / 1000.0f + "s");
    }

    /*
     * Events from the network adapter
     */

    public void notifyAdLoaded() {
        // This base version only cancels the timeout, closes the request and resets the per-load
        // flags. The status is not marked loaded here; the per-format override adds
        // notifyAdLoadedImpl and the inner listener call.
        mHandler.removeCallbacks(mLoadTimeoutRunnable);
        getStatus().markRequestEnd(mLineItemRequestId);
        mConsumed = false;
        mShown = false;
        mCallShow = false;
    }

    /**
     * Marks the ad loaded and ready.
     */
    public void notifyAdLoadedImpl() {
        LogUtil.d(TAG, "# Ad Loaded");
        getStatus().finishLoad();
        getStatus().markSuccess();
        getStatus().markReady();
        logLoadSpentTime();
    }

    public void notifyAdLoadFailed(AdError error) {
        mHandler.removeCallbacks(mLoadTimeoutRunnable);
        getStatus().markRequestEnd(mLineItemRequestId);
        LogUtil.e(TAG, "# Ad Failed: " + error);
        // Only the status gets INTERNAL_ERROR in place of null; the argument passed to overrides
        // is unchanged.
        getStatus().onError(error != null ? error : AdError.INTERNAL_ERROR());
    }

    /**
     * These hooks are empty here; the per-format bases call super first and then do the tracking
     * and reporting.
     */
    public void notifyAdShown() {
    }

    public void notifyAdClicked() {
    }

    public void notifyAdClosed() {
    }

    /**
     * An ad whose click action is one the ad unit skips ("skip_inter_type") counts as a failed
     * load; any other is loaded.
     */
    public void checkSkipAdAndNotifyResult() {
        // The skip list is a comma-separated string of interaction type ids. For example, with "2,
        // 5" and an ad whose type id is 5, the trimmed " 5" equals "5", so the load fails as
        // NO_FILL.
        runOnMain(() -> {
            AdUnitConfig adUnit = mLineItem.getSkipAd();
            String skipTypes = adUnit != null ? adUnit.getSkipInterType() : null;
            if (!TextUtils.isEmpty(skipTypes)) {
                AdContentInfo info = getAdContentInfo();
                // With no content info the UNKNOWN id is compared, so a list holding that id also
                // skips such ads.
                int type = info != null ? info.getInteractionType().getId()
                        : AdContentInfo.InteractionType.UNKNOWN.getId();
                for (String id : skipTypes.split(",")) {
                    if (id.trim().equals(String.valueOf(type))) {
                        LogUtil.d(TAG, "# Skip Ad For InteractionType: " + type);
                        notifyAdLoadFailed(AdError.NO_FILL().appendError("Skip InteractionType: " + type));
                        return;
                    }
                }
            }
            // Reached when there is no skip list or nothing matched, and still on the main thread,
            // as the per-format overrides expect.
            notifyAdLoaded();
        });
    }

    /*
     * What the ad unit calls
     */

    @Override
    public boolean innerCanLoad() {
        try {
            return canLoad();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean innerLoadAd() {
        if (!innerCanLoad()) {
            return false;
        }
        // The request id must exist before markRequestStart and the tracker use it.
        // setAdAutoRequest(false) clears the mark a previous timeout left for the new load.
        generateLineItemRequestId();
        getStatus().startLoading();
        getStatus().startAutoLoad();
        getStatus().setAutoRequest(false);
        getStatus().markRequestStart(mLineItemRequestId);
        TorneRelAdsTracker.getInstance().trackAdRequest(InnerTrackItem.create()
                .setLineItem(mLineItem)
                .setLineItemRequestId(mLineItemRequestId)
                .setAdUnitRequestId(mAdUnitRequestId));
        // Drops any timeout left from an earlier load before the new one is posted.
        mHandler.removeCallbacks(mLoadTimeoutRunnable);
        // the ad unit's request timeout, when shorter than what the adapter allows
        long loadTimeout = getMaxLoadTime() * 1000L;
        // For example, getMaxLoadTime 30 gives 30000; a request timeout of 8000 replaces it, one
        // of 45000 does not, and a non-positive one is ignored.
        if (mLineItem.getRequestTimeOut() > 0 && (loadTimeout <= 0 || mLineItem.getRequestTimeOut() < loadTimeout)) {
            loadTimeout = mLineItem.getRequestTimeOut();
        }
        if (loadTimeout > 0) {
            mHandler.postDelayed(mLoadTimeoutRunnable, loadTimeout);
        }
        try {
            // loadAd runs on the caller's thread. A throw is routed through the listener, which
            // posts to the main thread, so it still ends as a failed load.
            loadAd();
        } catch (Exception | Error e) {
            e.printStackTrace();
            getListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("loadAd: " + e));
        }
        // True means a load was started, not that it succeeded.
        return true;
    }

    @Override
    public boolean innerCanHeaderBidding() {
        try {
            // Both the line item's header-bidding flag and the status must allow bidding.
            return mLineItem.isHeaderBidding() && canHeaderBidding();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean innerHeaderBidding() {
        if (!innerCanHeaderBidding()) {
            return false;
        }
        // Unlike a load, no request id or timeout is set for a bid; only the bid listener's
        // callbacks end the bidding phase.
        getStatus().markHeaderBiddingStart();
        getStatus().startAutoLoad();
        try {
            headerBidding();
        } catch (Exception | Error e) {
            e.printStackTrace();
            getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError("headerBidding: " + e));
        }
        return true;
    }

    @Override
    public boolean innerIsReady() {
        try {
            // The && chain stops at mConsumed, so a used ad is not offered even when the network
            // still reports ready.
            return !mConsumed && getStatus().isReadyAndUsable() && isReady();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean innerIsHeaderBiddingReady() {
        // Reads the status alone, without the try/catch, the consumed check or the adapter check
        // that innerIsReady uses.
        return getStatus().isReady();
    }

    @Override
    public void innerNotifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        try {
            notifyHeaderBiddingWin(bidWinNotice);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void innerNotifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        try {
            notifyHeaderBiddingLoss(bidLossNotice);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAdListener(AdListener2 adListener) {
        mInnerAdListener = adListener;
    }

    @Override
    public void setHeaderBiddingListener(HeaderBiddingListener2 headerBiddingListener2) {
        mHeaderBiddingListener2 = headerBiddingListener2;
    }

    @Override
    public void innerDestroy() {
        // The timeout is cancelled before destroy runs, so a destroy that throws still leaves no
        // pending timeout.
        mHandler.removeCallbacks(mLoadTimeoutRunnable);
        try {
            destroy();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public int compareTo(AdInstance other) {
        // Orders ads by their line items' priority, so sorting AdInstance objects follows
        // compareByPriority.
        return mLineItem.compareByPriority((LineItem) other.getLineItem());
    }
}
