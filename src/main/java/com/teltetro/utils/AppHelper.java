/*
 * Converts dp to pixels by multiplying by the display density and rounding, e.g. 10 dp at density
 * 2.75 gives 28 px.
 */
package com.teltetro.utils;

import android.content.Context;

/**
 * Screen-size helpers.
 */
public class AppHelper {
    private static final AppHelper instance = new AppHelper();

    public static AppHelper getInstance() {
        return instance;
    }

    public int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
