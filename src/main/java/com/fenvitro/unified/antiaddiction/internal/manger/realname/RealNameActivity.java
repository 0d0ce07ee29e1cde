/*
 * start opens the form in a new task so a non-activity context can launch it; submit checks the
 * fields locally, disables the button and hands them to RealNameReporter.certCheck, whose answer
 * is handled on the UI thread. isShowing is true from onCreate until onDestroy, and the close
 * button finishes the page without any check.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.realname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.fenvitro.unified.antiaddiction.R;
import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;
import com.fenvitro.unified.antiaddiction.device.ToastUtil;

/**
 * Real-name form: name and ID number go to the server check; the page closes unless the check
 * fails.
 */
public class RealNameActivity extends Activity {
    /**
     * Volatile so a read on another thread sees the latest value; it stays true while the page is
     * paused or in the background.
     */
    public static volatile boolean isShowing;
    public EditText nameView;
    public EditText idNumberView;
    public Button submitButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, RealNameActivity.class);
        // Needed when context is not an activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;
        setContentView(R.layout.activity_real_name);
        nameView = findViewById(R.id.editText_name);
        idNumberView = findViewById(R.id.editText_idNumber);
        submitButton = findViewById(R.id.button_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public final void submit() {
        String name = nameView.getText().toString().trim();
        String idNumber = idNumberView.getText().toString().trim();
        // Both values are trimmed first, so a field of only spaces counts as empty and no request
        // is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            ToastUtil.showToast(this, R.string.realname_empty);
            return;
        }
        // Blocks a second submission while the check is pending; the button is enabled again only
        // when the result is FAIL.
        submitButton.setEnabled(false);
        RealNameReporter.instance.certCheck(getApplicationContext(), name, idNumber, new RealNameReporter.CertCallback() {
            @Override
            public void onCertResult(final RealNameResult result) {
                // The button and finish() are touched on the UI thread whatever thread the result
                // arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every result other than FAIL closes the page, PROCESSING included.
                        if (result.isFail()) {
                            submitButton.setEnabled(true);
                            ToastUtil.showToast(RealNameActivity.this, R.string.realname_fail);
                        } else {
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }
}
