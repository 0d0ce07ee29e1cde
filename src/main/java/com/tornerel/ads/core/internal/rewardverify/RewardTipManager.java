/*
 * Decides whether a rewarded ad gets a tip and shows that tip as a long Toast. addRewardTip only
 * checks the tip config and network; showRewardTip and dismissTips post to the main thread, where
 * the single current toast is replaced or cancelled.
 */
package com.tornerel.ads.core.internal.rewardverify;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.RewardAdTips;
import com.tornerel.ads.core.internal.banner.RewardedVideoAdBase;

/**
 * Shows the ad unit's reward tip ("reward_tips_style") over a rewarded video of a network on the
 * tip's list.
 */
public class RewardTipManager {
    private static final String TAG = "RewardTipManager";
    private static final RewardTipManager sInstance = new RewardTipManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The toast on screen, or null; read and written only inside tasks posted to the main handler.
     */
    private Toast toast;

    public static RewardTipManager getInstance() {
        return sInstance;
    }

    /**
     * True when the tip has a style and text and the network is on its list.
     */
    public boolean addRewardTip(Network network, RewardAdTips tips, RewardedVideoAdBase ad) {
        if (network == null || tips == null || tips.getStyleId() <= 0 || TextUtils.isEmpty(tips.getStyleDesc())
                || tips.getWhiteList() == null) {
            return false;
        }
        // The white list holds network ids as strings, so the id is converted before lookup; e.g.
        // network id 3 matches the entry "3".
        return tips.getWhiteList().contains(String.valueOf(network.getNetworkId()));
    }

    public void showRewardTip(Network network, RewardAdTips tips, RewardedVideoAdBase ad) {
        final String text = tips.getStyleDesc();
        handler.post(() -> {
            // Cancels a previous tip first so two tips do not overlap.
            dismissTipsNow();
            LogUtil.d(TAG, "showRewardTip: " + text);
            // Built from the application context of the ad's context.
            toast = Toast.makeText(ad.getContext().getApplicationContext(), text, Toast.LENGTH_LONG);
            toast.show();
        });
    }

    public void dismissTips() {
        handler.post(this::dismissTipsNow);
    }

    private void dismissTipsNow() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
