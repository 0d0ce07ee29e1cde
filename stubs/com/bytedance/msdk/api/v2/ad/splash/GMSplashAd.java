/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/**
 * A splash for one slot. A show puts a view naming the slot into the container, tells it shown, and dismisses
 * it; a click on the view is reported.
 */
public class GMSplashAd extends TTLoadBase {

    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash adSlot, GMNetworkRequestInfo requestInfo,
            final GMSplashAdLoadCallback callback) {
        // onAdLoadTimeout never fires here, unlike the SDK.
        final AdError error = startLoad(null);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onSplashAdLoadFail(error);
                } else {
                    callback.onSplashAdLoadSuccess();
                }
            }
        });
    }

    public void showAd(final ViewGroup container) {
        final AdError error = startShow();
        final GMSplashAdListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null || container == null) {
                    if (l != null) {
                        l.onAdShowFail(error != null ? error : new AdError(-1, "container is null"));
                    }
                    return;
                }
                TextView view = new TextView(container.getContext());
                view.setText(mAdUnitId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l != null) {
                            l.onAdClicked();
                        }
                    }
                });
                container.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Dismissed at once here; the SDK waits for the splash to end or be skipped.
                if (l != null) {
                    l.onAdShow();
                    l.onAdDismiss();
                }
            }
        });
    }
}
