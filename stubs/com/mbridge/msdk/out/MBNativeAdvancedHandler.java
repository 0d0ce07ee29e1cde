/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An auto-rendered native ad of one unit, drawn into its own view group of the size it was
 * given. Loads answer on the main thread (a unit without an id fails); the first resume of the
 * loaded view logs the impression, and a click on it is reported.
 */
public class MBNativeAdvancedHandler {

    private final Activity activity;
    private final String placementId;
    private final String unitId;
    private NativeAdvancedAdListener listener;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private FrameLayout adView;
    private boolean impressionLogged;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setNativeViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Ignored here; the SDK applies the mute state to playback.
     */
    public void setPlayMuteState(int muteState) {
    }

    /**
     * Ignored here; the SDK shows or hides the close button.
     */
    public void setCloseButtonState(MBMultiStateEnum state) {
    }

    public void autoLoopPlay(int policy) {
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final NativeAdvancedAdListener l = listener;
        final MBridgeIds ids = new MBridgeIds(placementId, unitId, null);
        final boolean ok = !TextUtils.isEmpty(unitId);
        impressionLogged = false;
        adView = null;
        if (ok) {
            FrameLayout group = new FrameLayout(activity);
            TextView text = new TextView(activity);
            text.setText(unitId);
            group.addView(text, new FrameLayout.LayoutParams(width, height));
            group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(ids);
                    }
                }
            });
            adView = group;
        }
        MBRewardVideoHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (ok) {
                    l.onLoadSuccessed(ids);
                } else {
                    l.onLoadFailed(ids, "unit id is empty");
                }
            }
        });
    }

    public ViewGroup getAdViewGroup() {
        return adView;
    }

    public void onResume() {
        if (adView != null && !impressionLogged && listener != null) {
            impressionLogged = true;
            listener.onLogImpression(new MBridgeIds(placementId, unitId, null));
        }
    }

    public void onPause() {
    }

    public void release() {
        listener = null;
        adView = null;
    }
}
