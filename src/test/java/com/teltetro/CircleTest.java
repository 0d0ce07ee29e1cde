/*
 * Checks the watch-time circles against the AppServers backend. Each test saves a watch time one
 * second short of a full circle in shared preferences, opens the screen that counts, and waits for
 * the default user's gold on the backend to rise and for the screen to show the payment. The
 * @Before starts the servers as a returning user. The @After pauses what Launch remembered, so a
 * count still running in real time cannot pay into the next test.
 */
package com.teltetro;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetro.dialog.MainActivity;
import com.teltetro.dialog.R;
import com.teltetro.lj.drama.DramaDetailActivity;
import com.teltetro.lj.drama.EpisodeListDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watch-time circles: a full circle pays gold, on the drama screen and on the short-video tab. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    @Before
    public void fresh() throws Exception {
        AppServers.start();
        AppServers.returningUser();
    }

    @After
    public void stopScreens() throws Exception {
        // Runs after each test, whether it passed or failed, so no counting thread outlives the
        // test's main looper.
        Launch.pausePlayers();
    }

    @Test
    public void dramaCirclePaysAfterItsThirtySeconds() throws Exception {
        // A first start is needed before the drama is opened: its upload fills the home grid that
        // the second start, passed to openFirstDrama, picks the drama from.
        Launch.main();
        // 29 of the circle's 30 s were watched before
        RuntimeEnvironment.getApplication().getSharedPreferences("DramTaskTime", 0).edit().putInt("taskTime", 29).commit();
        DramaDetailActivity detail = DramaTest.openFirstDrama(Launch.main()).get();
        TextView tip = detail.findViewById(R.id.hb_tip);
        // The backend's gold for the empty user id proves the payment arrived; the tip label then
        // shows the amount, +60 for one circle.
        assertTrue(Screen.await(() -> AppServers.backend.gold("") > 0));
        // The await's result is not checked, so a timeout fails on the assertEquals below and
        // reports the label's actual text.
        Screen.await(() -> "+60".equals(tip.getText().toString()));
        assertEquals("+60", tip.getText().toString());
    }

    @Test
    public void circleIsPaidOnceWhenTheEpisodeChangesDuringItsBubble() throws Exception {
        Launch.main();
        RuntimeEnvironment.getApplication().getSharedPreferences("DramTaskTime", 0).edit().putInt("taskTime", 29).commit();
        DramaDetailActivity detail = DramaTest.openFirstDrama(Launch.main()).get();
        TextView label = detail.findViewById(R.id.taskLabel);
        assertTrue(Screen.await(() -> "1/8".equals(label.getText().toString())));
        // paid, with the main looper not yet run: its bubble is still to come
        for (long end = System.currentTimeMillis() + 30000; AppServers.backend.gold("") == 0 && System.currentTimeMillis() < end; ) {
            // Sleeping instead of calling Screen.await keeps the main looper still, so the
            // payment's bubble and the next circle stay pending while the episode changes; the
            // loop gives up after 30 s.
            Thread.sleep(50);
        }
        // episode 2 is picked before the bubble ends
        detail.findViewById(R.id.select).performClick();
        EpisodeListDialog picker = (EpisodeListDialog) ShadowDialog.getLatestDialog();
        RecyclerView episodes = picker.findViewById(R.id.recyclerview);
        Screen.layout(picker.getWindow().getDecorView());
        // Position 1 is the second row, episode 2; the picker was laid out first so that its rows
        // have view holders.
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        TextView episode = detail.findViewById(R.id.episode_title);
        assertTrue(Screen.await(() -> episode.getText().toString().startsWith("第2集")));
        // The 1.5 s leave room for a second payment in case the change of episode sent one; the
        // gold must stay at a single 60.
        Thread.sleep(1500);
        assertEquals(60, AppServers.backend.gold(""));
        // the bubble ends and the next circle starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time let the bubble end and the next circle begin, moving the
        // label from 1/8 to 2/8.
        assertEquals("2/8", label.getText().toString());
    }

    @Test
    public void shortVideoTabPlaysAndPaysItsCircle() throws Exception {
        MainActivity activity = Launch.main();
        // The short-video tab keeps its count in its own preferences file, DPTaskTime, and it is
        // seeded here before the tab is opened.
        RuntimeEnvironment.getApplication().getSharedPreferences("DPTaskTime", 0).edit().putInt("taskTime", 14).commit();
        activity.findViewById(R.id.tab_video).performClick();
        assertTrue(Screen.await(() -> activity.currentFragment == activity.videoFragment && activity.videoFragment.getView() != null));
        // The assertion message is the whole screen text, so a failure shows what the tab
        // displayed.
        assertTrue(Screen.text(activity), Screen.text(activity).contains("第1个视频"));
        assertTrue(Screen.await(() -> AppServers.backend.gold("") > 0));
        TextView reward = activity.findViewById(R.id.rewardTxt);
        Screen.await(() -> "+60".equals(reward.getText().toString()));
        assertEquals("+60", reward.getText().toString());
    }
}
