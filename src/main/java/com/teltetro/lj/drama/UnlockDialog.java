/*
 * Offers to unlock the next episode of a drama by watching a rewarded video, then confirms the
 * unlock with the server. The ad button runs requestUnlock, which shows the video for the
 * DRAMA_UNLOCK_VIDEO slot, and a full view (playPercent 1) leads to postUnlock with the drama id,
 * the unlocked count and the play time. On a reply with code 0 it updates the cached gold and cash
 * totals, passes the new unlock count and the reward changes to UnlockListener.onUnlocked, and
 * dismisses. The close button calls onClose before dismissing; static helpers reach the dialog's
 * members from the inner callbacks.
 */
package com.teltetro.lj.drama;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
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
import com.teltetro.dialog.R;
import com.teltetro.dialog.VideoSlots;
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

public class UnlockDialog extends Dialog {
    public UnlockListener listener;

    public static String TAG = "UnlockDialog";
    public EpisodeInfo info;
    public Context context;

    /**
     * onUnlocked gets the server's unlockCur and the changeRp and changeAmount values; onClose is
     * called from the close button.
     */
    public interface UnlockListener{
        void onClose();
        void onUnlocked(int cur, float rp, float gold);
    };

    public UnlockDialog(@NonNull Context context, int themeResId, EpisodeInfo info, UnlockListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.info = info;

        View view = View.inflate(context, R.layout.dialog_unlock, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(AppHelper.getInstance().dpToPx(getContext(), 317),AppHelper.getInstance().dpToPx(getContext(), 336));

        // Back presses and outside taps do not close it, so it ends through its buttons or a
        // successful unlock.
        setCancelable(false);

        // Calls initRedEnv with the current user id as text and reports the unlock ad scene as
        // shown, before any video is requested.
        AdSdkManager.getInstance().initRedEnv(GameDataCache.getInstance().getUserId()+"");
        AdSdkManager.getInstance().reportAdSceneShow(VideoSlots.DRAMA_UNLOCK_VIDEO);

        findViewById(R.id.btnAd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance().playTapSound();
                TrackingReporter.getInstance().reportAdTrigger(AdTriggerType.UNLOCKGET);
                startUnlock(UnlockDialog.this);
            }
        });
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance().playTapSound();
                TrackingReporter.getInstance().reportAdTrigger(AdTriggerType.UNLOCKCLOSE);
                listener.onClose();
                closeDialog(UnlockDialog.this);
            }
        });

        TextView msg = findViewById(R.id.msg);
        // Names the next locked episode as unlockedEpisodes + 1, e.g. 4 unlocked gives 第5集.
        msg.setText(info.title + "-第" + (info.unlockedEpisodes + 1) + "集");
        // The font tag colors part of the text #FF7200 and <br> breaks the line.
        Spanned content = Html.fromHtml("可看广告按顺序<font color=\"#FF7200\">免费解锁【2集】</font>剧情<br>并获得海量金币和现金余额", Html.FROM_HTML_MODE_COMPACT);
        ((TextView) findViewById(R.id.desc)).setText(content);
    }

    /**
     * These static helpers forward to instance members; the anonymous callbacks call them with
     * UnlockDialog.this.
     */
    public static void startUnlock(UnlockDialog ud) {
        ud.requestUnlock();
    }

    public static UnlockListener getListener(UnlockDialog ud) {
        return ud.listener;
    }

    public static void closeDialog(UnlockDialog ud) {
        ud.dismissSelf();
    }

    public static void  onRewardEarned(UnlockDialog ud, long playTime) {
        ud.postUnlock(playTime);
    }

    public static Context getContext2(UnlockDialog ud){
        return ud.context;
    }

    public final void dismissSelf() {
        dismiss();
    }

    public final void requestUnlock() {
        AdSdkManager.getInstance().showRewardVideoAd(VideoSlots.DRAMA_UNLOCK_VIDEO, new RewardVideoCallback() {
                    @Override
                    public void onClosed(int playPercent, long playTime) {
                        // Only a complete view counts; any other playPercent shows a toast and
                        // leaves the dialog open. onLoadFailed does nothing, so a failed load also
                        // keeps the dialog open.
                        if(playPercent == 1){
                            onRewardEarned(UnlockDialog.this,playTime);
                        }else{
                            Toast.makeText(getContext2(UnlockDialog.this), "需观看完整广告才能获得奖励", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                });
    }

    /**
     * Builds {dramaId, unlockcur, totalTime}, signs it with buildSignedJson and posts it to
     * abk/unlockDrama under the base URL. unlockcur is the count before this unlock, e.g. 4, and
     * the reply's unlockCur is passed on unchanged.
     */
    public final void postUnlock(long t) {
        try {
            JSONObject json = new JSONObject();
            json.put("dramaId", info.dramaId);
            json.put("unlockcur",info.unlockedEpisodes);
            json.put("totalTime", t);

            HttpUtil.post2(AppConfig.getInstance().getBaseUrl() + "abk/unlockDrama", TxHintManager.getInstance().buildSignedJson(json), new ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);

                        int code = json.getInt("code");
                        // A non-zero code leaves the dialog open and calls no listener; a
                        // malformed reply is caught and printed below.
                        if (code == 0) {
                            Log.d(TAG, "unlockDrama success");

                            JSONObject data = json.getJSONObject("data");
                            int cur = data.getInt("unlockCur");
                            // totalAmount and totalRp replace the cached totals; totalRp arrives
                            // as a string and is parsed to float.
                            GameDataCache.getInstance().setGoldNum(data.getLong("totalAmount"));
                            GameDataCache.getInstance().setCashAmount(Float.parseFloat(data.getString("totalRp")));
                            // changeAmount is read as a long and widened to float for the
                            // listener; changeRp is narrowed from double.
                            getListener(UnlockDialog.this).onUnlocked(cur, (float)data.getDouble("changeRp"),data.getLong("changeAmount"));

                            closeDialog(UnlockDialog.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    Log.e(TAG, "unlockDrama error: " + error);
                    // HttpUtil answers on its worker thread, and a toast needs the UI thread.
                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext2(UnlockDialog.this), "解锁失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
