/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * A banner of one unit, shown as a text naming the unit. Loads answer on the main thread (a unit
 * without an id fails); each time the view is attached it reports an impression; a click on it is
 * reported, and so is a click on its close button, which it has only when allowed.
 */
public class MBBannerView extends FrameLayout {

    private final TextView text;
    private final TextView close;
    private String placementId;
    private String unitId;
    private BannerAdListener listener;

    public MBBannerView(Context context) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        close = new TextView(context);
        close.setText("×");
        close.setVisibility(GONE);
        close.setOnClickListener(v -> report(l -> l.onCloseBanner(ids())));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setOnClickListener(v -> report(l -> l.onClick(ids())));
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        close.setVisibility(allow ? VISIBLE : GONE);
    }

    public void load() {
        final boolean ok = !TextUtils.isEmpty(unitId);
        if (ok) {
            text.setText("Mintegral banner " + unitId);
        }
        report(l -> {
            if (ok) {
                l.onLoadSuccessed(ids());
            } else {
                l.onLoadFailed(ids(), "unit id is empty");
            }
        });
    }

    public void release() {
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        report(l -> l.onLogImpression(ids()));
    }

    private MBridgeIds ids() {
        return new MBridgeIds(placementId, unitId, null);
    }

    /** Tells the listener set at the time of the call, on the main thread. */
    private void report(final Consumer<BannerAdListener> call) {
        final BannerAdListener l = listener;
        MBRewardVideoHandler.post(() -> {
            if (l != null) {
                call.accept(l);
            }
        });
    }
}
