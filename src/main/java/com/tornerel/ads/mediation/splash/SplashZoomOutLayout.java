/*
 * A rounded floating container that the user can drag within its parent and that snaps to the left
 * or right edge on release. Drag bounds are computed once after attachment. onInterceptTouchEvent
 * moves the view itself while letting children receive taps, unless the gesture moved farther than
 * the touch slop. minX serves as the margin on every edge.
 */
package com.tornerel.ads.mediation.splash;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SplashZoomOutLayout extends FrameLayout {

    private final int touchSlop;
    /**
     * Summed absolute step distances since ACTION_DOWN, measured before clamping, used to tell a
     * drag from a tap.
     */
    private float totalMoveX;
    private float totalMoveY;
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Stay 0 until the runnable posted on attach has run, so early moves clamp toward the top-left
     * margin.
     */
    private int maxX;
    private int maxY;
    private int minX;

    public SplashZoomOutLayout(Context context, int minX) {
        super(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        setBackgroundDrawable(drawable);
        // Outline clipping needs API 21; on earlier versions children are not clipped to the
        // rounded corners.
        if (Build.VERSION.SDK_INT >= 21) {
            setClipToOutline(true);
        }
        this.minX = minX;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so it runs after layout, when both sizes are known. For a 1080x1920 parent, a
        // 300x500 view and minX 20: maxX = 760 and maxY = 1400.
        post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) getParent();
                if (parent == null) return;
                int maxWidth = parent.getWidth();
                int maxHeight = parent.getHeight();
                maxY = maxHeight - getHeight() - minX;
                maxX = maxWidth - getWidth() - minX;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The offset keeps the grabbed point under the finger as it moves.
                touchOffsetX = getX() - ev.getRawX();
                touchOffsetY = getY() - ev.getRawY();
                totalMoveX = 0;
                totalMoveY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float nextX = ev.getRawX() + touchOffsetX;
                float nextY = ev.getRawY() + touchOffsetY;
                totalMoveX += Math.abs(nextX - getX());
                totalMoveY += Math.abs(nextY - getY());
                if (nextX < minX) {
                    nextX = minX;
                } else if (nextX > maxX) {
                    nextX = maxX;
                }
                if (nextY < minX) {
                    nextY = minX;
                } else if (nextY > maxY) {
                    nextY = maxY;
                }
                // A zero-duration animation repositions the view immediately on every move event.
                animate()
                        .x(nextX)
                        .y(nextY)
                        .setDuration(0)
                        .start();
                break;
            case MotionEvent.ACTION_UP: {
                // Auto Layout To Screen Edge
                float destX = (ev.getRawX() + touchOffsetX) * 2;
                if (destX > maxX) {
                    destX = maxX;
                } else {
                    destX = minX;
                }
                animate()
                        .x(destX)
                        .setDuration(0)
                        .start();
                // Intercepting the UP sends children a cancel instead, so a drag never counts as a
                // click; a short gesture falls through and children get the UP as a tap.
                if (totalMoveX > touchSlop || totalMoveY > touchSlop) {
                    return true;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
