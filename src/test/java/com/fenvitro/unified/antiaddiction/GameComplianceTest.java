/*
 * Drives the age-tips icon, the age-tips page and the health notice that GameComplianceManager
 * opens. It checks the texts shown from the served age info and the order of listener callbacks.
 * setUp serves age info for app-age, starts the SDK, and waits until the answer is stored. The
 * manager starts each page as an intent. openStarted takes the next started intent from the shadow
 * application, checks its class, and builds the activity from it, so each test then moves the page
 * through its lifecycle by hand.
 */
package com.fenvitro.unified.antiaddiction;

import static com.fenvitro.unified.antiaddiction.AntiAddictionTestSupport.app;
import static com.fenvitro.unified.antiaddiction.AntiAddictionTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsCallback;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsListener;
import com.fenvitro.unified.antiaddiction.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.antiaddiction.core.service.store.LocalConfigStore.PlayDataStore;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.AgeTipsActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.GameComplianceManager;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.HealthGameActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameComplianceTest {
    /**
     * Every callback appends one word, and the tests compare the whole list, so both the order and
     * the count of callbacks are checked.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        AntiAddictionTestSupport.reset();
        // age_appropriate is the text the age-tips description must show, and open_screen_1 is the
        // text the health notice's advice must show.
        AntiAddictionTestSupport.server().ageInfo.put("app-age", new JSONObject().put("age_level", 12)
                .put("age_appropriate", "For players aged 12 and up").put("open_screen_1", "Play in moderation")
                .put("open_screen_2", "Publisher and licence details"));
        AntiAddiction.getInstance().init(app(), "app-age");
        // The tests assert texts from this answer, so they begin only once it has been saved.
        await("age info", () -> !PlayDataStore.getGameComplianceConfig(app()).isEmpty());
    }

    @After
    public void tearDown() {
        AntiAddictionTestSupport.reset();
    }

    private ActivityController<?> openStarted(Class<? extends android.app.Activity> type) {
        // If nothing was started, the intent is null and the next line fails with a
        // NullPointerException rather than an assertion message.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the page is fully shown
        // before the test clicks in it.
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void ageTipsIconOpensThePageAndCloseIsReported() {
        FrameLayout container = new FrameLayout(app());
        GameComplianceManager.sSelf.showAgeTipsIcon(app(), container, new AgeTipsListener() {
            public void onIconShowSuccess() { events.add("shown"); }
            public void onIconShowFail(String msg) { events.add("fail " + msg); }
            public void onIconClick() { events.add("click"); }
            public void onAgeTipsOpen() { events.add("open"); }
            public void onAgeTipsClose() { events.add("close"); }
        });
        // The icon is added as the container's first child, with an image already set when the
        // call returns.
        assertNotNull(((ImageView) container.getChildAt(0)).getDrawable());
        // The click goes to the container itself, and it must open the page and report click then
        // open.
        container.performClick();

        ActivityController<?> page = openStarted(AgeTipsActivity.class);
        assertEquals("For players aged 12 and up", ((TextView) page.get().findViewById(R.id.description)).getText().toString());
        page.get().findViewById(R.id.btn_confirm).performClick();
        // The page is taken through pause and stop after the confirm click; by then the close
        // callback has run, last in the list.
        page.pause().stop();
        assertEquals(List.of("shown", "click", "open", "close"), events);
        // Once the icon has been shown, its image can also be fetched as a byte array.
        assertNotNull(GameComplianceManager.sSelf.getAgeTipsImageByteArray(app()));
    }

    @Test
    public void ageTipsPageOpensAndCloses() {
        // The page opened without an icon reports only open and close, with no shown or click
        // entries.
        GameComplianceManager.sSelf.showAgeTipsPage(app(), new AgeTipsCallback() {
            public void onAgeTipsOpen() { events.add("open"); }
            public void onAgeTipsClose() { events.add("close"); }
            public void onAgeTipsOpenFail(String msg) { events.add("fail " + msg); }
        });
        ActivityController<?> page = openStarted(AgeTipsActivity.class);
        page.get().findViewById(R.id.btn_confirm).performClick();
        page.pause().stop();
        assertEquals(List.of("open", "close"), events);
    }

    private ActivityController<?> openHealthNotice() {
        GameComplianceManager.sSelf.showHealthGamePage(app(), new HealthGameTipsListener() {
            public void onHealthGameTipsOpen() { events.add("open"); }
            public void onHealthGameTipsClose() { events.add("close"); }
            public void onHealthGameTipsOpenFail(String msg) { events.add("fail " + msg); }
        });
        return openStarted(HealthGameActivity.class);
    }

    @Test
    public void healthNoticeClosesItselfAfterThreeSeconds() {
        ActivityController<?> page = openHealthNotice();
        assertEquals("Play in moderation", ((TextView) page.get().findViewById(R.id.health_game_advice)).getText().toString());
        // Three seconds on the main looper let the notice's own timer close it before the
        // lifecycle moves on.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        page.pause().stop();
        assertEquals(List.of("open", "close"), events);
    }

    @Test
    public void healthNoticeLeftWithHomeStillReportsItsClose() {
        ActivityController<?> page = openHealthNotice();
        // Here the page leaves the screen before its timer runs; after destroy, the list must hold
        // close exactly once.
        page.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        page.destroy();
        assertEquals(List.of("open", "close"), events);
    }
}
