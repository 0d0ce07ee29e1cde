/*
 * Non-cancelable dialog shown when a withdrawal condition is not met, offering a rewarded video in
 * exchange for a server-side reward. Tapping the watch control reports a trigger event and plays
 * the ad. A fully watched ad leads to requestReward, which posts a signed JSON request and writes
 * the returned gold and cash totals into the shared GameDataCache singleton. It then, on the UI
 * thread, hands the deltas to the listener and dismisses. The close control reports a separate
 * trigger event and dismisses with no reward.
 */
package com.teltetro.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.teltetro.common.AdTriggerType;
import com.teltetro.common.SoundPlayer;
import com.teltetro.common.TrackingReporter;
import com.teltetro.sdk.AdSdkManager;
import com.teltetro.sdk.RewardVideoCallback;
import com.teltetro.utils.AppConfig;
import com.teltetro.utils.AppHelper;
import com.teltetro.utils.GameDataCache;
import com.teltetro.utils.HttpUtil;
import com.teltetro.utils.TxHintManager;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.peldevik.modolibrary.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class InsufficientBalanceDialog extends android.app.Dialog {
    /**
     * Receives only the change amounts; the new totals go to GameDataCache instead.
     */
    private RewardListener listener;

    public interface RewardListener {
        /**
         * Cash comes first, then gold, the reverse of the order in which the response fields are
         * parsed.
         */
        void onReward(float cashAmount, float goldAmount);
    }

    public InsufficientBalanceDialog(@NonNull Context contex, int themeResId, int drawThreshold, String desc, RewardListener rewardListener) {
        super(contex, themeResId);
        listener = rewardListener;

        View contentView = View.inflate(contex, 2131427419, null);
        setContentView(contentView);

        // If cached cash is below drawThreshold, for example 0.2 against 1, the title reports
        // insufficient withdrawable balance. Otherwise, for example 5 against 1, it shows the
        // generic conditions-not-met title and leaves the reason to desc.
        if (GameDataCache.getInstance().cashAmount < drawThreshold) {
            TextView tvTitle = contentView.findViewById(2131230876);
            tvTitle.setText("可提现余额不足");
        } else {
            TextView tvTitle = contentView.findViewById(2131230876);
            tvTitle.setText("条件不足");
        }

        TextView tvDesc = contentView.findViewById(2131231051);
        tvDesc.setText(desc);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setCancelable(false);
        window.setLayout(AppHelper.getInstance().dpToPx(getContext(), 283.0F), AppHelper.getInstance().dpToPx(getContext(), 250.0F));
        // The ad SDK is prepared with the user id as text, and the ad scene is reported as shown
        // here at construction, before the user taps anything.
        AdSdkManager.getInstance().initRedEnv(GameDataCache.getInstance().userId + "");
        AdSdkManager.getInstance().reportAdSceneShow(VideoSlots.BIG_TX_VIDEO);

        contentView.findViewById(2131230794).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                //上报广告触发埋点
                TrackingReporter.getInstance().reportAdTrigger(AdTriggerType.TAKEALLGET);
                AdSdkManager.getInstance().showRewardVideoAd(VideoSlots.BIG_TX_VIDEO, new RewardVideoCallback() {
                    @Override
                    public void onClosed(int reward, long time) {
                        // Only a reward flag of 1 counts as a completed view. Any other value
                        // shows a toast asking the user to watch the full ad and grants nothing.
                        if (reward == 1) {
                            requestReward(time);
                        } else {
                            Toast.makeText(getContext(), "需观看完整广告才能获得奖励", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
            }
        });
        contentView.findViewById(2131232921).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                //上报广告触发埋点
                TrackingReporter.getInstance().reportAdTrigger(AdTriggerType.TAKEALLCLOSE);
                closeDialog();
            }
        });
    }


    private void closeDialog() {
        dismiss();
    }


    /**
     * watchingDuration is the time reported by the ad callback and is sent as totalTime. The body
     * is signed by TxHintManager before it is posted to subPopReward.
     */
    private void requestReward(long watchingDuration) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rewardType", "draw_rp_notenough");
            jsonObject.put("totalTime", watchingDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject data = TxHintManager.getInstance().buildSignedJson(jsonObject);

        HttpUtil.post2(AppConfig.getInstance().baseUrl + "abk/subPopReward", data, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                try {
                    JSONObject rootObj = new JSONObject(content);
                    // Any code other than 0 is ignored silently: the cache is untouched, the
                    // listener is not called and the dialog stays open.
                    if (rootObj.getInt("code") == 0) {
                        JSONObject jsonData = rootObj.getJSONObject("data");
                        // changeAmount and changeRp are deltas passed to the listener, while
                        // totalAmount and totalRp replace the cached totals. For example, a
                        // totalRp of "1.5" sets cashAmount to 1.5f. These cache writes happen
                        // here, before the UI-thread hop.
                        final float changeForGold = Float.parseFloat(jsonData.getString("changeAmount"));
                        GameDataCache.getInstance().goldNum = jsonData.getLong("totalAmount");
                        final float changeForCash = Float.parseFloat(jsonData.getString("changeRp"));
                        GameDataCache.getInstance().cashAmount = Float.parseFloat(jsonData.getString("totalRp"));
                        // Because the listener and dismiss touch views, they are posted to the UI
                        // thread. The listener runs before the dialog closes.
                        ThreadHelper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onReward(changeForCash, changeForGold);

                                closeDialog();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errStr) {
                // A network error shows a toast on the UI thread and leaves the dialog open.
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
