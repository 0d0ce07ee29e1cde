package com.tornerel.ads.core.api.ad.track;

import android.view.View;

import com.tornerel.ads.core.internal.impression.ImpressionTracker;

/**
 * Tells once when a view has been seen on screen (first visible, then the impression).
 */
public class InteractionTracker {
    private final ImpressionTracker tracker = new ImpressionTracker(null);

    public void trackImpression(View view, final SimpleImpressionListener listener) {
        // A null listener is allowed; onVisible always fires right before onImpression, in the
        // same callback.
        tracker.track(view, impressionView -> {
            if (listener != null) {
                listener.onVisible();
                listener.onImpression();
            }
        });
    }
}
