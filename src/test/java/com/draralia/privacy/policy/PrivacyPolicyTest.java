/*
 * Robolectric tests of the privacy module against a local stub config server. They cover fetching
 * the remote config and how a changed update time clears consent, the consent dialog's show,
 * dismiss and agree flow, reshowing on a new activity, the runtime-permission request with its
 * callback and throttling, and resetting stored state. Tests seed the stored default config as a
 * data-wrapped JSON built by config. tearDown stops the server and clears the URL system property
 * so that one test's setup does not carry into the next.
 */
package com.draralia.privacy.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.draralia.privacy.policy.permissioncheck.PermissionCheck;
import com.draralia.privacy.policy.utils.PrivacyDialogCheck;
import com.draralia.privacy.policy.utils.PrivacyPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.PrivacyConfigServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One stub server per test instance; start returns the base URL that the config path is
     * appended to.
     */
    private final PrivacyConfigServer server = new PrivacyConfigServer();

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("fenvitro.privacy.url");
    }

    /**
     * Builds a config body from the privacy and user-agreement update times; the tests vary these
     * to make the policy look changed.
     */
    private static String config(long privacyTime, long agreementTime) {
        return "{\"Privacy\":{\"PrivacyPolicy\":\"https://policy.test/p\",\"UpdateTime\":" + privacyTime + "},"
                + "\"Agreements\":{\"UpdateTime\":" + agreementTime + ",\"user_agreement_url\":\"https://policy.test/u\"}}";
    }

    /**
     * fetchConfig works on a thread named PrivacyPolicyChecker. Joining each live thread of that
     * name, up to 30 s each, waits for the fetch to finish before the asserts run.
     */
    private void fetchAndWait() throws InterruptedException {
        PrivacyPolicyChecker.fetchConfig(context, "app-1");
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("PrivacyPolicyChecker".equals(t.getName())) {
                t.join(30000);
            }
        }
    }

    @Test
    public void fetchConfigKeepsConsentUntilThePolicyChanges() throws Exception {
        // Points the checker at the stub through the system property that tearDown clears.
        System.setProperty("fenvitro.privacy.url", server.start() + "/harbor/config");
        server.put("app-1", config(100, 200));
        PrivacyPrefs.setDefaultHarborConfig(context, "{\"data\":" + config(100, 200) + "}");
        // Consent is given against the stored times 100 and 200, the same as the server's, so the
        // first fetch keeps it.
        PrivacyPolicyChecker.onPolicyAgreed(context);

        fetchAndWait();
        assertTrue(PrivacyPrefs.isPolicyAgreed(context));
        assertFalse(PrivacyPrefs.isOffline(context));

        // Only the agreement time changes, from 200 to 300, and that alone clears consent and
        // replaces the stored config.
        server.put("app-1", config(100, 300));
        fetchAndWait();
        assertFalse(PrivacyPrefs.isPolicyAgreed(context));
        assertTrue(PrivacyPrefs.getDefaultHarborConfig(context).contains("\"UpdateTime\":300"));

        // With the server down the fetch fails, and the checker records that it is offline.
        server.stop();
        fetchAndWait();
        assertTrue(PrivacyPrefs.isOffline(context));
    }

    @Test
    public void consentDialogStoresAgreementAndDismisses() {
        PrivacyPrefs.setDefaultHarborConfig(context, "{\"data\":" + config(100, 200) + "}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the dialogs are kept in one static map: one an earlier test class (the app's) left
        // showing under this tag would stop a new one
        PrivacyDialogCheck.dismissPrivacyDialog("PrivacyDialog", activity);

        PrivacyDialogCheck.showPrivacyDialog("PrivacyDialog", activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView policy = dialog.findViewById(R.id.tv_privacy_policy);
        // The view named for the policy shows the user-agreement link from the config.
        assertTrue(policy.getText().toString().contains("https://policy.test/u"));

        PrivacyDialogCheck.dismissPrivacyDialog("PrivacyDialog", activity);
        assertFalse(dialog.isShowing());
        // Dismissing without agreeing leaves consent unset.
        assertFalse(PrivacyPrefs.isPolicyAgreed(context));

        PrivacyDialogCheck.showPrivacyDialog("PrivacyDialog", activity);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.agree_btn).performClick();
        // Runs the tasks queued on the main looper so the agree handling finishes before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(PrivacyPrefs.isPolicyAgreed(context));
        // The stored agreement time is the 200 from the seeded config.
        assertEquals(200L, (long) PrivacyPrefs.getUserAgreementUpdateTime(context));

        PrivacyDialogCheck.showPrivacyDialog("PrivacyDialog", activity);
        // Once the dialog was agreed, showing it again creates no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentDialogShowsAgainOnARecreatedActivity() {
        PrivacyPrefs.setDefaultHarborConfig(context, "{\"data\":" + config(100, 200) + "}");
        ActivityController<Activity> rotated = Robolectric.buildActivity(Activity.class).setup();
        PrivacyDialogCheck.dismissPrivacyDialog("PrivacyDialog", rotated.get());
        PrivacyDialogCheck.showPrivacyDialog("PrivacyDialog", rotated.get());
        Dialog old = ShadowDialog.getLatestDialog();
        // The first activity is destroyed as on a configuration change; the dialog tied to it must
        // not stop a new one on the next activity.
        rotated.pause().stop().destroy();

        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyDialogCheck.showPrivacyDialog("PrivacyDialog", recreated);
        assertNotSame(old, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void requestPermissionsReportsGrantedLackingAndThrottles() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        List<Object> results = new ArrayList<>();
        PermissionCheck.Callback callback = (granted, lack) -> results.add(Arrays.asList(granted, lack));

        // The first call asks for exactly PermissionCheck.PERMISSIONS, and the callback gets
        // nothing until the activity resumes.
        PermissionCheck.requestPermissions(activity, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(PermissionCheck.PERMISSIONS), Arrays.asList(request.requestedPermissions));
        assertTrue(results.isEmpty());
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Pausing and resuming delivers the result: with only READ_PHONE_STATE granted, the
        // callback gets false and the two storage permissions as lacking.
        controller.pause().resume();
        assertEquals(Arrays.asList(false, Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)), results.get(0));

        PermissionCheck.requestPermissions(activity, callback);
        // A second call issues no new system request but still reports false at once, and the
        // stored request count stays 1.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(false, ((List<?>) results.get(1)).get(0));
        assertEquals(1, PrivacyPrefs.getPermissionFrequency(context));

        shadowOf((Application) context).grantPermissions(PermissionCheck.PERMISSIONS);
        PermissionCheck.requestPermissions(activity, callback);
        // Once every permission is granted, the callback gets true and an empty lacking list.
        assertEquals(Arrays.asList(true, new ArrayList<>()), results.get(2));
    }

    @Test
    public void resetPrivacyStateClearsConsentAndConfig() {
        PrivacyPrefs.setDefaultHarborConfig(context, "{\"data\":" + config(1, 2) + "}");
        PrivacyPolicyChecker.onPolicyAgreed(context);

        PrivacyPolicyChecker.resetPrivacyState(context);

        assertFalse(PrivacyPrefs.isPolicyAgreed(context));
        // Reset leaves an empty string as the stored config and 0 as the privacy time.
        assertEquals("", PrivacyPrefs.getDefaultHarborConfig(context));
        assertEquals(0L, (long) PrivacyPrefs.getPrivacyUpdateTime(context));
    }
}
