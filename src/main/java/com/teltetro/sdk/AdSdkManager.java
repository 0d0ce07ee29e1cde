package com.teltetro.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.peldevik.modolibrary.ModoSdk;
import com.peldevik.modolibrary.callback.RewardAdListener;
import com.peldevik.modolibrary.callback.SuccessCallback;
import com.peldevik.modolibrary.hongbao.HongbaoConfig;

import org.json.JSONException;

/**
 * The app's door to the ad and red-packet library (ModoSdk): starts it, shows reward videos and
 * tells the caller on the main thread whether the video was watched to its reward and for how
 * long, reports ad scenes, sets up the red-packet account and withdraws to WeChat.
 */
public class AdSdkManager {
    private static final AdSdkManager instance = new AdSdkManager();
    /**
     * The ad-unit ids are not in the code: the reward unit comes from the setting
     * app.reward.unit (blank without it), the others stay blank.
     */
    private static final String REWARD_UNIT = System.getProperty("app.reward.unit", "");
    private static final String INTERSTITIAL_UNIT = "";
    private static final String BANNER_UNIT = "";
    private static final String NATIVE_UNIT = "";
    /**
     * 0 selects the library's primary hosts, as does any value except 1 or 2.
     */
    private static final int SER_ID = 0;
    private static final String SDK_VERSION = "5.1.4";
    /** How long a closed video waits for its reward's verification before it counts as unrewarded. */
    private static final long REWARD_WAIT_MS = 10000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by initModooPlay. reportAdSceneShow and initRedEnv do nothing until then.
     */
    private Activity activity;

    public static AdSdkManager getInstance() {
        return instance;
    }

    public void initModooPlay(Activity activity) {
        this.activity = activity;
        ModoSdk.initSdk(activity, REWARD_UNIT, INTERSTITIAL_UNIT, BANNER_UNIT, NATIVE_UNIT, SER_ID);
    }

    public void showRewardVideoAd(String slot, RewardVideoCallback callback) {
        ModoSdk.showRewardVideo(slot, new RewardAdListener() {
            // 0 means onAdShown never came, so the watched time counts as 0.
            private long shownAt;
            private boolean rewarded;
            /** The mediation verifies a reward with its server, so the result may come after the close. */
            private boolean rewardKnown;
            // Stays -1 until the ad closes; the reward callbacks use it to tell whether the close
            // has happened.
            private long watched = -1;
            // Makes sure onClosed reaches the caller once, whether it is triggered by the close,
            // the reward result or the timer.
            private boolean delivered;

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdShown() {
                shownAt = SystemClock.elapsedRealtime();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public synchronized void onAdClosed() {
                // Example: shown at 5000 ms and closed at 35000 ms gives 30000.
                watched = shownAt == 0 ? 0 : SystemClock.elapsedRealtime() - shownAt;
                if (rewardKnown) {
                    deliverClosed();
                } else {
                    // The reward result is not known yet. A result within 10 s delivers at once,
                    // and the timer then returns early because delivered is set.
                    mainHandler.postDelayed(this::deliverClosed, REWARD_WAIT_MS);
                }
            }

            private synchronized void deliverClosed() {
                if (delivered) {
                    return;
                }
                delivered = true;
                // If no reward arrived before the timer fired, the video counts as unrewarded (0).
                int verified = rewarded ? 1 : 0;
                long totalTime = watched;
                mainHandler.post(() -> callback.onClosed(verified, totalTime));
            }

            @Override
            public void onAdError() {
                // Moved to the main thread, like onClosed.
                mainHandler.post(callback::onLoadFailed);
            }

            @Override
            public void onVideoStarted() {
            }

            @Override
            public void onVideoCompleted() {
            }

            @Override
            public synchronized void onRewardEarned() {
                rewarded = true;
                rewardKnown = true;
                // A reward result that comes before the close only records the result; the close
                // then delivers at once.
                if (watched >= 0) {
                    deliverClosed();
                }
            }

            @Override
            public synchronized void onRewardFailed() {
                rewardKnown = true;
                if (watched >= 0) {
                    deliverClosed();
                }
            }
        });
    }

    public void reportAdSceneShow(String slot) {
        if (activity != null) {
            ModoSdk.reportAdScene(activity, slot);
        }
    }

    /** Sets up the user's red-packet account with the library's server. */
    public void initRedEnv(String userId) {
        if (activity != null) {
            // The user id goes in as loadConfig's code.
            HongbaoConfig.getInstance().loadConfig(activity, userId, SER_ID);
        }
    }

    /** Transfers amount 元 to the WeChat account openId (transfer v2); the server's JSON goes to the callback. */
    public void withdrawV2(String amountText, float amount, String openId, String type, WithdrawCallback callback) {
        // Double.parseDouble throws on text that is not a number, such as "1,5", on the caller's
        // thread.
        ModoSdk.requestHongbaoAlt(type, openId, SDK_VERSION, Double.parseDouble(amountText), amountText, new SuccessCallback() {
            @Override
            public void onSuccess(String s) {
                // Success and failure both hand over the server's JSON; the caller tells them
                // apart by its code.
                deliver(callback, s);
            }

            @Override
            public void onFailure(String s) {
                deliver(callback, s);
            }
        });
    }

    private static void deliver(WithdrawCallback callback, String json) {
        try {
            callback.onResult(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
