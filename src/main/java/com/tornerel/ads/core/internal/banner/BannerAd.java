/*
 * Adds banner behaviour on top of BaseAd: it gates loading and header bidding on a refresh
 * interval, sizes the view from the banner size and network, and turns network callbacks into
 * tracking events and inner listener calls. Each failed load lengthens mRefreshInterval and each
 * success resets it, and hasPassBannerRefreshInterval compares that value with the time since the
 * last bid or load. Per-load flags, cleared in notifyAdLoaded, limit shown and click reporting to
 * once per loaded ad. innerGetAdView fetches the view and starts the one-time call-show impression
 * tracking.
 */
package com.tornerel.ads.core.internal.banner;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.BannerData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.internal.impression.ImpressionTracker;
import com.tornerel.ads.core.internal.impression.SimpleImpressionInterface;

public abstract class BannerAd extends BaseAd {
    /**
     * Ceiling for the failure backoff, in milliseconds (150 seconds).
     */
    private final int MAX_REFRESH_INTERVAL = 150_000;
    /**
     * Each consecutive failure multiplies the current refresh interval by this factor.
     */
    private final double BACKOFF_FACTOR = 1.5;

    /**
     * Screen width in pixels, read once in the constructor and used as the full-width banner size.
     */
    private int SIZE_MATCH_PARENT;
    /**
     * Current wait between refreshes in milliseconds; it stays 0 until the first load result, so
     * the first refresh check passes as soon as any time has elapsed.
     */
    private int mRefreshInterval;

    /**
     * Content info built lazily by innerGetBannerData and reused for click and call-show tracking.
     */
    private BannerData mBannerData;
    /**
     * Once-per-load flags that stop duplicate call-show, shown, click and close reporting;
     * notifyAdLoaded clears all four.
     */
    private boolean mHasTrackCallShow;
    private boolean mHasTrackShown;
    private boolean mHasTrackClick;
    private boolean mHasTrackClose;

    public BannerAd(Context context, ILineItem lineItem) {
        super(context, lineItem);
        SIZE_MATCH_PARENT = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public boolean canHeaderBidding() {
        // Both the base check and the refresh interval must pass; the base check runs first, so
        // the interval is evaluated only when it succeeds.
        return super.canHeaderBidding() && hasPassBannerRefreshInterval();
    }

    @Override
    public boolean canLoad() {
        // Here the refresh interval is checked first, so its log line appears even when the base
        // check would refuse.
        return hasPassBannerRefreshInterval() && super.canLoad();
    }

    public abstract View getAdView();

    /**
     * Builds the content info once and then returns the cached object; a null result or any
     * Exception or Error from getBannerData falls back to an empty BannerData, and a failure to
     * attach the network ad is ignored, so callers always get a non-null value.
     */
    public BannerData innerGetBannerData() {
        if (mBannerData == null) {
            try {
                mBannerData = getBannerData();
                if (mBannerData == null) {
                    mBannerData = new BannerData();
                }
            } catch (Exception | Error e) {
                mBannerData = new BannerData();
            }

            try {
                mBannerData.setNetworkAd(getNetworkAd());
            } catch (Error e) {
            } catch (Exception e) {
            }
        }
        return mBannerData;
    }

    /**
     * Default content info is empty; subclasses can return richer data.
     */
    public BannerData getBannerData() {
        return new BannerData();
    }

    /**
     * Wraps the subclass getAdView so a throwing adapter yields null instead of propagating, then
     * hands the view to call-show tracking.
     */
    public View innerGetAdView() {
        View adView = null;
        try {
            adView = getAdView();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }

        trackCallShow(adView);
        return adView;
    }

    /**
     * Fixed sizes convert their dp width; Facebook's 320-wide and 300x250 banners, and any size
     * not listed such as SMART_BANNER, use the full screen width. For example BANNER_728_90 on
     * another network returns dp2px(728).
     */
    public int getWidth() {
        int width = SIZE_MATCH_PARENT;

        switch (mLineItem.getBannerAdSize()) {
            case BANNER_320_50:
            case BANNER_320_100:
                if (mLineItem.getNetwork() == Network.FACEBOOK) {
                    return SIZE_MATCH_PARENT;
                }
                width = ScreenUtil.dp2px(mContext, 320);
                break;
            case BANNER_300_250:
                if (mLineItem.getNetwork() == Network.FACEBOOK) {
                    return SIZE_MATCH_PARENT;
                }
                width = ScreenUtil.dp2px(mContext, 300);
                break;
            case BANNER_468_60:
                width = ScreenUtil.dp2px(mContext, 468);
                break;
            case BANNER_728_90:
                width = ScreenUtil.dp2px(mContext, 728);
                break;
        }

        return width;
    }

    /**
     * Height starts at 50dp, which BANNER_320_50 and any unlisted size keep; Facebook's 320x100 is
     * sized 90dp tall rather than 100dp.
     */
    public int getHeight() {
        int height = ScreenUtil.dp2px(mContext, 50);

        switch (mLineItem.getBannerAdSize()) {
            case BANNER_320_100:
                if (mLineItem.getNetwork() == Network.FACEBOOK) {
                    height = ScreenUtil.dp2px(mContext, 90);
                } else {
                    height = ScreenUtil.dp2px(mContext, 100);
                }
                break;
            case BANNER_300_250:
                height = ScreenUtil.dp2px(mContext, 250);
                break;
            case BANNER_468_60:
                height = ScreenUtil.dp2px(mContext, 60);
                break;
            case BANNER_728_90:
                height = ScreenUtil.dp2px(mContext, 90);
                break;
            case SMART_BANNER:
                height = getSmartBannerHeight(mContext);
                break;
        }
        return height;
    }

    /**
     * Smart banners get 50dp here; subclasses can override this for a different height.
     */
    public int getSmartBannerHeight(Context context) {
        return ScreenUtil.dp2px(context, 50);
    }

    @Deprecated
    public abstract String getHtml();

    /**
     * When the status is neither loading nor an auto request, a fresh line-item request id is
     * generated and the request is tracked before the base failure handling runs.
     */
    @Override
    public void notifyAdLoadFailed(AdError error) {
        if (!getStatus().isLoading()) {
            if (!getStatus().isAutoRequest()) {
                LogUtil.e(TAG, "# Ad Auto Request Failed");
                generateLineItemRequestId();
                TorneRelAdsTracker.getInstance().trackAdRequest(
                        InnerTrackItem.create()
                                .setLineItem(mLineItem)
                                .setLineItemRequestId(getLineItemRequestId())
                                .setAdUnitRequestId(getAdUnitRequestId()));
            }
        } else {
            LogUtil.e(TAG, "# Ad Failed");
        }

        super.notifyAdLoadFailed(error);

        // update refresh interval
        if (mRefreshInterval == 0) {
            // The first failure adopts the line item's configured interval.
            mRefreshInterval = mLineItem.getBannerRefreshInterval();
        } else {
            // Later failures grow it by the backoff factor with a cap: starting from 30000ms the
            // sequence is 45000, 67500, 101250, then 151875 clamped to 150000.
            mRefreshInterval =
                    Math.min(MAX_REFRESH_INTERVAL, (int) (mRefreshInterval * BACKOFF_FACTOR));
        }
        LogUtil.d(TAG, "update refresh interval: " + mRefreshInterval + "ms");

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getApiLineItem(), error);
        }
    }

    @Override
    public void notifyAdLoaded() {
        super.notifyAdLoaded();

        // A new ad is in place, so each once-per-load report is allowed again.
        mHasTrackCallShow = false;
        mHasTrackShown = false;
        mHasTrackClick = false;
        mHasTrackClose = false;
        // Three paths: still loading is a normal completion; not loading with autoRequest set is
        // an ad arriving after the max load time, so the flag is cleared and the load finished;
        // otherwise it is an auto request, which closes the load, tracks a new request id, zeroes
        // the header-bidding start time and fetches the view to start call-show tracking.
        if (!getStatus().isLoading()) {
            if (getStatus().isAutoRequest()) {
                LogUtil.d(TAG, "# Ad Loaded After MaxLoadTime");
                getStatus().setAutoRequest(false);
                getStatus().finishLoad();
                logLoadSpentTime();
            } else {
                LogUtil.d(TAG, "# Ad Auto Request Loaded");
                getStatus().endLoad();
                generateLineItemRequestId();
                TorneRelAdsTracker.getInstance().trackAdRequest(
                        InnerTrackItem.create()
                                .setLineItem(mLineItem)
                                .setLineItemRequestId(getLineItemRequestId())
                                .setAdUnitRequestId(getAdUnitRequestId()));

                getStatus().clearNoFillTime();
                innerGetAdView();
            }
        } else {
            LogUtil.d(TAG, "# Ad Loaded");
            getStatus().finishLoad();
            logLoadSpentTime();
        }

        // Any success resets the backoff to the configured interval.
        mRefreshInterval = mLineItem.getBannerRefreshInterval();
        LogUtil.d(TAG, "reset refresh interval: " + mRefreshInterval + "ms");

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdLoaded(mLineItem.getApiLineItem());
        }
    }

    @Override
    public synchronized void notifyAdShown() {
        super.notifyAdShown();
        // Only the first shown callback per loaded ad marks the ad shown and consumed and notifies
        // the listener; repeats are only logged.
        if (!mHasTrackShown) {
            mHasTrackShown = true;
            LogUtil.d(TAG, "# Ad Shown");
            setShow();
            setConsumed();
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdShown(mLineItem.getApiLineItem());
            }
        } else {
            LogUtil.d(TAG, "# Ad Shown Again");
        }
    }

    @Override
    public void notifyAdClosed() {
        super.notifyAdClosed();
        // The listener hears every close; the flag only changes which line is logged.
        if (!mHasTrackClose) {
            mHasTrackClose = true;
            LogUtil.d(TAG, "# Ad Closed");
        } else {
            LogUtil.d(TAG, "# Ad Closed Again");
        }
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClosed(mLineItem.getApiLineItem());
        }
    }

    @Override
    public void notifyAdClicked() {
        super.notifyAdClicked();
        // Only the first click per loaded ad marks consumption and sends tracking; the listener
        // still hears every click.
        if (!mHasTrackClick) {
            mHasTrackClick = true;
            LogUtil.d(TAG, "# Ad Clicked");
            setConsumed();
            int duration = 0;
            // Duration runs from the header-bidding finish to the click, or stays 0 when no finish
            // time is recorded; a bid finished at 10000 and a click at 12500 gives 2500ms.
            if (getStatus().getHeaderBiddingFinishTime() > 0) {
                duration = (int) (System.currentTimeMillis() - getStatus().getHeaderBiddingFinishTime());
                LogUtil.d(TAG, "click duration: " + duration + "ms");
            }
            TorneRelAdsTracker.getInstance().trackAdClicked(
                    InnerTrackItem.create()
                            .setLineItem(mLineItem)
                            .setSecondaryLineItem(getSecondaryLineItem())
                            .setLineItemRequestId(getLineItemRequestId())
                            .setSceneId(mSceneId)
                            .setAdContentInfo(innerGetBannerData())
                            .setDuration(duration));
        } else {
            LogUtil.d(TAG, "# Ad Clicked Again");
        }
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getApiLineItem());
        }
    }

    public int getRefreshInterval() {
        return mRefreshInterval;
    }

    /**
     * Overrides the backoff value directly; the next load result replaces it.
     */
    public void setRefreshInterval(int refreshInterval) {
        mRefreshInterval = refreshInterval;
    }

    @Deprecated
    public void pause() {
        LogUtil.d(TAG, "pause Unity");
    }

    @Deprecated
    public void resume() {
        LogUtil.d(TAG, "resume Unity");
    }

    /**
     * A configured interval of 0 disables throttling. Otherwise the reference is the last
     * header-bidding finish if any, else the load start; with mRefreshInterval 45000 and a bid
     * finished 40000ms ago the result is false.
     */
    private boolean hasPassBannerRefreshInterval() {
        if (mLineItem.getBannerRefreshInterval() == 0) {
            LogUtil.d(TAG, "Don't Has Refresh Interval");
            return true;
        }

        long loadTime = getStatus().getHeaderBiddingFinishTime() > 0
                ? getStatus().getHeaderBiddingFinishTime()
                : getStatus().getLoadStartTime();
        boolean ret = (System.currentTimeMillis() - loadTime) > mRefreshInterval;
        LogUtil.d(TAG, "hasPassBannerRefreshInterval: " + ret);
        return ret;
    }

    private void trackCallShow(View adView) {
        // A null view returns without setting the flag, so a later call with a real view can still
        // start tracking.
        if (mHasTrackCallShow || adView == null) {
            return;
        }

        mHasTrackCallShow = true;

        final ImpressionTracker tracker = new ImpressionTracker(mContext);
        tracker.setIsInnerAdapter(true);
        tracker.track(adView, new SimpleImpressionInterface() {
            @Override
            public void recordImpression(View impressionView) {
                // The tracker is destroyed as soon as the first impression arrives, before the
                // call-show is marked and tracked.
                tracker.destroy();

                setCallShow();
                TorneRelAdsTracker.getInstance().trackAdCallShow(
                        InnerTrackItem.create()
                                .setLineItem(mLineItem)
                                .setSecondaryLineItem(getSecondaryLineItem())
                                .setLineItemRequestId(getLineItemRequestId())
                                .setSceneId(mSceneId)
                                .setAdContentInfo(innerGetBannerData()));
            }
        });
    }
}
