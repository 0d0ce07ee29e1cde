/*
 * Single reporter that every event method funnels into reportEvent. reportEvent first asks
 * EventFilter, then drops the event once the expiry date has passed, then builds the values map.
 * The map starts from the shared event properties, adds user_id and user_app_id when set, then
 * adds the call's params; each later layer overwrites an earlier one with the same key. The
 * finished map goes to the event-io tracker's trackEvent. The named report methods only pick an
 * event name and build params through the params and order helpers, and a few of them also persist
 * a flag.
 */
package we.studio.embed;

import android.app.Activity;
import android.content.Context;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends every event through the event-io tracker, with the event properties and the user ids
 * added, unless the event filter drops it or the events have expired.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    /**
     * volatile so an id set on one thread is seen by reportEvent on another. userId lives only in
     * memory, while setUserAppId also stores the app id in prefs.
     */
    private volatile String userId;
    private volatile String userAppId;

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void reportEvent(Context context, String event, Map<String, String> params) {
        if (!EventFilter.isAllowed(event)) {
            EmbedLog.debug("event filtered: " + event);
            return;
        }
        // All three conditions must hold: expiry switched on, a date set (0 means none) and the
        // clock past it. With eventExpiredDate 1000, a clock at 1001 drops the event, while a
        // clock at exactly 1000 still sends it.
        if (EmbedConfig.eventExpiredEnabled && EmbedConfig.eventExpiredDate > 0 && System.currentTimeMillis() > EmbedConfig.eventExpiredDate) {
            EmbedLog.debug("event expired: " + event);
            return;
        }
        // The order of the puts sets precedence: a params key "user_id" overrides the stored
        // userId, which in turn overrides an event property of that name.
        Map<String, Object> values = new HashMap<>(EventProperties.getAll());
        if (userId != null) {
            values.put("user_id", userId);
        }
        if (userAppId != null) {
            values.put("user_app_id", userAppId);
        }
        if (params != null) {
            values.putAll(params);
        }
        EmbedLog.debug("report " + event + " " + values);
        EventIoHolder.getHolder().trackEvent(event, values);
    }

    public void reportFirstInstall(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("install_time", String.valueOf(System.currentTimeMillis()));
        // The first_install flag is stored after the report call, and it is stored even when the
        // filter or expiry dropped the event.
        reportEvent(context, "w_first_install", params);
        EmbedPrefs.put("first_install", true);
    }

    public void reportLaunch(Context context) {
        reportEvent(context, "w_app_launch", null);
    }

    public void reportDeviceInfo(Context context, Map<String, String> deviceInfo) {
        reportEvent(context, "w_device_info", deviceInfo);
    }

    public void setUserAppId(Context context, String appId) {
        userAppId = appId;
        EmbedPrefs.getPreferences(context).edit().putString("user_app_id", appId).apply();
    }

    public void setUserId(String uid) {
        userId = uid;
    }

    /**
     * Unlike setUserId, this only reports the id and leaves the userId field unchanged. It uses
     * EmbedSDK.appContext, so it needs EmbedSDK to have set that context.
     */
    public void updateUserId(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        reportEvent(EmbedSDK.appContext, "w_update_user_id", params);
    }

    public void setUserProperty(Context context, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("value", value);
        reportEvent(context, "w_user_property", params);
    }

    public void reportLogInSuccess(Context context, String uid) {
        reportEvent(context, "w_login_success", params("uid", uid));
    }

    public void reportLogInFailed(Context context, String uid, String reason) {
        reportEvent(context, "w_login_failed", params("uid", uid, "reason", reason));
    }

    public void reportLogOutSuccess(Context context) {
        reportEvent(context, "w_logout_success", null);
    }

    public void reportLogOutFailed(Context context, String uid) {
        reportEvent(context, "w_logout_failed", params("uid", uid));
    }

    public void reportSignUpSuccess(Context context, String uid) {
        reportEvent(context, "w_signup_success", params("uid", uid));
    }

    public void reportSignUpFailed(Context context, String uid, String reason) {
        reportEvent(context, "w_signup_failed", params("uid", uid, "reason", reason));
    }

    public void reportSubRequest(Context context, String productId, String orderId, String price) {
        reportEvent(context, "w_sub_request", order(productId, orderId, price));
    }

    public void reportSubSuccess(Context context, String productId, String orderId, String price) {
        reportEvent(context, "w_sub_success", order(productId, orderId, price));
    }

    public void reportSubFailed(Context context, String productId, String orderId, String price, String reason) {
        // order returns a new HashMap on each call, so adding reason here does not affect any
        // other call.
        Map<String, String> params = order(productId, orderId, price);
        params.put("reason", reason);
        reportEvent(context, "w_sub_failed", params);
    }

    public void reportSubCancel(Context context, String productId, String orderId, String price) {
        reportEvent(context, "w_sub_cancel", order(productId, orderId, price));
    }

    public void reportPurchaseRequest(Context context, String productId, String orderId, String price) {
        reportEvent(context, "w_purchase_request", order(productId, orderId, price));
    }

    public void reportPurchaseSuccess(Context context, String productId, String orderId, String price) {
        reportEvent(context, "w_purchase_success", order(productId, orderId, price));
    }

    public void reportPurchaseFailed(Context context, String productId, String orderId, String price, String reason) {
        Map<String, String> params = order(productId, orderId, price);
        params.put("reason", reason);
        reportEvent(context, "w_purchase_failed", params);
    }

    public void reportPurchaseCancel(Context context, String productId, String orderId, String price) {
        reportEvent(context, "w_purchase_cancel", order(productId, orderId, price));
    }

    public void reportUserADReward(Context context, String adUnit, String sceneName, String itemId, String value) {
        Map<String, String> params = params("ad_unit", adUnit, "scene", sceneName);
        params.put("item_id", itemId);
        params.put("value", value);
        reportEvent(context, "w_user_ad_reward", params);
    }

    public void reportAppOpen(Activity activity) {
        reportEvent(activity, "w_app_open", params("page", activity.getClass().getName()));
    }

    public void reportRootState(Activity activity, String itemType, String isRoot) {
        reportEvent(activity, "w_root_state", params("item_type", itemType, "value", isRoot));
        // is_root is stored as a String whether or not the event was sent.
        EmbedPrefs.put("is_root", isRoot);
    }

    public void onLauncherStarted(Activity activity) {
        reportEvent(activity, "w_launcher_start", params("page", activity.getClass().getName()));
    }

    private static Map<String, String> order(String productId, String orderId, String price) {
        Map<String, String> params = params("product_id", productId, "order_id", orderId);
        params.put("price", price);
        return params;
    }

    /**
     * Takes the arguments as key, value pairs; an odd trailing key is dropped, so params("a", "1",
     * "b") gives {a=1}.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }
}
