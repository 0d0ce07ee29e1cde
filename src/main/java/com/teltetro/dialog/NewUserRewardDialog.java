/*
 * Plays the reward sound and shows a non-cancelable 354×377 dp dialog with a confetti frame
 * animation. It immediately posts a signed request to abk/getNewUserReward. On code 0 the response
 * updates the GameDataCache totals and fills the gold and cash text views on the UI thread. The x1
 * view calls onClose and dismisses, and the listener never receives the reward amounts.
 */
package com.teltetro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teltetro.common.SoundPlayer;
import com.teltetro.utils.AppConfig;
import com.teltetro.utils.AppHelper;
import com.teltetro.utils.GameDataCache;
import com.teltetro.utils.HttpUtil;
import com.teltetro.utils.TxHintManager;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.peldevik.modolibrary.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserRewardDialog extends Dialog {
    public NewUserRewardListener callback;

    public NewUserRewardDialog(@NonNull Context context, int theme, NewUserRewardListener rewardListener) {
        super(context, theme);
        SoundPlayer.getInstance().playRewardSound();
        callback = rewardListener;
        View v = View.inflate(context, R.layout.dialog_new_user_reward, null);
        setContentView(v);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(AppHelper.getInstance().dpToPx(getContext(), 354),
                AppHelper.getInstance().dpToPx(getContext(), 377));
        setCancelable(false);



        ImageView ivUserGetHbConfetti=findViewById(R.id.ivUserGetHbConfetti);
        // The confetti view's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivUserGetHbConfetti.getBackground();
        ivUserGetHbConfetti.setVisibility(View.VISIBLE);
        animationDrawable.start();


        // The request starts inside the constructor, possibly before show(); the views it fills
        // already exist because setContentView ran above.
        requestNewUserReward();

        findViewById(R.id.x1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                callback.onClose();
                dismiss();

            }
        });


    }

     public final void requestNewUserReward() {
         // The object stays empty, so the signed request carries no reward-specific fields.
         JSONObject obj = new JSONObject();

         String url = AppConfig.getInstance().baseUrl + "abk/getNewUserReward";
         JSONObject body = TxHintManager.getInstance().buildSignedJson(obj);
         HttpUtil.post2(url, body, new ResponseCallback() {
             @Override
             public void onResponse(String response) {
                 try {
                     JSONObject respObj = new JSONObject(response);
                     int code = respObj.getInt("code");
                     // With any other code the text views keep whatever the layout shows.
                     if (code == 0) {
                         JSONObject data = respObj.getJSONObject("data");

                         GameDataCache.getInstance().goldNum = data.getLong("totalAmount");
                         GameDataCache.getInstance().cashAmount = Float.parseFloat(data.getString("totalRp"));
                         // changeRp is read with getDouble here, which accepts both a JSON number
                         // and a numeric string, whereas totalRp is parsed from a string.
                         float userChangeRp =(float) data.getDouble("changeRp");
                         // The long changeAmount is widened to float for formatFloat.
                         float userChangeAmount = data.getLong("changeAmount");

                         ThreadHelper.runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 ((TextView) findViewById(R.id.goldNum)).setText(TxHintManager.getInstance().formatFloat(userChangeAmount));
                                 ((TextView) findViewById(R.id.txvHb)).setText(
                                         TxHintManager.getInstance().formatFloat( userChangeRp)+"元"
                                 );
                             }
                         });
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }

             }

             @Override
             public void onError(String errorMsg) {
             }
         });
     }

    public interface NewUserRewardListener{

        void onClose();
    }
}
