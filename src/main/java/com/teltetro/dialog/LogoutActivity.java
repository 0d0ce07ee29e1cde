/*
 * Back closes only this screen. Confirm clears five preference files, sets gold and cash to zero,
 * blanks the id, nickname and token in GameDataCache, shows a toast and ends the whole task.
 */
package com.teltetro.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.teltetro.common.BaseActivity;
import com.teltetro.common.SoundPlayer;
import com.teltetro.utils.GameDataCache;

/**
 * 账户注销: after the user confirms, clears what this device keeps for the account (wallet cache,
 * hint flags, guide tasks, watch times) and closes the app.
 */
public class LogoutActivity extends BaseActivity {
    /**
     * Names of the SharedPreferences files that confirm empties; any other file with per-account
     * data is left as it is unless it is added here.
     */
    private static final String[] PREFS = {"TX_HINT", "NEW_PLAYER_TASK", "DramTaskTime", "DramaPlayTime", "DPTaskTime"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        findViewById(R.id.logout_back).setOnClickListener(v -> {
            SoundPlayer.getInstance().playTapSound();
            finish();
        });
        findViewById(R.id.logout_confirm).setOnClickListener(this::onConfirm);
    }

    private void onConfirm(View v) {
        SoundPlayer.getInstance().playTapSound();
        for (String name : PREFS) {
            // apply empties the in-memory preferences at once and writes them to disk in the
            // background.
            getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
        }
        GameDataCache cache = GameDataCache.getInstance();
        cache.setGoldNum(0);
        cache.setCashAmount(0);
        cache.userId = "";
        cache.nickname = "";
        cache.userToken = "";
        Toast.makeText(this, "账户已注销", Toast.LENGTH_SHORT).show();
        // Finishes this activity and every activity below it in the same task.
        finishAffinity();
    }
}
