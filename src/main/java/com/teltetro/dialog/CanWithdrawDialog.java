/*
 * Shows a centered, non-cancelable dialog announcing a fixed withdrawable amount, and plays a
 * reward sound as soon as it is built. The close control only dismisses. The confirm control plays
 * a tap sound, calls the caller's listener and then dismisses, so the listener runs while the
 * dialog is still showing.
 */
package com.teltetro.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teltetro.common.SoundPlayer;
import com.teltetro.utils.AppHelper;

public class CanWithdrawDialog extends android.app.Dialog {


    /**
     * Fired only from the confirm control, never from the close control.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    public CanWithdrawDialog(@NonNull Context context, int themeResId, final OnConfirmListener listener) {
        super(context, themeResId);

        // The sound plays in the constructor, not in show(), so building this dialog without
        // showing it still plays the sound.
        SoundPlayer.getInstance().playRewardSound();
        View contentView = View.inflate(context, 2131427403, null);
        setContentView(contentView);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(AppHelper.getInstance().dpToPx(getContext(), 317.0F), AppHelper.getInstance().dpToPx(getContext(), 315.0F));
        setCancelable(false);

        TextView tvTxSum = findViewById(2131232926);

        String str1 = "可以提现";

        String str2 = "<font color=\"#E11818\">0.3元</font>";

        // The plain prefix and the font-tagged amount are joined before HTML parsing, so the
        // amount appears inline, in red, right after the prefix.
        tvTxSum.setText(android.text.Html.fromHtml(str1 + str2, Html.FROM_HTML_MODE_COMPACT));

        findViewById(2131230873).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.getInstance().playTapSound();
                CanWithdrawDialog.this.dismiss();

            }
        });

        findViewById(2131232920).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.getInstance().playTapSound();
                listener.onConfirm();
                CanWithdrawDialog.this.dismiss();
            }
        });
    }
}
