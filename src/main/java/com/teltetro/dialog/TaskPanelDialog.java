/*
 * Shows a non-cancelable 320×473 dp panel with the cached nickname and user id. When userToken is
 * not empty, Glide loads an image from it into the avatar view. Three option buttons call
 * onOptionSelected with 1, 2 and 3, and the confirm and back buttons call onConfirm and onCancel.
 * Only the x1 view dismisses the dialog itself; all listener callbacks leave it open, so the
 * listener must close it if needed.
 */
package com.teltetro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teltetro.common.SoundPlayer;
import com.teltetro.utils.AppHelper;
import com.teltetro.utils.GameDataCache;
import com.bumptech.glide.Glide;

public class TaskPanelDialog extends Dialog {
    /**
     * Set from the constructor and called by five of the six buttons; x1 does not use it.
     */
    public TaskPanelListener listener;

    public TaskPanelDialog(@NonNull Context context, int theme, TaskPanelListener optionListener) {
        super(context, theme);
        this.listener = optionListener;
        View v = View.inflate(context, R.layout.dialog_task_panel, null);
        setContentView(v);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(AppHelper.getInstance().dpToPx(getContext(), 320),
                AppHelper.getInstance().dpToPx(getContext(), 473));
        setCancelable(false);
        findViewById(R.id.x1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                dismiss();
            }
        });
        findViewById(R.id.btnWelfare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                // Indexes follow the button order: btnWelfare gives 1, btnSknovels 2 and btnTask
                // 3.
                listener.onOptionSelected(1);
            }
        });
        findViewById(R.id.btnSknovels).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                listener.onOptionSelected(2);
            }
        });

        findViewById(R.id.btnTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                listener.onOptionSelected(3);
            }
        });
        findViewById(R.id.txvConfirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                // Neither confirm nor back dismisses here, so the dialog stays on screen until the
                // listener or x1 closes it.
                listener.onConfirm();
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                listener.onCancel();
            }
        });

        ((TextView) findViewById(R.id.nickName)).setText(GameDataCache.getInstance().nickname + " ID:" + GameDataCache.getInstance().userId);
        // An empty token skips loading and leaves the avatar view as the layout defines it;
        // otherwise the token string is passed to Glide as the image source.
        if (!"".equals(GameDataCache.getInstance().userToken)) {
            Glide.with(context)
                    .load(GameDataCache.getInstance().userToken)
                    .into((ImageView) findViewById(R.id.avatar));
        }
    }

    public interface TaskPanelListener {

        void onOptionSelected(int index);

        void onConfirm();

        void onCancel();


    }
}
