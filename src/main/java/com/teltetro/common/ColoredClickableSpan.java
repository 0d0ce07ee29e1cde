/*
 * Colour and underline are fixed in the constructor and applied each time the text is drawn; a tap
 * does nothing but redraw the view that hosts the span.
 */
package com.teltetro.common;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A link span drawn in its own colour, with or without underline.
 */
public class ColoredClickableSpan extends ClickableSpan {
    private final Context context;
    private final int color;
    private final boolean underline;

    public ColoredClickableSpan(Context context, int color, boolean underline) {
        this.context = context;
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // 点击后去掉选中的背景色
        widget.invalidate();
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Leaving out super replaces ClickableSpan's default link colour and forced underline with
        // these values.
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
