/*
 * Builds a home screen with a horizontal row of top dramas, a three-column grid of dramas, gold
 * and cash counters, a chest button that plays a reward video, and two child fragments (a task
 * panel and a fly animation). The grid comes from loadDramaIndex: the server's list is stored in
 * dramaList, and showViewList hands the adapter a growing prefix of it, 12 more items each time
 * the scroll view reaches the bottom. Separately, reloadFirstPage pages through the SDK catalog
 * into dramaMap and uploads the collected entries once a short page arrives. GameDataCache holds
 * the gold and cash totals. requestPopReward writes them, and refreshUserData reads them to either
 * set the counters directly or roll them there with timers. onViewCreated must run before
 * setTopDramas, refreshUserData, scroll2Top or playFirst, because those use the view, the
 * adapters, the child fragments or the loaded list.
 */
package com.teltetro.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetro.common.ItemClickListener;
import com.teltetro.common.KeyActionType;
import com.teltetro.common.SoundPlayer;
import com.teltetro.common.TrackingReporter;
import com.teltetro.common.Typed;
import com.teltetro.lj.drama.DramaVo;
import com.teltetro.sdk.AdSdkManager;
import com.teltetro.sdk.RewardVideoCallback;
import com.teltetro.utils.AppConfig;
import com.teltetro.utils.AppHelper;
import com.teltetro.utils.GameDataCache;
import com.teltetro.utils.HttpUtil;
import com.teltetro.utils.TxHintManager;
import com.bumptech.glide.Glide;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.peldevik.modolibrary.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollingFragment extends Fragment {

    /**
     * Non-null only while the withdraw dialog is open; showRewardDialog checks it so a second
     * dialog is not stacked, and the dismiss listener clears it.
     */
    CanWithdrawDialog rewardDialog;
    private TextView hbText;
    private TextView goldText;
    private LinearLayout topContainer;
    /**
     * Wrapped top-row entries, kept so onViewCreated can apply a list stored before the adapters
     * existed.
     */
    private List<DramaItem> topDramas;
    private AppCompatActivity activity;
    private DramaAdapter topAdapter;
    private DramaAdapter gridAdapter;
    private AnimFlyGoldAndHB flyAnim;
    /**
     * SDK catalog entries collected across pages, keyed by the drama id as a string;
     * reloadFirstPage creates it fresh before the first request.
     */
    private Map<String,DPDramaItem> dramaMap;
    /**
     * Server index in display order, replaced as a whole on each successful loadDramaIndex; the
     * grid shows a prefix of it.
     */
    private List<DPDramaItem> dramaList;
    /**
     * SDK page number to request next; reloadFirstPage starts it at 1 and each full page advances
     * it by one.
     */
    private int curPage = 0;
    /**
     * Items asked for per SDK request; a reply shorter than this ends the paging.
     */
    private int pageSize = 100;
    /**
     * Number of extra grid pages revealed, counted from 0, so page n shows the first
     * (n+1)*showPageNum items.
     */
    private int curShowPage = 0;
    private int showPageNum = 12;
    /**
     * Set by showViewList once the prefix covers the whole list; while true, getMoreDramaData does
     * nothing.
     */
    private boolean loadAll = false;
    /**
     * Gates the item clicks of both adapters; it is public, so it is switched from outside this
     * class.
     */
    public boolean canClick = false;
    private DramaListener listener;
    /**
     * Gold value currently displayed; -1 means nothing has been shown yet, which makes
     * refreshUserData set the text directly instead of rolling it.
     */
    private float showGoldNum = -1;
    /**
     * Cash value currently displayed, with the same -1 sentinel as showGoldNum.
     */
    private float hbNum = -1;
    private Timer goldTimer;
    private Timer hbTimer;
    /**
     * Wall-clock milliseconds when a chest video was last fully watched; the chest button refuses
     * new clicks within 5000 ms of it.
     */
    private long lastTime;
    private ObjectAnimator tipsAnimator;
    /**
     * Set by showNewPlayerHint; stopAnimation returns at once while it is false.
     */
    private boolean isTipsShowing = false;
    private FLTaskFragment taskFragment;
    /**
     * The activity is used later to post counter updates from timer threads, and the listener
     * receives panel, drama and "more" events.
     */
    public ScrollingFragment(AppCompatActivity activity, DramaListener listener){
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * A fresh instance is created just before the check, so it is not yet added and the add branch
     * places it in flyContainer2; the field must be set before refreshUserData plays a fly
     * animation.
     */
    private void addFlyAnimFragment(){
        flyAnim = new AnimFlyGoldAndHB();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (flyAnim!=null){
            if (!flyAnim.isAdded()){
                transaction.add(R.id.flyContainer2, flyAnim);
            }else {
                transaction.show(flyAnim);
            }
        }
        transaction.commit();
    }
    private void addTaskFragment(){
        // The 3 is passed straight to FLTaskFragment; closing the panel refreshes the counters
        // with animation, so any amount it changed rolls into view.
        taskFragment = new FLTaskFragment(3,new FLTaskFragment.TaskFragmentListener() {
            @Override
            public void onClaim() {

            }

            @Override
            public void onClosed() {
                refreshUserData(true,true);
            }

            @Override
            public void onHide() {

            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (taskFragment!=null){
            if (!taskFragment.isAdded()){
                transaction.add(R.id.flTaskContainer, taskFragment);
            }else {
                transaction.show(taskFragment);
            }
        }
        transaction.commit();
    }
    /**
     * Chooses which of the two tips images the next animation repeat shows.
     */
    private boolean defaultFlag = true;

    /**
     * Hides the tips image until the animator starts, starts the box frame animation, builds the
     * rising, fading tips animator on the first call only, and then starts it.
     */
    private void startTipsAnimation() {
        ImageView tips = getView().findViewById(R.id.imgTips);
        tips.setVisibility(View.INVISIBLE);
        AnimationDrawable anim = (AnimationDrawable) ((ImageView) getView().findViewById(R.id.imgBoxAnim)).getBackground();
        anim.start();

        if (tipsAnimator == null) {
            // 定义位移和透明度动画
            tipsAnimator = ObjectAnimator.ofPropertyValuesHolder(tips,
                    PropertyValuesHolder.ofFloat("TranslationY", 0f, AppHelper.getInstance().dpToPx(getContext(),-50)),
                    PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f,1.0f,1.0f,1.0f,0.0f));
            // The six alpha keyframes split the 3000 ms into five 600 ms intervals: the image
            // fades in over the first 600 ms, stays fully visible until 2400 ms, and fades out by
            // 3000 ms while rising 50dp.
            tipsAnimator.setDuration(3000);

            // 设置循环播放
            tipsAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            // RESTART snaps each loop back to zero offset and zero alpha rather than playing in
            // reverse.
            tipsAnimator.setRepeatMode(ObjectAnimator.RESTART);
            tipsAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Each repeat swaps the image, so the first repeat shows box_scr_get_1, the
                    // next box_scr_get_2, and so on.
                    super.onAnimationRepeat(animation);
                    // alternate the tips image on every loop
                    if (defaultFlag){
                        defaultFlag = false;
                        tips.setImageResource(R.drawable.box_scr_get_1);
                    }else {
                        defaultFlag = true;
                        tips.setImageResource(R.drawable.box_scr_get_2);
                    }

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // The image was made invisible before the animator started so it does not
                    // flash at full opacity; it becomes visible here, when alpha begins at 0.
                    tips.setVisibility(View.VISIBLE);
                    super.onAnimationStart(animation);
                }
            });
        }

        // On later calls the same animator is reused, and start restarts it from the beginning.
        tipsAnimator.start();
    }


    /**
     * Posts a signed body with the reward type and the watched video time. On code 0 it stores the
     * new gold and cash totals in GameDataCache and opens the reward dialog with the two changes.
     * Other codes, parse failures and transport errors show nothing.
     */
    private void requestPopReward(long totalTime){
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("rewardType","drama_treasure_reward");
            jsonBody.put("totalTime",totalTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppConfig.getInstance().baseUrl + "abk/subPopReward";
        HttpUtil.post2(url, TxHintManager.getInstance().buildSignedJson(jsonBody), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // The long amount is widened to float here to match the dialog's
                        // parameter.
                        float changeAmount = dataObj.getLong("changeAmount");
                        // The cache is updated before the dialog opens; when the dialog closes,
                        // refreshUserData rolls the displayed counters from their old values up to
                        // these totals.
                        GameDataCache.getInstance().goldNum = dataObj.getLong("totalAmount");
                        float changeRp = Float.parseFloat(dataObj.getString("changeRp"));
                        GameDataCache.getInstance().cashAmount = Float.parseFloat(dataObj.getString("totalRp"));
                        // The HTTP callback may arrive off the main thread, so the dialog is
                        // posted to the UI thread.
                        ThreadHelper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showRedPacketDialog(changeRp,changeAmount);
                            }
                        });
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
     * Posts a signed empty body. From the top-level "dramaList" array of the reply, it builds a
     * fresh list of DPDramaItem wrappers, then shows the first grid page on the UI thread.
     */
    private void loadDramaIndex(){
        JSONObject jsonBody = new JSONObject();
        String url = AppConfig.getInstance().baseUrl + "abk/sortDramaIndex";
        HttpUtil.post2(url, TxHintManager.getInstance().buildSignedJson(jsonBody), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONArray dramaList = jsonObject.getJSONArray("dramaList");
                        // Qualified with the class name because the local JSON array shadows the
                        // field; the old list is replaced rather than appended to.
                        ScrollingFragment.this.dramaList = new ArrayList<>();
                        for(int i = 0;i<dramaList.length();i++){
                            JSONObject dramaObj = dramaList.getJSONObject(i);
                            DPDramaItem dramaItem = new DPDramaItem();
                            DPDrama dramaVo = new DPDrama();
                            dramaVo.coverImage = dramaObj.getString("coverImage");
                            dramaVo.title = dramaObj.getString("title");
                            dramaVo.id = dramaObj.getLong("dramaId");
                            dramaVo.total = dramaObj.getInt("total");
                            dramaVo.status = dramaObj.getInt("status");
                            DPDramaItem.setDpDramaOf(dramaItem,dramaVo);
                            ScrollingFragment.this.dramaList.add(dramaItem);
                        }
                        // Resets the grid to its first page, so showViewList shows at most the
                        // first 12 items of the new list.
                        curShowPage = 0;
                        ThreadHelper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showViewList();
                            }
                        });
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
     * Requests one SDK catalog page; when the SDK reports it is not initialised, nothing is
     * requested and nothing is uploaded. Successful full pages chain the next request from inside
     * the callback, so the pages arrive one after another.
     */
    private void requestDramaPage(int page){
        Log.w("ScrollingFragment", "getDramaData: page="+page );
        if (DPSdk.isInitSuccess()) {
            DPSdk.factory().requestAllDrama(page, pageSize, new IDPWidgetFactory.DramaCallback() {
                @Override
                public void onError(int i, String s) {
                    // A failed page is only logged; paging stops there, and uploadDramaList is not
                    // called.
                    Log.d("ScrollingFragment", " load i=" + i +", "+s);
                }
                @Override
                public void onSuccess(List<? extends DPDrama> list) {
                    // Collected for the upload only; the grid shows the server's index.
                    for (DPDrama vo : list) {
                        Log.d("ScrollingFragment", vo.toString());
                        DPDramaItem item = new DPDramaItem();
                        DPDramaItem.setDpDramaOf(item,vo);
                        // Keyed by id as a string, so an id returned twice keeps only its last
                        // item in the upload.
                        dramaMap.put(vo.id+"", item);
                    }
                    // a full page means more may follow; otherwise upload what was collected
                    if (list.size() == 0 || list.size()<pageSize) {
                        uploadDramaList();
                    } else {
                        // With 100 items per page, a catalog of 250 takes three calls: two full
                        // pages each advance curPage, and the final page of 50 triggers the
                        // upload.
                        curPage++;
                        requestDramaPage(curPage);
                    }
                }
            });
        }
    }
    /**
     * Called from the scroll listener each time the bottom is reached, which can happen several
     * times in a row; each call reveals one more page of 12 until loadAll is set.
     */
    private void getMoreDramaData() {
        if (!loadAll){
            curShowPage++;
            Log.d("ScrollingFragment", "getMoreDramaData curPage" + curPage);
            showViewList();
        }
    }

    /**
     * Hides the new-player hint image and stops its frame animation, but only after
     * showNewPlayerHint has set isTipsShowing.
     */
    private void stopAnimation() {
        if (!isTipsShowing)return;
        ImageView tips = getView().findViewById(R.id.imgHint);
        ImageView tipBack = getView().findViewById(R.id.imgHint);
        tipBack.setVisibility(View.INVISIBLE);
        AnimationDrawable anim = (AnimationDrawable)tips.getBackground();
        anim.stop();
    }
    /**
     * Public entry that starts an SDK catalog sync: it clears the collected entries and requests
     * page 1, and the later pages follow through the request callbacks.
     */
    public void reloadFirstPage(){
        curPage=1;
        dramaMap = new HashMap<>();
        requestDramaPage(curPage);
    }
    /**
     * Returns the scroll view to the top, asks the task panel to refresh its progress and hide,
     * and then shows the new-player hint if that task is still open.
     */
    public void scroll2Top(){
        ((NestedScrollView) getView().findViewById(R.id.scrollview)).scrollTo(0,0);
        taskFragment.fetchTaskProcess();
        taskFragment.hideTaskPanel();
        showNewPlayerHint();
    }
    /**
     * Plays the first entry of the server index; dramaList must already be loaded and non-empty,
     * otherwise the call throws.
     */
    public void playFirst(){
        DPDrama dpDrama = DPDramaItem.getDpDramaOf(dramaList.get(0));
        listener.onDramaSelected(dpDrama);
}
    /**
     * Rolls the displayed gold toward the cached total in rateThreshold equal steps, with
     * maxPoints milliseconds between steps. For example, showing 1000 with a total of 1600 and a
     * threshold of 30 gives steps of 20.
     */
    private void scrollGold(long delay){
        float changeN;
        float betweenDt;
        int  dt;

        Long myGoldNum;

        dt = TxHintManager.getInstance().maxPoints;
        betweenDt = TxHintManager.getInstance().rateThreshold;
        myGoldNum = GameDataCache.getInstance().goldNum;
        changeN =(myGoldNum - showGoldNum)/betweenDt;
        // The current value is written at once so the text is correct during the initial delay.
        goldText.setText(TxHintManager.getInstance().formatFloat((float) Math.floor(showGoldNum)) + "≈" + TxHintManager.getInstance().formatScaled(showGoldNum) + "元");
        Log.w("ScrollingFragment", "updateUserData: changeN=" + changeN);
        // Cancels any roll still running so two timers never both advance showGoldNum.
        if (goldTimer!=null){
            goldTimer.cancel();
            goldTimer.purge();
            goldTimer = null;
        }
        goldTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // The step runs on the Timer's own thread; the text change is posted to the UI
                    // thread because views may only be touched there.
                    showGoldNum+=changeN;
                    Log.w("ScrollingFragment", "TimerTask run: showGoldNum="+showGoldNum+",myGoldNum="+myGoldNum+",  "+(showGoldNum>=myGoldNum));
                    // Clamps to the target and stops the timer. When the total is below the
                    // displayed value, the step is negative, this test passes on the first tick,
                    // and the counter jumps straight down; for example, 1000 toward 900 becomes
                    // 900 at once.
                    if (showGoldNum>=myGoldNum){
                        showGoldNum = myGoldNum;
                        goldTimer.cancel();
                        goldTimer.purge();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goldText.setText(TxHintManager.getInstance().formatFloat((float) Math.floor(showGoldNum)) + "≈" + TxHintManager.getInstance().formatScaled(showGoldNum) + "元");
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        // The first tick comes after delay ms and then every dt ms; refreshUserData passes 1000
        // when the fly animation plays, so rolling starts a second later.
        goldTimer.schedule(timerTask,delay,dt);
    }
    public void update(){

    }
    /**
     * Same rolling scheme as scrollGold, applied to cash: step = (cached cash - shown) /
     * rateThreshold, every maxPoints ms, clamped when the target is reached.
     */
    private void scrollHB(long delay){
        float changeN;
        float betweenDt;
        int  dt;
        float myHB;
        myHB = GameDataCache.getInstance().cashAmount;
        betweenDt = TxHintManager.getInstance().rateThreshold;
        dt = TxHintManager.getInstance().maxPoints;
        changeN =(myHB - hbNum)/betweenDt;
        hbText.setText(TxHintManager.getInstance().formatFloat(hbNum)+"元");
        Log.w("ScrollingFragment", "scrollHB: changeN="+changeN );
        if (hbTimer!=null){
            hbTimer.cancel();
            hbTimer.purge();
            hbTimer = null;
        }
        hbTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    hbNum+=changeN;
                    Log.w("ScrollingFragment", "TimerTask run: showGoldNum="+hbNum+",hbNum="+myHB+",  "+(hbNum>=myHB));
                    // As with gold, a lower target is reached on the first tick and set directly.
                    if (hbNum>=myHB){
                        hbNum = myHB;
                        hbTimer.cancel();
                        hbTimer.purge();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hbText.setText(TxHintManager.getInstance().formatFloat((float)hbNum)+"元");
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        hbTimer.schedule(timerTask,delay,dt);
    }
    /**
     * Serialises every collected SDK entry into dramaId, title, coverImage, status and total, and
     * posts the array signed. HashMap iteration gives no fixed order, so the array order can
     * differ between runs.
     */
    private void uploadDramaList(){
        JSONObject jsonBody = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (String key:dramaMap.keySet()){
                DPDramaItem dramaItem = dramaMap.get(key);
                DPDrama dramaVo = DPDramaItem.getDpDramaOf(dramaItem);
                JSONObject subObj = new JSONObject();
                subObj.put("dramaId",dramaVo.id);
                subObj.put("title",dramaVo.title);
                Log.w("ScrollingFragment", "sendDramaList:coverImage= "+dramaVo.coverImage );
                subObj.put("coverImage",dramaVo.coverImage);
                subObj.put("status",dramaVo.status);
                subObj.put("total",dramaVo.total);
                array.put(subObj);
            }
            jsonBody.put("dramaList",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppConfig.getInstance().baseUrl + "abk/subDramaList";
        HttpUtil.post2(url, TxHintManager.getInstance().buildSignedJson(jsonBody), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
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
     * Inflates the layout without attaching it; the fragment system adds the returned view to the
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_home, container, false);
    }

    /**
     * Wraps each DramaVo in a type-2 DramaItem and stores the list. The header follows the list
     * size, but the container and adapter change only when the list is non-empty, so an empty list
     * hides the header and leaves the previous row showing. It calls getView first, so the view
     * must already exist.
     */
    public void setTopDramas(List<DramaVo> dramas) {
        if (dramas.size()>0){
            getView().findViewById(R.id.textHot).setVisibility(View.VISIBLE);
        }else {
            getView().findViewById(R.id.textHot).setVisibility(View.GONE);
        }
        List<DramaItem> items = new ArrayList<>();
        for(int i = 0;i<dramas.size();i++){
            DramaItem item = new DramaItem();
            DramaItem.setDramaOf(item,dramas.get(i));
            items.add(item);
        }
        this.topDramas = items;
        if (topContainer != null &&items.size()>0) {
            if (dramas!=null && dramas.size()>0){
                topContainer.setVisibility(View.VISIBLE);
            }
            // The adapter keeps a reference to this list rather than a copy, so the notify call is
            // what makes the new rows appear.
            DramaAdapter.setItems(topAdapter,items);
            topAdapter.notifyDataSetChanged();
        }
    }
    /**
     * May first open the withdraw dialog. Then, for gold and for cash, it sets the text directly
     * if nothing has been shown yet, if the value is unchanged, or if showCoin is false; otherwise
     * it rolls the counter, playing the fly animation with a 1000 ms delay when playAnim is true.
     */
    public void refreshUserData(boolean playAnim, boolean showCoin){
        Log.w("ScrollingFragment", "updateUserData:showFlyAnim= "+playAnim +",GameDataCache.getInstance().goldNum="+GameDataCache.getInstance().goldNum);
        if (TxHintManager.getInstance().canPopTxHint()){
            showRewardDialog();
        }

        if (showGoldNum ==-1 || showGoldNum == GameDataCache.getInstance().goldNum || !showCoin){
            // Direct display uses getGoldText for the converted part, whereas the rolling path
            // formats the intermediate value with formatScaled.
            goldText.setText(TxHintManager.getInstance().formatFloat(GameDataCache.getInstance().goldNum)+"≈"+TxHintManager.getInstance().getGoldText()+"元");
            showGoldNum = GameDataCache.getInstance().goldNum;
        }else {
            if (playAnim){
                // The fly animation runs first, and the 1000 ms delay lets it play before the
                // number starts to climb.
                flyAnim.startGoldAnim();
                scrollGold(1000);
            }else {
                scrollGold(0);
            }
        }
        if (hbNum == -1 ||hbNum ==GameDataCache.getInstance().cashAmount || !showCoin){
            hbText.setText(TxHintManager.getInstance().formatFloat(GameDataCache.getInstance().cashAmount)+"元");
            hbNum = GameDataCache.getInstance().cashAmount;
        }else {
            if (playAnim){
                flyAnim.startHBAnim();
               scrollHB(1000);
            }else {
                scrollHB(0);
            }

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hbText = getView().findViewById(R.id.textHB);
        goldText = getView().findViewById(R.id.textGold);
        Button btnGame = getView().findViewById(R.id.mainGameButton);
        btnGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                // The game button reports false; the withdraw dialog's confirm reports true.
                listener.onPanelToggle(false);
            }
        });


        // The local adapter is used for setup and then stored in the field for setTopDramas.
        DramaAdapter topAdapter = new DramaAdapter(1);
        LinearLayoutManager topManager = new LinearLayoutManager(getContext());
        topManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        RecyclerView topRecycler = getView().findViewById(R.id.recyclerTopDramas);
        topRecycler.setLayoutManager(topManager);
        topRecycler.setAdapter(topAdapter);
        this.topAdapter = topAdapter;
        topContainer = getView().findViewById(R.id.container_top_horizontal);
        TextView more = view.findViewById(R.id.textMore);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                listener.onMoreClicked();
            }
        });
        // A list stored before the view existed is applied now; with none, the top row starts
        // hidden until setTopDramas shows it.
        if (topDramas!=null){
            DramaAdapter.setItems(topAdapter,this.topDramas);
            topAdapter.notifyDataSetChanged();
        }else {
            topContainer.setVisibility(View.GONE);
        }

        DramaAdapter gridAdapter = new DramaAdapter(2);
        // Across 3 columns, a type-1 item takes one column, so three SDK dramas share a row, while
        // a type-2 item takes the whole row.
        GridLayoutManager gridManager = new GridLayoutManager(getContext(),3);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = gridAdapter.getItemViewType(position);
                switch (viewType) {
                    case 1:
                        return 1;
                    case 2:
                        return 3;
                    default:
                        return 0;
                }
            }
        });
        RecyclerView gridRecycler = getView().findViewById(R.id.recyclerDramas);
        gridRecycler.setLayoutManager(gridManager);
        gridRecycler.setAdapter(gridAdapter);
        this.gridAdapter = gridAdapter;
        gridAdapter.itemListener = new ItemClickListener() {
            @Override
            public void onItemClick(View view, Typed data) {
                if (!canClick)return;
                // The grid only ever receives DPDramaItem lists from showViewList, which makes
                // this cast match.
                DPDramaItem item = (DPDramaItem)data;
                Log.d("ScrollingFragment", DPDramaItem.getDpDramaOf(item).toString());
                listener.onDramaSelected(DPDramaItem.getDpDramaOf(item));
                stopAnimation();
            }
        };
        topAdapter.itemListener = new ItemClickListener() {
            @Override
            public void onItemClick(View view, Typed data) {
                if (!canClick)return;
                DramaItem item = (DramaItem)data;
                // Copies the top-row DramaVo fields into a new DPDrama, including current, so the
                // listener always receives a single type whichever list was tapped.
                DPDrama vo = new DPDrama();
                vo.id = DramaItem.getDramaOf(item).getDramaId();
                vo.title = DramaItem.getDramaOf(item).getTitle();
                vo.current = DramaItem.getDramaOf(item).getCurrent();
                vo.total = DramaItem.getDramaOf(item).getTotal();
                vo.coverImage = DramaItem.getDramaOf(item).getCoverImage();
                listener.onDramaSelected(vo);
                stopAnimation();
            }
        };
        NestedScrollView scrollView = getView().findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reaching the bottom, where content height minus viewport height is the maximum
                // scroll, shows the next page of already-loaded items.
                if (scrollY >= scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()) {
                    getMoreDramaData();
                }
                // Any scroll, not only one that reaches the bottom, hides the new-player hint.
                stopAnimation();
            }
        });

        getView().findViewById(R.id.buttonOpen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                TrackingReporter.getInstance().reportKeyAction(KeyActionType.BOXCLICK);
                // Cooldown check against the last fully watched video. For example, a click 1200
                // ms later leaves 3800 ms, and ceil(3.8) shows a wait of 4 seconds.
                if (lastTime>0){
                    long currentTime = new Date().getTime();
                    if (currentTime-lastTime<5000){
                        showToast("金币红包正在准备中~还需等待"+TxHintManager.getInstance().formatFloat((float) Math.ceil((5000-(currentTime-lastTime))/1000f))+"秒~");
                        return;
                    }
                }
                AdSdkManager.getInstance().showRewardVideoAd(VideoSlots.CHEST_VIDEO, new RewardVideoCallback() {
                    @Override
                    public void onClosed(int type,long totalTime) {
                        // Only type 1 counts as fully watched: it starts the cooldown and requests
                        // the reward with the watched time; any other type shows a toast and
                        // grants nothing.
                        if (type == 1){
                            lastTime = new Date().getTime();
                            requestPopReward(totalTime);
                        }else {
                            Toast.makeText(getContext(), "需观看完整广告才能获得奖励", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
            }
        });
        // The index request is asynchronous and fills the grid later; the child fragments are
        // created before the first refresh so flyAnim and taskFragment are already set.
        loadDramaIndex();
        addTaskFragment();
        addFlyAnimFragment();
        getView().findViewById(R.id.imgHint).setVisibility(View.INVISIBLE);

        // The first refresh uses false, false, so both counters jump to the cached values and the
        // -1 sentinels are replaced.
        refreshUserData(false,false);

        // Waits for the first layout so the on-screen rectangles of the gold and cash icons are
        // known, then passes them to flyAnim as targets (cash position first, then gold); the
        // listener removes itself so this runs once.
        getView().findViewById(R.id.llMainTop).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.w("ScrollingFragment", "onGlobalLayout: " );
                getView().findViewById(R.id.llMainTop).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImageView hbBtn = getView().findViewById(R.id.imgHB);
                ImageView goldBtn = getView().findViewById(R.id.imgGold);
                Rect fstLocalRect = new Rect();
                goldBtn.getGlobalVisibleRect(fstLocalRect);
                Rect secLocalRect = new Rect();
                hbBtn.getGlobalVisibleRect(secLocalRect);
                flyAnim.setTopPos(secLocalRect.left,secLocalRect.top,fstLocalRect.left,fstLocalRect.top);
            }
        });
        startTipsAnimation();

    }

    /**
     * Short toast centred on screen, used for the chest cooldown message.
     */
    private void showToast(String text) {
        Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void showRedPacketDialog(float hbNum,float goldNum) {
        Dialog dialog = new CashRewardDialog(getContext(), R.style.CustomDialog,hbNum,goldNum);
        dialog.show();
        // Closing the reward dialog refreshes with animation, so the counters roll to the totals
        // that requestPopReward cached.
        dialog.setOnDismissListener((DialogInterface.OnDismissListener) dialogInterface -> {
            refreshUserData(true,true);
        });
    }


    /**
     * Top-row wrapper around a DramaVo; type 2 makes the adapter build a DramaHolder with the
     * detail layout, and makes the grid give it a full row.
     */
    class DramaItem implements Typed{
        private int itemType = 2;
        private DramaVo drama;

        /**
         * Returns null until setDramaOf has been called on the item.
         */
        public static DramaVo getDramaOf(DramaItem drama) {
            return drama.drama;
        }

        public static DramaVo setDramaOf(DramaItem drama,DramaVo dramaVo) {
            drama.drama = dramaVo;
            return dramaVo;
        }

        public DramaVo getDrama(){
            return drama;
        }
        @Override
        public int getType() {
            return itemType;
        }
    }
    /**
     * Runs only while new-player task 4 is available: it records that the hint is showing, places
     * imgHint at 79dp by 239dp, starts its frame animation, and marks the task done so a later
     * call does not show it again.
     */
    private void showNewPlayerHint(){
        Log.w("ScrollingFragment", "showNewPlayerHint: " );

        if (NewPlayerTaskManager.getInstance().isTaskAvailable(NewPlayerTaskManager.TASK_4)){
            isTipsShowing = true;
            ImageView imgHint = getView().findViewById(R.id.imgHint);
            Log.w("ScrollingFragment", "showNewPlayerHint: " );
            AnimationDrawable anim = (AnimationDrawable)imgHint.getBackground();
            imgHint.setVisibility(View.VISIBLE);
            imgHint.setX(AppHelper.getInstance().dpToPx(getContext(),79));
            imgHint.setY(AppHelper.getInstance().dpToPx(getContext(),239));
            anim.start();
            NewPlayerTaskManager.getInstance().markTaskDone(NewPlayerTaskManager.TASK_4);
        }
    }
    /**
     * Grid wrapper around an SDK DPDrama; type 1 selects DPDramaHolder and a single grid column.
     */
    class DPDramaItem implements Typed{
        private int itemType = 1;
        private DPDrama dpDrama;

        public static DPDrama getDpDramaOf(DPDramaItem drama) {
            return drama.dpDrama;
        }

        public static DPDrama setDpDramaOf(DPDramaItem drama,DPDrama dramaVo) {
            drama.dpDrama = dramaVo;
            return dramaVo;
        }

        public DPDrama getDpDrama(){
            return dpDrama;
        }
        @Override
        public int getType() {
            return itemType;
        }
    }

    /**
     * The adapter casts every holder to this class and calls bind; the base version does nothing,
     * so each subclass fills its own views.
     */
    class BaseHolder extends RecyclerView.ViewHolder{
        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(@NonNull Typed data, Context ctx){

        }
    }

    class DPDramaHolder extends BaseHolder{
        ImageView coverView;
        TextView titleView;
        TextView countView;
        public DPDramaHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.imageCover);
            titleView = itemView.findViewById(R.id.textTitle);
            countView = itemView.findViewById(R.id.textCount);
        }
        @Override
        public void bind(@NonNull Typed data, Context ctx) {
            DPDramaItem item = (DPDramaItem)data;
            DPDrama dpDrama = DPDramaItem.getDpDramaOf(item);
            titleView.setText(TxHintManager.getInstance().shortenText(TxHintManager.getInstance().shortenText(dpDrama.title)));
            // The episode count comes from total, followed by the suffix "集全".
            countView.setText(dpDrama.total+"集全");
            // Glide loads the cover URL into the image, tied to the given context's lifecycle.
            Glide.with(ctx).load((dpDrama.coverImage)).into(coverView);
        }
    }

    class DramaHolder extends BaseHolder{
        ImageView coverView;
        TextView titleView;
        TextView countView;
        TextView watchedView;

        public DramaHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.imageCover);
            titleView = itemView.findViewById(R.id.textTitle);
            countView = itemView.findViewById(R.id.textCount);
            watchedView = itemView.findViewById(R.id.textWatched);
        }

        @Override
        public void bind(@NonNull Typed data, Context ctx) {
            DramaItem item = (DramaItem)data;
            DramaVo vo = DramaItem.getDramaOf(item);
            titleView.setText(TxHintManager.getInstance().shortenText(vo.getTitle()));
            countView.setText(""+vo.getTotal()+"集全");
            // The watched-up-to text comes from the DramaVo's current episode.
            watchedView.setText("观看到第"+vo.getCurrent()+"集");
            Glide.with(ctx).load((vo.getCoverImage())).into(coverView);
        }
    }

    /**
     * Gives the grid the first min((curShowPage+1)*12, size) items. With 30 items, page 1 shows
     * 24, and page 2 would ask for 36, so it is capped at 30 and loadAll is set.
     */
    private void showViewList(){
        // Before the index has loaded, nothing is shown.
        if (dramaList == null) return;
        Log.w("ScrollingFragment", "showViewList: "+"curShowPage="+curShowPage+",showPageNum="+showPageNum+",dramaIdList="+dramaList.size() );
        int maxPage = (curShowPage+1)*showPageNum;
        if (maxPage>dramaList.size()){
            maxPage = dramaList.size();
            loadAll = true;
        }
        // subList is a view backed by dramaList, not a copy, and the adapter keeps that view.
        List<DPDramaItem> subList = dramaList.subList(0,maxPage);
        DramaAdapter.setItems(gridAdapter,subList);
        gridAdapter.notifyDataSetChanged();
    }
    /**
     * Opens the withdraw dialog only when none is open, saving the pop flag before showing it;
     * confirming tells the listener to toggle the panel with true.
     */
    private void showRewardDialog() {
        if (rewardDialog == null){
            TxHintManager.getInstance().savePopFlag(true);
            rewardDialog = new CanWithdrawDialog(getContext(), R.style.CanWithdrawDialogStyle, new CanWithdrawDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    listener.onPanelToggle(true);
                }
            });
            rewardDialog.show();
            rewardDialog.setOnDismissListener((DialogInterface.OnDismissListener) dialogInterface -> {
                rewardDialog = null;
            });
        }
    }

    /**
     * Adapter shared by the top row and the grid. It holds a list of Typed items, takes each row's
     * view type from the item's getType, and forwards row clicks to itemListener.
     */
    class DramaAdapter<D extends Typed> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private List<Typed> items = new ArrayList<>();

        DramaAdapter(int itemType){
        }

        public static List getItems(DramaAdapter adapter) {
            return adapter.items;
        }

        /**
         * Swaps in the caller's list by reference; the caller must call notifyDataSetChanged
         * afterwards.
         */
        public static List setItems(DramaAdapter adapter ,List itemsInput) {
            adapter.items = itemsInput;
            return itemsInput;
        }
        ItemClickListener itemListener;
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            Typed item = items.get(position);
            return item.getType();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BaseHolder ba = (BaseHolder) holder;
            ba.bind(items.get(position),getContext());
            // A new click listener is attached on every bind; it looks up the item at the position
            // captured at bind time when the click happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener!=null){
                        itemListener.onItemClick(view,items.get(position));
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;

            // Type 1 inflates the SDK drama layout; every other type gets the detail layout with
            // its watched-episode text.
            if (viewType==1){ //DPDramaItem
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dp_drama,parent,false);
                viewHolder = new DPDramaHolder(view);
            }else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dramadetail,parent,false);
                viewHolder = new DramaHolder(view);
            }
            return viewHolder;
        }
    }

    /**
     * Callbacks to the host: the panel toggle flag is false from the game button and true from the
     * withdraw confirm, every tapped drama arrives as a DPDrama, and onMoreClicked comes from the
     * "more" text.
     */
    public interface DramaListener{
        void onPanelToggle(boolean isGoldSubmit);
        void onDramaSelected(DPDrama drama);
        void onMoreClicked();
    }
}
