/*
 * Handles the server reply to a reward check and turns it into a listener result or a scheduled
 * retry. The reply must carry code 200 and an encrypted data field that decrypts, with the app id
 * as key, to JSON whose status is true. A false status is retried until the shared counter passes
 * 2, then reported as false with code 20. Every other outcome reports false with code 19.
 */
package com.tornerel.ads.core.internal.rewardverify;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.http.HttpClient;
import com.tornerel.ads.core.internal.utils.CipherUtil;

import java.util.Map;

import org.json.JSONObject;

class S2SCallback implements HttpClient.ResponseCallback {
    /**
     * Kept so a retry can resend exactly the same request without rebuilding or re-encrypting it.
     */
    final Map headers;
    final byte[] body;
    final String url;
    final String rwvvId;
    final S2SRequest request;

    S2SCallback(S2SRequest request, Map headers, byte[] body, String url, String rwvvId) {
        this.request = request;
        this.headers = headers;
        this.body = body;
        this.url = url;
        this.rwvvId = rwvvId;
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
                        boolean status = respData.optBoolean("status");

                        // s2s 通知成功，callback 直接下发奖励
                        if (status) {
                            RewardVerifyHelper.setRetryCount(0);
                            LogUtil.d("RewardVerifyHelper", "S2S success, callback need reward");
                            request.listener.onResult(true, 1);
                        } else {
                            // s2s 返回失败，进行重试

                            if (RewardVerifyHelper.getRetryCount() <= 2) {
                                // The retry runs on the main thread after 2000 ms and reuses this
                                // callback's stored fields.
                                new Handler(Looper.getMainLooper()).postDelayed(new RetryRunnable(this), 2000);
                            } else {
                                LogUtil.d("RewardVerifyHelper", "requestRewardS2SImp, reach max retry times!");
                                RewardVerifyHelper.setRetryCount(0);

                                notifyResult(20);
                            }
                        }
                    } else {
                        LogUtil.d("RewardVerifyHelper", "onSuccess decodedData is empty");
                        notifyResult(19);
                    }
                } else {
                    LogUtil.d("RewardVerifyHelper", "onSuccess code is: " + code);
                    notifyResult(19);
                }
            } else {
                LogUtil.d("RewardVerifyHelper", "onSuccess but result is empty");
                notifyResult(19);
            }
        } catch (Exception | Error error) {
            error.printStackTrace();
            notifyResult(19);
        }
    }

    private void notifyResult(int failReason) {
        request.listener.onResult(false, failReason);
    }

    @Override
    public void onFail(int errorCode) {
        LogUtil.e("RewardVerifyHelper", "onFail: " + errorCode);
        notifyResult(19);
    }
}
