/*
 * Hosts a full-screen short-drama player that blocks episodes beyond an unlocked count and runs a
 * timed coin task while an episode plays. The player widget's play, pause, continue, page-change
 * and completion events drive resumeCount and stopCount. ProgressThread turns the saved
 * curTaskTime plus the wall-clock seconds since taskStartTime into a 0–100 value for the circle
 * bar. When a 30-second circle fills, fetchCircleReward claims coins, playBubbleAnimation shows
 * the gain, and nextTaskCircle moves the circle number from 1 up to 8 and back to 1. Circle time,
 * circle number and per-episode watch time persist in SharedPreferences, and the shown gold and
 * cash balances step toward the GameDataCache totals on timers.
 */
package com.teltetro.lj.drama;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teltetro.common.AdTriggerType;
import com.teltetro.common.CircleProgressBar;
import com.teltetro.common.KeyActionType;
import com.teltetro.common.SoundPlayer;
import com.teltetro.common.TrackingReporter;
import com.teltetro.dialog.AnimFlyGoldAndHB;
import com.teltetro.dialog.CanWithdrawDialog;
import com.teltetro.dialog.CashRewardDialog;
import com.teltetro.dialog.DayCircleRewardDialog;
import com.teltetro.dialog.FLTaskFragment;
import com.teltetro.dialog.NewPlayerTaskManager;
import com.teltetro.dialog.ResultCode;
import com.teltetro.utils.AppConfig;
import com.teltetro.utils.AppHelper;
import com.teltetro.utils.GameDataCache;
import com.teltetro.utils.HttpUtil;
import com.teltetro.utils.TxHintManager;
import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;
import com.bytedance.sdk.dp.IDPDramaListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.peldevik.modolibrary.callback.ResponseCallback;
import com.kwad.sdk.R;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DramaDetailActivity extends AppCompatActivity {
    private static String TAG = DramaDetailActivity.class.getSimpleName();
    /**
     * Progress is a percentage: ProgressThread's loop runs only while taskProgress is below this
     * value.
     */
    private int maxProgress = 100;
    /**
     * Progress comes from this limit: with 12 saved seconds and 6 more elapsed, (12+6)*100/30
     * gives 60.
     */
    int taskCircleTimeLimit=30;//倒计时总时长(秒)
    /**
     * nextTaskCircle wraps taskCircleNum from 9 back to 1, and showTaskCircle picks the
     * last-circle icon when the number equals this value.
     */
    int maxCircleNum=8;//最大倒计时圈数(大于这个数目重新开始)
    private DPDrama drama;
    /**
     * Episodes whose index is greater than this are blocked by isNeedBlock and by the episode
     * list. The reply to fetchUnlockData or an unlock callback replaces the default.
     */
    private int freeEpisodeCount = 5; // 默认免费集数
    private CanWithdrawDialog unlockDialog;
    /**
     * Index of the last episode for which onDPVideoPlay loaded the saved watch time and set up a
     * circle. The -1 start lets the first play event count as a new episode.
     */
    private int unlockedIndex =-1;
    private TextView hbAmountText;
    private TextView goldAmountText;
    private Timer goldTimer;
    /**
     * -1 means no gold balance has been shown yet, so refreshUserAssets writes the cached value
     * directly instead of animating. Otherwise animateGoldNum steps this value toward the cached
     * total.
     */
    private float  shownGold = -1;
    /**
     * Same -1 sentinel and role as shownGold, for the cash balance, which is shown with a 元
     * suffix.
     */
    private float shownHb =-1;
    /**
     * Created in addFlyGoldFragment near the end of onCreate, so it is null during the first
     * refreshUserAssets call. That call reaches only the direct-set branches because both shown
     * values are still -1.
     */
    private AnimFlyGoldAndHB animFly ;
    private Timer hbTimer;
    /**
     * Player widget from the SDK factory. The current episode index is read and set through it,
     * and the back button destroys it.
     */
    private IDPWidget dramaWidget;
    private FLTaskFragment taskFragment ;
    private CircleProgressBar taskProgressBar;
    private ProgressThread progressThread;
    /**
     * Wall-clock milliseconds at which the current counting span began. showTaskCircle and
     * resumeCount reset it, and both the thread and stopCount measure elapsed time from it.
     */
    private long taskStartTime;
    /**
     * Seconds banked in the current circle before the running span. stopCount adds whole elapsed
     * seconds to it, and saveTaskLocalData persists it.
     */
    private int curTaskTime;//#当前倒计时时间
    /**
     * Whole seconds watched of the current episode. onDPVideoPlay loads it per episode, and it is
     * saved under a key built from the drama id and episode number.
     */
    private int curEpisodeTime;//#当前集播放时间
    /**
     * Filled from the play event's "total" entry. ProgressThread stops counting once
     * curEpisodeTime plus elapsed seconds reaches it, and no circle is set up when the saved time
     * already reaches it.
     */
    private int curEpisodeTotal;//#当前剧集总时长
    /**
     * Holds 0–100 and is written by both the UI thread and ProgressThread. The thread sets it to 0
     * when a circle completes, and showTaskCircle uses that 0 together with curTaskTime to spot a
     * pending reward.
     */
    private  int taskProgress;//倒计时进度
    private DayCircleRewardDialog circleDialog;
    private TextView tipText;
    private ImageView bubbleView;
    /**
     * One-based circle number, restored from preferences with default 1 and shown as n/8 in the
     * task label.
     */
    private int taskCircleNum ;
    /**
     * A Java thread can be started only once, so this flag makes later circles resume the same
     * ProgressThread instead of starting it again.
     */
    private boolean taskStarted = false;
    /**
     * True while a span is being timed. stopCount returns early when it is false, so several stop
     * events in a row bank the elapsed time once.
     */
    private boolean  counting=false;
    /**
     * Background loop that turns elapsed time into circle progress. It parks on a lock while
     * paused instead of exiting, so one instance serves every circle and episode during the
     * activity's lifetime; stopProgress ends it for good.
     */
    private class ProgressThread extends Thread{
        /**
         * Monitor used only to park the thread while paused and to wake it on resume or stop.
         */
        private final Object lock = new Object();
        private boolean paused = false;
        private volatile boolean stopped = false;
        public ProgressThread(){
        }
        /**
         * Blocks on the lock while paused and not stopped. run calls this in a loop, so a wake-up
         * that still finds paused set just waits again; an interrupt is logged and falls back into
         * that loop.
         */
        public void waitForResume(){
            synchronized (lock) {
                try {
                    if (paused && !stopped) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Only sets the flag. The loop notices it on its next pass, after at most one 300 ms
         * sleep, and then parks in waitForResume.
         */
        public void pauseProgress(){
            this.paused = true;
        }
        /**
         * Clears the flag before notifying, so the woken thread sees paused as false and leaves
         * its wait loop. On a thread that was never started this only clears the flag.
         */
        public void resumeProgress(){
            this.paused = false;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
        /**
         * Sets stopped and then wakes the thread, so a thread parked in waitForResume returns,
         * sees stopped and breaks out of run.
         */
        public void stopProgress(){
            this.stopped = true;
            resumeProgress();
        }
        @Override
        public void run() {
            super.run();
            try{
                Log.w(TAG, "run: currentProgress="+taskProgress );
                // The loop leaves when stopProgress() is called, or once taskProgress stays at or
                // above maxProgress. Because a finished circle resets the progress to 0, the one
                // thread keeps running across circles and is idled through the paused flag.
                while ( !stopped && taskProgress < maxProgress) {
                    while (paused && !stopped){
                        waitForResume();
                    }
                    if (stopped){
                        break;
                    }
                    // Elapsed milliseconds of the span become seconds and are added to the banked
                    // curTaskTime. For example, curTaskTime 20 with 4.5 s elapsed gives
                    // (20+4.5)*100/30 = 81.67, stored as 81.
                    float d = new Date().getTime()-taskStartTime;
                    float s = d/1000.0f;
                   float curPro = (curTaskTime+s)*100.0f/ taskCircleTimeLimit;
                   taskProgress = (int) curPro;
                   // Progress is reset to 0 before stopCount runs, so stopCount's taskProgress<100
                   // check still passes and the span's seconds are banked. That leaves curTaskTime
                   // at or above the limit until nextTaskCircle clears it.
                   if (taskProgress>=100){
                       taskProgress =0;
                       Log.w(TAG, "run: 一圈已走完去获取奖励");
                       fetchCircleReward();
                       stopCount();
                   }
                    taskProgressBar.setProgress(taskProgress);
                    // Uses the span's whole seconds. Once the episode's saved time plus this span
                    // reaches curEpisodeTotal, the span is stopped and both counters are banked.
                    if(curEpisodeTime +(int)s >= curEpisodeTotal){
                        Log.w(TAG, "run: 本集时间已走完");
                        stopCount();
                    }
                    try {
                        // The 300 ms sleep sets how often the bar is redrawn and how soon a pause
                        // takes effect.
                        Thread.sleep(300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Counts the shown gold up to GameDataCache.goldNum in equal steps. The gap is split into
     * rateThreshold steps that fire every maxPoints ms after delay. For example, shown 100, target
     * 160 and rateThreshold 30 give 2 per tick, reaching 160 on the 30th tick. When the target is
     * below the shown value, the first tick already satisfies shownGold >= target, so the display
     * drops in one step.
     */
    private void animateGoldNum(long delay){
        float increaseMax = TxHintManager.getInstance().rateThreshold;
        int maxDelta = TxHintManager.getInstance().maxPoints;
        Long myGoldNum = GameDataCache.getInstance().goldNum;
        float changeN = (myGoldNum-shownGold)/increaseMax;
        // Shows the floored starting value at once, so the label is right during the delay before
        // the first tick.
        goldAmountText.setText(TxHintManager.getInstance().formatFloat((float) Math.floor(shownGold)));
        Log.w(TAG, "updateUserData: changeN="+changeN );
        // A running count is cancelled first, so the new count replaces it instead of stepping
        // shownGold alongside it.
        if (goldTimer!=null){
             goldTimer.cancel();
             goldTimer.purge();
             goldTimer = null;
        }
        goldTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    shownGold +=changeN;
                    Log.w(TAG, "TimerTask run: showGoldNum="+ shownGold +",myGoldNum="+myGoldNum+",  "+(shownGold>=myGoldNum));
                    // Clamps the last step's overshoot to the exact target and stops the timer
                    // from inside its own task.
                    if(shownGold>=myGoldNum){
                        shownGold = myGoldNum;
                        goldTimer.cancel();
                        goldTimer.purge();
                    }
                    // TimerTask runs on the Timer's background thread, so the TextView is updated
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goldAmountText.setText(TxHintManager.getInstance().formatFloat((float) Math.floor(shownGold)));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        goldTimer.schedule(task,delay,maxDelta);
    }
    /**
     * Same stepping scheme as animateGoldNum, applied to GameDataCache.cashAmount. The value is
     * shown unfloored with a 元 suffix, and a decrease likewise lands in one tick.
     */
    public void animateHbNum(long delay){
        float hbNum = GameDataCache.getInstance().cashAmount;
        float increaseMax = TxHintManager.getInstance().rateThreshold;//动画执行所需的帧数
        int maxDelta = TxHintManager.getInstance().maxPoints;//播放动画最大帧间隔时间
        float changeN = (hbNum - shownHb)/increaseMax;
        hbAmountText.setText(TxHintManager.getInstance().formatFloat(shownHb)+"元");
        Log.w(TAG, "scrollHB: changeN="+changeN );
        if (hbTimer !=null){
            hbTimer.cancel();
            hbTimer.purge();
            hbTimer = null;
        }
        hbTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    shownHb +=changeN;
                    Log.w(TAG, "TimerTask run: showGoldNum="+ shownHb +",hbNum="+hbNum+",  "+(shownHb>=hbNum));
                    if(shownHb>=hbNum){
                        shownHb = hbNum;
                        hbTimer.cancel();
                        hbTimer.purge();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hbAmountText.setText(TxHintManager.getInstance().formatFloat(shownHb)+"元");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        hbTimer.schedule(task,delay,maxDelta);
    }
    //显示奖励弹窗
    private void showRewardDialog(float goldNum ,float cashAmount){
        Dialog dialog = new CashRewardDialog(this,2131820781, goldNum, cashAmount);
        dialog.show();
        // Dismissing the reward dialog refreshes balances with the flying icons, so the counters
        // climb to the new cached totals.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                refreshUserAssets(true);
            }
        });
    }
    //刷新用户资产
    private void refreshUserAssets(boolean animated){
        // When TxHintManager allows it, the withdraw prompt opens first. showUnlockTip keeps it to
        // one dialog at a time.
        if (TxHintManager.getInstance().canPopTxHint()) {//提现弹窗
            showUnlockTip();
        }
        // Sets the value directly on the first call (-1) or when it is unchanged. Otherwise
        // animated=true starts the flying icon and delays the count by 1000 ms, and animated=false
        // counts at once. The branch is chosen by exact equality between the float and the cached
        // long.
        if (shownGold ==-1 || shownGold == GameDataCache.getInstance().goldNum){
            goldAmountText.setText(TxHintManager.getInstance().formatFloat(GameDataCache.getInstance().goldNum));
            shownGold = GameDataCache.getInstance().goldNum;
        }else{
            if (animated){
                animFly.startGoldAnim();
                animateGoldNum(1000);
            }else{
                animateGoldNum(0);
            }
        }
        // Same rule for cash against GameDataCache.cashAmount.
        if (shownHb ==-1 || shownHb ==GameDataCache.getInstance().cashAmount){
            hbAmountText.setText(TxHintManager.getInstance().formatFloat(GameDataCache.getInstance().cashAmount)+"元");
            shownHb =GameDataCache.getInstance().cashAmount;
        }else{
            if (animated){
                animFly.startHBAnim();
                animateHbNum(1000);
            }else{
                animateHbNum(0);
            }
        }
    }
    /**
     * Shows the reward bubble after a circle pays out and chains the next circle. Circle 8 gets
     * the big bubble and a 2450 ms rise; other circles get the small bubble and 2950 ms. tipText,
     * already set to the gain by fetchCircleReward, rises 40 dp while the task icon and bar are
     * hidden. When the rise ends, the tip and bubble hide, balances refresh without flying icons,
     * and nextTaskCircle starts the next circle.
     */
    private void playBubbleAnimation(){
        ImageView iv = findViewById(R.id.bubble);
        if(taskCircleNum == 8){
            iv.setBackgroundResource(R.drawable.bubble_big);
        }else{
            iv.setBackgroundResource(R.drawable.bubble_small);
        }
        // The bubble backgrounds must be AnimationDrawable for this cast to succeed. start() runs
        // their frames.
        AnimationDrawable rocketAnimation = (AnimationDrawable) iv.getBackground();
        iv.setVisibility(View.VISIBLE);
        rocketAnimation.start();
        findViewById(R.id.taskTop).setVisibility(View.INVISIBLE);
        taskProgressBar.setVisibility(View.INVISIBLE);
        float distance =AppHelper.getInstance().dpToPx(this,40);//往上移动40dp
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -distance);
        translateAnimation.setDuration(taskCircleNum == 8?2450:2950);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        tipText.startAnimation(animationSet);
        tipText.setVisibility(View.VISIBLE);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                tipText.setVisibility(View.INVISIBLE);
                findViewById(R.id.bubble).setVisibility(View.INVISIBLE);
                refreshUserAssets(false);
                nextTaskCircle();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    /**
     * 开始倒计时
     */
    private void showTaskCircle() {
        Log.w(TAG, "showTaskCircle: 开始显示倒计时任务");
        // A full circle whose reward is pending is restarted by nextTaskCircle() when the bubble
        // ends.
        if (curTaskTime >= taskCircleTimeLimit && taskProgress == 0){
            return;
        }
        // Shows the circle UI with its n/8 label. The first and last circles get their own icons,
        // and the other circles keep whichever icon was last set.
        findViewById(R.id.taskTop).setVisibility(View.VISIBLE);
        TextView label = findViewById(R.id.taskLabel);
        label.setText(taskCircleNum+"/"+maxCircleNum);
        taskProgressBar.setVisibility(View.VISIBLE);
        bubbleView.setVisibility(View.INVISIBLE);
        tipText.setVisibility(View.INVISIBLE);
        if (taskCircleNum ==maxCircleNum){
            ((ImageView)findViewById(R.id.taskTop)).setImageResource(R.mipmap.task_last);
        }else if (taskCircleNum==1){
            ((ImageView)findViewById(R.id.taskTop)).setImageResource(R.mipmap.task_first);
        }
        // A fresh span starts now, and the bar value is recomputed from banked seconds alone. For
        // example, curTaskTime 9 gives 9*100/30 = 30.
        taskStartTime = new Date().getTime();
        taskProgress = curTaskTime*100/taskCircleTimeLimit;
        Log.w(TAG, "showTaskCircle:currentProgress: "+taskProgress+",curTaskTime="+ curTaskTime+",taskCircleTime="+taskCircleTimeLimit);
        if (taskStarted){
            progressThread.resumeProgress();
        }else{
            progressThread.start();
            taskStarted =true;
        }
        // Set last, so the next pause, page change or completion makes stopCount bank this span.
        counting = true;
    }
    /**
     * 显示剧集选集列表
     */
    private void showEpisodeList() {
        EpisodeInfo info = buildDramaPlayInfo();
        EpisodeListDialog episodeListDialog = new EpisodeListDialog(this,R.style.dialog,info,new EpisodeListDialog.EpisodeSelectListener() {
            @Override
            public void onSelected(int index) {
                Log.w(TAG, "onChooseEpisode index="+index );
                // Same rule as isNeedBlock: with freeEpisodeCount 5, index 5 plays and index 6
                // opens the unlock dialog.
                if(index >freeEpisodeCount){
                    showUnlockDialog();
                }else{
                    setCurrentEpisode(index);
                }

            }
        });
        episodeListDialog.show();
    }

    /**
     * 显示提现弹窗
     */
    private void showUnlockTip() {
        // Only one withdraw dialog exists at a time; the dismiss listener clears the field so a
        // later refresh can show it again. savePopFlag(true) is recorded before the dialog is
        // built.
        if (unlockDialog == null) {
            TxHintManager.getInstance().savePopFlag(true);
            unlockDialog = new CanWithdrawDialog(this, R.style.dialog, new CanWithdrawDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming leaves the page with the withdraw result code.
                    finishWithResult();
                }
            });
            unlockDialog.show();
            unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    unlockDialog = null ;
                }
            });
        }
    }
    /**
     * 显示解锁弹窗
     */
    private void showUnlockDialog() {
        TrackingReporter.getInstance().reportKeyAction(KeyActionType.UNLOCKCLICK);
        EpisodeInfo info = buildDramaPlayInfo();
        // Unlock opened from the episode list. On success, the returned count becomes
        // freeEpisodeCount, the task panel is refreshed, and the success dialog is posted to the
        // UI thread. On close, the current episode is set again only when the player sits exactly
        // on the last free index.
        UnlockDialog unlockDialog = new UnlockDialog(this,R.style.dialog,info,
                new UnlockDialog.UnlockListener() {
            @Override
            public void onUnlocked(int  unLockCur, float goldNum, float hbNum) {
                Log.w(TAG, "onUnlockBack: unLockCur="+unLockCur );
                freeEpisodeCount = unLockCur;
                taskFragment.fetchTaskProcess();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showUnlockSuccess(goldNum,hbNum);
                    }
                });
            }
            @Override
            public void onClose() {
                if(dramaWidget.getCurrentDramaIndex() == freeEpisodeCount){
                    setCurrentEpisode(freeEpisodeCount);
                }
            }
        });
        unlockDialog.show();
    }
    /**
     * 剧集被拦截时显示解锁弹窗
     */
    private void showUnlockForReward(IDPDramaListener.Callback callback) {
        TrackingReporter.getInstance().reportKeyAction(KeyActionType.UNLOCKTRIGGER);
        EpisodeInfo info = buildDramaPlayInfo();
        // Unlock opened when the player blocks an episode. Success raises freeEpisodeCount and
        // lets the player continue past the block; closing instead jumps to episode
        // freeEpisodeCount, the highest index still allowed.
        UnlockDialog unlockDialog = new UnlockDialog(this,R.style.dialog,info,new UnlockDialog.UnlockListener() {
            @Override
            public void onUnlocked(int  unLockCur,float goldNum,float hbNum) {
                Log.w(TAG, "onUnlockBack: unLockCur="+unLockCur );
                freeEpisodeCount = unLockCur;
                //通知回调剧集已解锁
                callback.onDramaRewardArrived();
                taskFragment.fetchTaskProcess();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showUnlockSuccess(goldNum,hbNum);
                    }
                });
            }
            @Override
            public void onClose() {
                setCurrentEpisode(freeEpisodeCount);
            }
        });
        unlockDialog.show();
    }
    /**
     * 刷新当前集数标题
     */
    private void updateEpisodeTitle() {
        String state ;
        // Status 1 is labelled as ongoing and every other value as finished. The title uses
        // drama.current, which onDPVideoPlay keeps in step with the widget.
        if(drama.status == 1){
            state = "未完结";
        }else{
            state = "已完结";
        }
        TextView textView = findViewById(R.id.episode_title);
        textView.setText("第"+drama.current+"集"+"|"+state);
    }
    /**
     * 显示解锁成功
     */
    private void showUnlockSuccess(float goldNum,float hbNum) {
        // No dialog appears when neither amount is positive, so an unlock without payout leaves
        // the shown balances untouched.
        if (goldNum > 0 || hbNum > 0){
            RewardDialog randomRewardDialog = new RewardDialog(this, R.style.dialog
                    , goldNum, hbNum, "解锁成功");
            //显示弹窗
            randomRewardDialog.show();
            randomRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //刷新用户资产
                    refreshUserAssets(true);
                }
            });
        }
    }
    /**
     * Builds a new snapshot for each dialog: the drama's fields plus the freeEpisodeCount in force
     * when the dialog opens.
     */
    private EpisodeInfo  buildDramaPlayInfo(){
        EpisodeInfo info = new EpisodeInfo();
        info.dramaId = drama.id;
        info.coverImage = drama.coverImage;
        info.totalEpisodes = drama.total;
        info.unlockedEpisodes = freeEpisodeCount;
        info.status = drama.status;
        info.title = drama.title;
        return  info;
    }
    //获取本地金币任务进度
    private void loadTaskLocalData() {
        // Circle state lives in the DramTaskTime preferences file written by saveTaskLocalData. A
        // saved time at or above the 30 s limit belongs to a circle that filled, so it restarts at
        // 0. For example, 31 becomes 0, while 29 resumes at 29*100/30 = 96.
        SharedPreferences sp = getSharedPreferences("DramTaskTime", Context.MODE_PRIVATE);
        curTaskTime = sp.getInt("taskTime",0);
        if (curTaskTime >= taskCircleTimeLimit){
            curTaskTime =0;
        }
        taskCircleNum = sp.getInt("cirCleNum",1);
        Log.w(TAG, "getTaskLocalData: curTaskTime:"+ curTaskTime+",curTaskCircleNum="+taskCircleNum);
        // A circle that starts from zero is activated on the server, as nextTaskCircle also does.
        if (curTaskTime ==0){
            activateCircleReward();
        }
        int val = (curTaskTime *100/taskCircleTimeLimit);
        taskProgress = val>100?100:val;
        taskProgressBar.setProgress(taskProgress);
    }
    /**
     * Claims the reward for the circle that just filled, sending taskCircleNum with scene 1. On
     * code 0, the cached gold total is replaced by totalAmount, and the UI thread shows
     * "+changeAmount" and plays the bubble, which leads on to nextTaskCircle. On an error or any
     * other code nothing more runs, so the circle stays saved as full until loadTaskLocalData
     * resets it on a later open.
     */
    private void fetchCircleReward() {
        JSONObject pm = new JSONObject();
        try {
            pm.put("sceneId", 1);
            pm.put("circleNum",taskCircleNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(AppConfig.getInstance().baseUrl + "abk/getCircleReward"
                , TxHintManager.getInstance().buildSignedJson(pm), new ResponseCallback() {
                    @Override
                    public void onError(String error) {
                    }
                    @Override
                    public void onResponse(String resStr) {
                        try {
                            JSONObject res = new JSONObject(resStr);
                            int code = res.getInt("code");
                            if (code == 0) {
                                JSONObject dataJson = res.getJSONObject("data");
                                // changeAmount is read as a long and widened to float for
                                // formatting.
                                float changeNum = dataJson.getLong("changeAmount");
                                GameDataCache.getInstance().goldNum = dataJson.getLong("totalAmount");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tipText.setText("+"+TxHintManager.getInstance().formatFloat(changeNum));
                                        playBubbleAnimation();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Hides the new-player pointer that showGuideFinger reveals.
     */
    private void hideGuideFinger() {
        findViewById(R.id.finger).setVisibility(View.INVISIBLE);
    }
    /**
     * Opens the daily circle reward dialog. onReward shows the cash reward dialog and refreshes
     * the task panel, and onConfirm and onClose report ad-trigger events.
     */
    private void showCircleRewardDialog() {
        // This keeps a second circle dialog from opening while one is open. Both onReward and
        // onClose clear the field.
        if (circleDialog !=null){
            return;
        }
        // Creating and showing happen on the UI thread. When called from a click handler,
        // runOnUiThread runs the block immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                circleDialog = new DayCircleRewardDialog(DramaDetailActivity.this, R.style.dialog, new DayCircleRewardDialog.DayRewardListener() {
                    @Override
                    public void onReward(final float goldNum, final float cashAmount) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showRewardDialog(goldNum,cashAmount);
                            }
                        });
                        taskFragment.fetchTaskProcess();
                        circleDialog = null;
                    }
                    @Override
                    public void onConfirm() {
                        TrackingReporter.getInstance().reportAdTrigger(AdTriggerType.TVCIRCLEGET);
                    }
                    @Override
                    public void onClose() {
                        circleDialog = null;
                        TrackingReporter.getInstance().reportAdTrigger(AdTriggerType.TVCIRCLECLOSE);
                    }
                });
                circleDialog.show();
            }
        });
    }
    /**
     * Builds the player fragment and wires its events to the coin task. Pause, page change, close
     * and completion bank time through stopCount; continue resumes counting; play loads the
     * episode's saved time and sets up a circle when the episode changes. Blocking uses the same
     * index > freeEpisodeCount rule as the episode list, and a block asks for an unlock through
     * showUnlockForReward.
     */
    private void loadDramaFragment(DPDrama drama) {
        DPWidgetDramaDetailParams dramaDetailParams = DPWidgetDramaDetailParams.obtain()
                .drama(drama)
                .hideClose(false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitPage();
                    }
                })
                .bottomOffset(0)
                .scriptTipsTopMargin(100)
                .listener(new IDPDramaListener() {
                    @Override
                    public void showAdIfNeeded(DPDrama drama, Callback callback, @Nullable Map<String, Object> extraMap) {
                         super.showAdIfNeeded(drama,callback,extraMap);
                        // callback is handed to the unlock dialog, whose success path calls
                        // onDramaRewardArrived on it.
                        showUnlockForReward(callback);
                    }
                    @Override
                    public boolean isNeedBlock(DPDrama drama, int index, @Nullable Map<String, Object> extraMap) {
                        // For example, with freeEpisodeCount 5, index 6 and above are blocked.
                        return index> freeEpisodeCount;
                    }

                    @Override
                    public void onDPClose() {
                        super.onDPClose();
                        Log.w(TAG, "onDPClose: ");
                        stopCount();
                    }

                    @Override
                    public void onDPPageChange(int position, Map<String, Object> extraMap) {
                        super.onDPPageChange(position, extraMap);
                        // Moving to another episode ends the span. Its seconds are banked under
                        // drama.current, which onDPVideoPlay updates only when an episode starts
                        // playing.
                        stopCount();
                    }

                    @Override
                    public void onDPRequestFail(int code, String msg, @Nullable Map<String, Object> extraMap) {
                        super.onDPRequestFail(code, msg, extraMap);
                    }

                    @Override
                    public void onDPRequestStart(@Nullable Map<String, Object> extraMap) {
                        super.onDPRequestStart(extraMap);
                    }

                    @Override
                    public void onDPRequestSuccess(List<Map<String, Object>> dramaList) {
                        super.onDPRequestSuccess(dramaList);
                    }

                    @Override
                    public void onDPSeekTo(int position, long seekDuration) {
                        super.onDPSeekTo(position, seekDuration);
                    }

                    @Override
                    public void onDPVideoCompletion(Map<String, Object> extraMap) {
                        super.onDPVideoCompletion(extraMap);
                        // Completion is reported with position 2 before counting stops.
                        reportPlay(extraMap,2);
                        stopCount();
                    }

                    @Override
                    public void onDPVideoContinue(Map<String, Object> extraMap) {
                        super.onDPVideoContinue(extraMap);
                        // Continuing after a pause opens a new span, so the paused interval is not
                        // counted.
                        resumeCount();
                    }

                    @Override
                    public void onDPVideoOver(Map<String, Object> extraMap) {
                        super.onDPVideoOver(extraMap);
                    }

                    @Override
                    public void onDPVideoPause(Map<String, Object> extraMap) {
                        super.onDPVideoPause(extraMap);
                        stopCount();
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> extraMap) {
                        super.onDPVideoPlay(extraMap);
                        if (extraMap!=null){
                            // The casts require the map's index and total entries to be Integer
                            // values.
                            int index =(int) extraMap.get("index");
                            Log.w(TAG, "onDPVideoPlay  index="+index+",curEpisodeNum="+ unlockedIndex);
                            // drama.current is refreshed before the preferences key is built, so
                            // the key matches the one saveTaskLocalData writes.
                            drama.current = dramaWidget.getCurrentDramaIndex();
                            // Play events for the index already loaded skip this block, so saved
                            // time is loaded and a circle set up only when the episode changes.
                            if(unlockedIndex != index){
                                SharedPreferences sp = getSharedPreferences("DramaPlayTime", Context.MODE_PRIVATE);
                                curEpisodeTime = sp.getInt("Drama"+drama.id+"_"+drama.current,0);
                                curEpisodeTotal = (int) extraMap.get("total");
                                Log.w(TAG, "onDPVideoPlay: curEpisodeTime="+ curEpisodeTime+",curEpisodeTotal="+curEpisodeTotal );
                                // An episode whose saved time already reaches its total does not
                                // start a circle.
                                if(curEpisodeTime < curEpisodeTotal){
                                    showTaskCircle();
                                }
                                unlockedIndex = index;
                            }
                            updateEpisodeTitle();
                            reportPlay(extraMap,1);
                        }
                    }
                });
        // Kept in dramaWidget for the index reads and jumps in onDPVideoPlay, the episode list and
        // the unlock dialogs.
        IDPWidget idpWidget = DPSdk.factory().createDramaDetail(dramaDetailParams);
        dramaWidget = idpWidget;
        Fragment dramaFragment = idpWidget.getFragment();
        showFragment(dramaFragment);
    }
    private void finishWithResult() {
        Intent intent = new Intent();
        // 返回结果码，表示用户点击了提现
        // 设置返回的结果
        setResult(ResultCode.RESULT_WITHDRAW, intent);
        // 关闭当前页面
        finish();
    }
    /**
     * Adds the player fragment into R.id.content on first use and only shows it if it is already
     * added. A null fragment still commits an empty transaction.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启一个Fragment事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            if (!fragment.isAdded()) {
                fragmentTransaction.add(R.id.content, fragment);
            } else {
                fragmentTransaction.show(fragment);
            }
        }
        // 提交事务
        fragmentTransaction.commit();
    }

    /**
     * Fetches the server's unlocked-episode count for this drama into freeEpisodeCount. Until a
     * code-0 reply arrives, and after an error, the default 5 stays in force for blocking and for
     * the episode list.
     */
    private void fetchUnlockData() {
        Log.w(TAG, "getDramaLockData: "+drama.toString());
        try {
            JSONObject pm = new JSONObject();
            pm.put("dramaId",drama.id);
            HttpUtil.post(AppConfig.getInstance().baseUrl + "abk/viewDramaDetail"
                    , TxHintManager.getInstance().buildSignedJson(pm), new ResponseCallback() {
                        @Override
                        public void onError(String error) {
                        }

                        @Override
                        public void onResponse(String resStr) {
                            try {
                                JSONObject res = new JSONObject(resStr);
                                int code = res.getInt("code");
                                if (code == 0) {
                                    JSONObject dataJson = res.getJSONObject("data");
                                    freeEpisodeCount  = dataJson.getInt("unlockcur");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one play record per call, built from the player's event map entries plus pos. A code-0
     * reply refreshes the task panel on the UI thread.
     */
    private void reportPlay( @Nullable Map<String, Object> mapObj,int pos) {
        try {
            Log.w(TAG, "reportPlay: "+mapObj.toString() );
            JSONObject pm = new JSONObject();
            pm.put("coverImage",mapObj.get("cover_image"));//封面图
            pm.put("title",mapObj.get("title"));//标题
            pm.put("dramaId",mapObj.get("drama_id"));//影片id
            pm.put("total",mapObj.get("total"));
            pm.put("current",mapObj.get("index"));//当前集数
            pm.put("position",pos);//1:开播；2：完播
            HttpUtil.post(AppConfig.getInstance().baseUrl + "abk/subDramaRecord"
                    , TxHintManager.getInstance().buildSignedJson(pm), new ResponseCallback() {
                        @Override
                        public void onError(String error) {
                        }

                        @Override
                        public void onResponse(String resStr) {
                            try {
                                JSONObject res = new JSONObject(resStr);
                                int code = res.getInt("code");
                                if (code == 0) {
                                    Log.w(TAG, "reportPlay success");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            taskFragment.fetchTaskProcess();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Moves to the next circle after the bubble: 8 wraps to 1 by way of 9, time resets to 0, the
     * state is saved, and the new circle is activated on the server. showTaskCircle then passes
     * its pending-reward check because curTaskTime is 0.
     */
    private void nextTaskCircle(){
        taskCircleNum++;
        if(taskCircleNum>maxCircleNum){
            taskCircleNum = 1;
        }
        curTaskTime =0;
        Log.w(TAG, "stopCount: nextTaskCircle下一圈开始 ");
        saveTaskLocalData();
        activateCircleReward();
        showTaskCircle();
    }
    /**
     * Starts a new span after a pause; progressThread then recomputes from the banked curTaskTime
     * plus the time since now.
     */
    private void resumeCount() {
        Log.w(TAG, "resumeCount: " );
        counting = true;
        taskProgressBar.setVisibility(View.VISIBLE);
        taskStartTime = new Date().getTime();
        progressThread.resumeProgress();
    }
    /**
     * Ends the current span and banks its whole seconds. For example, a 7.8 s span adds 7 to both
     * curTaskTime and curEpisodeTime, drops the 0.8 s, and then saves. The thread is paused only
     * when it is running and progress is below 100; after a completed circle taskProgress is
     * already 0, so that span is still banked.
     */
    private void stopCount() {
        if (!counting){
            return;
        }
        counting = false;
        Log.w(TAG, "stopCount: progressRun.pause="+ progressThread.paused+",currentProgress="+taskProgress);
        if(!progressThread.paused && taskProgress <100) {
            progressThread.pauseProgress();
            Date now = new Date();
            long d = now.getTime()-taskStartTime;
            int s = (int) (d/1000);
            curTaskTime = curTaskTime +s;
            curEpisodeTime = curEpisodeTime+s;
            saveTaskLocalData();
        }
    }
    /**
     * 激活周期获取奖励(刷新接口)
     */
    private void activateCircleReward() {
        // Tells the server that a new circle has begun for scene 1. The reply code is parsed but
        // changes no state here.
        JSONObject pm = new JSONObject();
        try {
            pm.put("sceneId", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(AppConfig.getInstance().baseUrl + "abk/activeCircleReward"
                , TxHintManager.getInstance().buildSignedJson(pm), new ResponseCallback() {
                    @Override
                    public void onError(String error) {
                    }
                    @Override
                    public void onResponse(String resStr) {
                        try {
                            JSONObject res = new JSONObject(resStr);
                            res.getInt("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Writes both stores with commit, which returns only after the write finishes. Circle time and
     * number go to DramTaskTime, and the current episode's watched seconds go to DramaPlayTime
     * under "Drama<id>_<current>", the key that onDPVideoPlay reads.
     */
    private void saveTaskLocalData(){
        SharedPreferences sp = getSharedPreferences("DramTaskTime", Context.MODE_PRIVATE);
        sp.edit().putInt("taskTime", curTaskTime).putInt("cirCleNum",taskCircleNum).commit();
        Log.w(TAG, "saveTaskLocalData: curTaskTime:"+ curTaskTime+",cirCleNum:"+taskCircleNum+",curEpisodeTime="+curEpisodeTime);
        SharedPreferences sp2 = getSharedPreferences("DramaPlayTime", Context.MODE_PRIVATE);
        sp2.edit().putInt(("Drama"+drama.id+"_"+drama.current), curEpisodeTime).commit();
    }


    /**
     * 显示新手引导指示
     */
    private void showGuideFinger() {
        // The pointer appears only while new-player task 6 is available. The task is marked done
        // as soon as the pointer shows, so it shows once for that task.
        if (NewPlayerTaskManager.getInstance().isTaskAvailable(NewPlayerTaskManager.TASK_6)){
            Log.w(TAG, "showFinger: " );
            ImageView imageView = findViewById(R.id.guidImg);
            AnimationDrawable fingerAnim = (AnimationDrawable) imageView.getBackground();
            fingerAnim.start();
            TrackingReporter.getInstance().reportKeyAction(KeyActionType.NEWUSER);
            findViewById(R.id.finger).setVisibility(View.VISIBLE);
            NewPlayerTaskManager.getInstance().markTaskDone(NewPlayerTaskManager.TASK_6);
        }
    }
    private void setCurrentEpisode(int index){
        dramaWidget.setCurrentDramaIndex(index);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 任务 Fragment 带参数创建，系统无法重建，故不恢复保存的 Fragment 状态
        super.onCreate(null);
        // requestWindowFeature has to come before setContentView, so the title and fullscreen
        // flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_drama_detail);


        setupFullScreen();
        goldAmountText = findViewById(R.id.goldAmount);
        hbAmountText = findViewById(R.id.hbAmount);
        tipText = findViewById(R.id.hb_tip);
        tipText.setVisibility(View.INVISIBLE);
        bubbleView = findViewById(R.id.bubble);
        bubbleView.setVisibility(View.INVISIBLE);
        // Runs while both shown values are still -1, so balances are written directly and animFly,
        // which is created later, is not touched.
        refreshUserAssets(false);
        Intent intent = getIntent();
        // The launching intent must carry the DPDrama under "drama". The player, the titles and
        // the preference keys all depend on it.
        drama = (DPDrama) intent.getSerializableExtra("drama");
        Log.w(TAG, "drama："+ drama.toString());
        loadDramaFragment(drama);
        findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                TrackingReporter.getInstance().reportKeyAction(KeyActionType.SELECTIONS);
                showEpisodeList();
            }
        });

        //金币飞入动画 hb飞入动画
        findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.w(TAG, "onClick:  animFly.startHBAnim()" );
                // Tapping the title measures the two target icons on screen and plays both flying
                // animations toward them.
                ImageView hbAnimTarget = findViewById(R.id.hb_anim_target);
                ImageView goldAnimTarget = findViewById(R.id.gold_anim_target);
                Rect goldRect = new Rect();
                goldAnimTarget.getGlobalVisibleRect(goldRect);
                Rect hbRect = new Rect();
                hbAnimTarget.getGlobalVisibleRect(hbRect);
                animFly.setTopPos(hbRect.left,hbRect.top,goldRect.left,goldRect.top);
                animFly.startGoldAnim();
                animFly.startHBAnim();
            }
        });
        //短剧标题
        TextView videoTitle = findViewById(R.id.title);
        videoTitle.setText(drama.title);
        // Runs asynchronously, so freeEpisodeCount keeps its default until the reply arrives.
        fetchUnlockData();
        updateEpisodeTitle();
        // The bar and the thread must exist before loadTaskLocalData, which writes progress to the
        // bar.
        taskProgressBar = findViewById(R.id.progressBar);
        progressThread = new ProgressThread();
        // Dramas whose status is not 1 get the 全 mark after the episode count.
        String infoStr = drama.status ==1?"":"全";
        TextView dramaInfoTv =  findViewById(R.id.bottom_left);
        dramaInfoTv.setText("《"+drama.title+"》-"+drama.total+"集"+infoStr);
        loadTaskLocalData();
        // The task panel and fly-animation fragments are added after the local task data is
        // loaded; animFly exists only from here on.
        addTaskFragment();
        addFlyGoldFragment();

        // After the first layout pass, the listener removes itself, measures the two target icons'
        // on-screen positions and gives them to animFly as landing points for the flying gold and
        // cash.
        findViewById(2131232347).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.w(TAG, "onGlobalLayout: " );
                findViewById(2131232347).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImageView hbAnimTarget = findViewById(R.id.hb_anim_target);
                ImageView goldAnimTarget = findViewById(R.id.gold_anim_target);
                Rect goldRect = new Rect();
                goldAnimTarget.getGlobalVisibleRect(goldRect);
                Rect hbRect = new Rect();
                hbAnimTarget.getGlobalVisibleRect(hbRect);
                animFly.setTopPos(hbRect.left,hbRect.top,goldRect.left,goldRect.top);
            }
        });
        // Plays the tap sound and reports TVMONEYCLICK, then the page closes with the withdraw
        // result code.
        findViewById(2131232347).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                TrackingReporter.getInstance().reportKeyAction(KeyActionType.TVMONEYCLICK);
                finishWithResult();
            }
        });

        // Opening the circle reward dialog also hides the guide pointer.
        findViewById(2131230869).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideGuideFinger();
                SoundPlayer.getInstance().playTapSound();
                TrackingReporter.getInstance().reportKeyAction(KeyActionType.TVCIRCLECLICK);
                showCircleRewardDialog();
            }
        });

        // exitPage banks the running span before finishing; the player widget is then destroyed
        // and the field cleared.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
                dramaWidget.destroy();
                dramaWidget = null;
            }
        });
        // The pointer starts hidden and is shown only when the new-player task allows it.
        hideGuideFinger();
        showGuideFinger();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping wakes a parked ProgressThread, so its loop ends with the activity.
        progressThread.stopProgress();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system clears the hide flags when the user touches the screen, so the immersive
        // flags are reapplied whenever the window regains focus.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // Set the content to appear under the system bars so that the
                            // content doesn't resize when the system bars hide and show.
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            // Hide navigation bar and status bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    /**
     * 设置全屏模式
     */
    public void setupFullScreen() {
        // Lets content draw under the status and navigation bars. From Lollipop the bars are
        // transparent, and from Pie the layout also extends into display cutouts on the short
        // edges.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // 全面屏的适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }
    /**
     * Adds a new fly-animation fragment into R.id.animFly. The global layout listener in onCreate
     * later gives it its target positions.
     */
    private void addFlyGoldFragment() {
        animFly = new AnimFlyGoldAndHB();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启一个Fragment事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animFly != null) {
            if (!animFly.isAdded()) {
                fragmentTransaction.add(R.id.animFly, animFly);
            } else {
                fragmentTransaction.show(animFly);
            }
        }
        // 提交事务
        fragmentTransaction.commit();
    }
    /**
     * Creates the task panel fragment with argument 1 and places it in R.id.taskTab. Closing the
     * panel refreshes balances with animation, hiding it re-checks the new-player pointer, and
     * onClaim does nothing here.
     */
    private void addTaskFragment() {
        taskFragment = new FLTaskFragment(1,new FLTaskFragment.TaskFragmentListener() {
            @Override
            public void onClaim() {
            }
            @Override
            public void onClosed() {
                refreshUserAssets(true);
            }
            @Override
            public void onHide() {
                //显示新手期引导任务 指引小手操作
                showGuideFinger();
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启一个Fragment事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (taskFragment != null) {
            if (!taskFragment.isAdded()) {
                fragmentTransaction.add(R.id.taskTab, taskFragment);
            } else {
                fragmentTransaction.show(taskFragment);
            }
        }
        // 提交事务
        fragmentTransaction.commit();
        // Raises the task tab above its sibling views so it draws over them.
        findViewById(R.id.taskTab).bringToFront();
    }

    /**
     * Banks the running span before finishing, so time watched up to the exit is saved.
     */
    private void exitPage() {
        stopCount();
        finish();
    }
}
