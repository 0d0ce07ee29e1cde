/*
 * Checks what the first time-limit check decides for a tourist, for a child on a holiday, for a
 * child on a school day and for an adult, and what the resulting TimeLimitActivity shows.
 * firstCheck serves the given limits with real name and the limit dialog on, puts the app in the
 * foreground, and starts the SDK. It then registers a callback that records every TimeLimit, waits
 * for the config, and runs one 3 s tick. It expects exactly one callback and one started page, and
 * builds that page. Play totals and the user go into the store before firstCheck, so the first
 * check reads them.
 */
package com.fenvitro.unified.antiaddiction;

import static com.fenvitro.unified.antiaddiction.AntiAddictionTestSupport.app;
import static com.fenvitro.unified.antiaddiction.AntiAddictionTestSupport.await;
import static com.fenvitro.unified.antiaddiction.AntiAddictionTestSupport.setForeground;
import static com.fenvitro.unified.antiaddiction.AntiAddictionTestSupport.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;
import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;
import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.core.service.store.LocalConfigStore.PlayDataStore;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeLimitActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeLimitManager;
import com.fenvitro.unified.antiaddiction.user.UserManager;
import com.fenvitro.unified.antiaddiction.user.UserStatus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.AntiAddictionServer;

@RunWith(RobolectricTestRunner.class)
public class TimeLimitTest {
    private AntiAddictionServer server;
    /**
     * Holds each TimeLimit the manager passes out; its size shows how many checks produced a
     * limit.
     */
    private final List<TimeLimit> called = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        AntiAddictionTestSupport.reset();
        server = AntiAddictionTestSupport.server();
    }

    @After
    public void tearDown() {
        AntiAddictionTestSupport.reset();
    }

    /** Starts the SDK with the given limits, runs the first check and returns the page it opened. */
    private ActivityController<TimeLimitActivity> firstCheck(JSONObject config) throws Exception {
        server.config = config.put("enable_realname", true).put("enable_timelimit_dialog", true);
        setForeground(true);
        AntiAddiction.getInstance().init(app(), "app-limit");
        // Registered before the first tick, so the first decision is captured.
        TimeLimitManager.instance.registerTimeLimitCallback(called::add);
        await("config", () -> ConfigManager.instance.getConfig().isEnableTimeLimitDialog());
        // This 3 s tick runs the first check, the same step PlayTimeTest uses for the foreground
        // start.
        tick(3000);
        // Exactly one limit and one started page are expected from a single check.
        assertEquals(1, called.size());
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(TimeLimitActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(TimeLimitActivity.class, page).setup();
    }

    private static String text(ActivityController<?> page, int id) {
        return ((TextView) page.get().findViewById(id)).getText().toString();
    }

    /**
     * The birth year in the ID number is 10 or 30 years before the current year, so the child and
     * adult cases hold in any year.
     */
    private static void saveChild(boolean isChild) {
        int birthYear = Calendar.getInstance().get(Calendar.YEAR) - (isChild ? 10 : 30);
        UserStatus child = new UserStatus();
        child.setName("Child");
        child.setIdNumber("110101" + birthYear + "01010012");
        child.setRealNameResult(RealNameResult.SUCCESS);
        UserManager.INSTANCE.updateUser(app(), child);
    }

    @Test
    public void touristPastTheGuestTimeGetsTheExitPageWithRealName() throws Exception {
        // This equals the tourist_play_duration served below, one hour, so the guest time is
        // already used up at the first check.
        PlayDataStore.setTotalPlayDuration(app(), 3_600_000L);
        ActivityController<TimeLimitActivity> page = firstCheck(new JSONObject().put("tourist_play_duration", 3_600_000L));

        TimeLimit limit = called.get(0);
        assertEquals(TimeLimit.Reason.Tourist, limit.getReason());
        assertEquals(app().getString(R.string.timelimit_tourist_tip), text(page, R.id.description));
        // A tourist's page offers exit as its first button, next to the real-name button pressed
        // below.
        assertEquals(app().getString(R.string.exit_game), text(page, R.id.button_first));
        assertTrue(TimeLimitActivity.isShowing);

        // Choosing real name opens the form and finishes the limit page.
        page.get().findViewById(R.id.button_realname).performClick();
        assertEquals(RealNameActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void childOnAHolidayIsWarnedTenMinutesBeforeTheHourEnds() throws Exception {
        saveChild(true);
        // 50 minutes already played leaves 10 of the one holiday hour: 60 - 50 = 10 minutes, or
        // 600_000 ms.
        PlayDataStore.setTodayPlayDuration(app(), 50 * 60_000L);
        // holiday_info is a comma-separated list in the same yyyy.M.d form as its fixed entry,
        // with today's date listed first.
        String today = new SimpleDateFormat("yyyy.M.d").format(new Date());
        ActivityController<TimeLimitActivity> page = firstCheck(new JSONObject().put("holiday_info", today + ",2000.1.1"));

        TimeLimit limit = called.get(0);
        assertEquals(TimeLimit.Reason.Child_Holiday_1_Hour, limit.getReason());
        assertEquals(10 * 60_000L, limit.getTimeToLimit());
        // The description joins a prefix with a suffix formatted with the minutes left, here 10.
        assertEquals(app().getString(R.string.timelimit_child_holiday_1h_common_0h_prefix)
                + app().getString(R.string.timelimit_child_holiday_1h_common_0h_suffix_tip, 10L), text(page, R.id.description));
        // A child who has already been verified is not offered the real-name button.
        assertEquals(View.GONE, page.get().findViewById(R.id.button_realname).getVisibility());

        page.get().findViewById(R.id.button_first).performClick();
        assertTrue(page.get().isFinishing());
        // The page has already been closed, and this tick checks again while time is still left.
        tick(10_000); // a warning with time left is shown once
        assertEquals(1, called.size());
    }

    @Test
    public void childOnASchoolDayCannotPlay() throws Exception {
        saveChild(true);
        // Only a past date is listed, so today counts as a school day, which has no play time for
        // a child.
        ActivityController<TimeLimitActivity> page = firstCheck(new JSONObject().put("holiday_info", "2000.1.1"));

        TimeLimit limit = called.get(0);
        assertEquals(TimeLimit.Reason.Child_Normal_0_Hour, limit.getReason());
        assertEquals("Players under 18 may play for 1 hour on holidays and not on other days. Your play time for today is used up.",
                text(page, R.id.description));
        // Back is ignored on this page, so it does not finish.
        page.get().onBackPressed();
        assertFalse(page.get().isFinishing());
    }

    @Test
    public void adultHasNoLimit() throws Exception {
        saveChild(false);
        // There is no firstCheck here, since an adult gets no page; the test asks getTimeLimit
        // directly once the config is in.
        server.config = new JSONObject().put("enable_realname", true).put("enable_timelimit_dialog", true);
        AntiAddiction.getInstance().init(app(), "app-limit");
        await("config", () -> ConfigManager.instance.getConfig().isEnableRealName());
        assertFalse(TimeLimitManager.instance.getTimeLimit(app()).isLimit());
    }
}
