/*
 * Holds an ad size in dp and converts each side to pixels through ScreenUtil.
 */
package com.tornerel.ads.core.api.ad.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.utils.ScreenUtil;

/**
 * A size in dp.
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public AdSize(float width, float height) {
        // The cast truncates toward zero, so 320.9f becomes 320 and 50.5f becomes 50.
        this((int) width, (int) height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthPx(Context context) {
        return ScreenUtil.dp2px(context, width);
    }

    public int getHeightPx(Context context) {
        return ScreenUtil.dp2px(context, height);
    }

    @NonNull
    @Override
    public String toString() {
        // E.g. width 320 and height 50 print as "320x50".
        return width + "x" + height;
    }
}
