package we.studio.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import we.studio.embed.metasec.MetaSecManager;

/**
 * EmbedSDK reports through the event holder, and each test reads back the names and parameters it
 * recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class EmbedSDKTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Static state outlives a single test. Each test therefore starts uninitialized, with no
        // instance, no foreground history, no white or black list, and no recorded events.
        EmbedSDK.initialized = false;
        EmbedSDK.instance = null;
        ForegroundChecker.INSTANCE.wasForeground = false;
        EventFilter.setWhitelist(null);
        EventFilter.setBlacklist(null);
        setForeground(true);
        EventIoHolder.clearEvents();
    }

    private void setForeground(boolean foreground) {
        // The process is named after this package so that the foreground check finds this app.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (EventIoHolder.Event e : EventIoHolder.getEvents()) {
            names.add(e.name);
        }
        return names;
    }

    /**
     * Returns the latest event with that name, or null if none was recorded.
     */
    private static EventIoHolder.Event last(String name) {
        EventIoHolder.Event found = null;
        for (EventIoHolder.Event e : EventIoHolder.getEvents()) {
            if (e.name.equals(name)) {
                found = e;
            }
        }
        return found;
    }

    @Test
    public void initReportsInstallLaunchDeviceTracksSessionsAndAdEvents() {
        // Taken before init as the lower bound of the foreground time.
        long foregroundFrom = System.currentTimeMillis();
        EmbedSDK.getInstance().init(app);
        assertTrue(EventIoHolder.getHolder().isFired());
        // A first init reports exactly these three events, in this order.
        assertEquals(List.of("w_first_install", "w_app_launch", "w_device_info"), names());
        assertEquals(Build_MODEL(), last("w_device_info").params.get("model"));

        // Runs the main-thread work that starts the session and reports its id.
        shadowOf(Looper.getMainLooper()).idle();
        long foregroundTo = System.currentTimeMillis();
        String sessionId = (String) last("w_session_start").params.get("session_id");
        assertEquals(32, sessionId.length());

        setForeground(false);
        long backgroundFrom = System.currentTimeMillis();
        // Moves the looper's clock past the background check. The wall clock stays where it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        long backgroundTo = System.currentTimeMillis();
        EventIoHolder.Event duration = last("w_app_duration");
        assertEquals(sessionId, duration.params.get("session_id"));
        // whole seconds of the wall clock, which the looper's idling does not move: 0, unless this
        // machine really took that long between the two checks (a loaded CI machine can)
        long seconds = Long.parseLong((String) duration.params.get("duration"));
        assertTrue(seconds + " s", seconds >= (backgroundFrom - foregroundTo) / 1000
                && seconds <= (backgroundTo - foregroundFrom) / 1000);

        TorneRelAdsTracker.getInstance().trackAdClicked(InnerTrackItem.create().setSceneId("scene-3"));
        assertEquals("scene-3", last("w_ad_click").params.get("scene"));

        // Only the flag is reset, not the stored state. The second init therefore knows about the
        // install and reports launch again, but not first install.
        EmbedSDK.initialized = false;
        EventIoHolder.clearEvents();
        EmbedSDK.getInstance().init(app);
        assertFalse(names().contains("w_first_install"));
        assertTrue(names().contains("w_app_launch"));
    }

    @Test
    public void launcherStartReportsOpenAndRootStateOnce() {
        EmbedSDK.getInstance().init(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(Activity.class, launch).setup();
        assertTrue(names().containsAll(List.of("w_app_open", "w_root_state", "w_launcher_start")));

        EventIoHolder.clearEvents();
        // A second launcher start reports open again. Root state is reported only once.
        Robolectric.buildActivity(Activity.class, launch).setup();
        assertTrue(names().contains("w_app_open"));
        assertFalse(names().contains("w_root_state"));
        assertFalse(names().contains("w_first_install"));
    }

    private static String Build_MODEL() {
        return android.os.Build.MODEL;
    }

    @Test
    public void namedReportsReachTheTrackerWithTheirFields() {
        Map<String, String> custom = new HashMap<>();
        custom.put("k", "v");
        // No init is needed for these reports, and the events are recorded in call order.
        EmbedSDK.reportCustomEvent(app, "my_event", custom);
        EmbedSDK.reportButtonClick(app, "home", "desc", "btn", "target", "src");
        EmbedSDK.reportAdSceneShow(app, "scene-1");
        EmbedSDK.reportAdRewardShow(app, "reward-1");
        EmbedSDK.reportAdRewardClick(app, "reward-2");
        EmbedSDK.reportWithDraw(app, "cash", 0.3);
        EmbedSDK.reportLogInSuccess(app, "u1");
        EmbedSDK.reportSignUpFailed(app, "u2", "taken");
        EmbedSDK.reportPurchaseSuccess(app, "p1", "o1", "6.00");

        assertEquals(List.of("my_event", "w_click", "w_adscene_show", "w_adreward_show", "w_adreward_click",
                "w_withdraw", "w_login_success", "w_signup_failed", "w_purchase_success"), names());
        assertEquals("v", last("my_event").params.get("k"));
        assertEquals("target", last("w_click").params.get("target"));
        assertEquals("scene-1", last("w_adscene_show").params.get("item_id"));
        assertEquals("reward-2", last("w_adreward_click").params.get("item_id"));
        // The double 0.3 is reported as the string "0.3".
        assertEquals("0.3", last("w_withdraw").params.get("value"));
        assertEquals("u1", last("w_login_success").params.get("uid"));
        assertEquals("taken", last("w_signup_failed").params.get("reason"));
        assertEquals("o1", last("w_purchase_success").params.get("order_id"));
    }

    @Test
    public void userAppIdAndWhiteAndBlackListsShapeEvents() {
        EmbedSDK.getInstance().init(app);
        EmbedSDK.setUserAppId(app, "user-7");
        EventIoHolder.clearEvents();

        // The whitelist is a comma-separated string. Of the two reports that follow, only w_click
        // is on it.
        EmbedSDK.setWhitelist("w_click,w_withdraw");
        EmbedSDK.reportButtonClick(app, "home", "d", "t", "x", "s");
        EmbedSDK.reportAdSceneShow(app, "scene");
        assertEquals(List.of("w_click"), names());
        EventIoHolder.Event click = last("w_click");
        assertEquals("user-7", click.params.get("user_app_id"));
        // The user app id goes both into the parameters and into the customer user id.
        assertEquals("user-7", click.customerUserId);

        // An empty whitelist lets every name through again, and the blacklist then drops w_click.
        EmbedSDK.setWhitelist(new ArrayList<>());
        EmbedSDK.setBlacklist("w_click");
        EmbedSDK.reportButtonClick(app, "home", "d", "t", "x", "s");
        EmbedSDK.reportAdSceneShow(app, "scene");
        // The first w_click is left over from before; the second click was dropped.
        assertEquals(List.of("w_click", "w_adscene_show"), names());
    }

    @Test
    public void metaSecInitReportsTheThirdIdOncePerDay() {
        // AppLog must be initialized first so that a did exists when MetaSec reports.
        AppLog.init(app, new InitConfig("rangers-1", "ch"));
        List<String> ready = new ArrayList<>();
        MetaSecManager.getInstance().init(app, "rangers-1", "license-1", (did, iid) -> ready.add(did));

        String did = AppLog.getDid();
        // The ready callback runs once, with AppLog's did.
        assertEquals(List.of(did), ready);
        assertEquals(did, MetaSecManager.getInstance().getThirdId());
        assertEquals("volc", last("w_third_id").params.get("item_type"));
        assertEquals(did, last("w_third_id").params.get("item_id"));
        assertEquals("embed_sdk_init|" + did + "|" + AppLog.getIid(), MSManagerUtils.get("rangers-1").getReports().get(0));

        EmbedSDK.getInstance().init(app);
        EventIoHolder.clearEvents();
        // A last report time of 0 makes the next report due.
        EmbedPrefs.setLastWThirdIdReportTime(app, 0);
        // Sets the system clock to the wall time so the check measures from time 0 to now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        MetaSecManager.getInstance().reportThirdId();
        // A second report on the same day adds no event.
        MetaSecManager.getInstance().reportThirdId();
        assertEquals(List.of("w_third_id"), names());
        // An app id that was never initialized gives no manager.
        assertNull(MSManagerUtils.get("unknown"));
    }
}
