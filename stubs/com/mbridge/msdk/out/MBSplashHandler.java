/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A splash of one unit, preloaded plainly or by a bid token. Loads answer on the main thread (a
 * unit without an id, or a token of another unit, fails); a show puts a view naming the unit into
 * the container, tells it shown, and dismisses it when its countdown ends. A click is reported.
 */
public class MBSplashHandler {

    private final String placementId;
    private final String unitId;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private String loadedToken;
    private boolean loaded;

    public MBSplashHandler(Activity activity, String placementId, String unitId) {
        this(placementId, unitId);
    }

    public MBSplashHandler(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    /**
     * Ignored here; the SDK gives up a load after this time.
     */
    public void setLoadTimeOut(long seconds) {
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        this.showListener = listener;
    }

    public boolean isReady() {
        return loaded && loadedToken == null;
    }

    public boolean isReady(String token) {
        return loaded && token != null && token.equals(loadedToken);
    }

    public void preLoad() {
        doLoad(null);
    }

    public void preLoadByToken(String token) {
        doLoad(token == null ? "" : token);
    }

    public void show(ViewGroup container) {
        doShow(container, isReady());
    }

    public void show(ViewGroup container, String token) {
        doShow(container, isReady(token));
    }

    public void onDestroy() {
        loaded = false;
        loadListener = null;
        showListener = null;
    }

    private void doLoad(final String token) {
        final MBSplashLoadListener l = loadListener;
        final MBridgeIds ids = new MBridgeIds(placementId, unitId, token);
        final String error = TextUtils.isEmpty(unitId) ? "unit id is empty"
                : (token != null && !token.startsWith(unitId + "#")) ? "bid token is not for this unit" : null;
        loaded = error == null;
        loadedToken = token;
        MBRewardVideoHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (error != null) {
                    l.onLoadFailed(ids, error, 1);
                } else {
                    l.onLoadSuccessed(ids, 1);
                }
            }
        });
    }

    private void doShow(final ViewGroup container, final boolean ready) {
        final MBSplashShowListener l = showListener;
        final MBridgeIds ids = new MBridgeIds(placementId, unitId, loadedToken);
        loaded = false;
        MBRewardVideoHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (!ready || container == null) {
                    l.onShowFailed(ids, ready ? "container is null" : "ad is not ready");
                    return;
                }
                TextView view = new TextView(container.getContext());
                view.setText(unitId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        l.onAdClicked(ids);
                    }
                });
                container.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                l.onShowSuccessed(ids);
                // The countdown ends at once with one tick of 0, where the SDK ticks down while
                // the splash shows.
                l.onAdTick(ids, 0);
                l.onDismiss(ids, 2);
            }
        });
    }
}
