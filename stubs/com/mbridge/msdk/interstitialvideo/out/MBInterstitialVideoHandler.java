/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

/**
 * An interstitial video of one unit. Loads answer on the main thread (a unit without an id
 * fails); a show plays the video through and closes it, the view complete.
 */
public class MBInterstitialVideoHandler {

    protected final String placementId;
    protected final String unitId;
    private InterstitialVideoListener listener;
    private boolean loaded;
    private String bidToken;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Empty in this stub; Mintegral's handler mutes or unmutes the video according to this state.
     */
    public void playVideoMute(int muteState) {
    }

    public void load() {
        doLoad(null);
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        final InterstitialVideoListener l = listener;
        final MBridgeIds ids = new MBridgeIds(placementId, unitId, bidToken);
        final boolean ready = loaded;
        loaded = false;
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
                l.onAdShow(ids);
                l.onVideoComplete(ids);
                l.onEndcardShow(ids);
                l.onAdClose(ids, new RewardInfo(true, null, null));
            }
        });
    }

    /** Loads the unit, from a bid when a token is given: only a token of this unit's bids loads. */
    protected void doLoad(final String token) {
        final InterstitialVideoListener l = listener;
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

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
