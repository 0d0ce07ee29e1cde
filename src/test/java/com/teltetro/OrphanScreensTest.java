/*
 * Opens dialogs and activities directly from the test and checks that each button or link calls
 * the listener method or starts the screen it names. A DramaActivity hosts the dialogs. Every
 * listener appends to one list, so the final assertion checks both which callbacks fired and the
 * order in which they fired.
 */
package com.teltetro;

import android.app.Dialog;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.teltetro.dialog.ChoiceDialog;
import com.teltetro.dialog.ClaimRewardDialog;
import com.teltetro.dialog.MainActivityTest;
import com.teltetro.dialog.PrivacyPolicyDialog;
import com.teltetro.dialog.R;
import com.teltetro.lj.drama.DramaActivity;
import com.peldevik.modolibrary.ad.ModoSplashAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens and dialogs nothing in the app opens yet: they open and do what their buttons say. */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    @Test
    public void dialogsOpenAndReportTheirChoice() {
        DramaActivity host = Robolectric.buildActivity(DramaActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        // Each callback records its name, and the link callback also records its key, so the list
        // tells agree, disagree and each link apart.
        PrivacyPolicyDialog privacy = new PrivacyPolicyDialog(host, R.style.dialog, new PrivacyPolicyDialog.PrivacyListener() {
            public void onAgree() { events.add("agree"); }
            public void onDisagree() { events.add("disagree"); }
            public void onLinkClick(int key) { events.add("link" + key); }
        });
        privacy.show();
        Spanned text = (Spanned) ((TextView) privacy.findViewById(R.id.yszc_txt)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span must cover exactly the bracketed text; the second span is the
        // one clicked below.
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // The span is fired through its own onClick with the text view as its widget, and it must
        // report key 2.
        links[1].onClick(privacy.findViewById(R.id.yszc_txt));
        privacy.findViewById(R.id.agree_btn).performClick();

        ChoiceDialog choice = new ChoiceDialog(host, R.style.dialog, new ChoiceDialog.ChoiceListener() {
            public void onOption(int option) { events.add("option" + option); }
            public void onCancel() { events.add("cancel"); }
        });
        choice.show();
        // This button on the choice dialog must report option 2, as the expected list shows.
        choice.findViewById(R.id.yszc_btn).performClick();

        // ClaimRewardDialog takes a plain callback rather than a listener interface; here it
        // records claim.
        Dialog claim = new ClaimRewardDialog(host, R.style.dialog, () -> events.add("claim"));
        claim.show();
        claim.findViewById(R.id.btnClaim).performClick();

        // Neither disagree nor cancel may appear: only the pressed buttons' callbacks fire, in the
        // order they were pressed.
        assertEquals(List.of("link2", "agree", "option2", "claim"), events);
        // Agreeing must also close the privacy dialog; the other dialogs' visibility is not
        // checked.
        assertFalse(privacy.isShowing());
    }

    @Test
    public void dramaTabsMarkTheCurrentOneAndTheAdDemoOpensTheSplash() {
        DramaActivity drama = Robolectric.buildActivity(DramaActivity.class).setup().get();
        drama.findViewById(R.id.myTab).performClick();
        // After a tap, the current tab is disabled and the other one is enabled, so the enabled
        // state tells which tab is current.
        assertTrue(drama.findViewById(R.id.dramaBtn).isEnabled());
        assertFalse(drama.findViewById(R.id.myTab).isEnabled());

        MainActivityTest demo = Robolectric.buildActivity(MainActivityTest.class).setup().get();
        demo.findViewById(R.id.ad_show_splash).performClick();
        // Robolectric records the started intent instead of opening the screen, so only the target
        // class is compared.
        assertEquals(ModoSplashAdActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
    }
}
