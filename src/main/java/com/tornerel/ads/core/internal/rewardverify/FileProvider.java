package com.tornerel.ads.core.internal.rewardverify;

import com.tornerel.ads.core.internal.utils.SpUtil;

/**
 * The app's install referrer, as the SDK stored it ("" when unknown).
 */
class FileProvider {
    static String getReferrer() {
        try {
            return SpUtil.getDefault().getString("referrer");
        } catch (Exception | Error e) {
            return "";
        }
    }
}
