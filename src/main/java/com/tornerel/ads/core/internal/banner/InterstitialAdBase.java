/*
 * Specialises BaseAd for full-screen ads. It swaps in a listener that also logs video start and
 * completion, shows on the main thread, and turns network events into tracking calls and reports
 * to the ad unit's inner listener. The mHasTrack flags let shown and close through once per load
 * and track only the first click. notifyAdLoaded resets them along with the showing flag and
 * cached content info. Closing clears the showing flag and consumes the ad, so innerIsReady stays
 * false until another load succeeds.
 */
package com.tornerel.ads.core.internal.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.InterstitialAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.InterstitialData;
import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * Inherit this class if you want to create a new Interstitial Ad
 */
public abstract class InterstitialAdBase extends BaseAd {
    /**
     * Cached by getAdContentInfo and cleared on each load, so one load's call-show and click
     * tracking share one object.
     */
    private InterstitialData mInterstitialData;
    private boolean mHasTrackShown;
    private boolean mHasTrackClick;
    private boolean mHasTrackClose;
    /**
     * Set by innerShow and cleared on close or on a new load; it blocks a second show while the
     * first is pending or on screen.
     */
    private boolean mIsShowing;

    public InterstitialAdBase(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // Replaces BaseAd's default listener, which is why getListener can cast it to
        // InterstitialAdListener.
        mAdListener = new InterstitialListener();
    }

    /** The main-thread listener with the video events logged. */
    private class InterstitialListener extends MainThreadAdListener implements InterstitialAdListener {
        @Override
        public void onVideoStarted() {
            LogUtil.d(TAG, "# Video Start");
        }

        @Override
        public void onVideoCompleted() {
            LogUtil.d(TAG, "# Video Completed");
        }
    }

    public abstract void show(@Nullable Activity activity);

    /**
     * Returns empty data by default; an adapter overrides this to describe its ad.
     */
    public InterstitialData getInterstitialData() {
        return new InterstitialData();
    }

    @Override
    public InterstitialAdListener getListener() {
        return (InterstitialAdListener) mAdListener;
    }

    @Override
    public AdContentInfo getAdContentInfo() {
        // Built once per load. A throwing or null getInterstitialData falls back to empty data,
        // and a failing getNetworkAd leaves the network ad unset.
        if (mInterstitialData == null) {
            try {
                mInterstitialData = getInterstitialData();
            } catch (Exception | Error e) {
                mInterstitialData = null;
            }
            if (mInterstitialData == null) {
                mInterstitialData = new InterstitialData();
            }
            try {
                mInterstitialData.setNetworkAd(getNetworkAd());
            } catch (Exception | Error e) {
            }
        }
        return mInterstitialData;
    }

    /**
     * Ignored when the ad is not ready or already showing.
     */
    public void innerShow(@Nullable final Activity activity) {
        // mIsShowing is set before the post, so a second call made before show runs already
        // returns here.
        if (!innerIsReady() || mIsShowing) {
            return;
        }
        mIsShowing = true;
        // Posted even from the main thread, so show runs on a later loop turn, after the call-show
        // tracking and setCallShow.
        new Handler(Looper.getMainLooper()).post(() -> {
            TorneRelAdsTracker.getInstance().trackAdCallShow(InnerTrackItem.create()
                    .setLineItem(mLineItem)
                    .setSecondaryLineItem(getSecondaryLineItem())
                    .setLineItemRequestId(getLineItemRequestId())
                    .setSceneId(mSceneId)
                    .setAdContentInfo(getAdContentInfo()));
            setCallShow();
            try {
                // With no activity passed, the construction context is used if it is an Activity;
                // otherwise the adapter receives null.
                show(activity != null ? activity : (mContext instanceof Activity ? (Activity) mContext : null));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void notifyAdLoaded() {
        super.notifyAdLoaded();
        mHasTrackShown = false;
        mHasTrackClick = false;
        mHasTrackClose = false;
        mIsShowing = false;
        // Dropping the cached data makes the next getAdContentInfo describe the newly loaded ad.
        mInterstitialData = null;
        // Follows super, which has already cancelled the timeout and ended the request.
        notifyAdLoadedImpl();
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdLoaded(mLineItem.getApiLineItem());
        }
    }

    @Override
    public void notifyAdLoadFailed(AdError error) {
        super.notifyAdLoadFailed(error);
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getApiLineItem(), error);
        }
    }

    @Override
    public void notifyAdShown() {
        super.notifyAdShown();
        // Only the first shown event per load marks the status and reaches the inner listener.
        if (mHasTrackShown) {
            return;
        }
        mHasTrackShown = true;
        LogUtil.d(TAG, "# Ad Shown");
        setShow();
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdShown(mLineItem.getApiLineItem());
        }
    }

    @Override
    public void notifyAdClicked() {
        super.notifyAdClicked();
        if (!mHasTrackClick) {
            mHasTrackClick = true;
            // Milliseconds since the status's show time, or 0 when none was recorded; for example,
            // a click 4200 ms after showing tracks 4200.
            int duration = getStatus().getShowTime() > 0 ? (int) (System.currentTimeMillis() - getStatus().getShowTime()) : 0;
            TorneRelAdsTracker.getInstance().trackAdClicked(InnerTrackItem.create()
                    .setLineItem(mLineItem)
                    .setSecondaryLineItem(getSecondaryLineItem())
                    .setLineItemRequestId(getLineItemRequestId())
                    .setSceneId(mSceneId)
                    .setAdContentInfo(getAdContentInfo())
                    .setDuration(duration));
        }
        // Unlike tracking, the inner listener hears every click, not only the first.
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getApiLineItem());
        }
    }

    @Override
    public void notifyAdClosed() {
        super.notifyAdClosed();
        if (mHasTrackClose) {
            return;
        }
        mHasTrackClose = true;
        // Ends the showing state and consumes the ad, so innerShow refuses it until a new load
        // succeeds.
        mIsShowing = false;
        setConsumed();
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClosed(mLineItem.getApiLineItem());
        }
    }
}
