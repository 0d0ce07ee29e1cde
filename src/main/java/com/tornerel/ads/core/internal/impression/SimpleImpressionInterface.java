/*
 * Callback ImpressionTracker runs once a tracked view counts as seen.
 */
package com.tornerel.ads.core.internal.impression;

import android.view.View;

public interface SimpleImpressionInterface {
    void recordImpression(View view);
}
