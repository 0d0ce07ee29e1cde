/*
 * Base for splash adapters. The constructor installs a SplashAdListener that routes the network's
 * callbacks into the notify methods, where shown, clicked, skipped and closed are each tracked
 * once per load and forwarded to the inner listener. innerGetAdView fetches the subclass's view
 * and starts impression tracking on it; the first recorded impression marks the show call and
 * tracks it. The ad is marked consumed as soon as it is shown, and again on close. notifyAdLoaded
 * resets the per-load flags and marks the status loaded.
 */
package com.tornerel.ads.core.internal.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.SplashAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.SplashData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.internal.listener.InnerSplashAdListener;
import com.tornerel.ads.core.internal.impression.ImpressionTracker;
import com.tornerel.ads.core.internal.impression.SimpleImpressionInterface;

/**
 * Inherit this class if you want to create a new Splash Ad
 */
public abstract class SplashAdBase extends BaseAd {
    /**
     * Created lazily by getSplashInfo and reused for every tracking call.
     */
    private SplashData splashData;
    /**
     * Once-per-load guards, all reset in notifyAdLoaded; hasTrackImpression is set only when
     * tracking starts on a non-null view.
     */
    private boolean hasTrackImpression;
    private boolean hasTrackShown;
    private boolean hasTrackClick;
    private boolean hasTrackSkip;
    private boolean hasTrackClose;
    /**
     * Stored through the setter and returned by the getter; nothing else here reads it.
     */
    private ViewGroup container;

    /**
     * Constructor
     *
     * @param context     The context of the ad. Cannot be null.
     * @param lineItem The line item of the ad. Cannot be null.
     */
    public SplashAdBase(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // A load goes through checkSkipAdAndNotifyResult, and a skip goes through the static
        // notifySkipped into the private handleSkip.
        mAdListener = new SplashAdListener() {
            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }

            @Override
            public void onAdClosed() {
                notifyAdClosed();
            }

            @Override
            public void onAdFailedToLoad(AdError AdError) {
                notifyAdLoadFailed(AdError);
            }

            @Override
            public void onAdLoaded() {
                checkSkipAdAndNotifyResult();
            }

            @Override
            public void onAdShown() {
                notifyAdShown();
            }

            @Override
            public void onAdSkipped() {
                notifySkipped(SplashAdBase.this);
            }
        };
    }

    /**
     * Static entry to the private skip handling for code that holds a reference to the ad.
     */
    public static void notifySkipped(SplashAdBase ad) {
        ad.handleSkip();
    }

    /**
     * Get the ad view and start tracking its impression
     */
    public View innerGetAdView() {
        View view;
        // A throwing getAdView yields null. trackImpression ignores a null view, so tracking
        // starts only on a later call that returns a view.
        try {
            view = getAdView();
        } catch (Exception | Error e) {
            view = null;
            e.printStackTrace();
        }

        trackImpression(view);

        return view;
    }

    /**
     * Get the ad view
     */
    public abstract View getAdView();

    @Override
    public void notifyAdShown() {
        super.notifyAdShown();
        // The first shown per load marks the show and also marks the ad consumed, so a splash is
        // used up at display rather than at close.
        if (!hasTrackShown) {
            hasTrackShown = true;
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
    public void notifyAdClicked() {
        super.notifyAdClicked();
        if (!hasTrackClick) {
            hasTrackClick = true;
            LogUtil.d(TAG, "# Ad Clicked");
            // Milliseconds from the recorded show time to the click; stays 0 when no show time was
            // recorded.
            int duration = 0;
            if (getStatus().getShowTime() > 0) {
                duration = (int) (System.currentTimeMillis() - getStatus().getShowTime());
                LogUtil.d(TAG, "click duration: " + duration + "ms");
            }
            TorneRelAdsTracker.getInstance().trackAdClicked(InnerTrackItem.create()
                    .setLineItem(mLineItem)
                    .setSecondaryLineItem(getSecondaryLineItem())
                    .setLineItemRequestId(getLineItemRequestId())
                    .setSceneId(mSceneId)
                    .setAdContentInfo(getSplashInfo())
                    .setDuration(duration));
        } else {
            LogUtil.d(TAG, "# Ad Clicked Again");
        }
        // The inner listener hears every click, while the tracker records only the first.
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getApiLineItem());
        }
    }

    @Override
    public void notifyAdClosed() {
        super.notifyAdClosed();
        if (!hasTrackClose) {
            hasTrackClose = true;
            LogUtil.d(TAG, "# Ad Closed");
            // This duration is only logged.
            if (getStatus().getShowTime() > 0) {
                int duration = (int) (System.currentTimeMillis() - getStatus().getShowTime());
                LogUtil.d(TAG, "close duration: " + duration + "ms");
            }
            setConsumed();

            if (mInnerAdListener != null) {
                mInnerAdListener.onAdClosed(mLineItem.getApiLineItem());
            }
        } else {
            LogUtil.d(TAG, "# Ad Closed Again");
        }
    }

    @Override
    public void notifyAdLoadFailed(AdError errorCode) {
        super.notifyAdLoadFailed(errorCode);
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getApiLineItem(), errorCode);
        }
    }

    @Override
    public void notifyAdLoaded() {
        super.notifyAdLoaded();
        hasTrackImpression = false;
        hasTrackShown = false;
        hasTrackClick = false;
        hasTrackSkip = false;
        hasTrackClose = false;
        // Clears auto-request, marks the status loaded and logs the load time before the inner
        // listener is told.
        getStatus().setAutoRequest(false);
        LogUtil.d(TAG, "# Ad Loaded");
        getStatus().markLoaded();
        logLoadSpentTime();
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdLoaded(mLineItem.getApiLineItem());
        }
    }

    private void handleSkip() {
        if (!hasTrackSkip) {
            hasTrackSkip = true;
            LogUtil.d(TAG, "# Ad Skipped");
            getStatus().markSkipped();

            // The skip time is in milliseconds and is logged in seconds: 2500 becomes 2.5.
            float spentTime = getStatus().getSkipSpentTime() / 1000.0f;
            LogUtil.d(TAG, "# Ad Skipped SpentTime is " + spentTime + "s");
            if (mInnerAdListener != null) {
                ((InnerSplashAdListener)mInnerAdListener).onAdSkipped(mLineItem.getApiLineItem());
            }
        } else {
            LogUtil.d(TAG, "# Ad Skipped again");
        }
    }

    @Override
    public SplashAdListener getListener() {
        return (SplashAdListener) mAdListener;
    }

    /**
     * Container of the ad
     */
    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Container of the ad
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * The width of the ad view
     *
     * @return Default {@link ScreenUtil#getScreenWidth(Context)}
     */
    @Deprecated
    public int getWidth() {
        return ScreenUtil.getScreenWidth(mContext);
    }

    /**
     * The Height of the ad view
     *
     * @return Default {@link ScreenUtil#getScreenHeight(Context)}
     */
    @Deprecated
    public int getHeight() {
        return ScreenUtil.getScreenHeight(mContext);
    }

    /**
     * The maximum time allowed to load the ad item
     *
     * @return Default 10s
     */
    @Override
    public int getMaxLoadTime() {
        return 10;
    }

    /**
     * The ad view at the bottom of the ad
     *
     * @return Default null
     */
    @Deprecated
    public View getBottomArea() {
        return null;
    }

    /**
     * Starts at most one impression tracker per load. The first recorded impression destroys the
     * tracker, marks the show call and tracks it with the splash data.
     */
    private void trackImpression(View view) {
        if (hasTrackImpression || view == null) {
            return;
        }
        hasTrackImpression = true;

        final ImpressionTracker tracker = new ImpressionTracker(mContext);
        tracker.setIsInnerAdapter(true);
        tracker.track(view, new SimpleImpressionInterface() {
            @Override
            public void recordImpression(View view) {
                // Destroying the tracker inside the callback keeps the show call from being
                // tracked twice.
                tracker.destroy();

                setCallShow();
                TorneRelAdsTracker.getInstance().trackAdCallShow(InnerTrackItem.create()
                        .setLineItem(mLineItem)
                        .setSecondaryLineItem(getSecondaryLineItem())
                        .setLineItemRequestId(getLineItemRequestId())
                        .setSceneId(mSceneId)
                        .setAdContentInfo(getSplashInfo()));

            }
        });
    }

    /**
     * This method must not return null. You can override it and return a SplashData.
     */
    public SplashData getSplashData() {
        return new SplashData();
    }

    /**
     * Builds the data once. A subclass that returns null or throws gets an empty SplashData, and
     * the network ad is attached in every case, with any error from that ignored.
     */
    public SplashData getSplashInfo() {
        if (splashData == null) {
            try {
                splashData = getSplashData();
                if (splashData == null) {
                    splashData = new SplashData();
                }
            } catch (Exception | Error e) {
                splashData = new SplashData();
            } finally {
                try {
                    splashData.setNetworkAd(getNetworkAd());
                } catch (Exception | Error e) {
                }
            }
        }
        return splashData;
    }
}
