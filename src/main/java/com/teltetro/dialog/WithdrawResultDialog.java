/*
 * Centered dialog that reports a withdrawal outcome, built either from caller-given title and
 * content text or from an amount and a coin bonus. In both forms the confirm control dismisses and
 * then calls the listener, and the other control only dismisses. The amount form shows an animated
 * badge only while TASK_3 is available in the NewPlayerTaskManager singleton, then marks that task
 * done.
 */
package com.teltetro.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teltetro.utils.AppHelper;

public class WithdrawResultDialog extends android.app.Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * In this text form, title and content are shown exactly as given, the window is 283 by 250
     * dp, the dialog cannot be cancelled, and the badge is always hidden.
     */
    public WithdrawResultDialog(@NonNull Context context, int themeResId, String title, String content, final OnConfirmListener listener) {
        super(context, themeResId);

        View contentView = View.inflate(context, 2131427920, null);
        setContentView(contentView);

        TextView tvTitle = findViewById(2131230876);
        tvTitle.setText(title);

        TextView tvContent = findViewById(2131231051);
        tvContent.setText(content);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(AppHelper.getInstance().dpToPx(getContext(), 283.0F), AppHelper.getInstance().dpToPx(getContext(), 250.0F));
        setCancelable(false);

        findViewById(2131230989).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismiss comes before the callback here, the reverse of the other dialogs, so the
                // listener runs after this dialog has been asked to close.
                WithdrawResultDialog.this.dismiss();
                listener.onConfirm();
            }
        });

        findViewById(2131230833).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WithdrawResultDialog.this.dismiss();
            }
        });

        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        findViewById(2131232923).setVisibility(View.INVISIBLE);
    }

    /**
     * Floats are inserted with Java's default formatting, so 0.3f gives 0.3 and 10f gives 10.0.
     * The window is 20 dp taller than in the text form.
     */
    public WithdrawResultDialog(@NonNull Context context, int themeResId, float withdrawAmount, float rewardCoins, final OnConfirmListener listener) {
        super(context, themeResId);
        View contentView = View.inflate(context, 2131427920, null);
        setContentView(contentView);

        TextView tvTitle = findViewById(2131230876);
        String titleHtml = "成功提现<font color=\"#ff0000\">" + withdrawAmount + "元</font";
        tvTitle.setText(Html.fromHtml(titleHtml, Html.FROM_HTML_MODE_COMPACT));

        TextView tvContent = findViewById(2131231051);
        tvContent.setText("赠送您" + rewardCoins + "金币，继续赚钱吧~");

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(AppHelper.getInstance().dpToPx(getContext(), 283.0F), AppHelper.getInstance().dpToPx(getContext(), 270.0F));

        findViewById(2131230989).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WithdrawResultDialog.this.dismiss();
                listener.onConfirm();
            }
        });

        findViewById(2131230833).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WithdrawResultDialog.this.dismiss();
            }
        });

        ImageView imgNewPlayer = findViewById(2131232923);

        NewPlayerTaskManager manager = NewPlayerTaskManager.getInstance();
        // The task is marked done in the shared manager right after the badge is shown, so this
        // check reads whatever state earlier dialogs left.
        if (manager.isTaskAvailable(NewPlayerTaskManager.TASK_3)) {
            imgNewPlayer.setVisibility(View.VISIBLE);

            // The cast requires the badge's background to be an AnimationDrawable, and the
            // animation only runs once start is called.
            AnimationDrawable animationDrawable = (AnimationDrawable) imgNewPlayer.getBackground();
            animationDrawable.start();

            manager.markTaskDone(NewPlayerTaskManager.TASK_3);
        } else {
            imgNewPlayer.setVisibility(View.INVISIBLE);
        }
    }
}
