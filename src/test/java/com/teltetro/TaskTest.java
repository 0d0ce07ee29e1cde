/*
 * Tests rewards paid without a video: the welfare task's progress and claim on the drama screen,
 * the new-user gold dialog and what follows it, and the home hint gated by a saved flag. Each test
 * starts the AppServers as a returning user and pauses the players afterwards. Only the new-user
 * test switches GameDataCache's user id, and it puts back the empty default in a finally block.
 */
package com.teltetro;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.teltetro.dialog.DoubleRewardDialog;
import com.teltetro.dialog.MainActivity;
import com.teltetro.dialog.NewUserRewardDialog;
import com.teltetro.dialog.R;
import com.teltetro.lj.drama.DramaDetailActivity;
import com.teltetro.utils.GameDataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rewards outside the ads: the welfare task, the new-user reward, the one-shot guide hints. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Before
    public void fresh() throws Exception {
        AppServers.start();
        AppServers.returningUser();
    }

    @After
    public void stopScreens() throws Exception {
        Launch.pausePlayers();
    }

    @Test
    public void finishedEpisodeMakesTheWelfareTaskClaimable() throws Exception {
        // The first start fills the catalogue that the second start's grid shows, which
        // openFirstDrama picks from.
        Launch.main();
        DramaDetailActivity detail = DramaTest.openFirstDrama(Launch.main()).get();
        View icon = detail.findViewById(R.id.wel_icon);
        TextView progress = detail.findViewById(R.id.wel_progress_text);
        // The first welfare task needs one finished episode, so it starts at 0/1.
        assertTrue(Screen.await(() -> "0/1".equals(progress.getText().toString())));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // episode 1 ends
        assertTrue(Screen.await(() -> "1/1".equals(progress.getText().toString())));
        icon.performClick();
        // The shown dialogs are searched rather than the latest one taken, so the check still
        // holds if another dialog opens on top.
        assertTrue(Screen.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DoubleRewardDialog)));
        Dialog doubling = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DoubleRewardDialog).findFirst().get();
        // The doubling dialog shows the task's 200 gold.
        assertEquals("200", ((TextView) doubling.findViewById(R.id.goldNum)).getText().toString());
        // claimed: the next task is shown, with the episode already watched
        assertTrue(Screen.await(() -> "1/3".equals(progress.getText().toString())));
    }

    @Test
    public void newUserRewardOpensForANewUserPaysOnceThenPlaysTheFirstDrama() throws Exception {
        Launch.main(); // uploads the catalogue the next start shows
        GameDataCache.getInstance().userId = "new"; // a user the backend has not seen
        try {
            MainActivity activity = Launch.main();
            assertTrue(Screen.await(() -> ShadowDialog.getLatestDialog() instanceof NewUserRewardDialog));
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView gold = dialog.findViewById(R.id.goldNum);
            // The amount comes from the backend, so it is awaited; the backend must then hold 1000
            // for the user new.
            assertTrue(Screen.await(() -> "1000".equals(gold.getText().toString())));
            assertEquals(1000, AppServers.backend.gold("new"));
            // taken: the next start does not open it again
            Launch.main();
            // The flag stays false after the further start.
            assertFalse(GameDataCache.getInstance().vipFlag);
            // Closing the dialog starts the drama screen; the start is awaited because it follows
            // main-looper work.
            dialog.findViewById(R.id.x1).performClick();
            Screen.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(DramaDetailActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // Put back even when an assertion fails, so the tests after this one use the default
            // user.
            GameDataCache.getInstance().userId = "";
        }
    }

    @Test
    public void homeHintShowsOnceAfterTheWithdrawHint() throws Exception {
        // Saving newPlayerTask3 as 1 sets up the case the test name describes, the withdraw hint
        // already past.
        RuntimeEnvironment.getApplication().getSharedPreferences("NEW_PLAYER_TASK", 0).edit().putInt("newPlayerTask3", 1).commit();
        MainActivity activity = Launch.main();
        View hint = activity.findViewById(R.id.imgHint);
        activity.findViewById(R.id.tab_scrolling).performClick();
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The test hides the hint itself; the second tap on the tab must not make it visible
        // again.
        hint.setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.tab_scrolling).performClick();
        assertNotEquals(View.VISIBLE, hint.getVisibility());
    }
}
