/*
 * Shows the health-game advice and info texts for three seconds. The caller passes both texts in
 * the Intent; onCreate fills the views, reports the open to the shared GameComplianceManager and
 * posts its own finish. Back presses are ignored, so the page normally closes through that timer,
 * and a guard reports the close at most once, from onStop or onDestroy.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenvitro.unified.antiaddiction.R;
import com.fenvitro.unified.antiaddiction.device.Logger2;

public class HealthGameActivity extends Activity {
    public String advice;
    public TextView adviceView;
    public String info;
    public TextView infoView;
    /**
     * Set by the first close report, so onStop and onDestroy, which both check it, notify the
     * manager at most once.
     */
    private boolean closeReported;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the page start from a non-activity context.
     */
    public static void start(Context context, String splashAdvice, String splashInfo) {
        Logger2.info("HealthGameActivity", "start");
        Intent intent = new Intent(context, HealthGameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("splash_advice", splashAdvice);
        intent.putExtra("splash_info", splashInfo);
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView and after the extras are read, because it looks up the views
     * and writes the texts into them.
     */
    public final void initViews() {
        this.adviceView = findViewById(R.id.health_game_advice);
        this.infoView = findViewById(R.id.health_game_info);
        this.adviceView.setText(this.advice);
        this.infoView.setText(this.info);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_game);
        this.advice = getIntent().getStringExtra("splash_advice");
        this.info = getIntent().getStringExtra("splash_info");
        initViews();
        GameComplianceManager.sSelf.onHealthGameOpen();
        // The tips page closes itself after three seconds.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger2.info("HealthGameActivity", "Show time out.");
                HealthGameActivity.this.finish();
            }
        }, 3000L);
    }

    @Override
    public void onStop() {
        reportCloseOnce();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // A page finished while already stopped does not pass through onStop again.
        reportCloseOnce();
        super.onDestroy();
    }

    private void reportCloseOnce() {
        // isFinishing filters out a stop that only hides the page, for example when the app goes
        // to the background.
        if (isFinishing() && !this.closeReported) {
            this.closeReported = true;
            GameComplianceManager.sSelf.onHealthGameTipsClose();
        }
    }
}
