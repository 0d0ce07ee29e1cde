/*
 * Classifies an activity class name as a network reward activity by its package prefix; null or
 * empty names are not.
 */
package com.tornerel.ads.core.internal.rewardverify;

import android.text.TextUtils;

/**
 * Tells the ad networks' full-screen reward activities apart from the app's own activities.
 */
public class RewardActivityChecker {
    /**
     * Each prefix ends with a dot, so only classes inside these packages match, not packages whose
     * names merely start the same way.
     */
    private static final String[] NETWORK_PACKAGES = {
            "com.bytedance.", "com.qq.e.", "com.baidu.mobads.", "com.kwad.", "com.mbridge.",
            "com.sigmob.", "com.unity3d.", "com.tencent.klevin."
    };

    public static boolean isRewardActivity(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        for (String prefix : NETWORK_PACKAGES) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
