package com.fenvitro.unified.sdk.helper;

import android.content.Context;

public class LaunchTimeHelper {

    /** The time FenviTro.init first ran, 0 before that. */
    public static long getFirstLaunchTime(Context context) {
        // This is 0 until the key is written, and daysSinceFirstLaunch treats 0 as day 0.
        return context.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE).getLong("key_first_launch_time", 0);
    }
}
