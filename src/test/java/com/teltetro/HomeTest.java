/*
 * Checks the home tab against the test servers with a returning user: the balances shown from the
 * backend's wallet and the can-withdraw prompt that opens from them, the catalogue uploaded by a
 * first start and shown in pages on the next one, and which tab a recreated activity shows.
 */
package com.teltetro;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.widget.NestedScrollView;

import com.teltetro.dialog.CanWithdrawDialog;
import com.teltetro.dialog.MainActivity;
import com.teltetro.dialog.R;
import com.teltetro.lj.drama.DramaHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: balances, the can-withdraw prompt, the catalogue and its paging, history. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void fresh() throws Exception {
        AppServers.start();
        AppServers.returningUser();
    }

    @Test
    public void balancesFromTheBackendAndTheWithdrawPrompt() throws Exception {
        // The expected texts give the units: cash 35 shows as 0.35元, and gold 12345 shows as
        // 12345≈1.23元.
        AppServers.backend.setWallet("", 12345, 35);
        MainActivity activity = Launch.main();
        TextView gold = activity.findViewById(R.id.textGold);
        TextView cash = activity.findViewById(R.id.textHB);
        // The cash text is awaited because the wallet arrives asynchronously; the prompt is only
        // looked for after it is shown.
        assertTrue(Screen.await(() -> "0.35元".equals(cash.getText().toString())));
        assertEquals("12345≈1.23元", gold.getText().toString());

        // 0.35元 reaches the first withdrawable amount: the prompt opens once and leads to the withdraw tab
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof CanWithdrawDialog && prompt.isShowing());
        prompt.findViewById(R.id.tx_btn).performClick();
        // The switch to the withdraw tab happens asynchronously after the click, so it is awaited
        // before the identity check.
        Screen.await(() -> activity.currentFragment == activity.withdrawFragment);
        assertSame(activity.withdrawFragment, activity.currentFragment);
    }

    @Test
    public void catalogueUploadedThenShownFromTheIndexAndPaged() throws Exception {
        Launch.main();
        // A first start uploads the 14 dramas of the catalogue to the backend.
        assertTrue(Screen.await(() -> AppServers.backend.catalogueSize() == 14));

        // the next start shows the server's index, 12 a page, the rest on scrolling to the bottom
        MainActivity activity = Launch.main();
        RecyclerView grid = activity.findViewById(R.id.recyclerDramas);
        assertTrue(Screen.await(() -> grid.getAdapter().getItemCount() == 12));
        NestedScrollView scroll = activity.findViewById(R.id.scrollview);
        // Without a layout the content has no measured height, and the scroll below would not
        // reach the bottom.
        Screen.layout(activity.getWindow().getDecorView());
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        // The second page adds the remaining 2 to the first 12, making 14.
        assertTrue(Screen.await(() -> grid.getAdapter().getItemCount() == 14));
    }

    @Test
    public void homeComesBackAfterARotation() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Screen.await(() -> controller.get().scrollingFragment.canClick));
        // The withdraw tab is selected before recreating, so the check below shows the new
        // instance opens on the home tab instead of restoring that choice.
        controller.get().findViewById(R.id.tab_withdraw).performClick();

        controller.recreate();

        MainActivity again = controller.get();
        assertTrue(Screen.await(() -> again.scrollingFragment.canClick));
        assertSame(again.scrollingFragment, again.currentFragment);
    }
}
