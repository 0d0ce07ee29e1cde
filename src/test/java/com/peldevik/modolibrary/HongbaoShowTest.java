/*
 * Checks under Robolectric that ModoSdk's red-packet calls either add a view to the activity's
 * content frame or open an alert dialog, and that a tap or button press answers through a
 * SuccessCallback. setUp makes sure the shared Modoo server is running and that the ApiUrls routes
 * point at it. It then builds a fresh activity and requests the red-packet config. Each test reads
 * the answers from the result array. The server-driven variants idle the main looper through
 * ModoServers.await until the view or dialog has arrived.
 */
package com.peldevik.modolibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.peldevik.modolibrary.callback.SuccessCallback;
import com.peldevik.modolibrary.hongbao.HongbaoConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HongbaoShowTest {
    private Activity activity;
    private ViewGroup content;
    /**
     * Slot 0 is written by onSuccess and slot 1 by onFailure. JUnit makes a new instance for each
     * test, so answers never carry over between tests.
     */
    private final String[] result = new String[2];
    private final SuccessCallback callback = new SuccessCallback() {
        @Override
        public void onSuccess(String s) {
            result[0] = s;
        }

        @Override
        public void onFailure(String s) {
            result[1] = s;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Called for its side effect only: it starts the server once per run and repoints the
        // ApiUrls routes, so the config load below and the task calls reach it.
        ModoServers.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        // The config is requested here for user id "0" without waiting for its answer.
        HongbaoConfig.getInstance().loadConfig(activity, "0", 0);
    }

    /**
     * Takes the last child of the content frame as the packet just shown, which relies on
     * showHongbao appending its view.
     */
    private View packet() {
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void redPacketShowsAndHidesOnTapWhenAsked() {
        // Trace with N children before: showing gives N+1 (kept as shown), and the tap with 1
        // removes it, giving N. Showing again gives N+1, and the tap with 0 leaves it, so the
        // count equals shown.
        ModoSdk.showHongbao(activity, "88", 1, callback);
        int shown = content.getChildCount();
        packet().performClick();
        assertEquals("88", result[0]);
        assertEquals(shown - 1, content.getChildCount());

        ModoSdk.showHongbao(activity, "89", 0, callback);
        packet().performClick();
        assertEquals(shown, content.getChildCount());
    }

    @Test
    public void taskRedPacketCarriesTheServersTask() throws Exception {
        // Counted before the call so the await can tell when the view added after the server's
        // answer appears.
        int before = content.getChildCount();
        ModoSdk.showHongbaoTask(activity, "123456", "10069", "60001", callback);
        ModoServers.await(() -> content.getChildCount() > before);
        packet().performClick();
        assertNotNull(result[0]);
        // The success string is JSON whose data.taskId echoes the task id passed in.
        assertEquals("10069", new JSONObject(result[0]).getJSONObject("data").getString("taskId"));
    }

    @Test
    public void taskDialogClaimsOrCloses() throws Exception {
        ModoSdk.showHongbaoDialog(activity, "123456", "10070", "60002", callback);
        ModoServers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the callbacks posted by the button click before the assertion reads result.
        ShadowLooper.idleMainLooper();
        assertTrue(result[0].contains("10070"));

        // Clears the latest dialog, so the next await waits for the new dialog instead of passing
        // at once on the first one.
        ShadowAlertDialog.reset();
        ModoSdk.showHongbaoDialog(activity, "123456", "10071", "60003", callback);
        ModoServers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button reaches onFailure with the literal "closed".
        assertEquals("closed", result[1]);
    }
}
