/*
 * Wraps an ImpressionTracker built from the given Context. checkImpression hands a view to that
 * tracker, and when the tracker calls back, it forwards the event to the listener's onImpression
 * if a listener was given.
 */
package com.tornerel.ads.core.api.ad.interaction;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.internal.impression.ImpressionTracker;

/**
 * Tells once when a view has been seen on screen.
 */
public class InteractionChecker {
    private final ImpressionTracker tracker;

    public InteractionChecker(Context context) {
        tracker = new ImpressionTracker(context);
    }

    public void checkImpression(View view, final SimpleImpressionListener listener) {
        tracker.track(view, impressionView -> {
            if (listener != null) {
                listener.onImpression();
            }
        });
    }
}
