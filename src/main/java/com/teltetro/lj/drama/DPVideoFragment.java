/*
 * Hosts a short-drama video feed from the DPSdk draw widget and runs a timed watch task on top of
 * it. A background ProgressThread turns elapsed watch seconds into a 0-100 circle progress. When a
 * circle fills, the code asks the server for a reward, or on the last circle lets the user tap to
 * open a reward dialog. Progress seconds (taskTime) and the circle number are saved to
 * SharedPreferences whenever counting pauses or a circle advances, so a task resumes in a later
 * session. Gold and cash totals come from GameDataCache and are shown as timer-driven rolling
 * numbers. The host must call onVisibilityChanged so that counting and the one-minute watch report
 * stop while the fragment is hidden.
 */
package com.teltetro.lj.drama;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.teltetro.utils.AppConfig;
import com.teltetro.utils.AppHelper;
import com.teltetro.utils.GameDataCache;
import com.teltetro.utils.HttpUtil;
import com.teltetro.utils.TxHintManager;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.peldevik.modolibrary.callback.ResponseCallback;
import com.kwad.sdk.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the host activity for SharedPreferences, UI-thread posting and dialogs. The callback
 * receives false from the count button and true when the withdraw prompt is confirmed.
 */
public class DPVideoFragment extends Fragment {
    /**
     * With 15 seconds per circle, each watched second adds about 6.67 progress points.
     */
    private int taskCircleTime = 15;//倒计时任务，单位s
    /**
     * Circles cycle from 1 to this value. Only the last circle ends with a tap-to-claim dialog
     * instead of a server reward.
     */
    private int maxCircleNum = 3;//转圈次数
    private int maxProgress = 100;
    private int progress;//当前倒计时满了之后转圈的进度0-100
    private int taskTime;//当前倒计时，单位s
    private int circleNum;//当前圈数
    /**
     * Set only when the last circle fills; while it is true, tapping the circle opens the reward
     * dialog.
     */
    private boolean canReward;
    private TaskCallback callback;//任务回调
    private TextView hbText;//红包文本
    private TextView goldText;//金币文本
    private IDPWidget drawWidget;//短剧SDK Fragment
    private CircleProgressBar progressBar;//提现任务圆圈进度条
    private ImageView circleIcon;//转圈任务图标
    private TextView rewardText;//奖励文本
    private RelativeLayout rewardLayout;//奖励弹框布局，弹窗提现按钮点击区域


    private AnimFlyGoldAndHB flyAnim;//飞金币动画

    private Timer flTaskTimer;//1分钟定时上报定时
    private Timer goldTimer;//数字转动
    private Timer hbTimer;//数字转动

    private ProgressThread progressThread;
    private DayCircleRewardDialog rewardDialog;//领取提现弹框
    private CanWithdrawDialog loginDialog;//可提现弹框
    private FLTaskFragment taskFragment;//底部时间Fragment
    /**
     * Wall-clock millis when counting last started or resumed. ProgressThread and pauseCount
     * measure elapsed time from here.
     */
    private long startTime;
    /**
     * Thread.start may be called only once, so later showTaskCircle calls resume the existing
     * thread instead.
     */
    private boolean threadStarted = false;
    /**
     * pauseCount returns early when this is false, so the same elapsed seconds are not banked
     * twice.
     */
    private boolean running = false;
    private AppCompatActivity activity;
    private static String TAG = "DPVideoFragment";

    public DPVideoFragment(AppCompatActivity activity, TaskCallback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hbText = getView().findViewById(R.id.hb);
        goldText = getView().findViewById(R.id.gold);
        // The count button hands control to the host with isPop false and logs the click.
        getView().findViewById(R.id.tvCount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                callback.onResult(false);
                TrackingReporter.getInstance().reportKeyAction(KeyActionType.VDMONEYCLICK);
            }
        });
        //短剧
        initDrawWidget();

        rewardText = getView().findViewById(R.id.rewardTxt);
        rewardText.setVisibility(View.INVISIBLE);
        //圈圈图标
        circleIcon = getView().findViewById(R.id.circleImg);
        circleIcon.setVisibility(View.INVISIBLE);
        //奖励弹框布局
        rewardLayout = getView().findViewById(R.id.rewardLayout);
        rewardLayout.setVisibility(View.INVISIBLE);

        //圆形进度条、文本、更新等---------
        progressBar = getView().findViewById(R.id.cpb);

        // The thread is created here but started by showTaskCircle further down.
        progressThread = new ProgressThread();
        //圆圈点击事件，点击领取提现
        getView().findViewById(R.id.layoutProgress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canReward) {
                    SoundPlayer.getInstance().playTapSound();
                    TrackingReporter.getInstance().reportKeyAction(KeyActionType.VDCIRCLECLICK);
                    showRewardDialog();
                }
            }
        });

        //底部日常任务图标Fragment
        addTaskFragment();
        //读取本地存储的，任务时间，开启定时器
        loadTaskLocalData();
        // Must run after loadTaskLocalData, because it reads the restored taskTime and circleNum
        // to draw the label and start counting. loadTaskLocalData in turn needs progressBar, which
        // is looked up above.
        showTaskCircle();
        //添加数字浮动动画Fragment
        addAnimFragment();


        // With isFirst false, both totals are written straight to the text views. goldNum and
        // hbNum take the cached values, so the -1 start marker is gone after this call.
        refreshGold(false, false);

        //为飞金币View指定位置
        getView().findViewById(R.id.clRoot).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.w(TAG, "onGlobalLayout: ");
                // Removing the listener at once means the positions are measured only on the first
                // layout pass, once the views have screen rects.
                getView().findViewById(R.id.clRoot).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //指定位置
                ImageView ivStart = getView().findViewById(2131231012);
                ImageView ivEnd = getView().findViewById(R.id.tvHB);
                //动态获取终点视图的位置
                Rect endRect = new Rect();
                ivEnd.getGlobalVisibleRect(endRect);

                //动态获取起点视图的位置
                Rect startRect = new Rect();
                ivStart.getGlobalVisibleRect(startRect);
                // Passes the window-relative top-left corners of the start and end views. flyAnim
                // was created by addAnimFragment earlier in onViewCreated.
                flyAnim.setTopPos(startRect.left, startRect.top, endRect.left, endRect.top);
            }
        });

        // Schedules the first one-minute watch report.
        startFlTaskTimer();
    }

    //显示或隐藏短剧
    public void onVisibilityChanged(boolean hidden) {
        // The SDK fragment is told directly, so its own hidden state follows this fragment.
        if (drawWidget != null) {
            drawWidget.getFragment().onHiddenChanged(hidden);
        }
        // Pausing banks the elapsed whole seconds into taskTime and saves them. Cancelling drops
        // any pending report, so a full new minute is needed after the fragment returns.
        if (hidden) {
            //不可见直接取消倒计时
            pauseCount();
            cancelFlTaskTimer();
        } else {
            //进入可见状态直接唤醒定时
            resumeCount();
            // resumeCount has just reset startTime, so time spent hidden is not counted toward the
            // circle.
            taskFragment.fetchTaskProcess();
            taskFragment.refreshWelfareIcon();
            //刷新奖励显示
            refreshGold(false, false);
            startFlTaskTimer();
        }
    }

    /**
     * Polls every 100 ms and maps elapsed watch time to circle progress, blocking on lock while
     * paused.
     */
    private class ProgressThread extends Thread {

        /**
         * Written by pause on the calling thread and read by run on this thread.
         */
        private boolean paused = false;
        private final Object lock = new Object();

        /**
         * Blocks until resumeProgress calls notifyAll. An interrupt only logs and returns, and the
         * caller's while (paused) loop then waits again.
         */
        public void awaitResume() {
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only sets the flag. run sees it on its next pass, at most about 100 ms later, and then
         * blocks.
         */
        public void pause() {
            paused = true;
        }

        /**
         * The flag is cleared before notifying, so the woken loop sees paused as false and leaves
         * its wait.
         */
        public void resumeProgress() {
            paused = false;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            super.run();
            try {
                Log.w(TAG, "run: currentProgress=" + progress);
                // Progress is reset to 0 when a circle fills, so this loop keeps running across
                // circles instead of ending at 100.
                while (progress < maxProgress) {
                    while (paused) {
                        awaitResume();
                    }
                    //真正当前任务已进行时长毫秒(顺延)
                    float objTime = (float) (new Date().getTime() - startTime) / 1000;
                    float curTaskTime = taskTime + objTime;
                    progress = (int) (curTaskTime * 100 / taskCircleTime);
                    // A full circle requests its reward and then pauses counting until resumeCount
                    // or showTaskCircle wakes the thread. progress is already 0 when pauseCount
                    // runs, so its progress < 100 check passes and the elapsed seconds are saved.
                    if (progress >= 100) {
                        progress = 0;
                        Log.w(TAG, "run: 一圈已走完去获取奖励");
                        requestCircleReward();
                        pauseCount();

                    }
                    progressBar.setProgress(progress);

                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    //加载本地存储的上次任务的进度
    private void loadTaskLocalData() {
        SharedPreferences spf = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Saved seconds that already fill a circle start over; for example, a stored 15 becomes 0.
        taskTime = spf.getInt(ST_KEY_TaskTime, 0);
        if (taskTime >= taskCircleTime) {
            taskTime = 0;
        }

        // The circle defaults to 1 and wraps to 1 when the stored value is past the last circle.
        circleNum = spf.getInt(ST_KEY_CircleNum, 1);
        if (circleNum > maxCircleNum) {
            circleNum = 1;
        }
        Log.w(TAG, "getTaskLocalData: curTaskTime:" + taskTime + ",curTaskCircleNum=" + circleNum);
        //如果本地无任务记录，则请求激活转圈奖励
        if (taskTime == 0) {
            // Zero seconds means a fresh circle, so the activeCircleReward request is sent, as
            // advanceCircle also does for each new circle.
            requestActiveReward();
        }

        //读取记录后显示上次任务进度
        progress = taskTime * 100 / taskCircleTime;
        if(progress>100){
            progress=100;
        }
        // For example, 6 saved seconds show 6 * 100 / 15 = 40.
        progressBar.setProgress(progress);
    }

    //记录当前任务进度到本地存储
    private static final String SP_NAME = "DPTaskTime";
    private static final String ST_KEY_TaskTime = "taskTime";
    private static final String ST_KEY_CircleNum = "cirCleNum";

    private void saveTaskLocalData() {
        SharedPreferences spf = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are stored before returning. This method is
        // also reached from ProgressThread through pauseCount.
        spf.edit().putInt(ST_KEY_TaskTime, taskTime).putInt(ST_KEY_CircleNum, circleNum).commit();
        Log.w(TAG, "saveTaskLocalData: curTaskTime:" + taskTime + ",cirCleNum:" + circleNum);
    }


    /**
     * Only one withdraw prompt opens at a time: the field stays set while the prompt is open and
     * is cleared on dismiss.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            TxHintManager.getInstance().savePopFlag(true);
            loginDialog = new CanWithdrawDialog(getContext(), R.style.CustomAlertDialog, new CanWithdrawDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming hands control to the host with isPop true.
                    callback.onResult(true);
                }
            });
            loginDialog.show();
            loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loginDialog = null;
                }
            });
        }
    }

    //--------------时间timer

    private void showTaskCircle() {
        Log.w(TAG, "showTaskCircle: 开始显示倒计时任务");
        getView().findViewById(2131232256).setVisibility(View.VISIBLE);
        ((TextView) getView().findViewById(R.id.progTip)).setText("领钱" + circleNum + "/" + maxCircleNum);
        //显示进度圆圈
        progressBar.setVisibility(View.VISIBLE);
        // Shows the progress ring and hides the reward icon and text left visible by
        // playCircleAnim.
        circleIcon.setVisibility(View.INVISIBLE);
        rewardText.setVisibility(View.INVISIBLE);

        // Only the first and last circles set an image; a middle circle keeps whichever image was
        // set last.
        if (circleNum == maxCircleNum) {
            ((ImageView) getView().findViewById(2131232256)).setImageResource(R.mipmap.video_circle3);
        } else if (circleNum == 1) {
            ((ImageView) getView().findViewById(2131232256)).setImageResource(R.mipmap.video_circle1);
        }
        // Restarts the clock, so elapsed time is counted from now on top of the restored taskTime.
        startTime = new Date().getTime();
        progress = taskTime * 100 / taskCircleTime;
        Log.w(TAG, "showTaskCircle:currentProgress: " + progress + ",curTaskTime=" + taskTime + ",taskCircleTime=" + taskCircleTime);
        // The first call starts the thread; later circles wake the thread, which is waiting after
        // its previous pause.
        if (threadStarted) {
            progressThread.resumeProgress();
        } else {
            progressThread.start();
            threadStarted = true;
        }
        running = true;
    }


    /**
     * isPop is false from the count button and true from the withdraw prompt's confirm.
     */
    public interface TaskCallback {
        void onResult(boolean isPop);
    }

    /**
     * With isFirst true, a changed total rolls toward the cached value; when isShowAnim is also
     * set, the fly animation plays and the roll starts after 1000 ms. A -1 marker, an unchanged
     * total or isFirst false writes the value directly. Example: shown gold 100 and cached 150
     * with (true, true) fly first, then roll.
     */
    private void refreshGold(boolean isShowAnim, boolean isFirst) {
        // The withdraw prompt may open on any refresh that TxHintManager allows.
        if (TxHintManager.getInstance().canPopTxHint()) {
            showLoginDialog();
        }
        if (goldNum == -1 || goldNum == GameDataCache.getInstance().goldNum || !isFirst) {
            goldText.setText(TxHintManager.getInstance().formatFloat(GameDataCache.getInstance().goldNum));
            goldNum = GameDataCache.getInstance().goldNum;
        } else {
            if (isShowAnim) {
                flyAnim.startGoldAnim();
                updateGoldView(1000);
            } else {
                updateGoldView(0);
            }
        }

        if (hbNum == -1 || hbNum == GameDataCache.getInstance().cashAmount || !isFirst) {
            hbText.setText(TxHintManager.getInstance().formatFloat(GameDataCache.getInstance().cashAmount) + "元");
            hbNum = GameDataCache.getInstance().cashAmount;
        } else {
            if (isShowAnim) {
                flyAnim.startHBAnim();
                updateHbView(1000);
            } else {
                updateHbView(0);

            }
        }
    }


    /**
     * Last shown values. -1 means nothing has been shown yet, which forces a direct write.
     */
    private float goldNum = -1;
    private float hbNum = -1;

    /**
     * Rolls goldText from goldNum to the cached total in rateThreshold steps, one every maxPoints
     * ms after delay. Example: 100 to 200 with rateThreshold 20 steps by 5 over 20 ticks. Any
     * earlier roll is cancelled first, so a new roll replaces the old one.
     */
    private void updateGoldView(long delay) {
        final Long myYGoldNum = GameDataCache.getInstance().goldNum;
        float refreshRate = TxHintManager.getInstance().rateThreshold;
        int maxPoints = TxHintManager.getInstance().maxPoints;
        final float changeN = (myYGoldNum.longValue() - goldNum) / refreshRate;
        // Shows the floored start value before the first tick.
        goldText.setText(TxHintManager.getInstance().formatFloat((float) Math.floor(goldNum)));
        Log.w(TAG, "updateUserData: changeN=" + changeN);
        if (goldTimer != null) {
            goldTimer.cancel();
            goldTimer.purge();
            goldTimer = null;
        }
        goldTimer = new Timer();
        TimerTask goldTimeTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    goldNum += changeN;
                    Log.w(TAG, "TimerTask run: showGoldNum=" + goldNum + ",myGoldNum=" + myYGoldNum + ",  " + (goldNum >= myYGoldNum.longValue()));
                    // The roll stops once the value reaches or passes the target. A falling total
                    // gives a negative step whose first tick still leaves the value above the
                    // target, so the roll ends on the target at once.
                    if (goldNum >= myYGoldNum.longValue()) {
                        goldNum = myYGoldNum.longValue();
                        goldTimer.cancel();
                        goldTimer.purge();
                    }
                    // TimerTask runs on a background thread, so the text is set through the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goldText.setText(TxHintManager.getInstance().formatFloat((float) Math.floor(goldNum)));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // First tick after delay ms, then one every maxPoints ms until reaching the target cancels
        // the timer.
        goldTimer.schedule(goldTimeTask, delay, maxPoints);
    }

    /**
     * Same roll as updateGoldView, applied to cash. The value is not floored and gets the 元
     * suffix.
     */
    private void updateHbView(long delay) {
        final float myHbNum = GameDataCache.getInstance().cashAmount;
        float refreshRate = TxHintManager.getInstance().rateThreshold;
        int maxPoints = TxHintManager.getInstance().maxPoints;
        final float changeN = (myHbNum - hbNum) / refreshRate;
        hbText.setText(TxHintManager.getInstance().formatFloat(hbNum) + "元");
        Log.w(TAG, "scrollHB: changeN=" + changeN);
        if (hbTimer != null) {
            hbTimer.cancel();
            hbTimer.purge();
            hbTimer = null;
        }
        hbTimer = new Timer();
        TimerTask hbTimeTask = new TimerTask() {

            @Override
            public void run() {
                try {
                    hbNum += changeN;
                    Log.w(TAG, "TimerTask run: showGoldNum=" + hbNum + ",hbNum=" + myHbNum + ",  " + (hbNum >= myHbNum));
                    // Snaps to the target and stops the timer once the value reaches or passes it.
                    if (hbNum >= myHbNum) {
                        hbNum = myHbNum;
                        hbTimer.cancel();
                        hbTimer.purge();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hbText.setText(TxHintManager.getInstance().formatFloat((float) hbNum) + "元");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        hbTimer.schedule(hbTimeTask, delay, maxPoints);
    }


    //-----------通信

    private void requestActiveReward() {

        // Signed POST with sceneId 2. Only the response code is parsed, and errors are ignored.
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("sceneId", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppConfig.getInstance().baseUrl + "abk/activeCircleReward";
        HttpUtil.post2(url, TxHintManager.getInstance().buildSignedJson(reqData), new ResponseCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    JSONObject responseObject = new JSONObject(data);
                    responseObject.getInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Called from ProgressThread when a circle fills.
     */
    private void requestCircleReward() {
        // The last circle is claimed by the user: no request is sent, the tap is enabled and the
        // dialog opens.
        if (circleNum == maxCircleNum) {
            canReward = true;
            showRewardDialog();
            return;
        }
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("sceneId", 2);
            reqData.put("circleNum", circleNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppConfig.getInstance().baseUrl + "abk/getCircleReward";
        HttpUtil.post2(url, TxHintManager.getInstance().buildSignedJson(reqData), new ResponseCallback() {

            @Override
            public void onResponse(String data) {
                try {
                    JSONObject responseObject = new JSONObject(data);
                    int code = responseObject.getInt("code");
                    // Non-zero codes, parse failures and network errors do nothing, so counting
                    // stays paused until something resumes it.
                    if (code == 0) {
                        JSONObject dataObj = responseObject.getJSONObject("data");
                        if (dataObj.has("changeAmount")) {
                            // changeAmount becomes the +text, and totalAmount replaces the cached
                            // gold, so the later refreshGold rolls to it.
                            float changeAmount = dataObj.getLong("changeAmount");
                            GameDataCache.getInstance().goldNum = dataObj.getLong("totalAmount");
                            // playCircleAnim advances the circle when its animation ends, so this
                            // branch does not advance it.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String tip = TxHintManager.getInstance().formatFloat(changeAmount);
                                    rewardText.setText("+" + tip);
                                    playCircleAnim();
                                }
                            });
                        } else {
                            //直接进入下一圈
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    advanceCircle();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Reports a minute of watching with position 3. On success the task fragment reloads its
     * progress.
     */
    private void reportFLTask() {
        Log.w(TAG, "reportFLTask: ");
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("position", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppConfig.getInstance().baseUrl + "abk/subDramaRecord";
        HttpUtil.post2(url, TxHintManager.getInstance().buildSignedJson(reqData), new ResponseCallback() {

            @Override
            public void onResponse(String data) {
                try {
                    JSONObject responseObject = new JSONObject(data);
                    int code = responseObject.getInt("code");
                    if (code == 0) {//获取成功
                        taskFragment.fetchTaskProcess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void addTaskFragment() {
        // The listener ties the task panel to counting: claiming pauses it, and closing resumes it
        // and rolls the totals with animation.
        taskFragment = new FLTaskFragment(2, new FLTaskFragment.TaskFragmentListener() {
            @Override
            public void onHide() {

            }

            @Override
            public void onClosed() {
                resumeCount();
                refreshGold(true, true);
            }

            @Override
            public void onClaim() {
                pauseCount();

            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Adds the child fragment on first use and only shows it if it is already attached;
        // addAnimFragment and addDrawFragment do the same.
        if (taskFragment != null) {
            if (!taskFragment.isAdded()) {
                transaction.add(R.id.clTask, taskFragment);
            } else {
                transaction.show(taskFragment);
            }
        }
        transaction.commit();
    }


    /**
     * Timer.schedule with a single delay runs the report once, after 60 s. The field stays set
     * afterwards, so another report is scheduled only after cancelFlTaskTimer clears it when the
     * fragment is hidden.
     */
    private void startFlTaskTimer() {
        if (flTaskTimer == null) {
            Log.w(TAG, "startFLTask: ");
            flTaskTimer = new Timer();
            TimerTask hbTimeTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        reportFLTask();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            flTaskTimer.schedule(hbTimeTask, 60000);
        }
    }

    private void cancelFlTaskTimer() {
        if (flTaskTimer != null) {
            flTaskTimer.cancel();
            flTaskTimer.purge();
            flTaskTimer = null;
        }
    }

    /**
     * Resets startTime so paused time is not counted, then wakes the thread. Unlike pauseCount, it
     * has no running guard.
     */
    private void resumeCount() {
        Log.w(TAG, "resumeCount: ");
        running = true;
        progressBar.setVisibility(View.VISIBLE);
        startTime = new Date().getTime();
        progressThread.resumeProgress();
    }

    /**
     * Banks only whole seconds, so 4.8 s adds 4. The running and paused checks keep a repeated
     * pause from adding the same time again.
     */
    private void pauseCount() {
        if (!running) {
            return;
        }
        running = false;
        Log.w(TAG, "stopCount: progressRun.pause=" + progressThread.paused + ",currentProgress=" + progress);
        if (!progressThread.paused && progress < 100) {
            progressThread.pause();
            int objTime = (int) ((new Date().getTime() - startTime) / 1000);
            taskTime += objTime;
            saveTaskLocalData();
        }
    }

    /**
     * Returns if a dialog is already open. The dialog is built on the UI thread because
     * requestCircleReward can call this from ProgressThread.
     */
    private void showRewardDialog() {//点击圈圈弹框
        if (rewardDialog != null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardLayout.setVisibility(View.VISIBLE);
                rewardDialog = new DayCircleRewardDialog(activity, R.style.CustomAlertDialog, new DayCircleRewardDialog.DayRewardListener() {
                    @Override
                    public void onReward(float gold, float hb) {
                        // Claiming shows the result, advances to the next circle, clears
                        // canReward, hides the layout and clears the dialog field.
                        onHbReward(gold, hb);
                        canReward = false;
                        rewardLayout.setVisibility(View.INVISIBLE);
                        taskFragment.fetchTaskProcess();
                        rewardDialog = null;
                    }

                    @Override
                    public void onConfirm() {
                        TrackingReporter.getInstance().reportAdTrigger(AdTriggerType.VDCIRCLEGET);
                    }

                    @Override
                    public void onClose() {
                        TrackingReporter.getInstance().reportAdTrigger(AdTriggerType.VDCIRCLECLOSE);
                        // Closing without claiming keeps canReward set, so the circle can be
                        // tapped again.
                        rewardDialog = null;
                    }
                });
                rewardDialog.show();
            }
        });

    }

    /**
     * Posted to the UI thread because advanceCircle resets the views and the counting state.
     */
    private void onHbReward(float gold, float hb) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSuccessDialog(gold, hb);
                advanceCircle();
            }
        });
    }

    /**
     * Moves to the next circle, wrapping after the last (circleNum 3 becomes 4, then 1). It then
     * clears taskTime, saves, sends the activeCircleReward request and starts counting again.
     */
    private void advanceCircle() {
        circleNum++;
        if (circleNum > maxCircleNum) {
            circleNum = 1;
        }
        taskTime = 0;
        Log.w(TAG, "stopCount: nextTaskCircle下一圈开始 ");
        saveTaskLocalData();
        requestActiveReward();
        showTaskCircle();
    }

    private void showSuccessDialog(float gold, float hb) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CashRewardDialog dialog = new CashRewardDialog(activity, 2131820781, gold, hb);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The totals roll to their new values only after the success dialog
                        // closes.
                        refreshGold(true, true);
                    }
                });
            }
        });

    }

    private void addAnimFragment() {
        // flyAnim must exist before the layout listener in onViewCreated calls setTopPos on it.
        flyAnim = new AnimFlyGoldAndHB();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (flyAnim != null) {
            if (!flyAnim.isAdded()) {
                transaction.add(R.id.clAnim, flyAnim);
            } else {
                transaction.show(flyAnim);
            }
        }
        transaction.commit();
    }

    /**
     * Plays the frame animation for the current circle while the reward text floats up 40 dp. The
     * end of the float advances the circle.
     */
    private void playCircleAnim() {
        ImageView animImg = getView().findViewById(R.id.circleImg);
        if (circleNum == maxCircleNum) {
            animImg.setBackgroundResource(R.drawable.reward_anim3);
        } else {
            animImg.setBackgroundResource(R.drawable.reward_anim);
        }
        AnimationDrawable drawable = (AnimationDrawable) animImg.getBackground();
        animImg.setVisibility(View.VISIBLE);
        drawable.start();
        getView().findViewById(2131232256).setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        float transfer = AppHelper.getInstance().dpToPx(activity, 40);

        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -transfer);
        int delay = 2950;
        if (circleNum == 8) {
            delay = 2450;
        }
        anim.setDuration(delay);
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(anim);
        rewardText.startAnimation(animSet);
        rewardText.setVisibility(View.VISIBLE);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rewardText.setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.circleImg).setVisibility(View.INVISIBLE);

                // No fly animation and no delay: gold rolls at once to the totalAmount stored by
                // requestCircleReward.
                refreshGold(false, true);
                advanceCircle();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Builds the draw feed parameters and places the SDK fragment in R.id.content as a child
     * fragment.
     */
    private void initDrawWidget() {
        DPWidgetDrawParams paramsDraw = DPWidgetDrawParams.obtain()
                .drawContentType(1)
                .drawChannelType(2)
                .hideClose(true, null) // 隐藏关闭按钮
                .hideChannelName(true) // 隐藏频道名称和标签
                .showGuide(false)//是否显示引导布局
                .hideFollow(true);
        // 创建 Draw Fragment
        drawWidget = DPSdk.factory().createDraw(paramsDraw);
        getView().findViewById(R.id.content);
        addDrawFragment(drawWidget.getFragment());
    }

    private void addDrawFragment(Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment != null) {
            if (!fragment.isAdded()) {
                transaction.add(R.id.content, fragment);
            } else {
                transaction.show(fragment);
            }
        }
        transaction.commit();
    }

}
