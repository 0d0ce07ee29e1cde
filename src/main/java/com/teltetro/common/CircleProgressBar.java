/*
 * Draws a light-grey full ring, then an orange arc on top of it that starts at twelve o'clock and
 * runs clockwise over the progress share of 360 degrees.
 */
package com.teltetro.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress 0..100. setProgress may be called from a worker thread, so it redraws with
 * postInvalidate.
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * volatile, so a value written on a worker thread is seen by onDraw on the UI thread.
     */
    private volatile int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, and at least 2 px: an 80x60 view gets a
        // stroke of 6.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        // Insets the oval by half the stroke so the thick line isn't clipped at the view's edges.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(255, 152, 0));
        // -90 degrees is the top; progress 25 sweeps 90 degrees, which ends at three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
