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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rewards outside the ads: the welfare task, the new-user reward, the one-shot guide hints. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Before
    public void fresh() throws Exception {
        AppServers.start();
        AppServers.backend.reset();
    }

    @After
    public void stopScreens() throws Exception {
        Launch.pausePlayers();
    }

    @Test
    public void finishedEpisodeMakesTheWelfareTaskClaimable() throws Exception {
        Launch.main();
        DramaDetailActivity detail = DramaTest.openFirstDrama(Launch.main()).get();
        View icon = detail.findViewById(R.id.wel_icon);
        TextView progress = detail.findViewById(R.id.wel_progress_text);
        assertTrue(Screen.await(() -> "0/1".equals(progress.getText().toString())));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // episode 1 ends
        assertTrue(Screen.await(() -> "1/1".equals(progress.getText().toString())));
        icon.performClick();
        assertTrue(Screen.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DoubleRewardDialog)));
        Dialog doubling = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DoubleRewardDialog).findFirst().get();
        assertEquals("200", ((TextView) doubling.findViewById(R.id.goldNum)).getText().toString());
        // claimed: the next task is shown, with the episode already watched
        assertTrue(Screen.await(() -> "1/3".equals(progress.getText().toString())));
    }

    @Test
    public void newUserRewardPaysOnceThenPlaysTheFirstDrama() throws Exception {
        Launch.main();
        MainActivity activity = Launch.main();
        Screen.await(() -> activity.findViewById(R.id.recyclerDramas) != null);
        activity.showPromptDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NewUserRewardDialog);
        TextView gold = dialog.findViewById(R.id.goldNum);
        assertTrue(Screen.await(() -> "1000".equals(gold.getText().toString())));
        assertEquals(1000, AppServers.backend.gold(""));
        dialog.findViewById(R.id.x1).performClick();
        Screen.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DramaDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeHintShowsOnceAfterTheWithdrawHint() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("NEW_PLAYER_TASK", 0).edit().putInt("newPlayerTask3", 1).commit();
        MainActivity activity = Launch.main();
        View hint = activity.findViewById(R.id.imgHint);
        activity.findViewById(R.id.tab_scrolling).performClick();
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.tab_scrolling).performClick();
        assertNotEquals(View.VISIBLE, hint.getVisibility());
    }
}
