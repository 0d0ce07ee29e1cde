/*
 * Turns the token endpoint's reply into a call to the TokenCallback with the request id. A reply
 * with code 200 whose data decrypts, with the app id as key, to non-empty JSON yields its token
 * field. Every other path, including a network failure, falls through to an empty token.
 */
package com.tornerel.ads.core.internal.rewardverify;

import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.http.HttpClient;
import com.tornerel.ads.core.internal.utils.CipherUtil;

import org.json.JSONObject;

class SourceCallback implements HttpClient.ResponseCallback {
    private final SourceRequest request;

    SourceCallback(SourceRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String result) {
        try {
            RewardVerifyHelper.logMessage("onSuccess: " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.optInt("code");
                if (code == 200) {
                    String data = jsonObject.optString("data");
                    String decodedData = CipherUtil.decrypt(data, TorneRelAds.getDefault().getAppId());
                    if (!TextUtils.isEmpty(decodedData)) {
                        JSONObject respData = new JSONObject(decodedData);
                        String token = respData.optString("token");
                        // optString gives an empty string when token is absent, so callers cannot
                        // tell that from a failure.
                        request.callback.onToken(request.requestId, token);
                        // Returning here skips the empty-token call below that every other path
                        // reaches.
                        return;
                    } else {
                        LogUtil.d("RewardVerifyHelper", "onSuccess decodedData is empty");
                    }
                } else {
                    LogUtil.d("RewardVerifyHelper", "onSuccess code is: " + code);
                }
            } else {
                LogUtil.d("RewardVerifyHelper", "onSuccess but result is empty");
            }
        } catch (Exception | Error error) {
            // An exception thrown from onToken itself is caught here too, and the empty-token call
            // below then follows it.
            error.printStackTrace();
        }
        notifyEmptyToken();
    }

    @Override
    public void onFail(int errorCode) {
        LogUtil.e("RewardVerifyHelper", "onFail: " + errorCode);
        notifyEmptyToken();
    }

    private void notifyEmptyToken() {
        request.callback.onToken(request.requestId, "");
    }
}
