/*
 * Checks two ModoSdk calls on a plain Robolectric activity. The privacy dialog opens and closes on
 * request, and reportAdScene records a w_adscene_show event carrying the scene name as item_id.
 * Neither test uses a server.
 */
package com.peldevik.modolibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ModoSdkTest {
    /**
     * Built per test instance, since JUnit makes a new instance for each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void privacyDialogShowsAndIsDismissed() {
        // the dialogs are kept in one static map: one an earlier test class (the app's) left
        // showing would stop a new one
        ModoSdk.dismissPrivacyDialog(activity);
        ModoSdk.showPrivacyDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ModoSdk.dismissPrivacyDialog(activity);
        // The same Dialog object is read back, so this confirms dismissPrivacyDialog closed the
        // one that was shown.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adSceneIsMarkedAsAnEvent() {
        // Cleared so the list holds only this test's events, and the check reads its last entry.
        EventIoHolder.clearEvents();
        ModoSdk.reportAdScene(activity, "drama_unlock_video");
        EventIoHolder.Event event = EventIoHolder.getEvents().get(EventIoHolder.getEvents().size() - 1);
        assertEquals("w_adscene_show", event.name);
        assertEquals("drama_unlock_video", event.params.get("item_id"));
    }
}
