/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * A rewarded video of one unit. Loads answer on the main thread (a unit without an id fails); a
 * show plays the video through and closes it with the reward named by the reward id the show was
 * given, one of it.
 */
public class MBRewardVideoHandler {

    protected final String placementId;
    protected final String unitId;
    private RewardVideoListener listener;
    private boolean loaded;
    private String bidToken;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; the SDK applies the mute state to playback.
     */
    public void playVideoMute(int muteState) {
    }

    public void load() {
        doLoad(null);
    }

    public boolean isReady() {
        return loaded;
    }

    public void show(String rewardId) {
        final RewardVideoListener l = listener;
        final MBridgeIds ids = new MBridgeIds(placementId, unitId, bidToken);
        final boolean ready = loaded;
        loaded = false;
        final RewardInfo rewardInfo = new RewardInfo(true, rewardId, "1");
        post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (!ready) {
                    l.onShowFail(ids, "ad is not ready");
                    return;
                }
                // All events arrive together with no video played, unlike the SDK, which reports
                // them as playback goes.
                l.onAdShow(ids);
                l.onVideoComplete(ids);
                l.onEndcardShow(ids);
                l.onAdClose(ids, rewardInfo);
            }
        });
    }

    /** Loads the unit, from a bid when a token is given: only a token of this unit's bids loads. */
    protected void doLoad(final String token) {
        final RewardVideoListener l = listener;
        final MBridgeIds ids = new MBridgeIds(placementId, unitId, token);
        loaded = false;
        final String error = TextUtils.isEmpty(unitId) ? "unit id is empty"
                : (token != null && !token.startsWith(unitId + "#")) ? "bid token is not for this unit" : null;
        if (error == null) {
            loaded = true;
            bidToken = token;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (error != null) {
                    l.onVideoLoadFail(ids, error);
                } else {
                    l.onLoadSuccess(ids);
                    l.onVideoLoadSuccess(ids);
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
