/*
 * Shows a short reward popup that plays the reward sound, writes the cash amount (with a 元 suffix)
 * and the gold amount into two text views, and centers a fixed 223×205 dp window. A timer then
 * dismisses the dialog by itself 2.5 seconds later.
 */
package com.teltetro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teltetro.common.SoundPlayer;
import com.teltetro.utils.AppHelper;
import com.teltetro.utils.TxHintManager;

import java.util.Timer;
import java.util.TimerTask;

public class CashRewardDialog extends Dialog {

    public CashRewardDialog(@NonNull Context context, int theme, float tixian,float goldReward) {
        super(context, theme);
        SoundPlayer.getInstance().playRewardSound();
        View v = View.inflate(context, R.layout.dialog_cash, null);
        setContentView(v);
        ((TextView) findViewById(R.id.txvTixian)).setText(TxHintManager.getInstance().formatFloat(tixian)+"元");
        ((TextView) findViewById(R.id.txvCashGold)).setText( TxHintManager.getInstance().formatFloat(goldReward));

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(AppHelper.getInstance().dpToPx(getContext(),223),AppHelper.getInstance().dpToPx(getContext(),205));
        // close automatically after 2.5 seconds
        Timer timer = new Timer();
        // The task calls dismiss on the Timer's own background thread, not the UI thread, and the
        // Timer is never cancelled afterwards.
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                dismiss();
            }
        };
        // Scheduling happens inside the constructor, so the 2500 ms countdown starts when the
        // dialog is built, not when show() is called.
        timer.schedule(tt, 2500);


    }
}
