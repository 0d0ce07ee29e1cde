/*
 * Offers a daily cycle reward that is unlocked by watching a rewarded video. The constructor
 * initializes the ad SDK's red-envelope state for the cached user id and reports the
 * DRAMA_TASK_VIDEO scene as shown. The get button calls onConfirm and plays the ad; a completed ad
 * sends its coin value to the server through reportDayCircleReward and closes the dialog. A
 * success response updates the shared GameDataCache totals and passes the changes to onReward. The
 * x1 view calls onClose and dismisses.
 */
package com.teltetro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.teltetro.common.SoundPlayer;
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

public class DayCircleRewardDialog extends Dialog {
    public DayRewardListener callback;

    public DayCircleRewardDialog(@NonNull Context context, int theme, DayRewardListener rewardCallback) {
        super(context, theme);
        this.callback = rewardCallback;
        View v = View.inflate(context, R.layout.dialog_day_reward, null);
        setContentView(v);
        setCancelable(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(AppHelper.getInstance().dpToPx(getContext(), 317),
                AppHelper.getInstance().dpToPx(getContext(), 350));

        AdSdkManager.getInstance().initRedEnv(GameDataCache.getInstance().userId + "");
        AdSdkManager.getInstance().reportAdSceneShow(VideoSlots.DRAMA_TASK_VIDEO);

        v.findViewById(R.id.btnGet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                // onConfirm fires before the ad plays and whether or not the ad completes, so it
                // cannot serve as a reward signal.
                callback.onConfirm();
                AdSdkManager.getInstance().showRewardVideoAd(VideoSlots.DRAMA_TASK_VIDEO, new RewardVideoCallback() {
                    @Override
                    public void onClosed(int isGet, long coinReward) {
                        // Only isGet 1 counts as fully watched; any other value shows a toast and
                        // leaves the dialog open so the user can tap get again.
                        if (isGet == 1) {
                            reportDayCircleReward(coinReward);
                            // The dialog closes right after the request is sent, without waiting
                            // for the reply, so onReward usually arrives after the dialog is gone.
                            closeDialog();
                        } else {
                            Toast.makeText(context, "需观看完整广告才能获得奖励", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
            }
        });
        v.findViewById(R.id.x1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                callback.onClose();
                dismiss();
            }
        });


    }

    public final void closeDialog() {
        dismiss();
    }


    //上报循环任务完成
    public final void reportDayCircleReward(long curPoints) {
        // The ad's coinReward is sent as totalTime; the object is run through buildSignedJson and
        // posted to baseUrl plus abk/subPopReward.
        JSONObject obj = new JSONObject();
        try {
            obj.put("rewardType", "day_circle_reward");

            obj.put("totalTime", curPoints);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppConfig.getInstance().baseUrl + "abk/subPopReward";
        JSONObject body = TxHintManager.getInstance().buildSignedJson(obj);
        HttpUtil.post2(url, body, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject respObj = new JSONObject(response);
                    int code = respObj.getInt("code");
                    // Any non-zero code is dropped without a message, and onReward is not called.
                    if (code == 0) {
                        JSONObject data = respObj.getJSONObject("data");
                        // changeAmount is read as a long and widened to float, so 1500 becomes
                        // 1500.0f; changeRp and totalRp arrive as strings and go through
                        // Float.parseFloat.
                        float dayMoney = data.getLong("changeAmount");

                        GameDataCache.getInstance().goldNum = data.getLong("totalAmount");
                        float rpAmount = Float.parseFloat(data.getString("changeRp"));
                        GameDataCache.getInstance().cashAmount = Float.parseFloat(data.getString("totalRp"));

                        // This runs on the thread that delivers the HTTP response; only onError
                        // switches to the UI thread before touching views.
                        callback.onReward(rpAmount, dayMoney);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    public interface DayRewardListener {
        void onReward(float tixianQ,float amount);

        void onConfirm();

        void onClose();
    }
}
