/*
 * Builds a non-cancelable, centered 346×476 dp dialog with two controls. The claim button plays a
 * tap sound, calls the listener's onConfirm and then dismisses. The close icon plays the sound and
 * dismisses without telling the listener, so a dismissal alone never means the reward was claimed.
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

public class ClaimRewardDialog extends Dialog {
    /**
     * Set once from the constructor and used only by the claim button, so a null listener fails
     * only when claim is tapped.
     */
    public ClaimListener callback;

    public ClaimRewardDialog(@NonNull Context context, int theme , ClaimListener t) {
        super(context, theme);
        callback = t;
        View v = View.inflate(context, R.layout.dialog_claim_reward, null);
        setContentView(v);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(AppHelper.getInstance().dpToPx(getContext(), 346),
                AppHelper.getInstance().dpToPx(getContext(), 476));
        // Without this, the back key or an outside tap could close the dialog and skip both
        // buttons.
        setCancelable(false);
        findViewById(R.id.btnClaim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                callback.onConfirm();
                dismissDialog();
            }
        });
        findViewById(R.id.ivClaimClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                dismissDialog();
            }
        });
    }

    public final void dismissDialog() {
        dismiss();
    }

    public interface ClaimListener{
        void  onConfirm();
    }
}
