/*
 * Builds a non-cancelable 281×196 dp confirmation popup. The confirm button plays a tap sound,
 * calls the listener's onConfirm and dismisses. The x1 view and the cancel button both only play
 * the sound and dismiss, so the listener hears about confirmation alone.
 */
package com.teltetro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.teltetro.common.SoundPlayer;
import com.teltetro.utils.AppHelper;

public class ConfirmRewardDialog extends Dialog {
    /**
     * Assigned in the constructor and read only by the confirm handler.
     */
    public ConfirmListener callback;

    public ConfirmRewardDialog(@NonNull Context context, int theme, ConfirmListener r) {
        super(context, theme);
        this.callback=r;
        View v = View.inflate(context, R.layout.dialog_confirm_reward, null);
        setContentView(v);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(AppHelper.getInstance().dpToPx(getContext(), 281),
                AppHelper.getInstance().dpToPx(getContext(), 196));
        // Back presses and outside taps are ignored, so the user must tap one of the three views
        // to leave.
        setCancelable(false);
        findViewById(R.id.txvConfirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                // The listener runs before dismiss, so any work it starts begins while the dialog
                // is still showing.
                callback.onConfirm();
                dismiss();
            }
        });
        findViewById(R.id.x1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                dismiss();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                dismiss();
            }
        });

    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
