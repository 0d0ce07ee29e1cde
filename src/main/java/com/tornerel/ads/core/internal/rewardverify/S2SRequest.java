/*
 * Runs the server-side reward check once the SDK core supplies the global config. onGlobal builds
 * an encrypted body and posts it with an S2SCallback only when the config is enabled and lists the
 * ad's network id. In every other case, including any thrown exception, it reports the reward as
 * granted with code 1. The callback reaches back into this object for the listener, and through
 * sendS2SRequest to repost.
 */
package com.tornerel.ads.core.internal.rewardverify;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.http.HttpClient;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;
import com.tornerel.ads.core.internal.adconfig.model.RewardedVideoS2S;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.utils.CipherUtil;
import com.tornerel.ads.core.internal.utils.EncodingUtil;
import com.tornerel.ads.core.internal.utils.SecretKeyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class S2SRequest implements SdkCore.GetGlobalListener {
    private final LineItem lineItem;
    private final SecondaryLineItem secondaryLineItem;
    private final Context context;
    /**
     * Package-visible so S2SCallback can deliver the final result.
     */
    final RewardVerifyHelper.RewardResultListener listener;

    S2SRequest(LineItem lineItem,  SecondaryLineItem secondaryLineItem, Context context, RewardVerifyHelper.RewardResultListener listener) {
        this.lineItem = lineItem;
        this.secondaryLineItem = secondaryLineItem;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onGlobal(Object data) {
        try {
            // A null config or line item throws here or below and ends in the catch, which grants
            // the reward.
            Global global = (Global) data;
            RewardedVideoS2S s2sConfig = global.getS2sConfig();
            if (s2sConfig.isEnabled()) {
                int nw = 0;

                String rwvvId = null;

                // For MOBRAIN ads the check uses the secondary line item's network and id; without
                // a secondary line item or its network, the primary line item's values are used.
                if (lineItem.getNetwork() == Network.MOBRAIN && secondaryLineItem != null && secondaryLineItem.getNetwork() != null) {
                    nw = secondaryLineItem.getNetwork().getNetworkId();
                    rwvvId = secondaryLineItem.getRwvvId();
                } else {
                    nw = lineItem.getNetwork().getNetworkId();
                    rwvvId = lineItem.getRWVVID();
                }

                LogUtil.d("RewardVerifyHelper", "NetWorks: " + s2sConfig.getNetworks() + ", NetworkId: " + nw + ", rwvv_id: " + rwvvId);
                // The configured list holds ids as strings, so the int id is converted before the
                // lookup: network id 5 is matched against "5".
                if (s2sConfig.getNetworks().contains(String.valueOf(nw))) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("nw", nw);
                    jsonObject.put("rwvv_id", rwvvId);
                    ConfigRequest.addCommonRequestFields(context, jsonObject);
                    RewardVerifyHelper.logMessage("body: " + jsonObject);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Accept-Encoding", "gzip");
                    headers.put("x-ssp-ce", "aesgzip");
                    // Encrypted with the Alt key and IV pair, unlike the token request.
                    byte[] body = CipherUtil.encrypt(EncodingUtil.encode(jsonObject.toString(), "UTF-8"), SecretKeyUtil.getSecretKeyAlt(context), SecretKeyUtil.getSecretIvAlt(context));
                    // concat appends the path directly, so the server URL must already end with
                    // any separator it needs.
                    String url = global.getServerUrl().concat("v3/reward_video");
                    RewardVerifyHelper.logMessage("url: " + url);
                    requestRewardS2S(headers, body, url, rwvvId);
                } else {
                    LogUtil.d("RewardVerifyHelper", "Current network needn't s2s check: " + nw);
                    listener.onResult(true, 1);
                }
            } else {
                LogUtil.d("RewardVerifyHelper", "S2S switch is not enable!");
                listener.onResult(true, 1);
            }
        } catch (Exception | Error exception) {
            exception.printStackTrace();
            listener.onResult(true, 1);
        }
    }

    private void requestRewardS2S(Map<String, String> headers, byte[] body, String url, String rwvvId) {
        LogUtil.d("RewardVerifyHelper", "requestRewardS2SImp");
        // A new S2SCallback is made for each post and keeps these exact arguments for a retry.
        HttpClient.post(url, headers, body, 15, new S2SCallback(this, headers, body, url, rwvvId));
    }

    /**
     * Static entry that lets RetryRunnable repost through the private method.
     */
    static void sendS2SRequest(S2SRequest request, Map headers, byte[] body, String url, String rwvvId) {
        request.requestRewardS2S(headers, body, url, rwvvId);
    }
}
