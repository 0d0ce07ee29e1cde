/*
 * Posts a prebuilt, encrypted token request once the SDK core supplies the global config. It
 * appends v3/ska/source to the configured server URL and passes the reply to a SourceCallback.
 */
package com.tornerel.ads.core.internal.rewardverify;

import com.tornerel.ads.core.internal.adconfig.http.HttpClient;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.adcore.SdkCore;

import java.util.Map;

class SourceRequest implements SdkCore.GetGlobalListener {
    private final Map headers;
    private final byte[] body;
    /**
     * Package-visible, like requestId, so SourceCallback can answer the caller.
     */
    final RewardVerifyHelper.TokenCallback callback;
    final String requestId;

    SourceRequest(Map headers, byte[] body, RewardVerifyHelper.TokenCallback callback, String requestId) {
        this.headers = headers;
        this.body = body;
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void onGlobal(Object data) {
        Global global = (Global) data;
        String url = global.getServerUrl().concat("v3/ska/source");
        RewardVerifyHelper.logMessage("url: " + url);
        HttpClient.post(url, headers, body, 15, new SourceCallback(this));
    }
}
