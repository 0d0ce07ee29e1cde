package com.draralia.privacy.policy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.draralia.privacy.policy.PrivacyPolicyChecker;
import com.draralia.privacy.policy.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The consent dialog, kept per tag so that a later call with the same tag finds it again.
 * Agreeing stores the consent and the policy times it was given for; disagreeing stores a refusal.
 */
public class PrivacyDialogCheck {

    /**
     * An entry stays until dismissPrivacyDialog removes it.
     */
    private static final Map<String, Dialog> DIALOGS = new HashMap<>();

    /**
     * Shows the dialog unless consent is already stored or a dialog with this tag is showing.
     */
    public static void showPrivacyDialog(String tag, final Activity activity) {
        if (PrivacyPrefs.isPolicyAgreed(activity)) {
            return;
        }
        Dialog shown = DIALOGS.get(tag);
        Activity owner = shown == null ? null : shown.getOwnerActivity();
        // owner is non-null here because setOwnerActivity runs before put. A showing dialog whose
        // owner is finishing or destroyed is replaced.
        if (shown != null && shown.isShowing() && !(owner.isFinishing() || owner.isDestroyed())) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setContentView(R.layout.draralia_privacy_dialog);
        // Back presses and outside touches do not close it. Only the two buttons do.
        dialog.setCancelable(false);

        TextView policy = dialog.findViewById(R.id.tv_privacy_policy);
        String links = PrivacyPolicyChecker.getPolicyLinks(activity);
        String message = activity.getString(R.string.draralia_privacy_message);
        // With no stored config the links are empty, and only the message shows.
        policy.setText(TextUtils.isEmpty(links) ? message : message + "\n" + links);

        dialog.findViewById(R.id.agree_btn).setOnClickListener(v -> {
            PrivacyPolicyChecker.onPolicyAgreed(activity);
            dismissPrivacyDialog(tag, activity);
        });
        dialog.findViewById(R.id.disagree_btn).setOnClickListener(v -> {
            // The refusal is stored, so the next call shows the dialog again.
            PrivacyPrefs.setPolicyAgreed(activity, false);
            dismissPrivacyDialog(tag, activity);
        });
        DIALOGS.put(tag, dialog);
        dialog.show();
    }

    public static void dismissPrivacyDialog(String tag, Activity activity) {
        Dialog dialog = DIALOGS.remove(tag);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
