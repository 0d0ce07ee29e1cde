package com.teltetro;

import android.widget.TextView;

import com.teltetro.dialog.MainActivity;
import com.teltetro.dialog.R;
import com.teltetro.lj.drama.DramaDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        Launch.pausePlayers();
    }

    @Test
    public void dramaCirclePaysAfterItsThirtySeconds() throws Exception {
        Launch.main();
        // 29 of the circle's 30 s were watched before
        RuntimeEnvironment.getApplication().getSharedPreferences("DramTaskTime", 0).edit().putInt("taskTime", 29).commit();
        DramaDetailActivity detail = DramaTest.openFirstDrama(Launch.main()).get();
        TextView tip = detail.findViewById(R.id.hb_tip);
        assertTrue(Screen.await(() -> AppServers.backend.gold("") > 0));
        Screen.await(() -> "+60".equals(tip.getText().toString()));
        assertEquals("+60", tip.getText().toString());
    }

    @Test
    public void shortVideoTabPlaysAndPaysItsCircle() throws Exception {
        MainActivity activity = Launch.main();
        RuntimeEnvironment.getApplication().getSharedPreferences("DPTaskTime", 0).edit().putInt("taskTime", 14).commit();
        activity.findViewById(R.id.tab_video).performClick();
        assertTrue(Screen.await(() -> activity.currentFragment == activity.videoFragment && activity.videoFragment.getView() != null));
        assertTrue(Screen.text(activity), Screen.text(activity).contains("第1个视频"));
        assertTrue(Screen.await(() -> AppServers.backend.gold("") > 0));
        TextView reward = activity.findViewById(R.id.rewardTxt);
        Screen.await(() -> "+60".equals(reward.getText().toString()));
        assertEquals("+60", reward.getText().toString());
    }
}
