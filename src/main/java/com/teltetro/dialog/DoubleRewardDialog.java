/*
 * Lets the user double a reward by watching rewarded videos, up to doubleCount times. The
 * constructor stores the starting cash (hb) and gold amounts, shows them through refreshAmounts
 * and reports the FB_VIDEO scene. Each completed ad lowers doubleCount and posts the ad's coin
 * reward through reportDoubleReward. A success adds the returned changes to hbAmount and
 * goldAmount, then either animates the new totals or, once doubleCount reaches zero, passes the
 * totals to onReward and dismisses. The close icon always reports DOUBLECLOSE, dismisses and calls
 * onClose.
 */
package com.teltetro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.Log;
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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DoubleRewardDialog extends Dialog {

     /**
      * This is the number of doublings left, and refreshAmounts shows it in the hint. Starting
      * from 3 with three successful claims, the count runs 2, then 1 (each followed by a refresh),
      * then 0, which ends the dialog through onReward.
      */
     public int doubleCount = 3;
     public float hbAmount;
     /**
      * The float gold value is cut to a whole number by the cast, so 12.9f is stored as 12.
      */
     public long goldAmount;

     public DoubleRewardListener listener;
     public Context dialogContext;
    public TextView hbTextView;
    public TextView goldTextView;
    public Timer hbTimer;
    /**
     * -1 means no cash value has been shown yet. The first refreshAmounts writes the text
     * directly, and later calls animate from this value.
     */
    public  float shownHb = -1;
    public Timer goldTimer;
    /**
     * This is the same -1 sentinel for gold. It is kept as a float even though goldAmount is a
     * long, so fractional steps per tick can add up.
     */
    public  float shownGold = -1;
     public static String TAG = "FBDialog";





    public DoubleRewardDialog(@NonNull Context context, int theme, float hb,float gold,boolean canClickClose, DoubleRewardListener l) {
        super(context, theme);
        this.listener = l;
        hbAmount = hb;
        this.goldAmount = (long) gold;
        this.dialogContext=context;
        View v = View.inflate(context, R.layout.dialog_double_reward, null);
        setContentView(v);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(AppHelper.getInstance().dpToPx(getContext(), 317),
                AppHelper.getInstance().dpToPx(getContext(), 367));
        setCancelable(false);
         hbTextView = findViewById(R.id.txvHb);
         goldTextView = findViewById(R.id.goldNum);
        // On this first call both shown values are still -1, so the amounts are written directly
        // with no animation.
        refreshAmounts();
        AdSdkManager.getInstance().reportAdSceneShow(VideoSlots.FB_VIDEO);
        findViewById(R.id.btnTreblePrice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                TrackingReporter.getInstance().reportAdTrigger(
                        AdTriggerType.DOUBLEGET
                );
                // When canClickClose is true the main button acts like the close icon: it
                // dismisses and calls onClose without playing an ad.
                if (canClickClose){
                        dismissDialog();
                        listener.onClose();
                } else {
                    requestDoubleAd();
                }
            }
        });
        findViewById(R.id.ivFbClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                TrackingReporter.getInstance().reportAdTrigger(
                        AdTriggerType.DOUBLECLOSE
                );
                dismissDialog();
                listener.onClose();
            }
        });

    }

    public final void refreshAmounts() {


        // After the first display, the gold count animates with no delay from shownGold up to the
        // new goldAmount.
        if(shownGold!=-1){
            startGoldScroll(0);
        }else {
            goldTextView.setText(TxHintManager.getInstance().formatFloat(goldAmount));
            shownGold=goldAmount;
        }
        if(shownHb!=-1){
            startHbScroll(0);
        }else {
            hbTextView.setText(TxHintManager.getInstance().formatFloat(hbAmount)+"元");
            shownHb=hbAmount;
        }
        // doubleCount is placed inside a colored span, so every refresh shows the number of
        // doublings still left.
        String timeHint ="可连续翻倍<font color=\"#FF5F5F\">"+doubleCount+"次</font";
        ((TextView) findViewById(R.id.txvTileHint)).setText(Html.fromHtml(timeHint, Html.FROM_HTML_MODE_COMPACT));

    }

    public final void requestDoubleAd(){
        AdSdkManager.getInstance().showRewardVideoAd(VideoSlots.FB_VIDEO, new RewardVideoCallback() {
            @Override
            public void onClosed(int isGet, long coinReward) {
                // The count drops as soon as the ad is watched, before the server replies, so a
                // failed or non-zero-code response still uses up one doubling.
                if (isGet == 1) {
                    doubleCount--;
                    reportDoubleReward(coinReward);
                } else {
                    Toast.makeText(dialogContext, "需观看完整广告才能获得奖励", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    public final void dismissDialog() {
        dismiss();
    }



    /**
     * Same signed claim as the daily reward, but with "task_double_reward". Successful responses
     * add to hbAmount and goldAmount; a network error shows a toast.
     */
    public final void reportDoubleReward(long curPoints) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("rewardType", "task_double_reward");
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
                    if (code == 0) {
                        JSONObject data = respObj.getJSONObject("data");
                        // changeAmount comes from a long, and goldAmount += dayMoney narrows back
                        // to long through the compound assignment's implicit cast. For example,
                        // 100 plus 50.0f stores 150.
                        float dayMoney = data.getLong("changeAmount");

                        GameDataCache.getInstance().goldNum = data.getLong("totalAmount");
                        float rpAmount = Float.parseFloat(data.getString("changeRp"));
                        GameDataCache.getInstance().cashAmount = Float.parseFloat(data.getString("totalRp"));
                        hbAmount+=rpAmount;
                        goldAmount+=dayMoney;
                        // doubleCount was already lowered in the ad callback. The refresh goes
                        // through the UI thread because it changes views, while the final onReward
                        // and dismiss run on the response thread.
                        if(doubleCount>0){

                            ThreadHelper.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshAmounts();
                                }
                            });
                        }
                        else {
                            listener.onReward(hbAmount, goldAmount);
                            dismissDialog();
                        }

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
                        Toast.makeText(dialogContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

     // animates the shown gold count up to the target captured at the start
     public final void startGoldScroll(long delayMillis) {
        float rateThreshold = TxHintManager.getInstance().rateThreshold;
        int duration = TxHintManager.getInstance().maxPoints;
        // The target is copied here, so the end point of this run stays fixed; a later claim
        // restarts the animation through refreshAmounts.
        long myGoldNum = goldAmount;
        // Each tick adds the gap divided by rateThreshold. For example, shown 100, target 150 and
        // rateThreshold 10 give +5 per tick, reaching 150 after 10 ticks.
        float changeN =(myGoldNum-shownGold)/rateThreshold;
        // Gold is always displayed floored to a whole number.
        goldTextView.setText(TxHintManager.getInstance().formatFloat(  (float)(Math.floor(shownGold ))));
        Log.w(TAG, "updateUserData: changeN=" + changeN);
        // Cancels any running animation, so two timers never both add to shownGold.
        if (goldTimer != null) {
            goldTimer.cancel();
            goldTimer.purge();
            goldTimer=null;
        }
        goldTimer = new Timer();
        TimerTask tt = new TimerTask() {

            @Override
            public void run() {
                try {
                        shownGold += changeN;

                    Log.w(TAG, "TimerTask run: showGoldNum=" + shownGold + ",myGoldNum=" + myGoldNum + ",  " + (shownGold >= (float) myGoldNum));
                    // This clamps the value to the target and stops the timer, and the UI update
                    // below still shows the exact target. A target below the shown value jumps
                    // there on the first tick, because the reduced value is still at least the
                    // target.
                    if (shownGold >= (float) myGoldNum) {
                            shownGold = myGoldNum;
                            goldTimer.cancel();
                            goldTimer.purge();
                        }

                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                goldTextView.setText(TxHintManager.getInstance().formatFloat((float) (Math.floor(shownGold ))));




                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        // maxPoints serves as the period in milliseconds between ticks, and delayMillis is the
        // wait before the first tick.
        goldTimer.schedule(tt, delayMillis, duration);

    }

         // animates the shown cash amount up to hbAmount
         public final void startHbScroll(long delayMillis) {

        float rateThreshold = TxHintManager.getInstance().rateThreshold;
        int duration = TxHintManager.getInstance().maxPoints;
        // Unlike the gold animation, the end check reads the hbAmount field on each tick, while
        // the step size is fixed from the gap at this moment.
        float changeN =(hbAmount-shownHb)/rateThreshold;
             // Cash text is shown with its fraction and not floored, unlike gold.
             hbTextView.setText(TxHintManager.getInstance().formatFloat(shownHb)+"元");
        Log.w(TAG, "scrollHB: changeN=" + changeN);
        if (hbTimer != null) {
            hbTimer.cancel();
            hbTimer.purge();
            hbTimer=null;
        }
        hbTimer = new Timer();
        TimerTask tt = new TimerTask() {

            @Override
            public void run() {
                try {
                        shownHb += changeN;

                    Log.w(TAG, "TimerTask run: showGoldNum=" + shownHb + ",hbNum=" + hbAmount + ",  " + (shownHb >= (float) hbAmount));
                    if (shownHb >= (float) hbAmount) {
                            shownHb = hbAmount;
                            hbTimer.cancel();
                            hbTimer.purge();
                        }

                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each tick posts its own UI update, so the final clamped value is
                            // also displayed.
                            hbTextView.setText(TxHintManager.getInstance().formatFloat(shownHb)+"元");



                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        hbTimer.schedule(tt, delayMillis, duration);


    }
    public interface DoubleRewardListener {
        void onReward(float amount, float gold);

        void onClose();
    }
}
