/*
 * Covers rewards that need a reward video. Each test launches the app, waits until AdManager's
 * rewarded ad reports ready, and taps the control that shows the video. It then checks the dialog
 * that follows and the gold the AppServers backend holds for the default user. The @Before points
 * the library at the servers with pointModoLibrary and keeps the Runnable it returns. The @After
 * first pauses the players and then runs that Runnable. The static helpers are package-visible and
 * take no test state, and the red-packet case in turn uses WithdrawTest.withdrawTab.
 */
package com.teltetro;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldevik.modolibrary.ad.AdManager;
import com.teltetro.dialog.CashRewardDialog;
import com.teltetro.dialog.DayCircleRewardDialog;
import com.teltetro.dialog.DoubleRewardDialog;
import com.teltetro.dialog.InsufficientBalanceDialog;
import com.teltetro.dialog.MainActivity;
import com.teltetro.dialog.R;

import com.teltetro.lj.drama.DramaDetailActivity;
import com.teltetro.lj.drama.EpisodeListDialog;
import com.teltetro.lj.drama.RewardDialog;
import com.teltetro.lj.drama.UnlockDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rewards paid by a reward video: the video loads at the app's start, plays, and the backend pays. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    private Runnable restoreLibrary;

    @Before
    public void fresh() throws Exception {
        AppServers.start();
        AppServers.returningUser();
        restoreLibrary = AppServers.pointModoLibrary();
    }

    @After
    public void restore() throws Exception {
        Launch.pausePlayers();
        restoreLibrary.run();
    }

    /** Waits until the app's reward video is loaded (again, after one was shown). */
    static void awaitAd() throws Exception {
        // Fails with an assertion once Screen.await gives up after 30 s without a ready ad.
        assertTrue(Screen.await(() -> AdManager.getInstance().rewardVideoAd.rewardedAd.isReady()));
    }

    static MainActivity mainWithAd() throws Exception {
        MainActivity activity = Launch.main();
        awaitAd();
        return activity;
    }

    static Dialog awaitDialog(Class<? extends Dialog> type) throws Exception {
        // The failure message is the latest dialog's string form, so a timeout names the dialog
        // that was showing instead.
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), Screen.await(() -> type.isInstance(ShadowDialog.getLatestDialog())));
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A drama screen from the home grid, its reward video loaded. */
    static DramaDetailActivity dramaWithAd() throws Exception {
        Launch.main(); // uploads the catalogue the next start shows
        // The drama is opened from the second start, and that start's reward video is already
        // loaded when the drama opens.
        DramaDetailActivity detail = DramaTest.openFirstDrama(mainWithAd()).get();
        TextView episode = detail.findViewById(R.id.episode_title);
        // Waits until the title names episode 1; any title with a 1 in it passes.
        assertTrue(Screen.await(() -> episode.getText().toString().contains("1")));
        return detail;
    }

    static void pickEpisode(DramaDetailActivity detail, int index) {
        detail.findViewById(R.id.select).performClick();
        EpisodeListDialog picker = (EpisodeListDialog) ShadowDialog.getLatestDialog();
        RecyclerView episodes = picker.findViewById(R.id.recyclerview);
        // Laying out the picker first gives the list a size, so the row for index has a view
        // holder; index is zero-based, so 3 is episode 4.
        Screen.layout(picker.getWindow().getDecorView());
        episodes.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    @Test
    public void chestPaysAfterTheVideo() throws Exception {
        MainActivity activity = mainWithAd();
        activity.findViewById(R.id.buttonOpen).performClick();
        Dialog paid = awaitDialog(CashRewardDialog.class);
        // The chest pays 300 gold; the dialog must show the same number the backend holds.
        assertEquals("300", text(paid, R.id.txvCashGold));
        assertEquals(300, AppServers.backend.gold(""));
    }

    @Test
    public void welfareRewardDoublesThreeTimesThenTellsTheSuccess() throws Exception {
        DramaDetailActivity detail = dramaWithAd();
        TextView progress = detail.findViewById(R.id.wel_progress_text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // episode 1 ends
        assertTrue(Screen.await(() -> "1/1".equals(progress.getText().toString())));
        detail.findViewById(R.id.wel_icon).performClick();
        Dialog doubling = awaitDialog(DoubleRewardDialog.class);
        // Claiming the task pays its 200 gold before any video is watched.
        assertEquals(200, AppServers.backend.gold(""));
        for (int round = 1; round <= 3; round++) {
            awaitAd();
            doubling.findViewById(R.id.btnTreblePrice).performClick();
            // Each doubling adds 100 gold, so rounds 1, 2 and 3 expect 300, 400 and 500; the value
            // is effectively final so the lambda can capture it.
            long gold = 200 + 100 * round;
            assertTrue(Screen.await(() -> AppServers.backend.gold("") == gold));
            if (round == 1) { // 0.03 + 0.02元, summed as floats, shown to the nearest fen
                assertTrue(Screen.await(() -> "0.05元".equals(text(doubling, R.id.txvHb))));
            }
        }
        // After the third round, a success dialog follows with the total: 200 + 3 × 100 = 500.
        Dialog success = awaitDialog(RewardDialog.class);
        assertEquals("翻倍成功", text(success, R.id.title));
        assertEquals("500", text(success, R.id.gold));
    }

    @Test
    public void episodeUnlocksThroughTheVideoFromThePicker() throws Exception {
        DramaDetailActivity detail = dramaWithAd();
        TextView episode = detail.findViewById(R.id.episode_title);
        pickEpisode(detail, 3); // episode 4, past the free 3
        Dialog unlock = awaitDialog(UnlockDialog.class);
        // This button plays the reward video, and the unlock is then reported in a RewardDialog.
        unlock.findViewById(R.id.btnAd).performClick();
        Dialog unlocked = awaitDialog(RewardDialog.class);
        assertEquals("解锁成功", text(unlocked, R.id.title));
        unlocked.dismiss();
        // Picking episode 4 again after the dismissal now plays it instead of asking.
        pickEpisode(detail, 3);
        assertTrue(Screen.await(() -> episode.getText().toString().contains("4")));
        // one video unlocks the 2 episodes the dialog promises: episode 6 asks again
        pickEpisode(detail, 5);
        // Comparing instances shows that episode 6 opens a new UnlockDialog rather than the first
        // one being found again.
        assertTrue(awaitDialog(UnlockDialog.class) != unlock);
    }

    @Test
    public void episodeUnlocksThroughTheVideoWhenThePlayerAsks() throws Exception {
        DramaDetailActivity detail = dramaWithAd();
        TextView episode = detail.findViewById(R.id.episode_title);
        pickEpisode(detail, 2);
        // Episode 3 is still free, so it plays without a dialog.
        assertTrue(Screen.await(() -> episode.getText().toString().contains("3")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // episode 3 ends
        Dialog unlock = awaitDialog(UnlockDialog.class);
        // The ready ad is checked again right before the button that shows it, after 61 s of
        // looper time.
        awaitAd();
        unlock.findViewById(R.id.btnAd).performClick();
        assertEquals("解锁成功", text(awaitDialog(RewardDialog.class), R.id.title));
        // the player goes on to the episode it asked for
        assertTrue(Screen.await(() -> episode.getText().toString().contains("4")));
    }

    @Test
    public void dayRewardPaysAfterTheVideo() throws Exception {
        DramaDetailActivity detail = dramaWithAd();
        // The circle task opens the day reward, whose btnGet shows the video.
        detail.findViewById(R.id.circle_task).performClick();
        Dialog day = awaitDialog(DayCircleRewardDialog.class);
        day.findViewById(R.id.btnGet).performClick();
        Dialog paid = awaitDialog(CashRewardDialog.class);
        // The day reward pays 200 gold, which the backend and the cash dialog must both show.
        assertEquals(200, AppServers.backend.gold(""));
        assertEquals("200", text(paid, R.id.txvCashGold));
    }

    @Test
    public void takeAllPaysTheRedPacketAfterTheVideo() throws Exception {
        // The default user gets 0 gold and 150 in the second field, which the withdraw tab shows
        // as 1.5元.
        AppServers.backend.setWallet("", 0, 150);
        MainActivity activity = WithdrawTest.withdrawTab();
        awaitAd();
        activity.findViewById(R.id.tixian_hb_detail).performClick();
        Dialog condition = ShadowDialog.getLatestDialog();
        // This dialog opens at once, without waiting; its ad_btn shows the video.
        assertTrue(condition instanceof InsufficientBalanceDialog);
        condition.findViewById(R.id.ad_btn).performClick();
        Dialog paid = awaitDialog(CashRewardDialog.class);
        // The take-all pays 0.1元, shown in the cash dialog.
        assertEquals("0.1元", text(paid, R.id.txvTixian));
    }
}
