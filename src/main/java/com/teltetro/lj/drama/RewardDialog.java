/*
 * Centered, non-cancelable dialog announcing a reward: it plays the reward sound on creation,
 * shows the cash amount with 元 and the gold amount, both formatted by TxHintManager, along with a
 * title, and closes through its button. A row whose amount is zero or negative is hidden, e.g.
 * rMoney 0 and gold 50 leave only the gold row.
 */
package com.teltetro.lj.drama;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teltetro.common.SoundPlayer;
import com.teltetro.dialog.R;
import com.teltetro.utils.AppHelper;
import com.teltetro.utils.TxHintManager;

public class RewardDialog extends Dialog {

    public RewardDialog(@NonNull Context context, int themeResId, float rMoney, float gold, String title) {
        super(context, themeResId);
        SoundPlayer.getInstance().playRewardSound();
        View view = View.inflate(context, R.layout.dialog_reward, null);
        setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Fixed 317 by 330 dp, converted to pixels for the device.
        window.setLayout(AppHelper.getInstance().dpToPx(getContext(), 317),AppHelper.getInstance().dpToPx(getContext(), 330));


        // Back presses and outside taps do not close it, leaving the button as the way out.
        setCancelable(false);

        ((TextView)findViewById(R.id.rp)).setText(TxHintManager.getInstance().formatFloat(rMoney) + "元");
        ((TextView)findViewById(R.id.gold)).setText(TxHintManager.getInstance().formatFloat(gold));
        ((TextView)findViewById(R.id.title)).setText(title);

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                dismiss();
            }
        });

        if (rMoney <= 0) {
            ((LinearLayout) findViewById(R.id.rpLayout)).setVisibility(View.GONE);
        };

        if (gold <= 0) {
            ((LinearLayout) findViewById(R.id.goldLayout)).setVisibility(View.GONE);;
        };
    }
}
