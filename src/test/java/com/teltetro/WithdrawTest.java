/*
 * Tests the withdraw tab against the AppServers backend and the library that pointModoLibrary
 * points at them. The cases are a WeChat sign-in followed by a withdrawal whose transfer request
 * is checked, a tap made before the tab's conditions arrive, the red-packet condition dialog, and
 * the refusal dialog's route into settings, policies, logout and exit. withdrawTab opens the tab
 * and waits until its rewards have arrived and one is selected, which later taps rely on. Started
 * activities are read from Robolectric's record of intents and built by the test itself.
 */
package com.teltetro;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.teltetro.dialog.CommonWebViewActivity;
import com.teltetro.dialog.ConfirmRewardDialog;
import com.teltetro.dialog.InsufficientBalanceDialog;
import com.teltetro.dialog.LogoutActivity;
import com.teltetro.dialog.MainActivity;
import com.teltetro.dialog.R;
import com.teltetro.dialog.TXRecordActivity;
import com.teltetro.dialog.TaskPanelDialog;
import com.teltetro.dialog.WithdrawResultDialog;
import com.teltetro.sdk.WeChatLoginManager;
import com.teltetro.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The withdraw tab: sign-in and withdrawal, refusal, the red-packet conditions, records, settings. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Set before each test from pointModoLibrary and run after it to undo that call's change.
     */
    private Runnable restoreLibrary;

    @Before
    public void fresh() throws Exception {
        AppServers.start();
        AppServers.returningUser();
        restoreLibrary = AppServers.pointModoLibrary();
    }

    @After
    public void restore() {
        restoreLibrary.run();
    }

    static MainActivity withdrawTab() throws Exception {
        MainActivity activity = Launch.main();
        activity.findViewById(R.id.tab_withdraw).performClick();
        // Both fields are set once the tab's conditions arrive; a selectedIndex of 0 or more means
        // a tier is chosen.
        assertTrue(Screen.await(() -> activity.withdrawFragment.rewards != null && activity.withdrawFragment.selectedIndex >= 0));
        return activity;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void signsInThenWithdrawsAndListsTheRecord() throws Exception {
        // 5000 gold covers the first tier's 3000.
        AppServers.backend.setWallet("", 5000, 0);
        MainActivity activity = withdrawTab();
        // the first tap signs in with WeChat only
        activity.findViewById(R.id.bt_tixian_action).performClick();
        // Sign-in counts as done once WeChatLoginManager holds an open id.
        assertTrue(Screen.await(() -> WeChatLoginManager.getInstance().getOpenId() != null));
        // The await's result is not checked, so a timeout fails on the assertEquals below and
        // shows the actual toast.
        Screen.await(() -> "成功登录，可进行微信提现！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("成功登录，可进行微信提现！", ShadowToast.getTextOfLatestToast());

        // the second withdraws the first tier: 3000 gold for 0.3元, then the extra reward
        activity.findViewById(R.id.bt_tixian_action).performClick();
        assertTrue(Screen.await(() -> ShadowDialog.getLatestDialog() instanceof WithdrawResultDialog));
        String title = text(ShadowDialog.getLatestDialog(), R.id.condition_txt);
        assertEquals("成功提现0.3元", title);
        // The request the app sent to the library's transfer path is read back as JSON; its amount
        // and open id must match what the tab used.
        org.json.JSONObject transfer = AppServers.modo.received("/pockapv2/modooTransfer").get(0);
        assertEquals("0.3", transfer.getString("amount"));
        assertEquals(WeChatLoginManager.getInstance().getOpenId(), transfer.getString("wxOpenId"));

        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.tixian_jiping).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The record screen is built from the intent the tab started, so it gets that intent's
        // extras.
        TXRecordActivity records = Robolectric.buildActivity(TXRecordActivity.class, intent).setup().get();
        TextView sum = records.findViewById(R.id.txtSum);
        // The sum appears after the records load, hence the await; the one withdrawal makes it
        // 0.3.
        assertTrue(Screen.await(() -> "0.3".equals(sum.getText().toString())));
        assertTrue(Screen.text(records).contains("0.3"));
    }

    @Test
    public void withdrawTapBeforeTheConditionsArriveDoesNothing() throws Exception {
        MainActivity activity = Launch.main();
        String backend = AppConfig.getInstance().baseUrl;
        // Nothing listens on port 1 of the loopback address, so the tab's request for its
        // conditions fails.
        AppConfig.getInstance().baseUrl = "http://127.0.0.1:1/"; // the conditions do not come
        activity.findViewById(R.id.tab_withdraw).performClick();
        // Idling runs the tab's start, so its request goes to the unreachable address before the
        // real one is put back.
        shadowOf(Looper.getMainLooper()).idle();
        AppConfig.getInstance().baseUrl = backend;
        // This tap comes with no conditions loaded; the test only needs it not to throw.
        activity.findViewById(R.id.bt_tixian_action).performClick();
        // asked again, they come
        activity.findViewById(R.id.tab_withdraw).performClick();
        // A second tap on the tab asks again at the restored address, and then a tier gets
        // selected.
        assertTrue(Screen.await(() -> activity.withdrawFragment.selectedIndex >= 0));
    }

    @Test
    public void redPacketConditionsTellWhatIsMissing() throws Exception {
        AppServers.backend.setWallet("", 0, 150);
        MainActivity activity = withdrawTab();
        activity.findViewById(R.id.tixian_hb_detail).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InsufficientBalanceDialog);
        // Screen.text puts each visible text on its own line, so 1.5元 for the wallet's 150 appears
        // between newlines, followed by the gold label.
        assertTrue(Screen.text(activity).contains("\n1.5元\n   金币 \n"));
        // 1.5元 is below the first red packet's 10元
        assertEquals("可提现余额不足", text(dialog, R.id.condition_txt));
    }

    @Test
    public void refusalLeadsToSettingsPoliciesLogoutAndExit() throws Exception {
        // With no wallet set here, the withdraw tap opens the refusal dialog instead of
        // withdrawing.
        MainActivity activity = withdrawTab();
        activity.findViewById(R.id.bt_tixian_action).performClick();
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("可提现金币不足", text(refusal, R.id.condition_txt));
        // The refusal's button opens a TaskPanelDialog that holds the settings buttons.
        refusal.findViewById(R.id.go_btn).performClick();

        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof TaskPanelDialog && settings.isShowing());
        settings.findViewById(R.id.btnSknovels).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup().get();
        // The policy button starts a web screen, and the title it receives is checked.
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.text_title)).getText().toString());

        settings.findViewById(R.id.btnBack).performClick();
        Intent logoutIntent = shadowOf(activity).getNextStartedActivity();
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, logoutIntent).setup().get();
        // A TX_HINT entry is saved before logging out, so the empty file afterwards shows that
        // logout cleared it.
        activity.getSharedPreferences("TX_HINT", 0).edit().putBoolean("popFlag", true).commit();
        logout.findViewById(R.id.logout_confirm).performClick();
        assertTrue(logout.isFinishing());
        assertTrue(activity.getSharedPreferences("TX_HINT", 0).getAll().isEmpty());

        // The settings dialog still works after the other screens; its confirm opens a
        // ConfirmRewardDialog, whose own confirm finishes MainActivity.
        settings.findViewById(R.id.txvConfirmBtn).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ConfirmRewardDialog);
        exit.findViewById(R.id.txvConfirmBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
