/*
 * Runs a floating welfare-task widget. When its view is created it fetches task progress from the
 * server; the reply sets whether a reward can be claimed and which reward type applies, then
 * updates the icon and may slide open the task panel. Tapping the icon does one of two things. If
 * nothing is claimable, the tap toggles the panel. Otherwise it claims: the
 * "task_morevideo_reward" type plays a rewarded video and reports it, and any other type posts a
 * direct claim and offers a doubling dialog. The panel opens and closes by animating its width,
 * and when it opens while nothing is claimable a five-second timer closes it again. Network
 * callbacks write the shared canClaim and rewardType fields off the UI thread and switch to the UI
 * thread for view work; the host hears about taps and closed dialogs through TaskFragmentListener.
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
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.teltetro.common.KeyActionType;
import com.teltetro.common.TrackingReporter;
import com.teltetro.lj.drama.RewardDialog;
import com.teltetro.sdk.AdSdkManager;
import com.teltetro.sdk.RewardVideoCallback;
import com.teltetro.utils.AppConfig;
import com.teltetro.utils.AppHelper;
import com.teltetro.utils.GameDataCache;
import com.teltetro.utils.HttpUtil;
import com.teltetro.utils.TxHintManager;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.peldevik.modolibrary.callback.ResponseCallback;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FLTaskFragment extends Fragment {


    private static String TAG = FLTaskFragment.class.getSimpleName();

    private TextView progressText;
    private ImageView welfareIcon;
    private RelativeLayout taskPanel;
    private TextView taskInfoText;

    private Timer autoShowTimer;

    /**
     * Reward type from the last successful progress fetch. On a claim tap it picks between the
     * video path and the direct-claim path, and both claim requests send it back to the server.
     */
    private String rewardType;

    /**
     * Set to true when the progress reply has f equal to 1. It is written on the network callback
     * thread and read on the UI thread by the click handler, refreshWelfareIcon and the expand-end
     * listener.
     */
    private boolean canClaim = false;
    /**
     * Time in epoch millis of the last verified rewarded video. Zero means none yet, which skips
     * the 60-second cooldown.
     */
    private long lastRewardTime;
    /**
     * Time of the last accepted claim tap, used by checkClickTime. Zero means no tap has been
     * recorded.
     */
    long lastClickTime = 0;
    /**
     * Set once a fetch has opened the panel. After that, later fetches open it only when a reward
     * is claimable or the panel is already visible.
     */
    boolean popupShown = false;

    /**
     * Set by showDailyDoneHint. The next successful direct claim passes it to the doubling dialog
     * and then clears it.
     */
    private boolean dailyDone = false;
    /**
     * Set by showNextDoneHint. The next icon tap calls listener.onHide and clears it.
     */
    private boolean nextDone = false;

    /**
     * Scene 1 enables the new-player hints. Any scene other than 1 lifts the bottom icon margin.
     * Scene 3 is sent to the server as scene 1.
     */
    private int sceneType = 0;

    private TaskFragmentListener listener;

    /**
     * The listener is used in click, video and dialog callbacks with no null check, so it must not
     * be null.
     */
    public FLTaskFragment(int scene, TaskFragmentListener listener) {
        this.sceneType = scene;
        this.listener = listener;
    }

    /**
     * Returns false when less than 500 ms have passed since the last accepted tap; otherwise it
     * records the current time and returns true. For example, taps at t=1000 and t=1300 give a
     * delay of 300, so the second is rejected and lastClickTime stays 1000. A tap at t=1600 then
     * gives 600 and is accepted. Rejected taps do not move the timestamp.
     */
    private boolean checkClickTime() {
        if (lastClickTime > 0) {
            long delay = new Date().getTime() - lastClickTime;
            Log.w(TAG, "checkClickTime: delay="+delay);
            if (delay < 500) {
                return false;
            }
        }
        lastClickTime = new Date().getTime();
        return true;
    }

    /**
     * Inflates the layout without attaching it to the container; child views are looked up later
     * in onViewCreated.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_more_fuli, container, false);
    }

    /**
     * Cancels any pending auto-collapse timer first, so a timer already scheduled cannot start a
     * second collapse. Each frame sets the width to initialWidth minus initialWidth times t. For
     * example, 300 px at t=0.5 gives 300 - 150 = 150.
     */
    public void collapseView(final View view) {
        cancelTimer();
        // 1. 测量控件宽度
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int initialWidth = view.getMeasuredWidth();

        // 2. 创建宽度收缩到 0 的动画
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the width keeps its previous interpolated value and the view
                // becomes INVISIBLE instead. The icon click handler reads this INVISIBLE state to
                // decide between expanding and collapsing.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    // 根据时间因子改变宽度
                    view.getLayoutParams().width = initialWidth - (int) (initialWidth * interpolatedTime);
                    view.requestLayout();
                }
            }
        };

        animation.setDuration(300);
        FastOutLinearInInterpolator interpolator = new FastOutLinearInInterpolator();
        animation.setInterpolator(interpolator);
        view.startAnimation(animation);
    }

    /**
     * Clears and purges any pending auto-collapse timer, so startTimer can later create a fresh
     * one without leaving an earlier timer running.
     */
    public void expandView(final View view) {

        if (autoShowTimer != null) {
            autoShowTimer.cancel();
            autoShowTimer.purge();
            autoShowTimer = null;
        }
        // 1. 测量控件期望的最终宽度
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The full width is captured before the width is forced to 0, because the per-frame widths
        // are scaled from it.
        int targetWidth = view.getMeasuredWidth();

        // 2. 设置初始宽度为 0
        view.getLayoutParams().width = 0;
        // The width is set to 0 before the view becomes visible, so the first drawn frame is empty
        // rather than full width.
        view.setVisibility(View.VISIBLE); // 确保控件可见

        // 3. 创建动画
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT instead of the measured width, so the
                // panel follows later text changes. Earlier frames scale the width: targetWidth
                // 400 at t=0.25 gives 100.
                if (interpolatedTime == 1) {
                    // 动画结束后，设置为 WRAP_CONTENT
                    view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // 根据时间因子改变宽度
                    view.getLayoutParams().width = (int) (targetWidth * interpolatedTime);
                }
                // 告知布局重新计算
                view.requestLayout();
            }
        };

        // 4. 展开结束后，不可领取时定时自动收起
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.w(TAG, "onAnimationEnd: canGet="+canClaim);
                // Only a non-claimable panel schedules the five-second auto-collapse; a claimable
                // panel stays open.
                if (!canClaim) {
                    startTimer();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 5. 设置动画时长和插值器
        animation.setDuration(300);
        FastOutLinearInInterpolator interpolator = new FastOutLinearInInterpolator();
        animation.setInterpolator(interpolator);

        // 6. 启动动画
        view.startAnimation(animation);
    }

    /**
     * Replaces autoShowTimer without cancelling the previous one; callers rely on expandView
     * having cleared it. The TimerTask runs on the Timer's own background thread, so the
     * collapse is handed to the UI thread.
     */
    private void startTimer() {
        Log.w(TAG, "startTimer: ");
        autoShowTimer = new Timer();
        autoShowTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // collapseView calls cancelTimer, so the timer that fired is cancelled and the
                // field is cleared on the UI thread.
                ThreadHelper.runOnUiThread(() -> collapseView(taskPanel));
            }
        }, 5000);
    }

    /**
     * Cancels without purging and nulls the field, so expandView and startTimer see no pending
     * timer.
     */
    private void cancelTimer() {
        if (autoShowTimer!=null) {
            autoShowTimer.cancel();
            autoShowTimer = null;
        }
    }

    private void showToast(String tips) {
        Toast toast = Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the same root that was passed in here, so these lookups search the
        // inflated layout.
        progressText = getView().findViewById(R.id.wel_progress_text);
        welfareIcon = getView().findViewById(R.id.wel_icon);
        taskPanel = getView().findViewById(R.id.guide_task_panel);
        taskInfoText = getView().findViewById(R.id.wel_info_tv);
        // The panel starts INVISIBLE, so the first successful fetch or the first non-claim tap
        // expands it.
        taskPanel.setVisibility(View.INVISIBLE);

        // Outside scene 1, the bottom task icon's bottom margin is set to 22 dp converted to
        // pixels.
        if (sceneType != 1) {
            RelativeLayout mBottomTaskIcon = getView().findViewById(R.id.bottom_task_icon);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mBottomTaskIcon.getLayoutParams();
            layoutParams1.bottomMargin  = AppHelper.getInstance().dpToPx(getContext(), 22f);
            mBottomTaskIcon.setLayoutParams(layoutParams1);
        }

        // Reports a scene show for the TASK_VIDEO slot each time the view is created.
        AdSdkManager.getInstance().reportAdSceneShow(VideoSlots.TASK_VIDEO);

        welfareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap first hides the completion-hint icon and label.
                hideTaskIcons();
                // After the "next" hint has been shown, the following tap notifies the host
                // through onHide, once.
                if (nextDone) {
                    listener.onHide();
                    nextDone = false;
                }
                if (!canClaim) {
                    TrackingReporter.getInstance().reportKeyAction(KeyActionType.WELFARECLICK);
                    // Not claimable: INVISIBLE, which both collapseView and hideTaskPanel leave
                    // behind, means the tap expands the panel; otherwise it collapses it.
                    if (taskPanel.getVisibility() == View.INVISIBLE) {
                        showTaskDetail();
                    } else {
                        hideTaskPanel();
                    }
                } else {
                    TrackingReporter.getInstance().reportKeyAction(KeyActionType.WELFAREGET);
                    // Claim taps are debounced before anything is sent, so a quick double tap
                    // cannot trigger two claims.
                    boolean canClick = checkClickTime();
                    Log.w(TAG, "onClick: canClick="+canClick);
                    if (!canClick) {
                        return;
                    }
                    // onClaim fires before the video cooldown check, so the host is notified even
                    // when the cooldown toast then stops the claim.
                    listener.onClaim();

                    Log.w(TAG, "onClick: rewardType" + rewardType);
                    if (rewardType.equals("task_morevideo_reward")) {
                        if (lastRewardTime > 0) {
                            long tSub = new Date().getTime() - lastRewardTime;
                            if (tSub < 60 * 1000) {
                                // Remaining cooldown in whole seconds, rounded up. For example, a
                                // tap 42,300 ms after the last reward leaves 17,700 ms, which is
                                // 17.7 s and rounds up to 18 in the wait toast.
                                float subS = (float) Math.ceil((60 * 1000 - tSub) / 1000.0f);
                                showToast("广告奖励正在准备中~请等待" + TxHintManager.getInstance().formatFloat(subS) + "秒后再试");
                                return;
                            }
                        }

                        requestVideoReward();
                    } else {
                        claimTaskReward();
                    }
                }
            }
        });
        // Initialises the ad SDK's red-envelope setup with the user id as a string before the
        // first progress fetch.
        AdSdkManager.getInstance().initRedEnv(""+GameDataCache.getInstance().getUserId());
        hideTaskIcons();
        fetchTaskProcess();
        // canClaim is still false here, so the static icon shows until the fetch reply refreshes
        // it.
        refreshWelfareIcon();
    }

    /**
     * Posts the completed video's reward type and duration, then updates cached gold and cash
     * totals and shows the cash reward dialog. Non-zero codes are dropped; a network error shows
     * a toast.
     */
    private void reportPopReward(long totalVideoDuration) {

        // A JSONException while building the body is only logged, and the request is still sent.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("rewardType", rewardType);
            jobj.put("totalTime", totalVideoDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.post2(
                AppConfig.getInstance().getBaseUrl() + "abk/subPopReward",
                TxHintManager.getInstance().buildSignedJson(jobj),
                new ResponseCallback() {
                    @Override
                    public void onResponse(String jsonStr) {
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            // The integer code is compared as a string; "0" is the only value
                            // treated as success.
                            String code = obj.getInt("code") + "";
                            if (code.equals("0")) {
                                JSONObject objData = obj.getJSONObject("data");
                                // changeAmount is read as a long and widened to float for the
                                // dialog. The cache totals are updated on the callback thread, and
                                // only the dialog is moved to the UI thread.
                                final float coins = objData.getLong("changeAmount");
                                GameDataCache.getInstance().setGoldNum(objData.getLong("totalAmount"));
                                final float cash = Float.parseFloat(objData.getString("changeRp"));
                                GameDataCache.getInstance().setCashAmount(Float.parseFloat(objData.getString("totalRp")));
                                ThreadHelper.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showRewardDialog(cash, coins);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String m) {
                        ThreadHelper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("网络异常，请稍后重试");
                            }
                        });
                    }
                }
        );
    }

    /**
     * Posts a direct claim for the current reward type. On success it updates the cached gold and
     * cash totals, shows the doubling dialog and refetches progress so canClaim, rewardType and
     * the panel move on to the next task. Errors and non-zero codes are ignored without feedback.
     */
    private void claimTaskReward() {

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("rewardType", rewardType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.post2(
                AppConfig.getInstance().getBaseUrl() + "abk/subTaskReward",
                TxHintManager.getInstance().buildSignedJson(jobj),
                new ResponseCallback() {
                    @Override
                    public void onResponse(String jsonStr) {
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            String code = obj.getInt("code") + "";
                            if (code.equals("0")) {
                                JSONObject objData = obj.getJSONObject("data");
                                // Unlike reportPopReward, changeAmount here is parsed from a
                                // string.
                                final float coins = Float.parseFloat(objData.getString("changeAmount"));
                                GameDataCache.getInstance().setGoldNum(objData.getLong("totalAmount"));
                                final float cash = Float.parseFloat(objData.getString("changeRp"));
                                GameDataCache.getInstance().setCashAmount(Float.parseFloat(objData.getString("totalRp")));
                                ThreadHelper.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDoubleRewardDialog(cash, coins, dailyDone);
                                        // dailyDone is cleared right after being passed, so only
                                        // the first claim after the daily hint carries it.
                                        dailyDone = false;
                                    }
                                });
                                // The refetch starts on the callback thread at once; it does not
                                // wait for the dialog to close.
                                fetchTaskProcess();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String m) {

                    }
                }
        );
    }

    private void hideTaskIcons() {
        getView().findViewById(R.id.task_over_icon).setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.task_over_label).setVisibility(View.INVISIBLE);
    }

    /**
     * Visibility becomes INVISIBLE at once, then collapseView cancels the auto-collapse timer and
     * runs the width animation.
     */
    public void hideTaskPanel() {
        taskPanel.setVisibility(View.INVISIBLE);
        collapseView(taskPanel);
    }

    /**
     * When the cash reward dialog is dismissed in any way, the host is told through onClosed.
     */
    private void showRewardDialog(float cash, float coins) {

        Dialog mDialog = new CashRewardDialog(getContext(), R.style.dialog, cash, coins);
        mDialog.show();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onClosed();
            }
        });

    }

    /**
     * A verifyResult of 1 counts as a completed view: the reward is reported with the video
     * duration and the 60-second cooldown starts. Any other value shows the watch-in-full toast
     * and reports nothing. If the ad fails to load, the host just gets onClosed.
     */
    private void requestVideoReward() {
        AdSdkManager.getInstance().showRewardVideoAd(VideoSlots.TASK_VIDEO, new RewardVideoCallback() {
            @Override
            public void onClosed(int verifyResult, long totalVideoDuration) {
                if (verifyResult == 1) {
                    reportPopReward(totalVideoDuration);
                    // The cooldown starts when the verified video closes, before the server
                    // replies, so it applies even if the report then fails.
                    lastRewardTime = new Date().getTime();
                } else {
                    Toast.makeText(getContext(), "需观看完整广告才能获得奖励", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadFailed() {
                listener.onClosed();
            }
        });
    }

    /**
     * The dailyDone parameter shadows the field. onReward moves the success dialog onto the UI
     * thread, and closing the doubling dialog tells the host through onClosed.
     */
    private void showDoubleRewardDialog(float cash, float coins, boolean dailyDone) {
        DoubleRewardDialog mDialog = new DoubleRewardDialog(
                getContext(),
                R.style.double_dialog,
                cash,
                coins,
                dailyDone,
                new DoubleRewardDialog.DoubleRewardListener() {
                    @Override
                    public void onReward(float rpDouble, float goldDouble) {
                        ThreadHelper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDoubleSuccessDialog(rpDouble, goldDouble);
                            }
                        });
                    }
                    @Override
                    public void onClose() {
                        listener.onClosed();
                    }
                }
        );

        mDialog.show();
    }

    private void showDoubleSuccessDialog(float cash, float coins) {
        // The success dialog shows only if the doubled cash or the doubled coins is positive. When
        // both are zero or less, nothing is shown and onClosed is not sent from here.
        if (cash > 0 || coins > 0) {
            Dialog mDialog = new RewardDialog(getContext(), R.style.double_dialog, cash, coins, "翻倍成功");
            mDialog.show();
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    listener.onClosed();
                }
            });
        }
    }

    /**
     * Runs at most as long as NewPlayerTaskManager reports TASK_2 available, and marks it done
     * here. It starts the frame animation on task_over_icon, whose background must be an
     * AnimationDrawable for the cast to succeed, shows the label, and sets dailyDone for the next
     * direct claim.
     */
    private void showDailyDoneHint() {
        if (!NewPlayerTaskManager.getInstance().isTaskAvailable(NewPlayerTaskManager.TASK_2)) {
            return;
        }
        ImageView taskDone = getView().findViewById(R.id.task_over_icon);
        AnimationDrawable drawable = (AnimationDrawable) taskDone.getBackground();
        taskDone.setVisibility(View.VISIBLE);
        drawable.start();
        getView().findViewById(R.id.task_over_label).setVisibility(View.VISIBLE);
        ((TextView)getView().findViewById(R.id.task_over_labeltv)).setText("完成每日福利\n领大额奖励");
        NewPlayerTaskManager.getInstance().markTaskDone(NewPlayerTaskManager.TASK_2);
        dailyDone = true;
    }

    /**
     * Works like showDailyDoneHint but is gated by TASK_5 and sets nextDone, so the next icon tap
     * calls onHide.
     */
    private void showNextDoneHint() {
        if (!NewPlayerTaskManager.getInstance().isTaskAvailable(NewPlayerTaskManager.TASK_5)) {
            return;
        }
        ImageView taskDone = getView().findViewById(R.id.task_over_icon);
        AnimationDrawable drawable = (AnimationDrawable) taskDone.getBackground();
        taskDone.setVisibility(View.VISIBLE);
        drawable.start();
        getView().findViewById(R.id.task_over_label).setVisibility(View.VISIBLE);
        ((TextView)getView().findViewById(R.id.task_over_labeltv)).setText("看看下一个\n福利奖励是什么");
        NewPlayerTaskManager.getInstance().markTaskDone(NewPlayerTaskManager.TASK_5);
        nextDone = true;
    }

    public void showTaskDetail() {
        Log.w(TAG, "showTaskDetail: ");
        expandView(taskPanel);
    }

    /**
     * When claimable, shows the animated coin background and hides the progress text; in scene 1
     * it also tries the daily hint. Otherwise it shows the static icon and the progress text; in
     * scene 1 it also tries the "next" hint.
     */
    public void refreshWelfareIcon() {
        if (canClaim) {
            welfareIcon.setBackgroundResource(R.drawable.coinanim);
            // The cast assumes the coinanim resource is a frame animation; the animation starts
            // right after the background is set.
            AnimationDrawable coinAnim = (AnimationDrawable) welfareIcon.getBackground();
            coinAnim.start();
            progressText.setVisibility(View.INVISIBLE);

            if (sceneType == 1) {
                showDailyDoneHint();
            }

        } else {
            if (sceneType == 1) {
                showNextDoneHint();
            }
            welfareIcon.setBackgroundResource(R.drawable.welfare);
            progressText.setVisibility(View.VISIBLE);
        }
    }

    public void fetchTaskProcess() {
        JSONObject jobj = new JSONObject();
        try {
            // Scene 3 is sent as sceneId 1; every other scene is sent unchanged, so scene 2 is
            // sent as 2.
            if (sceneType == 3) {
                jobj.put("sceneId", 1);
            } else {
                jobj.put("sceneId", sceneType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HttpUtil.post2(
                AppConfig.getInstance().getBaseUrl() + "abk/getTaskProcess",
                TxHintManager.getInstance().buildSignedJson(jobj),
                new ResponseCallback() {
                    @Override
                    public void onResponse(String jsonStr) {
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            String code = obj.getInt("code") + "";
                            if (code.equals("0")) {
                                JSONObject result = obj.getJSONObject("data");
                                int f = result.getInt("f");
                                // Only f equal to 1 makes the task claimable; any other value
                                // leaves it not claimable.
                                canClaim = f==1;
                                rewardType = result.getString("rewardType");
                                final String taskInfo = result.getString("taskInfo");
                                final String process = result.getString("process");
                                ThreadHelper.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The reply can arrive after the view is destroyed; in
                                        // that case no views are touched.
                                        if (getView() == null) {
                                            return;
                                        }
                                        taskInfoText.setText(taskInfo);
                                        progressText.setText(process);
                                        // The panel opens when a reward is claimable, on the first
                                        // successful fetch, or when it is already open, which
                                        // re-runs the expand and restarts the timer. For example,
                                        // a second reply with f=0 while the panel is collapsed
                                        // leaves it closed.
                                        if (canClaim || !popupShown
                                                || taskPanel.getVisibility() == View.VISIBLE) {
                                            popupShown = true;
                                            showTaskDetail();
                                        }
                                        refreshWelfareIcon();
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String m) {

                    }
                }
        );
    }

    /**
     * onHide is sent by the first tap after the "next" hint. onClaim is sent on each debounced
     * claim tap. onClosed is sent after the reward or success dialog is dismissed, after the
     * doubling dialog closes, or when the video fails to load.
     */
    public interface TaskFragmentListener {
        void onHide();
        void onClaim();
        void onClosed();
    }


}
