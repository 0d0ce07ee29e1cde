/*
 * Fills in the real-name form and follows it through the server. The check request carries the
 * entered name and ID number, the user stays in a processing state while the query is pending, and
 * a query after realname_query_interval stores the verified user. Another test makes one query
 * fail and shows that it is sent again. A third shows that an ID number that is too short gives
 * the failure toast and leaves the form open. setUp serves a config with real name on and a 1000
 * ms interval, waits for it, and builds a fresh form for each test.
 */
package com.fenvitro.unified.antiaddiction;

import static com.fenvitro.unified.antiaddiction.AntiAddictionTestSupport.app;
import static com.fenvitro.unified.antiaddiction.AntiAddictionTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.core.service.store.LocalConfigStore.PlayDataStore;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameActivity;
import com.fenvitro.unified.antiaddiction.request.ReportHelper;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.AntiAddictionServer;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private AntiAddictionServer server;
    /**
     * Built in setUp only after the config has arrived, one form per test.
     */
    private ActivityController<RealNameActivity> form;

    @Before
    public void setUp() throws Exception {
        AntiAddictionTestSupport.reset();
        server = AntiAddictionTestSupport.server();
        server.config = new JSONObject().put("enable_realname", true).put("realname_query_interval", 1000);
        AntiAddiction.getInstance().init(app(), "app-realname");
        await("config", () -> ConfigManager.instance.getConfig().isEnableRealName());
        form = Robolectric.buildActivity(RealNameActivity.class).setup();
    }

    @After
    public void tearDown() {
        AntiAddictionTestSupport.reset();
    }

    /**
     * Sets both fields and presses submit; the answer arrives off the main thread, so callers
     * await its effects.
     */
    private void submit(String name, String idNumber) {
        ((EditText) form.get().findViewById(R.id.editText_name)).setText(name);
        ((EditText) form.get().findViewById(R.id.editText_idNumber)).setText(idNumber);
        form.get().findViewById(R.id.button_submit).performClick();
    }

    @Test
    public void formIsCheckedThenQueriedAndTheUserStored() throws Exception {
        submit("Li Lei", "110101199001010012");
        // Processing is the state between the check's answer and the query's answer.
        await("check", () -> UserManager.INSTANCE.getUser(app()).getRealNameResult().isProcessing());
        JSONObject check = server.received("/antiadd/v1/cert/check").get(0);
        assertEquals("Li Lei", check.getString("name"));
        assertEquals("110101199001010012", check.getString("id_number"));
        // The form finishes itself once the check has been accepted.
        await("form closes", () -> form.get().isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // realname_query_interval
        // The query's answer turns the result to success and saves the user, as the reload from
        // the store below checks.
        await("query", () -> UserManager.INSTANCE.getUser(app()).getRealNameResult().isSuccess());
        UserStatus stored = PlayDataStore.loadUser(app());
        assertTrue(stored.getRealNameResult().isSuccess());
        assertEquals("Li Lei", stored.getName());
        // The adult flag follows from the submitted ID number and is read back from the stored
        // user.
        assertTrue(stored.isAdult());
        assertFalse(stored.getPlayerId().isEmpty());
    }

    @Test
    public void queryThatCannotReachTheServerIsAskedAgain() throws Exception {
        submit("Li Lei", "110101199001010012");
        await("check", () -> UserManager.INSTANCE.getUser(app()).getRealNameResult().isProcessing());
        // The working URL is kept so it can be restored after one failed query.
        String url = ReportHelper.getBaseUrl();
        // Nothing is expected to listen on port 1, so the query due within the next second cannot
        // connect.
        ReportHelper.setBaseUrl("http://127.0.0.1:1");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the query fails
        ReportHelper.setBaseUrl(url);
        // Each poll moves the main looper on by another second, so further queries come due until
        // one succeeds.
        await("query again", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            return UserManager.INSTANCE.getUser(app()).getRealNameResult().isSuccess();
        });
    }

    @Test
    public void shortIdNumberFailsAndTheFormStays() throws Exception {
        // This number has seventeen characters, one fewer than the eighteen of the valid number
        // above.
        submit("Li Lei", "11010119900101001");
        // The submit button is enabled again once the answer has been handled.
        await("answer", () -> form.get().findViewById(R.id.button_submit).isEnabled());
        assertEquals(app().getString(R.string.realname_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(form.get().isFinishing());
        // A failed form saves nothing, so the stored user is still a tourist.
        assertTrue(PlayDataStore.loadUser(app()).isTourist());
    }
}
