package com.peldevik.modolibrary.hongbao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peldevik.modolibrary.R;
import com.peldevik.modolibrary.callback.ResponseCallback;
import com.peldevik.modolibrary.callback.SuccessCallback;
import com.peldevik.modolibrary.entity.AdvReportRequest;
import com.peldevik.modolibrary.entity.ApiUrls;
import com.peldevik.modolibrary.entity.BaseRequest;
import com.peldevik.modolibrary.entity.TransferRequest;
import com.peldevik.modolibrary.oaid.OaidHelper;
import com.peldevik.modolibrary.util.HttpClient;
import com.peldevik.modolibrary.util.Logger2;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Red-packet ("hongbao") side of the library: the red-env config from /vs/initRedEnv (the app,
 * channel and user ids and the key that reports are signed with), the red-packet view, task and
 * dialog, and the withdraw transfers. The server host follows serId like the reports do: 1 the
 * backup host, 2 the third host, any other the primary host.
 */
public class HongbaoConfig {
    /**
     * The single shared instance. The ids and the key it holds are written by loadConfig's
     * callback, which runs on the HTTP worker thread.
     */
    private static HongbaoConfig instance;

    private Context context;
    private int serId;
    private String appId;
    private String channelId;
    private String userId;
    private String signKey;

    public static synchronized HongbaoConfig getInstance() {
        if (instance == null) {
            instance = new HongbaoConfig();
        }
        return instance;
    }

    /**
     * Keeps the application context, not the activity, so the singleton does not hold on to a
     * closed screen. fill reads the package name from this context, so init must run before any
     * request.
     */
    public void init(Activity activity, int serId) {
        this.context = activity.getApplicationContext();
        this.serId = serId;
    }

    /**
     * Posts the red-env init for the user (code "0" while the app has no user yet) and keeps the
     * ids the server answers with.
     */
    public void loadConfig(Activity activity, String code, int serId) {
        // This runs first because fill below reads the context that init sets.
        init(activity, serId);
        AdvReportRequest request = new AdvReportRequest();
        // The code is passed to fill as the user id. appId and channelId are whatever an earlier
        // load left, which is null on the first call.
        fill(request, code);
        request.setSerId(serId);
        request.setOpenUdid(OpenUDIDClient.getOpenUDID(context));
        String url = serId == 1 ? ApiUrls.backupInitRedEnvUrl : serId == 2 ? ApiUrls.tertiaryInitRedEnvUrl : ApiUrls.initRedEnvUrl;
        post(url, request.toString(), new SuccessCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    // Fields are read in order. A missing one throws, so the fields before it are
                    // updated and the ones after it keep their old values.
                    JSONObject data = new JSONObject(s).getJSONObject("data");
                    appId = data.getString("cyAppId");
                    channelId = data.getString("cyChannelId");
                    userId = data.getString("userId");
                    signKey = data.getString("signKey");
                } catch (Exception e) {
                    Logger2.logWithTag(e.toString(), "initRedEnv");
                }
            }

            @Override
            public void onFailure(String s) {
                Logger2.logWithTag(s, "initRedEnv");
            }
        });
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSignKey() {
        return signKey;
    }

    /**
     * Shows the red packet over the activity; a tap reports the code, and with hide 1 the packet
     * goes away after the tap.
     */
    public void showHongbao(Activity activity, String code, int hide, SuccessCallback callback) {
        ImageView packet = new ImageView(activity);
        packet.setImageResource(R.drawable.modo_red_envelope);
        packet.setOnClickListener(v -> {
            // With hide 1 the packet leaves its parent before the callback runs. Any other value
            // leaves it on screen, so it can be tapped again.
            if (hide == 1) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            callback.onSuccess(code);
        });
        // 72 dp in pixels: at density 3.0 this is 216 px. This adds a view, so it must run on the
        // main thread.
        int size = (int) (72 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(packet, params);
    }

    /**
     * Opens the task's red packet on the server, then shows it; a tap hands over the server's
     * answer.
     */
    public void showHongbaoTask(Activity activity, String code, String taskId, String taskName, SuccessCallback callback) {
        post(taskUrl(), taskBody(code, taskId, taskName), new SuccessCallback() {
            @Override
            public void onSuccess(String s) {
                // post's callbacks run on the HTTP worker thread, so the view is added on the UI
                // thread. The packet carries the server's answer as its code and hides after a
                // tap.
                activity.runOnUiThread(() -> showHongbao(activity, s, 1, callback));
            }

            @Override
            public void onFailure(String s) {
                callback.onFailure(s);
            }
        });
    }

    /**
     * Opens the task's red packet on the server and offers it in a dialog: claiming hands over
     * the server's answer, closing reports a failure.
     */
    public void showHongbaoDialog(Activity activity, String code, String taskId, String taskName, SuccessCallback callback) {
        post(taskUrl(), taskBody(code, taskId, taskName), new SuccessCallback() {
            @Override
            public void onSuccess(String s) {
                // The dialog is not cancelable, so only the two buttons end it, and each one
                // reports once.
                activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                        .setIcon(R.drawable.modo_red_envelope)
                        .setTitle(taskName)
                        .setCancelable(false)
                        .setPositiveButton("领取", (dialog, which) -> callback.onSuccess(s))
                        .setNegativeButton("关闭", (dialog, which) -> callback.onFailure("closed"))
                        .show());
            }

            @Override
            public void onFailure(String s) {
                callback.onFailure(s);
            }
        });
    }

    /**
     * Withdraws to WeChat: code is the transfer type, code1 the WeChat open id, temp the amount
     * and taskId the key; variant 0 posts to /pocket/modooTransfer, 1 to /pockapv2/modooTransfer.
     * The server's JSON goes to onSuccess when its code is 1, else to onFailure (with "result").
     */
    public void requestHongbao(String code, String code1, String sdkVersion, double temp, String taskId, SuccessCallback callback, int variant) {
        TransferRequest request = new TransferRequest();
        // The user id comes from the red-env config and stays null until loadConfig has succeeded.
        fill(request, userId);
        request.setCySdkVersion(sdkVersion);
        request.setType(code);
        request.setWxOpenId(code1);
        // The same amount is sent both as value and as amount.
        request.setValue(temp);
        request.setAmount(temp);
        request.setKey(taskId);
        // A random UUID without hyphens (32 hex characters), new on every call, so a retry sends a
        // new trade number.
        request.setTradeNo(UUID.randomUUID().toString().replace("-", ""));
        request.setOpenUdid(OpenUDIDClient.getOpenUDID(context));
        String url;
        // Variant 1 always uses the v2 url, whatever serId is.
        if (variant == 1) {
            url = ApiUrls.pockapv2ModooTransferUrl;
        } else {
            url = serId == 1 ? ApiUrls.backupModooTransferUrl : serId == 2 ? ApiUrls.tertiaryModooTransferUrl : ApiUrls.modooTransferUrl;
        }
        post(url, request.toString(), callback);
    }

    private String taskUrl() {
        return serId == 1 ? ApiUrls.backupInitTaskRedEnvUrl : serId == 2 ? ApiUrls.tertiaryInitTaskRedEnvUrl : ApiUrls.initTaskRedEnvUrl;
    }

    private String taskBody(String code, String taskId, String taskName) {
        BaseRequest request = new BaseRequest();
        fill(request, userId);
        try {
            // Adds code, taskId and taskName to the base fields. If the base text does not parse
            // as JSON, the base text is sent alone.
            return new JSONObject(request.toString()).put("code", code).put("taskId", taskId).put("taskName", taskName).toString();
        } catch (Exception e) {
            return request.toString();
        }
    }

    private void fill(BaseRequest request, String user) {
        request.setCyAppId(appId);
        request.setCyChannelId(channelId);
        // This is a fixed default. requestHongbao sets the caller's version after fill.
        request.setCySdkVersion("5.1.4");
        request.setUserId(user);
        request.setPackageName(context.getPackageName());
        request.setOs(2);
        request.setImei(OaidHelper.getImei(context));
        request.setOaid(OaidHelper.getOaid());
        request.setAndroidid(OaidHelper.getAndroidId(context));
        request.setUa(OaidHelper.getUserAgent(context));
        request.setModel(OaidHelper.getModel());
        request.setQueryId("000000");
    }

    /**
     * Posts the body; a reply with code 1 goes to onSuccess, any other reply or an error to
     * onFailure as JSON with code and result.
     */
    private static void post(String url, String body, SuccessCallback callback) {
        HttpClient.request("post", url, body, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // optInt gives 0 when code is missing or not a number, so such a reply goes to
                    // onFailure. A body that is not JSON is logged and also goes to onFailure
                    // unchanged.
                    if (new JSONObject(response).optInt("code") == 1) {
                        callback.onSuccess(response);
                        return;
                    }
                } catch (Exception e) {
                    Logger2.logWithTag(e.toString(), "hongbao");
                }
                callback.onFailure(response);
            }

            @Override
            public void onError(String error) {
                // quote escapes the error text, so this failure body is always valid JSON with
                // code -1.
                callback.onFailure("{\"code\":-1,\"result\":" + JSONObject.quote(error) + "}");
            }
        });
    }
}
