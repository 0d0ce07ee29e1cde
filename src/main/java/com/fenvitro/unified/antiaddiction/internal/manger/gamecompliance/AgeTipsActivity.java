/*
 * Shows the age-rating tip as a dialog-sized page. A caller starts it with an age and the tip text
 * in the Intent; onCreate reads them, sizes the window, binds and fills the views, then tells the
 * shared GameComplianceManager that the page opened. When the page is finishing, onStop reports
 * the close through the same manager, which forwards both events to the registered listener and
 * callback.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenvitro.unified.antiaddiction.R;
import com.fenvitro.unified.antiaddiction.device.DisplayUtils;
import com.fenvitro.unified.antiaddiction.device.Logger2;

public class AgeTipsActivity extends Activity {
    public int age;
    public String ageTips;
    public ImageView ageTipsIcon;
    public TextView description;

    /**
     * Starts the page from any context; FLAG_ACTIVITY_NEW_TASK is what a non-activity context
     * needs in order to launch an activity.
     */
    public static void start(Context context, int childAge, String tips) {
        Logger2.info("AgeTipsActivity", "start");
        Intent intent = new Intent(context, AgeTipsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("age", childAge);
        intent.putExtra("age_tips", tips);
        context.startActivity(intent);
    }

    /**
     * Ages 8 and 12 have their own icons; any other value, including the default 16 and ages such
     * as 0 or 18, shows the 16 icon.
     */
    public final void updateViews() {
        switch (this.age) {
            case 8:
                this.ageTipsIcon.setImageResource(R.drawable.age_tips_8);
                break;
            case 12:
                this.ageTipsIcon.setImageResource(R.drawable.age_tips_12);
                break;
            default:
                this.ageTipsIcon.setImageResource(R.drawable.age_tips_16);
                break;
        }
        this.description.setText(this.ageTips);
    }

    public final void bindViews() {
        this.ageTipsIcon = findViewById(R.id.age_tips_icon);
        this.description = findViewById(R.id.description);
        ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgeTipsActivity.this.finish();
            }
        });
    }

    /**
     * The width is the screen width minus 32 dp; a height of -2 is WRAP_CONTENT, so the page is
     * only as tall as its content.
     */
    public final void setDialogSize() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 32);
        attributes.height = -2;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_tips);
        // A missing extra falls back to 16, which also selects the 16 icon in updateViews.
        this.age = getIntent().getIntExtra("age", 16);
        this.ageTips = getIntent().getStringExtra("age_tips");
        // The layout must be set before bindViews looks up views, and bindViews must run before
        // updateViews, which writes into the fields it binds.
        setDialogSize();
        bindViews();
        updateViews();
        GameComplianceManager.sSelf.onAgeTipsOpen();
    }

    @Override
    public void onStop() {
        // Reports a close only when the page is really going away, not when it is merely hidden
        // behind another window or app.
        if (isFinishing()) {
            GameComplianceManager.sSelf.onAgeTipsClose();
        }
        super.onStop();
    }
}
