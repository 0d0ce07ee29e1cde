/*
 * Shows the limit tip carried by a TimeLimit passed in the intent. Its button either only closes
 * the page or, when the time left is zero or less, also ends the app's process. A static flag
 * marks whether the page is on screen, from onCreate to onDestroy.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.timelimit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenvitro.unified.antiaddiction.R;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;
import com.fenvitro.unified.antiaddiction.device.Logger2;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameActivity;

/**
 * Page telling the player about a play-time limit: with time left its button closes it, without
 * it the button exits the game. A tourist may open real-name verification from it.
 */
public class TimeLimitActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is true while an instance exists; volatile
     * so other threads see the change.
     */
    public static volatile boolean isShowing;
    public TimeLimit timeLimit;

    public static void start(Context context, TimeLimit timeLimit) {
        Logger2.logDebug("TimeLimitActivity", "start");
        Intent intent = new Intent(context, TimeLimitActivity.class);
        // NEW_TASK lets this start from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The TimeLimit travels as a Serializable extra and is read back as a copy in onCreate.
        intent.putExtra("time_limit", timeLimit);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;
        setContentView(R.layout.activity_time_limit);
        timeLimit = (TimeLimit) getIntent().getSerializableExtra("time_limit");
        TimeLimit.LimitTip tip = timeLimit.getLimitTip();
        ((TextView) findViewById(R.id.title)).setText(tip.getTitle());
        ((TextView) findViewById(R.id.description)).setText(tip.getDesc());
        Button button = findViewById(R.id.button_first);
        button.setText(tip.getButton());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // finish is called first, then the process is killed when no time is left,
                // including exactly zero.
                if (timeLimit.getTimeToLimit() <= 0) {
                    Process.killProcess(Process.myPid());
                }
            }
        });
        Button realName = findViewById(R.id.button_realname);
        // The real-name button is hidden unless the tip allows verification.
        realName.setVisibility(tip.canRealName() ? View.VISIBLE : View.GONE);
        realName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This path closes the page without ending the process, whatever the time left.
                RealNameActivity.start(TimeLimitActivity.this);
                finish();
            }
        });
    }

    /**
     * With no time left the page cannot be dismissed with Back.
     */
    @Override
    public void onBackPressed() {
        if (timeLimit.getTimeToLimit() > 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before super so the flag drops even if later teardown fails.
        isShowing = false;
        super.onDestroy();
    }
}
