/*
 * login posts the package name, the Android ID and a timestamp used as the state to loginUrl. From
 * the reply it stores "openid" and passes "code" to the caller. A request error, or a reply that
 * lacks either field, only prints a trace or is ignored, and in those cases the callback is never
 * called.
 */
package com.teltetro.sdk;

import android.content.Context;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.peldevik.modolibrary.callback.ResponseCallback;
import com.teltetro.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat sign-in: asks the sign-in service for an auth code and the user's open id, keeps the
 * open id for withdrawals. The system property app.wechat.url points it at another service.
 */
public class WeChatLoginManager {
    private static final WeChatLoginManager instance = new WeChatLoginManager();
    /**
     * Read once, when the singleton is built; "connect/login" is appended directly, so a value
     * given in the property needs its trailing slash.
     */
    private final String loginUrl = System.getProperty("app.wechat.url", "https://wechat-login.example/") + "connect/login";
    /**
     * Null until a login reply is parsed, so getOpenId returns null before the first sign-in.
     */
    private String openId;

    public interface LoginCallback {
        void onSuccess(String code);
    }

    public static WeChatLoginManager getInstance() {
        return instance;
    }

    public String getOpenId() {
        return openId;
    }

    public void login(AppCompatActivity activity, LoginCallback callback) {
        Context context = activity.getApplicationContext();
        JSONObject body = new JSONObject();
        try {
            body.put("appPackage", context.getPackageName());
            body.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            // The current time in milliseconds, so each call sends a different state.
            body.put("state", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post2(loginUrl, body, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // openid is stored before code is read, so a reply that has openid but no code
                    // still updates openId without calling back.
                    openId = json.getString("openid");
                    callback.onSuccess(json.getString("code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors are dropped here, so the caller gets no callback at all.
            @Override
            public void onError(String error) {
            }
        });
    }
}
