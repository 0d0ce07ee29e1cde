/*
 * Base for rewarded video adapters. The constructor installs a RewardedVideoAdListener that routes
 * the network's callbacks into the notify methods here, which track shown, clicked and closed once
 * per load and forward events to the inner listener. innerShow blocks a second show, then on the
 * main-thread handler tracks the show call, arms a show timeout, starts measuring time spent in
 * reward activities, and calls the subclass's show(Activity). A reward is passed on only after
 * server verification. The token requested at the first shown event is stored by request id and
 * attached as the tid when the reward is notified.
 */
package com.tornerel.ads.core.internal.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.lifecycle.LifecycleListenerRegistry;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.listener.InnerRewardedAdListener;
import com.tornerel.ads.core.internal.rewardverify.RewardActivityChecker;
import com.tornerel.ads.core.internal.rewardverify.RewardTipManager;
import com.tornerel.ads.core.internal.rewardverify.RewardVerifyHelper;
import com.tornerel.ads.core.internal.rewardverify.RewardVerifyHelper.RewardResultListener;
import com.tornerel.ads.core.internal.rewardverify.RewardVerifyHelper.TokenCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Inherit this class if you want to create a new Rewarded Video Ad
 */
public abstract class RewardedVideoAdBase extends BaseAd {
    /**
     * Message code sent by innerShow and removed by notifyAdClosed; the handler marks the ad
     * consumed when it arrives.
     */
    private static final int MSG_SHOW_TIMEOUT = 0x1002;
    /**
     * Seconds, scaled to milliseconds in innerShow: 180 becomes a 180000 ms delay.
     */
    private static final int MAX_SHOW_TIME = 180; // 3min(s)

    /**
     * Reward token id put on the line item; cleared whenever a new token is requested and filled
     * from mRewardTokenMap when a reward is notified.
     */
    private String mCurrentTId;
    /**
     * Maps a line item request id to the token id returned by requestSkaToken; notifyRewarded
     * reads it with the current request id.
     */
    private Map<String, String> mRewardTokenMap = new HashMap<>();
    /**
     * Set by innerShow to reject overlapping shows; cleared only by the first notifyAdClosed after
     * a load.
     */
    private boolean mIsShowing;
    /**
     * Main-looper handler used both to post the show work and to deliver the delayed timeout
     * message.
     */
    private Handler mUIHandler;
    private SimpleLifecycleListener mAdShowTimeListener;
    /**
     * Milliseconds a reward activity was resumed, summed at each pause; compared with the
     * abnormal-show threshold when that activity finishes.
     */
    private long mAdShowTime;
    /**
     * Wall-clock time of the last resume of a reward activity; the start point for the next
     * pause's interval.
     */
    private long mLastResumeTime;
    private RewardedVideoData mRewardedVideoData;
    /**
     * Random lowercase UUID fixed for the life of this instance.
     */
    private String mRwvvId;
    /**
     * Once-per-load guards for shown, click and close tracking; all three are reset in
     * notifyAdLoaded.
     */
    private boolean mHasTrackShown;
    private boolean mHasTrackClick;
    private boolean mHasTrackClose;

    public RewardedVideoAdBase(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mRwvvId = UUID.randomUUID().toString().toLowerCase();
        // The handler holds this ad only weakly.
        mUIHandler = new ShowTimeoutHandler(this);
        mAdListener = new RewardedVideoAdListener() {
            @Override public void onAdClicked() {
                notifyAdClicked();
            }
            @Override public void onAdClosed() {
                notifyAdClosed();
            }
            @Override
            public void onAdFailedToLoad(AdError error) {
                notifyAdLoadFailed(error);
            }
            @Override public void onAdLoaded() {
                // A load goes through checkSkipAdAndNotifyResult instead of straight to
                // notifyAdLoaded.
                checkSkipAdAndNotifyResult();
            }
            @Override public void onAdShown() {
                notifyAdShown();
            }
            @Override public void onRewardFailed() {
                // The no-argument failure is reported with error code 0.
                notifyRewardFailed(0);
            }
            @Override
            public void onRewarded(final RewardedVideoAd.RewardItem rewardItem) {
                // The network's reward is held until verifyReward answers; a failed verification
                // becomes a reward failure carrying the helper's error code.
                RewardVerifyHelper.verifyReward(mContext, mLineItem,
                        getSecondaryLineItem(), new RewardResultListener() {
                            @Override
                            public void onResult(boolean verifyResult, int errorCode) {
                                if (verifyResult) {
                                    notifyRewarded(rewardItem);
                                } else {
                                    notifyRewardFailed(errorCode);
                                }
                            }
                        });
            }

            @Override
            public void onVideoCompleted() {
                notifyVideoCompleted();
            }
            @Override
            public void onVideoStarted() {
                notifyVideoStart();
            }

            @Override public void onRewardFailed(int messageCode) {
                notifyRewardFailed(messageCode);
            }
        };
    }

    /**
     * @return This method must not return null. You can override it and return a RewardedVideoData.
     */
    public RewardedVideoData getRewardedVideoData() {
        return new RewardedVideoData();
    }

    /**
     * Null until a reward is notified and a token was stored for the current request id; reset to
     * null each time a new token is requested.
     */
    public String getTId() {
        return mCurrentTId;
    }

    /**
     * Start showing ads
     */
    @Deprecated
    public void show() {
    }
    /**
     * Start showing ads
     */
    public abstract void show(@Nullable Activity activity);

    /**
     * The maximum time allowed to load the ad item
     *
     * @return Default 60s
     */
    @Override
    public int getMaxLoadTime() {
        return 60;
    }

    /**
     * Seconds before the timeout marks the ad consumed; a value of zero or less arms no timeout.
     */
    public int getMaxShowTime() {
        return MAX_SHOW_TIME;
    }

    /**
     * Returns silently when the ad isn't ready or a show is already in progress. The flag is set
     * before posting, so a second call made before the runnable runs is rejected too. Tracking and
     * showing sit in separate try blocks, so a tracker failure does not stop the show.
     */
    public void innerShow(@Nullable final Activity activity) {
        if (!innerIsReady() || mIsShowing) {
            return;
        }
        mIsShowing = true;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    TorneRelAdsTracker.getInstance().trackAdCallShow(
                            InnerTrackItem.create()
                                    .setLineItem(mLineItem)
                                    .setSecondaryLineItem(getSecondaryLineItem())
                                    .setLineItemRequestId(getLineItemRequestId())
                                    .setSceneId(mSceneId)
                                    .setAdContentInfo(innerGetRewardedVideoData())
                    );
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }

                try {
                    int maxShowTime = getMaxShowTime();
                    if (maxShowTime > 0) {
                        // mark the ad consumed once the maximum show time is reached
                        mUIHandler.sendEmptyMessageDelayed(MSG_SHOW_TIMEOUT, maxShowTime * 1000);
                    }
                    // The timeout and the show-time listener are set up before the subclass's
                    // show, so the listener is registered before that call runs.
                    setCallShow();
                    listenerAdShowTime();
                    // Without an activity argument the constructor context is used if it is an
                    // Activity; otherwise show(null) is called.
                    if (activity != null) {
                        show(activity);
                    } else {
                        Context context = mContext;
                        show(context instanceof Activity ? (Activity) context : null);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers a lifecycle listener that sums the time reward activities stay resumed. When such
     * an activity finishes, it reports an event if that time is below the global abnormal-show
     * threshold. Does nothing when there is no global config or the threshold is zero or negative.
     */
    private void listenerAdShowTime() {
        final Global global = TorneRelAds.getDefault().getGlobal();
        LogUtil.d(TAG, "listenerAdShowTime, global: " + global);
        if (global == null || global.getAbnormalShowThreshold() <= 0) {
            LogUtil.e(TAG, "invalid thresholdAbnormalShow time");
            return;
        }

        // Restart the count for this show.
        mAdShowTime = 0;
        mAdShowTimeListener = new SimpleLifecycleListener() {
            @Override
            public void onCreate(@NonNull Activity activity) {
                super.onCreate(activity);
                LogUtil.d(TAG, "onCreate: " + activity.getClass().getName());
            }

            @Override
            public void onPause(@NonNull Activity activity) {
                super.onPause(activity);
                LogUtil.d(TAG, "onPause: " + activity.getClass().getName());

                // Adds the time since the last resume: resumed at 10000 ms and paused at 13500 ms
                // adds 3500 ms.
                if (RewardActivityChecker.isRewardActivity(activity.getClass().getName())) {
                    long showInterval = System.currentTimeMillis() - mLastResumeTime;
                    LogUtil.d(TAG, "show interval: " + showInterval + ", mAdShowTime: " + mAdShowTime + "ms");
                    mAdShowTime += showInterval;
                    LogUtil.d(TAG, "mAdShowTime: " + mAdShowTime + "ms");
                }
            }

            @Override
            public void onResume(@NonNull Activity activity) {
                super.onResume(activity);
                LogUtil.d(TAG, "onResume: " + activity.getClass().getName());

                if (RewardActivityChecker.isRewardActivity(activity.getClass().getName())) {
                    mLastResumeTime = System.currentTimeMillis();
                    LogUtil.d(TAG, "mLastResumeTime: " + mLastResumeTime);
                }
            }

            @Override
            public void onStop(@NonNull Activity activity) {
                super.onStop(activity);

                String activityName = activity.getClass().getName();
                // Only a finishing reward activity ends the measurement; the listener unregisters
                // itself so later activities are not counted.
                if (RewardActivityChecker.isRewardActivity(activityName)
                        && activity.isFinishing()) {
                    LifecycleListenerRegistry.getInstance().unregister(mAdShowTimeListener);
                    LogUtil.d(TAG, "onStop, mAdShowTime: " + mAdShowTime +
                            ", thresholdAbnormalShow time: " + global.getAbnormalShowThreshold());
                    Network network = mLineItem.getNetwork();
                    String adUnitId = mLineItem.getNetworkAdUnitId();
                    SecondaryLineItem secondaryLineItem = getSecondaryLineItem();
                    // When a secondary line item exists, its network and ad unit are reported in
                    // place of the primary one's.
                    if (secondaryLineItem != null) {
                        network = secondaryLineItem.getNetwork();
                        adUnitId = secondaryLineItem.getAdUnitId();
                    }
                    // The threshold is in seconds. With 5, a measured 3500 ms is below 5000 ms and
                    // the event is sent, while 6000 ms is not. Network.TAURUSXM is excluded.
                    if (mAdShowTime < global.getAbnormalShowThreshold() * 1000L
                            && network.getNetworkId() != Network.TAURUSXM.getNetworkId()) {
                        LogUtil.d(TAG, "send event: SHOW_ABNORMAL");
                        try {
                            JSONObject extInfo = new JSONObject();
                            extInfo.put("neid", 4003);
                            extInfo.put("duration", String.valueOf(mAdShowTime));
                            extInfo.put("nw", network.getNetworkId());
                            extInfo.put("nwad", adUnitId);
                            ((SdkCore) TorneRelAds.getDefault()).getEventReporter().reportEvent(extInfo);
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        LifecycleListenerRegistry.getInstance().register(mAdShowTimeListener);
    }

    /**
     * Clears the tid on both the field and the line item, then asks for a new token. The callback
     * only stores the token by request id; the tid is set again in notifyRewarded. Without content
     * info the interaction type sent is UNKNOWN.
     */
    private void requestRewardToken() {
        this.mCurrentTId = null;
        mLineItem.setTid(mCurrentTId);
        AdContentInfo adData = getAdContentInfo();
        RewardVerifyHelper.requestSkaToken(mContext, mLineItem,
                getSecondaryLineItem(), getLineItemRequestId(),
                adData != null ? adData.getInteractionType() : AdContentInfo.InteractionType.UNKNOWN, new TokenCallback() {
                    @Override
                    public void onToken(String requestId, String tokenId) {
                        mRewardTokenMap.put(requestId, tokenId);
                    }
                });
    }

    @Override
    public void notifyAdShown() {
        super.notifyAdShown();
        // super.notifyAdShown runs on every call. Only the first one per load marks the show,
        // requests the reward token, notifies the inner listener and prepares the reward tip;
        // repeats are just logged.
        if (!mHasTrackShown) {
            mHasTrackShown = true;
            LogUtil.d(TAG, "# Ad Shown");
            setShow();
            requestRewardToken();
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdShown(mLineItem.getApiLineItem());
            }
            prepareShowRewardTip();
        } else {
            LogUtil.d(TAG, "# Ad Shown Again");
        }
    }

    @Override
    public void notifyAdClicked() {
        super.notifyAdClicked();
        if (!mHasTrackClick) {
            mHasTrackClick = true;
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
                    .setAdContentInfo(innerGetRewardedVideoData())
                    .setDuration(duration));
        } else {
            LogUtil.d(TAG, "# Ad Clicked Again");
        }
        // Unlike tracking, the inner listener hears every click, repeats included.
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getApiLineItem());
        }
    }

    @Override
    public void notifyAdClosed() {
        super.notifyAdClosed();
        // Cancel a pending timeout so it does not fire after the close.
        mUIHandler.removeMessages(MSG_SHOW_TIMEOUT);

        if (!mHasTrackClose) {
            mHasTrackClose = true;
            LogUtil.d(TAG, "# Ad Closed");
            // This duration is only logged.
            if (getStatus().getShowTime() > 0) {
                int duration = (int) (System.currentTimeMillis() - getStatus().getShowTime());
                LogUtil.d(TAG, "close duration: " + duration + "ms");
            }
            // Releases the show guard and marks the ad consumed before telling the inner listener.
            mIsShowing = false;
            setConsumed();

            if (mInnerAdListener != null) {
                mInnerAdListener.onAdClosed(mLineItem.getApiLineItem());
            }
        } else {
            LogUtil.d(TAG, "# Ad Closed Again");
        }
    }

    public String getRwvvId() {
        return mRwvvId;
    }

    private void notifyRewarded(RewardedVideoAd.RewardItem item) {
        // get verify tid here, ensure set tid earlier than notify rewarded
        mCurrentTId = mRewardTokenMap.get(getLineItemRequestId());
        LogUtil.d(TAG, "# Rewarded: [" + item + "], TId: " + mCurrentTId );
        mLineItem.setTid(mCurrentTId);
        if (mInnerAdListener != null) {
            ((InnerRewardedAdListener) mInnerAdListener).onRewarded(mLineItem,
                    item);
        }
    }

    /**
     * errorCode is 0 from the no-argument network callback, or the verification helper's code.
     */
    private void notifyRewardFailed(int errorCode) {
        LogUtil.d(TAG, "# Reward Failed");
        if (mInnerAdListener != null) {
            ((InnerRewardedAdListener) mInnerAdListener).onRewardFailed(mLineItem,
                    errorCode);
        }
    }

    private void notifyVideoStart() {
        LogUtil.d(TAG, "# Video Start");
        if (mInnerAdListener != null) {
            ((InnerRewardedAdListener) mInnerAdListener).onVideoStarted(mLineItem.getApiLineItem());
        }
    }

    private void notifyVideoCompleted() {
        LogUtil.d(TAG, "# Video Completed");
        if (mInnerAdListener != null) {
            ((InnerRewardedAdListener) mInnerAdListener).onVideoCompleted(mLineItem.getApiLineItem());
        }
    }

    /**
     * The tip is shown only when the manager accepts adding it for this network and tips style.
     */
    private void prepareShowRewardTip() {
        if (RewardTipManager.getInstance().addRewardTip(mLineItem.getNetwork(), mLineItem.getSkipAd().getRewardTipsStyle(), this)) {
            RewardTipManager.getInstance().showRewardTip(mLineItem.getNetwork(), mLineItem.getSkipAd().getRewardTipsStyle(), this);
        } else {
            LogUtil.d(TAG, "Add RewardVideo Tips Fail.");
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
        // Resetting the guards lets a reloaded ad track shown, click and close again; pending
        // reward tips are dismissed after the inner listener is told.
        mHasTrackShown = false;
        mHasTrackClick = false;
        mHasTrackClose = false;
        notifyAdLoadedImpl();
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdLoaded(mLineItem.getApiLineItem());
        }
        RewardTipManager.getInstance().dismissTips();
    }

    @Override
    public RewardedVideoAdListener getListener() {
        return (RewardedVideoAdListener) mAdListener;
    }

    /**
     * Builds the data once. A subclass that returns null or throws gets an empty
     * RewardedVideoData, and the network ad is attached in every case, with any error from that
     * ignored. Later calls return the cached object.
     */
    public RewardedVideoData innerGetRewardedVideoData() {
        if (mRewardedVideoData == null) {
            try {
                mRewardedVideoData = getRewardedVideoData();
                if (mRewardedVideoData == null) {
                    mRewardedVideoData = new RewardedVideoData();
                }
            } catch (Exception | Error e) {
                mRewardedVideoData = new RewardedVideoData();
            } finally {
                try {
                    mRewardedVideoData.setNetworkAd(getNetworkAd());
                } catch (Exception | Error e) {
                }
            }
        }
        return mRewardedVideoData;
    }


    /**
     * Holds the ad through a WeakReference, and drops a message that arrives after the ad has been
     * collected.
     */
    public static class ShowTimeoutHandler extends Handler {
        public WeakReference<RewardedVideoAdBase> adRef;

        public ShowTimeoutHandler(RewardedVideoAdBase ad) {
            super(Looper.getMainLooper());
            adRef = new WeakReference<>(ad);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final RewardedVideoAdBase ad = adRef.get();
            if (ad == null) {
                return;
            }
            switch (msg.what) {
                // Timeout reached: the ad is marked consumed even though no close was received.
                case MSG_SHOW_TIMEOUT:
                    LogUtil.d(ad.TAG, "# Reach MaxShowTime: " + ad.getMaxShowTime() + "s");
                    ad.setConsumed();
                    break;

                default:
                    break;
            }
        }
    }
}
