/*
 * Runs the main screen: three tab buttons switch between a drama list, a video and a withdraw
 * fragment, each created on its first tab click and then hidden or shown by switchFragment instead
 * of replaced. Child screens started through resultLauncher report back to onDramaResult, which
 * opens a drama detail, jumps to the withdraw tab or refreshes the recent list. loadHomeData and
 * loadDramaHistory post signed requests, rebuild historyList and push it into scrollingFragment on
 * the UI thread, relying on clickScrollingTab in onCreate having created that fragment.
 * withdrawPending carries a flag from a listener into the next withdraw-tab click, which clears
 * it.
 */
package com.teltetro.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teltetro.common.BaseActivity;
import com.teltetro.common.SoundPlayer;
import com.teltetro.lj.drama.DPVideoFragment;
import com.teltetro.lj.drama.DramaDetailActivity;
import com.teltetro.lj.drama.DramaHistoryActivity;
import com.teltetro.lj.drama.DramaVo;
import com.teltetro.sdk.AdSdkManager;
import com.teltetro.sdk.DramaAdHelper;
import com.teltetro.sdk.DramaInitCallback;
import com.teltetro.utils.AppConfig;
import com.teltetro.utils.GameDataCache;
import com.teltetro.utils.HttpUtil;
import com.teltetro.utils.TxHintManager;
import com.bytedance.sdk.dp.DPDrama;
import com.peldevik.modolibrary.ModoSdk;
import com.peldevik.modolibrary.callback.ResponseCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    public static String TAG = "MainActivity";
    public FrameLayout container = null;
    /**
     * Registered in onCreate; launchDramaDetail and openDramaHistory start screens through it, and
     * every result they return is handled by onDramaResult.
     */
    public ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Fragment now visible; switchFragment hides it before showing the next one, and onDramaResult
     * refreshes the list only while it equals scrollingFragment.
     */
    public Fragment currentFragment = null;
    /**
     * Tab button disabled to mark the active tab; switchFragment re-enables it when another tab
     * takes over.
     */
    public View selectedView = null;
    public ScrollingFragment scrollingFragment;
    public DPVideoFragment videoFragment;
    public TiXianFragment withdrawFragment;
    public ScrollingFragment.DramaListener scrollingListener;
    /**
     * Recent dramas shown at the top of the list and handed to DramaHistoryActivity; null until a
     * home or history response is parsed, and replaced by a fresh list on each one.
     */
    public List<DramaVo> historyList;

    /**
     * super runs first so the AndroidX result registry can deliver resultLauncher results to
     * onDramaResult; this method itself only logs the returnFirst extra for request code 1000 with
     * RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 处理返回结果
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String returnedData = data.getStringExtra("returnFirst");
            Log.e("FirstActivity", "返回的数据：" + returnedData);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Fragment 由各 tab 带参数创建，系统无法重建，故不恢复保存的 Fragment 状态
        super.onCreate(null);
        // TxHintManager holds this activity and also builds the signed bodies sent later by
        // loadHomeData and loadDramaHistory.
        TxHintManager.getInstance().setActivity(this);

        // 初始化新用户任务状态
        TxHintManager.getInstance().loadPopFlag();
        NewPlayerTaskManager.getInstance().init(this);
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(option);

        // 窗口平铺到状态栏和顶部区域
        setupWindow();
        // A result launcher has to be registered before the activity is started, so it is created
        // here in onCreate rather than when a child screen is opened.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    onDramaResult(result);
                }
        );
        setContentView(R.layout.activity_main);

        // Adds a second content view over activity_main, sized 183 by 85 raw pixels rather than
        // dp, so its size on screen changes with display density.
        container = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(183, 85);
        this.addContentView(container, layoutParams1);
        // 看剧 Fragment listener
        scrollingListener = new ScrollingFragment.DramaListener() {
            @Override
            public void onPanelToggle(boolean withdrawable) {
                withdrawPending = withdrawable;
                clickWithdrawTabButton();
            }

            @Override
            public void onDramaSelected(DPDrama drama) {
                launchDramaDetail(drama);
            }

            @Override
            public void onMoreClicked() {
                openDramaHistory();
            }
        };

        // 看剧 tab
        findViewById(R.id.tab_scrolling).setOnClickListener(this::onScrollingTabClick);

        // 看视频 tab
        findViewById(R.id.tab_video).setOnClickListener(this::onVideoTabClick);

        // 提现 tab
        findViewById(R.id.tab_withdraw).setOnClickListener(this::onWithdrawTabClick);

        // 默认第一个选中
        clickScrollingTab();

        // 初始化广告 SDK
        initAdSdk();
        // The TimerTask runs after 1000 ms on the Timer's own thread, not the UI thread; by then
        // clickScrollingTab above has created scrollingFragment, which onSuccess dereferences.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                DramaAdHelper.getInstance().init(MainActivity.this, new DramaInitCallback() {
                    @Override
                    public void onSuccess() {
                        // Only a successful drama init reloads the first page and sets canClick to
                        // true; onFail leaves the fragment untouched.
                        scrollingFragment.reloadFirstPage();
                        scrollingFragment.canClick = true;
                    }

                    @Override
                    public void onFail(String errorMsg) {

                    }
                });
            }
        }, 1000);

        // 更新游戏数据
        loadHomeData();

    }

    /**
     * Static, so it outlives this activity instance: within one process initAdSdk shows the
     * privacy dialog and starts the ad SDK at most once, even if MainActivity is recreated.
     */
    public static boolean sdkInitialized = false;

    public final void initAdSdk() {
        Log.d(TAG, "AppActivity initADSDK ,isInitSdk=" + sdkInitialized);
        // The flag is set before the SDK calls, so an exception thrown by them does not lead to a
        // second attempt on the next call.
        if (!sdkInitialized) {
            sdkInitialized = true;
            Log.d(TAG, "AppActivity initADSDK ");
            ModoSdk.showPrivacyDialog(this);
            AdSdkManager.getInstance().initModooPlay(this);
        }
    }

    /**
     * 获取首页数据：金额和最近看剧列表
     */
    public final void loadHomeData() {
        // Posts an empty signed body to abk/homeInit and handles only code 0; other codes, onError
        // and JSON errors leave the cache and historyList as they were, except that a
        // JSONException inside the drama loop leaves the partly filled new historyList in place,
        // since it is assigned before the loop.
        JSONObject body = new JSONObject();
        HttpUtil.post2(AppConfig.getInstance().baseUrl + "abk/homeInit", TxHintManager.getInstance().buildSignedJson(body), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    if (code == 0) {
                        Log.d(TAG, "initGameData success");
                        JSONObject dataObject = json.getJSONObject("data");
                        // rpAmount arrives as a string and is parsed to float, e.g. "12.5" gives
                        // 12.5f; text that is not a number throws NumberFormatException, which the
                        // JSONException handler does not catch.
                        GameDataCache.getInstance().cashAmount = Float.parseFloat(dataObject.getString("rpAmount"));
                        GameDataCache.getInstance().goldNum = dataObject.getLong("totalAmount");
                        GameDataCache.getInstance().vipFlag = dataObject.getBoolean("vipFlag");
                        // 最近剧列表
                        JSONArray dramaArray = dataObject.getJSONArray("arr");
                        if (dramaArray != null) {
                            historyList = new ArrayList<>();
                            for (int j = 0; j < dramaArray.length(); j++) {
                                JSONObject dramaObject = dramaArray.getJSONObject(j);
                                DramaVo dramaVo = new DramaVo();
                                dramaVo.setCoverImage(dramaObject.getString(""));
                                dramaVo.setTitle(dramaObject.getString("tt"));
                                dramaVo.setDramaId(dramaObject.getLong(""));
                                dramaVo.setTotal(dramaObject.getInt(""));
                                dramaVo.setCurrent(dramaObject.getInt(""));
                                // isDay equal to 1 sets the today flag; any other number gives
                                // false.
                                dramaVo.setToday(dramaObject.getInt("isDay") == 1 ? true : false);
                                historyList.add(dramaVo);
                            }
                            Log.w(TAG, "onResponse: historyList.size:" + dramaArray.length());

                            //列表
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    scrollingFragment.setTopDramas(historyList);
                                    //Fragment首页刷新
                                    scrollingFragment.refreshUserData(false, false);

                                    if (GameDataCache.getInstance().vipFlag) {
                                        showPromptDialog();
                                    }
                                }
                            });

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every key is reported as unhandled without calling super, so Activity's default
        // onKeyDown handling never runs; in this class finish() is reached only through
        // showExitDialog.
        return false;
    }

    /**
     * Dispatches on the child's result code: RESULT_DRAMA (2) opens the chosen drama,
     * RESULT_WITHDRAW (1) jumps to the withdraw tab with its animation flag set, and 0, which
     * equals RESULT_CANCELED and is what a child returns when it finishes without setResult,
     * reloads the recent list. Any other code is ignored.
     */
    private void onDramaResult(ActivityResult result) {
        Log.d(TAG, "StartActivityForResult: getResultCode=" + result.getResultCode());
        if (result.getResultCode() == ResultCode.RESULT_DRAMA) {
            //选择了某部剧
            DramaVo dramaVo = (DramaVo) result.getData().getSerializableExtra("chooseDrama");
            Log.d(TAG, "onCreate:  chooseDrama" + dramaVo.toString());
            // Copies id, title, current, total and cover image into a DPDrama for
            // launchDramaDetail; the DramaVo today flag is not carried over.
            DPDrama drama = new DPDrama();
            drama.id = dramaVo.getDramaId();
            drama.title = dramaVo.getTitle();
            drama.current = dramaVo.getCurrent();
            drama.total = dramaVo.getTotal();
            drama.coverImage = dramaVo.getCoverImage();
            launchDramaDetail(drama);
        } else if (result.getResultCode() == ResultCode.RESULT_WITHDRAW) {
            //切换到提现页
            withdrawPending = true;
            clickWithdrawTabButton();
        } else if (result.getResultCode() == 0) {
            //其他
            loadDramaHistory();

            // The history reload always runs, but refreshing and scrolling happen only while the
            // drama list is the visible tab.
            if (currentFragment == scrollingFragment) {
                //Fragment首页刷新
                scrollingFragment.refreshUserData(false, false);
                scrollingFragment.scroll2Top();
            }
        }
    }

    /**
     * 看剧 tab 按钮
     *
     * @param view 被点击的 tab 按钮
     */
    private void onScrollingTabClick(View view) {
        SoundPlayer.getInstance().playTapSound();
        // The first click only creates the fragment; later clicks, including simulated ones while
        // the tab is already active, reload history, refresh and scroll to top before switching.
        if (scrollingFragment == null) {
            scrollingFragment = new ScrollingFragment(this, scrollingListener);
        } else {
            loadDramaHistory();
            //Fragment首页刷新
            scrollingFragment.refreshUserData(false, false);
            scrollingFragment.scroll2Top();
        }
        switchFragment(view, scrollingFragment);
    }

    /**
     * 看视频 tab 按钮
     *
     * @param view 被点击的 tab 按钮
     */
    private void onVideoTabClick(View view) {
        SoundPlayer.getInstance().playTapSound();
        if (videoFragment == null) {
            // The video fragment's reward callback stores its flag in withdrawPending and then
            // jumps to the withdraw tab.
            videoFragment = new DPVideoFragment(this, rewarded -> {
                withdrawPending = rewarded;
                clickWithdrawTabButton();
            });
        } else {
            // onVisibilityChanged follows switchFragment's convention: true when the fragment is
            // being hidden, false when it becomes visible.
            videoFragment.onVisibilityChanged(false);
        }
        switchFragment(view, videoFragment);
    }

    /**
     * Set by listeners and onDramaResult just before a simulated withdraw-tab click;
     * onWithdrawTabClick hands it to setAnimVisible and resets it, so a user's own tap on the tab
     * always passes false.
     */
    public boolean withdrawPending = false;

    /**
     * 提现 tab 按钮
     *
     * @param view 被点击的 tab 按钮
     */
    private void onWithdrawTabClick(View view) {
        SoundPlayer.getInstance().playTapSound();
        // The first visit creates the fragment with listeners that open the withdraw options,
        // return to the drama tab or open the record screen; later visits call
        // requestConditionData instead.
        if (withdrawFragment == null) {
            withdrawFragment = new TiXianFragment(this, new TiXianFragment.WithdrawListener() {
                @Override
                public void onConfirm() {
                    showWithdrawOptions();
                }

                @Override
                public void onHelp() {
                    clickScrollingTab();
                }

                @Override
                public void onWithdraw() {
                    openRecordPage();
                }
            });
        } else {
            withdrawFragment.requestConditionData();
        }

        // Read and then reset, so the flag affects this one switch only.
        withdrawFragment.setAnimVisible(withdrawPending);
        withdrawPending = false;
        switchFragment(view, withdrawFragment);
    }

    /**
     * 显示 Fragment
     *
     * @param targetView     Fragment 对应的按钮
     * @param targetFragment 目标 Fragment 对象
     */
    public final void switchFragment(View targetView, Fragment targetFragment) {
        if (selectedView != null) {
            selectedView.setEnabled(true);
        }
        // 按钮处于 Enabled = false 状态说明已激活
        targetView.setEnabled(false);
        selectedView = targetView;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 隐藏当前 Fragment
        if (currentFragment != null) {
            if (currentFragment == videoFragment) {
                videoFragment.onVisibilityChanged(true);
            }
            transaction.hide(currentFragment);
        }

        // 显示激活的 Fragment
        if (targetFragment != null) {
            if (!targetFragment.isAdded()) {
                transaction.add(R.id.content, targetFragment);
            } else {
                if (targetFragment == videoFragment) {
                    videoFragment.onVisibilityChanged(false);
                }
                transaction.show(targetFragment);
            }
        }

        // commit() applies the transaction asynchronously, while currentFragment is updated at
        // once so later calls already see the new tab.
        transaction.commit();
        currentFragment = targetFragment;
    }

    public final void launchDramaDetail(DPDrama drama) {
        // The drama goes to DramaDetailActivity as the drama extra; whatever that screen returns
        // comes back through onDramaResult.
        Intent intent = new Intent(MainActivity.this, DramaDetailActivity.class);
        intent.putExtra("drama", drama);
        resultLauncher.launch(intent);
    }

    /**
     * 模拟点击回到第一个 tab
     */
    public final void clickScrollingTab() {
        // callOnClick invokes the listener directly even though the active tab button is disabled
        // and would ignore a real tap, so this works whichever tab is showing and also plays the
        // tap sound.
        findViewById(R.id.tab_scrolling).callOnClick();
    }

    /**
     * 确认后退出的弹窗
     */
    public final void showExitDialog() {
        // finish() runs only when the dialog confirms; this dialog is opened from the withdraw
        // options dialog's onConfirm.
        ConfirmRewardDialog dialog = new ConfirmRewardDialog(
                this,
                R.style.AppFullScreenDialog,
                new ConfirmRewardDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                }
        );
        dialog.show();
    }


    /**
     * 打开最近的列表
     */
    public final void openDramaHistory() {
        // historyList is cast to Serializable for the extra; DramaHistoryActivity can return
        // RESULT_DRAMA with a chooseDrama, which onDramaResult then opens.
        Intent intent = new Intent(this, DramaHistoryActivity.class);
        intent.putExtra("historyList", (Serializable) historyList);
        resultLauncher.launch(intent);


    }

    /**
     * 账户注销
     */
    public final void openLogout() {
        // Started without resultLauncher, so its result never reaches onDramaResult.
        final Intent intent = new Intent(this, LogoutActivity.class);
        startActivity(intent);
    }

    /**
     * 新用户奖励弹窗
     */
    public final void showPromptDialog() {
        // Closing the dialog refreshes the drama list and calls playFirst on the UI thread.
        NewUserRewardDialog dialog = new NewUserRewardDialog(this, R.style.AppFullScreenDialog, new NewUserRewardDialog.NewUserRewardListener() {
            @Override
            public void onClose() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //Fragment首页刷新
                        scrollingFragment.refreshUserData(false, false);
                        scrollingFragment.playFirst();
                    }
                });
            }
        });

        dialog.show();
    }


    /**
     * 提现选项
     */
    public final void showWithdrawOptions() {
        // Maps the options dialog: a chosen option index opens the web page with that type,
        // confirm opens the exit dialog and cancel opens the logout screen.
        TaskPanelDialog dialog = new TaskPanelDialog(this, R.style.AppFullScreenDialog, new TaskPanelDialog.TaskPanelListener() {
            @Override
            public void onOptionSelected(int which) {
                openWebViewPage(which);
            }

            @Override
            public void onConfirm() {
                showExitDialog();
            }

            @Override
            public void onCancel() {
                openLogout();
            }
        });
        dialog.show();
    }

    /**
     * 打开提现记录
     */
    public final void openRecordPage() {
        final Intent intent = new Intent(this, TXRecordActivity.class);
        startActivity(intent);
    }

    /**
     * 模拟点击回到提现 tab
     */
    public final void clickWithdrawTabButton() {
        // The withdraw tab reads and clears withdrawPending, so callers that want the animation
        // set it first.
        findViewById(R.id.tab_withdraw).callOnClick();
    }

    /**
     * 打开 WebView 界面
     *
     * @param optionType 选项类型，用于标识用户在交互界面中选择的类型。
     */
    public final void openWebViewPage(int optionType) {
        // The option index is passed unchanged as the int extra type; like the other startActivity
        // calls, no result comes back.
        final Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("type", optionType);
        startActivity(intent);
    }


    /**
     * Lays the content out behind the status and navigation bars and makes both transparent; bar
     * colors need API 21 and drawing into the short-edge cutout needs API 28, hence the two
     * version checks.
     */
    public void setupWindow() {
        // 窗口平铺到状态栏和顶部区域
        Window win = getWindow();
        View decorView = win.getDecorView();
        // 窗口平铺到状态栏和导航栏区域，状态栏和导航栏透明
        int vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(vis);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.setStatusBarColor(Color.TRANSPARENT);
            win.setNavigationBarColor(Color.TRANSPARENT);
        }
        // 刘海屏可以绘制到刘海区域
        WindowManager.LayoutParams lp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }


    /**
     * 获取最近看剧列表
     */
    public final void loadDramaHistory() {
        // Same parsing as loadHomeData against abk/getUserDramaHistory, without the cache fields.
        // An empty arr still replaces historyList with an empty list, which DramaHistoryActivity
        // then receives, but the fragment keeps its previous top dramas because the UI update runs
        // only for a non-empty list.
        JSONObject body = new JSONObject();
        HttpUtil.post2(AppConfig.getInstance().baseUrl + "abk/getUserDramaHistory", TxHintManager.getInstance().buildSignedJson(body), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    if (code == 0) {
                        Log.d(TAG, "initGameData success");
                        JSONObject dataObject = json.getJSONObject("data");
                        // 最近剧列表
                        JSONArray dramaArray = dataObject.getJSONArray("arr");
                        if (dramaArray != null) {
                            historyList = new ArrayList<>();
                            for (int j = 0; j < dramaArray.length(); j++) {
                                JSONObject dramaObject = dramaArray.getJSONObject(j);
                                DramaVo dramaVo = new DramaVo();
                                dramaVo.setCoverImage(dramaObject.getString(""));
                                dramaVo.setTitle(dramaObject.getString("tt"));
                                dramaVo.setDramaId(dramaObject.getLong(""));
                                dramaVo.setTotal(dramaObject.getInt(""));
                                dramaVo.setCurrent(dramaObject.getInt(""));
                                dramaVo.setToday(dramaObject.getInt("isDay") == 1 ? true : false);
                                Log.d(TAG, "onResponse: " + dramaVo.toString());
                                historyList.add(dramaVo);
                            }
                            Log.w(TAG, "onResponse: historyList.size:" + historyList.size());
                            //列表
                            if (historyList.size() > 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollingFragment.setTopDramas(historyList);
                                    }
                                });
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }


}
