/*
 * Shows a withdrawal screen where gold is exchanged for cash through a WeChat account.
 * onViewCreated binds the views and click handlers, then requestConditionData fetches the tier
 * conditions, the withdraw options and the balances. On success it posts refreshRunnable to the UI
 * thread, which fills three tier buttons and six withdraw buttons and selects defaults. A withdraw
 * click checks the balance, then the WeChat login, then calls AdSdkManager.withdrawV2; on success
 * it refreshes and requests an extra reward, whose dialog reports both values. The fields
 * totalAmount and rpAmount, along with GameDataCache, hold the balances, and two Timers roll the
 * displayed counters toward them.
 */
package com.teltetro.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.teltetro.common.KeyActionType;
import com.teltetro.common.SoundPlayer;
import com.teltetro.common.TrackingReporter;
import com.teltetro.sdk.AdSdkManager;
import com.teltetro.sdk.WeChatLoginManager;
import com.teltetro.sdk.WithdrawCallback;
import com.teltetro.utils.AppConfig;
import com.teltetro.utils.GameDataCache;
import com.teltetro.utils.HttpUtil;
import com.teltetro.utils.TxHintManager;
import com.peldevik.modolibrary.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiXianFragment extends Fragment {


    /**
     * Index into hbButtons, conditions and rpValues of the chosen tier, or -1 before the first
     * selectHbItem call; the chosen button is shown by disabling it.
     */
    public int hbSelected = -1;
    /**
     * Index into withdrawButtons and rewards of the chosen option; -1 means none is chosen, and
     * then the withdraw click does nothing.
     */
    public int selectedIndex = -1;

    /**
     * Gold per yuan, used for the withdraw amount and the shortfall; the button labels in
     * refreshRunnable divide by a literal 10000 instead, so changing this field alone leaves them
     * unchanged.
     */
    public float goldPerYuan = 10000.0f;
    /**
     * totalAmount is the gold balance and rpAmount the cash balance; both are overwritten from
     * server replies or GameDataCache, and the counter animations count toward them.
     */
    public float totalAmount, rpAmount;
    /**
     * Holds the requested visibility of the animated image, so a setAnimVisible call made before
     * the view exists is applied in onViewCreated.
     */
    public boolean showAnim = false;
    /**
     * The host receives onWithdraw from the jiPing button, onHelp from the help icon and onConfirm
     * from the result and shortfall dialogs.
     */
    public interface WithdrawListener {
        void onWithdraw();
        void onHelp();
        void onConfirm();

    }
    public AppCompatActivity activity;

    public WithdrawListener listener;
    /**
     * These view fields stay null until onViewCreated binds them.
     */
    public TextView scrollNumText;
    public ProgressBar progressBar;
    public TextView hbTitleText;
    public List<Button>hbButtons;

    public TextView goldText;

    /**
     * Parallel lists of six, indexed the same way as rewards, so position i of each belongs to
     * reward i.
     */
    public List<Button> withdrawButtons;
    public List<TextView> condTexts;
    public List<TextView> costTexts;
    /**
     * Each start method cancels its old timer first, so at most one timer per counter runs from
     * these methods.
     */
    public Timer hbTimer;
    public Timer goldTimer ;

    /**
     * Non-null only while the can-withdraw dialog is open, which keeps showLoginDialog from
     * stacking copies.
     */
    public CanWithdrawDialog rpDialog;

    /**
     * The activity is kept for runOnUiThread and as the context for the dialogs.
     */
    public TiXianFragment(AppCompatActivity activity, WithdrawListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * The latest server "data" object and the lists parsed from it; rewards stays null until the
     * first successful reply, which the withdraw click checks.
     */
    public JSONObject dataJson;
    public List<ConditionItem>conditions;
    public List<RewardItem2>rewards;

    /**
     * Posts a signed empty body. Only code 0 is handled: it rebuilds the lists and balances and
     * then hands UI work to the main thread. Other codes and onError leave the screen as it is. A
     * missing key throws JSONException partway through parsing, so some fields may already be
     * replaced while refreshRunnable is never posted.
     */
    public void requestConditionData() {
        String url = AppConfig.getInstance().baseUrl + "abk/rpViewCondition";
        JSONObject body = new JSONObject();
        body = TxHintManager.getInstance().buildSignedJson(body);
        HttpUtil.post2(url, body, new ResponseCallback() {
            @Override
            public void onResponse(String resultJson) {
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        dataJson = jsonObject.getJSONObject("data");
                        conditions = new ArrayList<>();
                        JSONArray conds = dataJson.getJSONArray("condArr");
                        for (int index = 0; index < conds.length(); index++) {
                            ConditionItem item = new ConditionItem();
                            JSONObject obj = conds.getJSONObject(index);
                            item.message = obj.getString("msg");
                            item.dayCurrent = obj.getInt("daycur");
                            item.dayFinish = obj.getInt("dayfinish");
                            item.finish = obj.getInt("finish");
                            item.current = obj.getInt("current");
                            item.index = obj.getInt("idx");
                            conditions.add(item);
                        }
                        rewards = new ArrayList<>();
                        JSONArray rewardArr = dataJson.getJSONArray("txbArr");
                        for(int index2=0;index2<rewardArr.length();index2++) {
                            JSONObject reward = rewardArr.getJSONObject(index2);
                            RewardItem2 item = new RewardItem2();
                            item.amount = reward.getInt("amount");
                            item.remainingTimes = reward.getInt("times");
                            item.index = reward.getInt("idx");
                            rewards.add(item);
                        }
                        // The cash balance goes into both the cache and rpAmount; the gold balance
                        // is stored as a long in the cache and then read back into the float
                        // field.
                        GameDataCache.getInstance().cashAmount = rpAmount = (float)dataJson.getDouble("rpAmount");
                        GameDataCache.getInstance().goldNum = dataJson.getLong("totalAmount");
                        totalAmount = GameDataCache.getInstance().goldNum;
                        JSONArray finishArr = dataJson.getJSONArray("rpArr");
                        rpValues = new ArrayList<>();
                        // Exactly three tier values are read, one per tier button; a shorter rpArr
                        // throws and is caught below.
                        for(int index3=0;index3<3;index3++){
                            rpValues.add(finishArr.getInt(index3));
                        }
                        activity.runOnUiThread(refreshRunnable);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String err) {

            }
        });
    }

    /**
     * Cash value of each of the three tiers, used for the tier button labels and the detail
     * dialog.
     */
    public List<Integer>rpValues;
    /**
     * Redraws the whole screen from the parsed data. It runs on the UI thread after each load and
     * after each successful withdrawal, and it expects at least six rewards and three rpValues.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {

            // Passing false sets both counters directly, without animation.
            refreshUi(false);
            // The loop below resets every withdraw button's state, so the old selection is dropped.
            selectedIndex = -1;
            for(int index3=0;index3<3;index3++){
                hbButtons.get(index3).setText(rpValues.get(index3)+"元");
            }
            // The first option with withdrawals left becomes the default selection. For example,
            // remaining times of [0,0,2,1,0,0] give 2. When every option is used up, none is
            // selected, selectedIndex stays -1, and withdraw clicks are ignored.
            int enableIndex = -1;
            for(int index2=0;index2<6;index2++){
                RewardItem2 data = rewards.get(index2);
                // The label converts gold to yuan; for example, 5000 becomes 0.5 before
                // formatFloat formats it.
                withdrawButtons.get(index2).setText(TxHintManager.getInstance().formatFloat((float)(data.amount)/10000.0f)+"元");
                if(data.remainingTimes > 0){
                    condTexts.get(index2).setText("今日可兑"+data.remainingTimes+"次");
                    withdrawButtons.get(index2).setBackgroundResource(R.drawable.cyx_modol_btnbg_hbtxian);
                    withdrawButtons.get(index2).setEnabled(true);
                    withdrawButtons.get(index2).setTextColor(0xff9B5129);
                    if(enableIndex == -1) enableIndex = index2;
                }else{
                    condTexts.get(index2).setText("今日已兑完");
                    withdrawButtons.get(index2).setEnabled(false);
                    withdrawButtons.get(index2).setBackgroundResource(R.drawable.cyx_modol_btnbg4_hbtxian);
                    withdrawButtons.get(index2).setTextColor(0xff999999);
                }
                // The cost line shows the raw gold amount, not yuan.
                costTexts.get(index2).setText("消耗"+data.amount);
            }
            // The tier selection always returns to the first tier on every refresh.
            selectHbItem(0);
            if (enableIndex != -1) selectWithdrawItem(enableIndex);
        }
    };


    /**
     * Re-enables the old choice before disabling the new one, so exactly one button appears
     * selected. Because refreshRunnable resets selectedIndex to -1 first, a button that has just
     * run out is not turned back on here.
     */
    public final void selectWithdrawItem(int index) {
        if(-1 != selectedIndex){
            withdrawButtons.get(selectedIndex).setEnabled(true);
        }
        selectedIndex = index;
        withdrawButtons.get(selectedIndex).setEnabled(false);
    }

    /**
     * Uses the same enable/disable pattern as selectWithdrawItem, and also shows the tier's
     * message and its progress toward the goal.
     */
    public final void selectHbItem(int index) {
        if(-1 != hbSelected){
            hbButtons.get(hbSelected).setEnabled(true);
        }
        hbSelected = index;
        hbButtons.get(hbSelected).setEnabled(false);
        ConditionItem itemData = conditions.get(index);
        Log.w("TiXianFragment", "hbBtnChange: "+itemData.toString() );
        hbTitleText.setText(itemData.message);
        // 根据 itemData 的完成进度更新进度条
        int current = itemData.current;
        int condition = itemData.finish;
        int range = 100;
        // Integer percentage capped at 100. For example, current 3 and finish 8 give 300/8 = 37,
        // while current 12 and finish 10 give 120, which is capped to 100.
        int progress = current * 100 / condition;
        if(progress > 100) progress = range;
        progressBar.setProgress(progress);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.tixian_fragbg, container, false);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Yuan value of the last successful withdrawal, kept so the extra-reward dialog can show it
     * after the second request returns.
     */
    public float lastHbValue;

    /**
     * The data request comes last, so its callback finds every view and list already bound.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollNumText = getView().findViewById(R.id.scroll_num_text);
        progressBar = getView().findViewById(R.id.progress_new);
        hbTitleText = getView().findViewById(R.id.hb_title_text);
        hbButtons = new ArrayList<>();
        hbButtons.add(getView().findViewById(R.id.bt_10yuanicon));
        hbButtons.add(getView().findViewById(R.id.bt_20yuanicon));
        hbButtons.add(getView().findViewById(R.id.bt_30yuanicon));
        // Starts the red-envelope module with the user id turned into a string.
        AdSdkManager.getInstance().initRedEnv(""+ GameDataCache.getInstance().userId);
        for(int i=0;i<3;++i) {
            // A per-iteration final copy, so each listener selects its own tier rather than the
            // loop's final value.
            final int index = i;
            hbButtons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.getInstance().playTapSound();
                    selectHbItem(index);
                }
            });
        }
        goldText = getView().findViewById(R.id.gold_text);
        withdrawButtons = new ArrayList<>();
        withdrawButtons.add(getView().findViewById(R.id.bt_item_1));
        withdrawButtons.add(getView().findViewById(R.id.bt_item_2));
        withdrawButtons.add(getView().findViewById(R.id.bt_item_3));
        withdrawButtons.add(getView().findViewById(R.id.bt_item_4));
        withdrawButtons.add(getView().findViewById(R.id.bt_item_5));
        withdrawButtons.add(getView().findViewById(R.id.bt_item_6));
        condTexts = new ArrayList<>();
        condTexts.add(getView().findViewById(R.id.tv_item_cond1));
        condTexts.add(getView().findViewById(R.id.tv_item_cond2));
        condTexts.add(getView().findViewById(R.id.tv_item_cond3));
        condTexts.add(getView().findViewById(R.id.tv_item_cond4));
        condTexts.add(getView().findViewById(R.id.tv_item_cond5));
        condTexts.add(getView().findViewById(R.id.tv_item_cond6));
        costTexts = new ArrayList<>();
        costTexts.add(getView().findViewById(R.id.tv_item_price1));
        costTexts.add(getView().findViewById(R.id.tv_item_price2));
        costTexts.add(getView().findViewById(R.id.tv_item_price3));
        costTexts.add(getView().findViewById(R.id.tv_item_price4));
        costTexts.add(getView().findViewById(R.id.tv_item_price5));
        costTexts.add(getView().findViewById(R.id.tv_item_price6));
        for(int i=0; i<withdrawButtons.size(); ++i){
            // As above, each withdraw button captures its own index.
            final int index = i;
            withdrawButtons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.getInstance().playTapSound();
                    selectWithdrawItem(index);
                }
            });
        }

        Button tiXian = getView().findViewById(R.id.bt_tixian_action);
        tiXian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance().playTapSound();
                // Clicks are ignored until data has loaded and an option is selected.
                if (rewards == null || selectedIndex == -1) return;
                final RewardItem2 itemData = rewards.get(selectedIndex);
                // 根据 itemData 处理点击事件
                Log.w("TiXianFragment", "onClick: myGoldNum:" +totalAmount+",itemData.amount:"+itemData.amount);
                // Compares the gold balance to the option's cost; a shortfall opens the
                // insufficient-balance dialog instead.
                if(totalAmount >= itemData.amount) {
                    // Options whose server index is above 4 only show a toast saying today's stock
                    // is gone, without contacting the server.
                    if(itemData.index > 4) {
                        showToast("该当兑换今日库存已提完~请明日再来~");
                    }else{
                        // With no stored openId, only the WeChat login runs; after it succeeds the
                        // user must tap again to withdraw.
                        if(WeChatLoginManager.getInstance().getOpenId() == null || WeChatLoginManager.getInstance().getOpenId().isEmpty()) {
                            WeChatLoginManager.getInstance().login(activity, new WeChatLoginManager.LoginCallback() {
                                @Override
                                public void onSuccess(String code) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("成功登录，可进行微信提现！");
                                        }
                                    });
                                }
                            });
                        } else {
                            // Converts gold to yuan, rounded to one decimal place. For example,
                            // 15000 / 10000 = 1.5 yuan, and 12345 gives 1.2345 * 10 = 12.345,
                            // rounded to 12, so 1.2 yuan. The same value is sent as both the
                            // string and float arguments.
                            final float yuan = (Math.round(((float)itemData.amount) / goldPerYuan * 10.0f))/10.0f;
                            // The SDK callback treats code 1 as success, while the HTTP endpoints
                            // in this class treat 0 as success.
                            AdSdkManager.getInstance().withdrawV2(yuan + "", yuan, WeChatLoginManager.getInstance().getOpenId(), "rpext", new WithdrawCallback() {
                                @Override
                                public void onResult(String s) throws JSONException {
                                    JSONObject j = new JSONObject(s);
                                    if(j.getInt("code") == 1) {
                                        lastHbValue = yuan;
                                        // The local remaining count is lowered before
                                        // refreshRunnable runs, so the button's label and state
                                        // change without a new fetch.
                                        itemData.remainingTimes--;
                                        activity.runOnUiThread(refreshRunnable);
                                        requestExtraReward();
                                    }else{
                                        // The failure toast adds the server's "result" text when
                                        // the reply has one.
                                        if(j.has("result")) {
                                            final String msg = j.getString("result");
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast("提现失败  "+msg);
                                                }
                                            });
                                        }else{
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast("提现失败  ");
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        }
                    }
                }else{
                    // Shortfall in yuan; for example, a cost of 30000 with a balance of 12000
                    // gives 18000 / 10000 = 1.8.
                    float need = (itemData.amount - totalAmount)/goldPerYuan;
                    showInsufficientDialog(need);
                }
            }
        });

        View jiPingBt = getView().findViewById(R.id.tixian_jiping);
        jiPingBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                listener.onWithdraw();
            }
        });
        // Reports a generic click event before opening the detail for the selected tier.
        View tixian_hb_detail = getView().findViewById(R.id.tixian_hb_detail);
        tixian_hb_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance().playTapSound();
                TrackingReporter.getInstance().reportKeyAction(KeyActionType.ALLCLICK);
                showHbDetail();
            }
        });
        View help = getView().findViewById(R.id.h_icon_help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance().playTapSound();
                listener.onHelp();
            }
        });
        // Applies any visibility that was requested before the view existed.
        setAnimVisible(showAnim);
        requestConditionData();
    }

    /**
     * Posts a signed claim for the draw extra reward. On code 0 it stores the new gold balance in
     * both the cache and totalAmount, then shows the reward dialog with lastHbValue and sets the
     * gold text without animation. The outer catch exists because put declares JSONException.
     */
    public final void requestExtraReward() {
        try{
            JSONObject body = new JSONObject();
            body.put("rewardType", "draw_extra_reward");
            String url = AppConfig.getInstance().baseUrl + "abk/subOtherReward";
            JSONObject rqJson = TxHintManager.getInstance().buildSignedJson(body);
            HttpUtil.post2(url, rqJson, new ResponseCallback() {
                @Override
                public void onResponse(String resultJson) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultJson);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            totalAmount = GameDataCache.getInstance().goldNum = data.getLong("totalAmount");
                            // The gold change is read as a long and widened to float for the
                            // dialog.
                            final float changeAmount = data.getLong("changeAmount");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showRewardDialog(lastHbValue, changeAmount);
                                    goldText.setText(TxHintManager.getInstance().formatFloat(totalAmount));
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(String err) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog's confirm is passed straight to the host listener.
     */
    public final void showRewardDialog(float rpValue, float changeGold) {
        WithdrawResultDialog dialog = new WithdrawResultDialog(
                activity, R.style.MyDialog, rpValue, changeGold, new WithdrawResultDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                listener.onConfirm();
            }
        });
        dialog.show();
    }
    /**
     * Requires a selected tier, which means data has loaded. It opens the tier's detail with its
     * cash value and message, and the dialog's reward callback leads into showResultDialog.
     */
    public final void showHbDetail() {
        ConditionItem conData= conditions.get(hbSelected);
        int cash = rpValues.get(hbSelected);
        InsufficientBalanceDialog insufficientDialog =
                new InsufficientBalanceDialog(activity, R.style.MyDialog,
                        cash, conData.message,
                        new InsufficientBalanceDialog.RewardListener() {
                                    @Override
                                    public void onReward(float value, float changeAmount) {
                                        showResultDialog(value, changeAmount);
                                    }
                                });
        insufficientDialog.show();
    }

    /**
     * When the dialog is dismissed, the balances are read back from GameDataCache and refreshed
     * with animation, so the counters roll from their shown values to the cached ones.
     */
    public final void showResultDialog(float rpValue, float changeGold) {
        Dialog resultDialog= new CashRewardDialog(
                activity, 2131820781,
                rpValue, changeGold);
        resultDialog.show();
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                totalAmount = GameDataCache.getInstance().goldNum;
                rpAmount = GameDataCache.getInstance().cashAmount;
                refreshUi(true);
            }
        });
    }

    /**
     * Shows the shortfall in yuan, as computed by the withdraw click.
     */
    public final void showInsufficientDialog(float need) {
        WithdrawResultDialog insufficientDialog = new WithdrawResultDialog(activity, R.style.MyDialog,
                "可提现金币不足", "还差"+TxHintManager.getInstance().formatFloat(need)+"元可提现，继续赚钱吧！",
                new WithdrawResultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        listener.onConfirm();
                    }
                });
        insufficientDialog.show();
    }

    /**
     * The flag is always stored, but the image changes only when the view exists. The background
     * must be an AnimationDrawable because of the cast, and INVISIBLE keeps the image's layout
     * space.
     */
    public void setAnimVisible(boolean visible) {
        showAnim = visible;
        if(getView() != null){
            ImageView anim = getView().findViewById(R.id.anim_img);
            if(visible){
                AnimationDrawable animFrame = (AnimationDrawable)anim.getBackground();
                anim.setVisibility(View.VISIBLE);
                animFrame.start();
            }else{
                anim.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The gold value now shown on screen; -1 means nothing has been shown yet, and then refreshUi
     * sets the text directly instead of animating.
     */
    public float shownGold = -1;
    /**
     * Moves the shown value toward totalAmount in equal steps of (target - shown) / rateThreshold,
     * one step every maxPoints milliseconds on the Timer thread. For example, shown 1000, target
     * 2000 and rate 20 give steps of 50 over 20 ticks. If the target is lower, the step is
     * negative, the first tick already meets the stop test, and the value snaps to the target.
     */
    public final void startGoldAnimation() {
        float rate = TxHintManager.getInstance().rateThreshold;
        int delay = TxHintManager.getInstance().maxPoints;
        final float changeN = 1.0f * (totalAmount - shownGold) / rate;
        goldText.setText(TxHintManager.getInstance().formatFloat((float)Math.floor(shownGold)));
        Log.w("TiXianFragment", "updateUserData: changeN=" + changeN);
        // Stops any earlier counter so two timers never change shownGold at once.
        if (goldTimer != null) {
            goldTimer.cancel();
            goldTimer.purge();
            goldTimer = null;
        }
        goldTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    shownGold += changeN;
                    Log.w("TiXianFragment", "TimerTask run: showGoldNum=" + shownGold
                            + ",myGoldNum=" + totalAmount
                            + ",  " + (shownGold >= totalAmount));
                    // Clamps any overshoot to the exact target and stops the timer.
                    if (shownGold >= totalAmount) {
                        shownGold = totalAmount;
                        goldTimer.cancel();
                        goldTimer.purge();
                    }
                    // Timer tasks run off the main thread, so the text update is posted to the UI
                    // thread and shows the floored value.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            goldText.setText(TxHintManager.getInstance().formatFloat((float)Math.floor(shownGold)));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        goldTimer.schedule(timerTask, delay, delay);
    }

    /**
     * Cash value now shown; -1 means nothing has been shown yet, as with shownGold.
     */
    public float shownHb = -1;
    /**
     * Works like startGoldAnimation but for rpAmount, and shows the formatted value with a yuan
     * suffix without flooring it.
     */
    public final void startHbAnimation() {
        float rate = TxHintManager.getInstance().rateThreshold;
        int delay = TxHintManager.getInstance().maxPoints;
        final float changeN = 1.0f * (rpAmount - shownHb) / rate;
        scrollNumText.setText((TxHintManager.getInstance().formatFloat(shownHb)) +"元");
        Log.w("TiXianFragment", "scrollHB: changeN=" + changeN);
        if (hbTimer != null) {
            hbTimer.cancel();
            hbTimer.purge();
            hbTimer = null;
        }
        hbTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    shownHb += changeN;
                    Log.w("TiXianFragment", "TimerTask run: showGoldNum=" + shownHb
                            + ",hbNum=" + rpAmount
                            + ",  " + (shownHb >= rpAmount));
                    if (shownHb >= rpAmount) {
                        shownHb = rpAmount;
                        hbTimer.cancel();
                        hbTimer.purge();
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            scrollNumText.setText( ( TxHintManager.getInstance().formatFloat(shownHb) ) + "元" );
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        hbTimer.schedule(timerTask, delay, delay);
    }

    /**
     * One withdraw option: its gold cost, the withdrawals left today, and the server's idx that
     * the withdraw click checks.
     */
    public class RewardItem2 {
        public int amount;
        public int remainingTimes;
        public int index;
    }

    /**
     * One tier's goal as parsed from condArr; message and the current/finish pair drive the title
     * and progress bar.
     */
    public class ConditionItem {
        public String  message;
        public int     dayCurrent;
        public int     current;
        public int     amount;
        public int     dayFinish;
        public int     finish;
        public int     index;

        /**
         * Used by the log line in selectHbItem.
         */
        @Override
        public String toString() {
            return "HbItemData{" +
                    "msg='" + message + '\'' +
                    ", dayCur=" + dayCurrent +
                    ", current=" + current +
                    ", amount=" + amount +
                    ", dayFinish=" + dayFinish +
                    ", finish=" + finish +
                    ", idx=" + index +
                    '}';
        }
    }

    /**
     * Centered short toast; getContext needs the fragment to be attached.
     */
    public final void showToast(String msg) {
        Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Each counter animates only when animation is asked for and a value is already shown;
     * otherwise it is set directly and recorded as shown. The withdraw hint then pops up when
     * TxHintManager allows it, together with the animated image, and the pop flag is saved.
     */
    public final void refreshUi(boolean showAnim) {
        if(shownGold != -1 && showAnim == true) {
            startGoldAnimation();
        }else{
            goldText.setText(TxHintManager.getInstance().formatFloat(totalAmount));
            shownGold = totalAmount;
        }
        if(shownHb != -1 && showAnim == true) {
            startHbAnimation();
        }else{
            scrollNumText.setText(TxHintManager.getInstance().formatFloat(rpAmount)+"元");
            shownHb = rpAmount;
        }
        if (TxHintManager.getInstance().canPopTxHint()) {
            showLoginDialog();
            setAnimVisible(true);
            TxHintManager.getInstance().savePopFlag(true);
        }
    }

    /**
     * Opens at most one can-withdraw dialog and marks the pop flag before showing it. Dismissing
     * clears rpDialog, so a later call can open it again; its confirm callback does nothing.
     */
    public final void showLoginDialog() {
        if(rpDialog == null) {
            TxHintManager.getInstance().savePopFlag(true);
            rpDialog = new CanWithdrawDialog(getContext(), R.style.MyDialog, new CanWithdrawDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {

                }
            });
            rpDialog.show();
            rpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    rpDialog = null;
                }
            });
        }
    }
}
