/*
 * Converts between dp and pixels and reads screen size and orientation from the context's current
 * resources. Results therefore follow the configuration at the time of the call, including
 * rotation.
 */
package com.tornerel.ads.core.api.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive values to nearest: 10 dp at density 2.75 is
        // 27.5 + 0.5, which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        // Converts the pixel width back to dp: 1080 px at density 2.625 is 411.43 + 0.5, which
        // truncates to 411 dp.
        return px2dp(context, getScreenWidth(context));
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isScreenPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * A tablet has a smallest side of at least 600 dp.
     */
    public static boolean isTablet(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int smallest = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Uses the smaller side so the result does not change with rotation. A 1200 px side at
        // density 2 is 600 dp and counts as a tablet.
        return smallest / metrics.density >= 600;
    }
}
