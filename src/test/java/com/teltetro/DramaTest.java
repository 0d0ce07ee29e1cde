/*
 * Drives a drama from the home grid into its detail screen against the test servers, with a
 * returning user. Each test first launches the home screen once, so the backend holds the
 * catalogue, and pauses the players afterwards. openFirstDrama is the shared path: it waits for
 * the grid, clicks its first item and builds the detail activity from the intent that click
 * started. The tests then check play reports and the history they feed, the free and locked
 * episodes in the picker, the detail screen after recreation, and the history screen.
 */
package com.teltetro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetro.dialog.MainActivity;
import com.teltetro.dialog.R;
import com.teltetro.lj.drama.DramaDetailActivity;
import com.teltetro.lj.drama.DramaHistoryActivity;
import com.teltetro.lj.drama.EpisodeListDialog;
import com.teltetro.lj.drama.UnlockDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A drama from the home grid: its episodes, the play reports, the episode picker, the history. */
@RunWith(RobolectricTestRunner.class)
public class DramaTest {

    @Before
    public void fresh() throws Exception {
        AppServers.start();
        AppServers.returningUser();
        Launch.main(); // uploads the catalogue the next start shows
    }

    @After
    public void stopScreens() throws Exception {
        Launch.pausePlayers();
    }

    /** Taps the first drama of the home grid and opens the detail screen it asks for. */
    static ActivityController<DramaDetailActivity> openFirstDrama(MainActivity main) throws Exception {
        RecyclerView grid = main.findViewById(R.id.recyclerDramas);
        // The grid fills asynchronously from the backend, so items must exist before a view holder
        // is asked for.
        Screen.await(() -> grid.getAdapter().getItemCount() > 0);
        // Without a layout pass the RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition(0) returns null.
        Screen.layout(main.getWindow().getDecorView());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Under Robolectric the click only records the start intent; the detail activity is built
        // from that same intent, so it gets the drama the click chose.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DramaDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Launch.player(Robolectric.buildActivity(DramaDetailActivity.class, intent).setup());
    }

    @Test
    public void dramaPlaysReportsAndPicksEpisodes() throws Exception {
        MainActivity main = Launch.main();
        ActivityController<DramaDetailActivity> controller = openFirstDrama(main);
        DramaDetailActivity detail = controller.get();
        TextView episode = detail.findViewById(R.id.episode_title);
        String title = ((TextView) detail.findViewById(R.id.title)).getText().toString();

        // episode 1 starts: reported to the backend, which keeps it in the history
        assertTrue(Screen.await(() -> AppServers.backend.history("").contains(title)));
        assertTrue(episode.getText().toString().contains("1"));
        // after its length it ends (reported) and episode 2 starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(Screen.await(() -> AppServers.backend.plays("", 1) == 1));

        // the picker: a free episode plays, one past the backend's free count (3) asks to unlock
        detail.findViewById(R.id.select).performClick();
        EpisodeListDialog picker = (EpisodeListDialog) ShadowDialog.getLatestDialog();
        RecyclerView episodes = picker.findViewById(R.id.recyclerview);
        Screen.layout(picker.getWindow().getDecorView());
        // Adapter positions start at 0, so position 2 is episode 3, the last one inside the
        // backend's free count of 3.
        episodes.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The wait does not fail on its own, so the next assertion can report the actual title
        // text if it never shows 3.
        Screen.await(() -> episode.getText().toString().contains("3"));
        assertTrue(episode.getText().toString(), episode.getText().toString().contains("3"));
        // when episode 3 ends the player asks before the locked episode 4: the unlock offer opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Dialog asked = ShadowDialog.getLatestDialog();
        // The message prints whatever dialog was found, which shows what opened when it is not the
        // unlock offer.
        assertTrue(String.valueOf(asked), asked instanceof UnlockDialog && asked.isShowing());
        // Closing the offer leaves episode 4 locked, so the second trip through the picker still
        // meets the lock.
        asked.findViewById(R.id.btnClose).performClick();

        detail.findViewById(R.id.select).performClick();
        picker = (EpisodeListDialog) ShadowDialog.getLatestDialog();
        episodes = picker.findViewById(R.id.recyclerview);
        Screen.layout(picker.getWindow().getDecorView());
        // Position 3 is episode 4, the first past the free count, so picking it directly must open
        // the unlock offer instead of playing it.
        episodes.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockDialog);
    }

    @Test
    public void detailScreenComesBackAfterARotation() throws Exception {
        ActivityController<DramaDetailActivity> controller = openFirstDrama(Launch.main());
        String title = ((TextView) controller.get().findViewById(R.id.title)).getText().toString();

        // recreate destroys the activity and builds a new one, as a rotation does; the new
        // instance must show the same title.
        controller.recreate();

        assertEquals(title, ((TextView) controller.get().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void historyListsTheDramaWatched() throws Exception {
        MainActivity main = Launch.main();
        ActivityController<DramaDetailActivity> controller = openFirstDrama(main);
        String title = ((TextView) controller.get().findViewById(R.id.title)).getText().toString();
        // The drama must be in the backend history before leaving, or the home tab could reload an
        // empty list.
        Screen.await(() -> AppServers.backend.history("").contains(title));
        controller.get().findViewById(R.id.back).performClick();
        // back on the home tab the history reloads; "更多" opens it
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Screen.await(() -> main.historyList != null && !main.historyList.isEmpty());
        main.findViewById(R.id.textMore).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DramaHistoryActivity history = Robolectric.buildActivity(DramaHistoryActivity.class, intent).setup().get();
        // The screen's whole text is the failure message, showing what the history listed instead.
        assertTrue(Screen.text(history), Screen.text(history).contains(title));
    }
}
