/*
 * Builds one text block of SDK versions, the keys and settings of the parsed SDK config, the init
 * state and the channel, the privacy consent and the first launch time. The block is shown in a
 * single TextView. It reads FenviTro's static fields directly, so it shows whatever state exists
 * when the page opens.
 */
package com.fenvitro.unified.sdk.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.draralia.privacy.policy.utils.PrivacyPrefs;
import com.fenvitro.unified.sdk.R;
import com.fenvitro.unified.sdk.api.FenviTro;
import com.fenvitro.unified.sdk.config.SdkConfig;
import com.fenvitro.unified.sdk.helper.LaunchTimeHelper;

import we.studio.embed.EmbedSDK;

/**
 * Shows the SDK versions, the keys parsed from the SDK config and the local state.
 */
public class DebugActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        // Starting an activity from a non-Activity context needs NEW_TASK; from an Activity it is
        // left off so the page joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenvitro_debug_activity);
        // Before the config is parsed an empty SdkConfig is used, so its default field values are
        // shown instead of throwing.
        SdkConfig config = FenviTro.sdkConfig != null ? FenviTro.sdkConfig : new SdkConfig();
        // Concatenation prints unset values as "null", for example the channel before initConfig
        // exists.
        String info = "FenviTro: " + FenviTro.getSdkVersion()
                + "\nEmbedSDK: " + EmbedSDK.getSdkVersion()
                + "\ninitialized: " + FenviTro.initialized
                + "\nchannel: " + (FenviTro.initConfig != null ? FenviTro.initConfig.getChannel() : null)
                + "\nUmeng AppKey: " + config.umengAppKey
                + "\nAppsFlyer DevKey: " + config.appsFlyerDevKey
                + "\nRangersAppLog AppId: " + config.rangersAppId + " (" + config.rangersAppName + ")"
                + "\nMetaSec License: " + config.metaSecLicense
                + "\nTorneRel AppId: " + config.torneRelAppId
                + "\nWeChat AppId: " + config.weChatAppId
                + "\nUdesk: " + config.udeskDomain + " / " + config.udeskAppKey + " / " + config.udeskAppId
                + "\nDay1Retention: type " + config.day1RetentionType + ", num " + config.day1RetentionNum
                + "\nprivacy agreed: " + PrivacyPrefs.isPolicyAgreed(this)
                + "\nfirst launch time: " + LaunchTimeHelper.getFirstLaunchTime(this);
        ((TextView) findViewById(R.id.fenvitro_debug_info)).setText(info);
    }
}
