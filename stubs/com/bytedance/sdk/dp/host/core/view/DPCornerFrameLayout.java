/*
 * Stand-in for an internal of the short-drama content SDK, written from what
 * com/bytedance/sdk/dp/proguard/z/e.java (the banner card) calls; not the vendor's code.
 */
package com.bytedance.sdk.dp.host.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout clipped to rounded corners (radii in px: 4 corners, or 8 values x/y). */
public class DPCornerFrameLayout extends FrameLayout {
    private float[] radii = new float[8];
    private final Path path = new Path();

    public DPCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float[] radius) {
        float[] r = new float[8];
        for (int i = 0; i < 8 && radius.length > 0; i++) {
            r[i] = radius.length == 8 ? radius[i] : radius[Math.min(i / 2, radius.length - 1)];
        }
        radii = r;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
