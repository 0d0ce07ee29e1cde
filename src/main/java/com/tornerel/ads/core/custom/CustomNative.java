/*
 * Bridges a network's native SDK into the ad unit's event flow. Subclasses report through the ad
 * listener built in the constructor, which calls the matching notify method on the calling thread.
 * Loads go through checkSkipAdAndNotifyResult first. Content info is built lazily from
 * getNativeData and cached until the next load, and the shown event passes through at most once
 * per load.
 */
package com.tornerel.ads.core.custom;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.banner.BaseAd;

/**
 * Base of a network's native adapter; the ad unit creates it with (Context, ILineItem) and asks
 * it for the ad view rendered into a native layout.
 */
public abstract class CustomNative extends BaseAd {
    private NativeData mNativeData;
    /**
     * Reset on every load, so repeated impression callbacks for one loaded ad count once.
     */
    private boolean mHasTrackShown;

    public CustomNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // Loads go through the skip check instead of straight to notifyAdLoaded; failures,
                // shows, clicks and closes go straight through.
                checkSkipAdAndNotifyResult();
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                notifyAdLoadFailed(error);
            }

            @Override
            public void onAdShown() {
                notifyAdShown();
            }

            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }

            @Override
            public void onAdClosed() {
                notifyAdClosed();
            }
        };
    }

    public abstract View getAdView(NativeAdLayout layout);

    public NativeData getNativeData() {
        // Subclasses override this to describe their ad; the default is an empty NativeData.
        return new NativeData();
    }

    public AdListener getAdListener() {
        return getListener();
    }

    @Override
    public AdContentInfo getAdContentInfo() {
        // Built once and cached. If the subclass throws anything or returns null, an empty
        // NativeData is used, so callers never receive null.
        if (mNativeData == null) {
            try {
                mNativeData = getNativeData();
            } catch (Exception | Error e) {
                mNativeData = null;
            }
            if (mNativeData == null) {
                mNativeData = new NativeData();
            }
        }
        return mNativeData;
    }

    @Override
    public void notifyAdLoaded() {
        super.notifyAdLoaded();
        mHasTrackShown = false;
        // Clearing the cache makes the next getAdContentInfo describe the newly loaded ad instead
        // of the previous one.
        mNativeData = null;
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
        // Second and later shown callbacks within one load are dropped, so setShow, setConsumed
        // and the inner listener each run once.
        if (mHasTrackShown) {
            return;
        }
        mHasTrackShown = true;
        LogUtil.d(TAG, "# Ad Shown");
        setShow();
        setConsumed();
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdShown(mLineItem.getApiLineItem());
        }
    }

    @Override
    public void notifyAdClicked() {
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getApiLineItem());
        }
    }

    @Override
    public void notifyAdClosed() {
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClosed(mLineItem.getApiLineItem());
        }
    }
}
