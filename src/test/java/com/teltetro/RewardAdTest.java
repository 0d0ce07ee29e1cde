package com.teltetro;

import android.app.Dialog;

import com.peldevik.modolibrary.ad.AdManager;
import com.teltetro.dialog.CashRewardDialog;
import com.teltetro.dialog.MainActivity;
import com.teltetro.dialog.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rewards paid by a reward video: the ad loads at the app's start and pays through the backend. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    @Before
    public void fresh() throws Exception {
        AppServers.start();
        AppServers.backend.reset();
    }

    /** The app's start, with its reward video loaded. */
    static MainActivity mainWithAd() throws Exception {
        MainActivity activity = Launch.main();
        assertTrue(Screen.await(() -> AdManager.getInstance().rewardVideoAd.rewardedAd.isReady()));
        return activity;
    }

    @Test
    public void chestPaysAfterTheVideo() throws Exception {
        MainActivity activity = mainWithAd();
        activity.findViewById(R.id.buttonOpen).performClick();
        assertTrue(Screen.await(() -> ShadowDialog.getLatestDialog() instanceof CashRewardDialog));
        assertEquals(300, AppServers.backend.gold(""));
    }
}
