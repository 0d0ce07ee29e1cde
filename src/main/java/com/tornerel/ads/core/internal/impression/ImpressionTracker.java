/*
 * Polls tracked views on the main thread and, once a view is attached, shown and at least half on
 * screen, removes it and calls its SimpleImpressionInterface once. track adds a view and posts an
 * immediate check; each check reschedules itself 100 ms later while views remain, and destroy
 * empties the map and cancels pending checks.
 */
package com.tornerel.ads.core.internal.impression;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches views until they are on screen (attached, shown and at least half visible) and then
 * records one impression per view.
 */
public class ImpressionTracker {
    private static final String TAG = "ImpressionTracker";
    private static final long CHECK_INTERVAL = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<View, SimpleImpressionInterface> views = new HashMap<>();
    private final Rect rect = new Rect();
    private boolean isInnerAdapter;
    /**
     * True while a delayed check is posted, so schedule() does not queue a second one.
     */
    private boolean scheduled;

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            // Iterates a copy because matched views are removed from the map inside the loop.
            for (Map.Entry<View, SimpleImpressionInterface> entry : new HashMap<>(views).entrySet()) {
                View view = entry.getKey();
                if (isVisible(view)) {
                    views.remove(view);
                    LogUtil.d(TAG, "recordImpression, inner adapter: " + isInnerAdapter);
                    entry.getValue().recordImpression(view);
                }
            }
            schedule();
        }
    };

    public ImpressionTracker(Context context) {
    }

    public void setIsInnerAdapter(boolean isInnerAdapter) {
        this.isInnerAdapter = isInnerAdapter;
    }

    public void track(View view, SimpleImpressionInterface impressionInterface) {
        if (view == null || impressionInterface == null) {
            return;
        }
        views.put(view, impressionInterface);
        // Checks at once instead of waiting the interval; tracking the same view again replaces
        // its callback.
        handler.post(checkRunnable);
    }

    public void destroy() {
        views.clear();
        handler.removeCallbacks(checkRunnable);
        scheduled = false;
    }

    private void schedule() {
        if (!views.isEmpty() && !scheduled) {
            scheduled = true;
            handler.postDelayed(checkRunnable, CHECK_INTERVAL);
        }
    }

    private boolean isVisible(View view) {
        if (view.getWindowToken() == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // long products keep large views from overflowing int. Example: a 1000x600 view with
        // 300000 px visible gives 600000 >= 600000, so it counts.
        long visibleArea = (long) rect.width() * rect.height();
        long area = (long) view.getWidth() * view.getHeight();
        return visibleArea * 2 >= area;
    }
}
