/*
 * Bottom-anchored, non-cancelable dialog that reports which of two options the user picked through
 * a listener. Picking an option does not dismiss the dialog, so the listener decides whether to
 * close it. The cancel control notifies the listener and then dismisses. The close control
 * dismisses silently, with no callback at all.
 */
package com.teltetro.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.teltetro.utils.AppHelper;

public class ChoiceDialog extends android.app.Dialog {

    /**
     * Set once from the constructor and used by three of the four click handlers, so it must be
     * non-null before the user taps an option or cancel.
     */
    private ChoiceListener listener;

    public interface ChoiceListener {
        /**
         * Receives 1 or 2, fixed by which option view was tapped.
         */
        void onOption(int option);
        void onCancel();
    }

    public ChoiceDialog(@NonNull Context context, int themeResId,ChoiceListener choiceListener) {
        super(context, themeResId);
        listener=choiceListener;

        View contentView = View.inflate(context, 2131427406, null);
        setContentView(contentView);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(AppHelper.getInstance().dpToPx(getContext(), 346.0F), AppHelper.getInstance().dpToPx(getContext(), 276.0F));
        setCancelable(false);

        findViewById(2131233204).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open after this call, unlike in the cancel handler.
                listener.onOption(1);
            }
        });

        findViewById(2131233206).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOption(2);
            }
        });

        findViewById(2131230797).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
                dismiss();
            }
        });

        findViewById(2131230873).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
