/*
 * Non-cancelable dialog that asks the user to accept the user agreement and privacy policy before
 * use. It lists three permission explanations and a message containing two tappable links. Each
 * link plays a tap sound and reports its key through onLinkClick without closing the dialog. Agree
 * and disagree each report to the listener and then dismiss.
 */
package com.teltetro.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teltetro.common.ColoredClickableSpan;
import com.teltetro.common.SoundPlayer;
import com.teltetro.utils.AppHelper;

public class PrivacyPolicyDialog extends android.app.Dialog {

    /**
     * Used only for the log lines written on link clicks.
     */
    public static String logTag = "YszcDialog";
    private PrivacyListener listener;

    public interface PrivacyListener {
        void onAgree();

        void onDisagree();

        void onLinkClick(int key);
    }

    public PrivacyPolicyDialog(@NonNull Context context, int themeResId, PrivacyListener privacyListener) {
        super(context, themeResId);

        this.listener = privacyListener;
        View contentView = View.inflate(context, 2131427405, null);
        setContentView(contentView);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setCancelable(false);
        window.setLayout(AppHelper.getInstance().dpToPx(getContext(), 346.0F), AppHelper.getInstance().dpToPx(getContext(), 530.0F));

        TextView tv1 = findViewById(2131230810);
        String str1 = "1.<b>读取存储设备的内容</b>,用于读取在设备上存储应用运行产生的用户数据文件。";
        // Html.fromHtml turns the b tags into bold spans, so only the permission name is bold.
        tv1.setText(Html.fromHtml(str1, Html.FROM_HTML_MODE_COMPACT));

        TextView tv2 = findViewById(2131230811);
        String str2 = "2.<b>修改存储设备的内容</b>,用于修改应用运行产生的用户数据文件并对文件进行执行操作。";
        tv2.setText(Html.fromHtml(str2, Html.FROM_HTML_MODE_COMPACT));

        TextView tv3 = findViewById(2131230812);
        String str3 = "3.<b>获取手机状态</b>,用于识别设备,应用将通过该权限实现用户重要数据和设备的绑定,防止数据丢失。";
        tv3.setText(Html.fromHtml(str3, Html.FROM_HTML_MODE_COMPACT));

        TextView tvMsg = findViewById(2131233207);
        // The leading spaces act as a first-line indent and count toward the span offsets, so any
        // edit before the links shifts their ranges.
        SpannableString spannableString = new SpannableString("       欢迎使用八戒快看！八戒快看非常重视您的隐私和个人信息保护。在您使用八戒快看前，请认真阅读《用户协议》及《隐私政策》，您同意并接受全部条款后方可开始使用八戒快看。");

        // 51..57 covers 《用户协议》, 58..64 covers 《隐私政策》
        ColoredClickableSpan clickableSpan1 = new ColoredClickableSpan(getContext(), Color.parseColor("#0072ff"), false) {
            @Override
            public void onClick(@NonNull View widget) {
                SoundPlayer.getInstance().playTapSound();
                super.onClick(widget);
                Log.w(logTag, "onClick: 用户协议");
                listener.onLinkClick(1);
            }
        };
        // INCLUSIVE_EXCLUSIVE marks characters 51 through 56, six in all. This link sends key 1
        // and the second link sends key 2.
        spannableString.setSpan(clickableSpan1, 51, 57, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ColoredClickableSpan clickableSpan2 = new ColoredClickableSpan(getContext(), Color.parseColor("#0072ff"), false) {
            @Override
            public void onClick(@NonNull View widget) {
                super.onClick(widget);
                SoundPlayer.getInstance().playTapSound();

                Log.w(logTag, "onClick: 隐私政策");
                listener.onLinkClick(2);
            }
        };
        spannableString.setSpan(clickableSpan2, 58, 64, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans. The
        // transparent highlight hides the default pressed background on a tapped link.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        tvMsg.setText(spannableString);
        tvMsg.setHighlightColor(Color.TRANSPARENT);


        View btnAgree = findViewById(2131230797);

        View btnDisAgree = findViewById(2131230920);

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                // The listener is notified before dismiss, so it runs while the dialog is still
                // showing.
                listener.onAgree();
                closeDialog();
            }
        });

        btnDisAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getInstance().playTapSound();
                listener.onDisagree();
                closeDialog();
            }
        });
    }

    private void closeDialog() {
        dismiss();
    }
}
