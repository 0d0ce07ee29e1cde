package com.fenvitro.unified.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.fenvitro.unified.sdk.log.Logger2;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Registers the app id with WeChat; throws an Error when the WeChat SDK is not in the app.
 */
public class WeChatHelper {

    public static void init(Context context, String weChatAppId) {
        // An empty id only logs a warning and never touches the WeChat SDK.
        if (TextUtils.isEmpty(weChatAppId)) {
            Logger2.warn("WeChatHelper", "WeChat AppId is empty");
            return;
        }
        // The third argument asks the WeChat SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, weChatAppId, true);
        // The result of the registration is only logged.
        boolean registered = api.registerApp(weChatAppId);
        Logger2.debug("WeChatHelper", "registerApp " + weChatAppId + ": " + registered);
    }
}
