/*
 * Entry point of an event-reporting SDK, built as a lazily created singleton. Its init wires up
 * tracking, stored dates, startup reports, the foreground checker, the activity-lifecycle listener
 * and remote config. Many static helpers pack their arguments into string maps and hand them to
 * EventReporter. Fluent setters write settings into static fields of EmbedConfig, and the property
 * and filter helpers forward to EventProperties and EventFilter. The context, the init flag and
 * the singleton are static, so all callers share them. Lifecycle-driven reports begin only after
 * init, because only init starts the foreground checker and registers the listener.
 */
package we.studio.embed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.satori.sdk.io.event.core.openapi.EventIoConfig;
import com.satori.sdk.io.event.core.openapi.EventIoConfigFactory;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmbedSDK {
    /**
     * Holds the context passed to init, unchanged, or null before init; getContext returns it.
     */
    public static Context appContext;

    public static EmbedSDK instance;
    /**
     * A per-instance listener, created and registered at most once by init.
     */
    public ActivityLifecycleListener lifecycleListener;

    /**
     * Static, so it is shared by every instance. init sets it, and init and hasInit read it.
     */
    public static boolean initialized = false;

    public static void createInstance() {
        // Locks on the class so that concurrent first calls create only one instance.
        synchronized (EmbedSDK.class) {
            if (instance == null) {
                instance = new EmbedSDK();
            }
        }
    }

    public static EmbedSDK getInstance() {
        synchronized (EmbedSDK.class) {
            if (instance == null) {
                // Java monitors are reentrant, so calling createInstance while already holding the
                // same class lock does not block.
                createInstance();
            }
            return instance;
        }
    }

    public static String getSdkVersion() {
        return "6.4.2";
    }

    public synchronized void init(Context context) {
        // A second call only logs and returns, so the steps below run once for as long as the
        // static flag stays set.
        if (initialized) {
            EmbedLog.info("Embed-sdk has init.");
            return;
        }

        // This runs before the flag is set. It swallows every Throwable, so a tracking failure
        // does not stop init.
        initTracking(context);
        // The flag is set before the remaining steps, so if one of them throws, later calls still
        // return early and do not retry.
        initialized = true;
        EmbedLog.info("Embed-sdk version is " + getSdkVersion());
        appContext = context;
        // Loads the stored expiry date and first-install time into EmbedConfig before any report
        // is sent.
        restoreEventDates();

        // first launch
        if (!EmbedPrefs.contains("first_install")) {
            // The install report is sent only while the key is absent from preferences; the
            // launcher path in ActivityLifecycleListener checks the same key.
            EventReporter.getInstance().reportFirstInstall(appContext);
        }

        EventReporter.getInstance().reportLaunch(appContext);

        EventReporter.getInstance().reportDeviceInfo(appContext, DeviceUtil.getDeviceInfo());

        // Started before the listener is registered, because the listener's callbacks call
        // ForegroundChecker.check, which needs the handler created here.
        ForegroundChecker.INSTANCE.start(appContext.getApplicationContext());

        // activity lifecycle
        if (lifecycleListener == null) {
            // Guarded by the null check, so the same instance never registers a second listener.
            lifecycleListener = new ActivityLifecycleListener();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleListener);
        }

        // Exception and Error are both caught and only logged, so a failure here still lets remote
        // config start.
        try {
            TorneRelHelper.INSTANCE.init(context.getApplicationContext());
        } catch (Exception |Error e) {
            EmbedLog.error("TorneRelHelper init failed");
        }

        RemoteConfigManager.init(context.getApplicationContext());
    }

    public final void initTracking(Context context) {
        try {
            // The cast needs the application context to be an Application; a failed cast is
            // absorbed by the catch of Throwable below.
            EventIoConfig config = EventIoConfigFactory.
                    toBuilder((Application) context.getApplicationContext()).build();
            // The log line labels the package name as the token.
            EmbedLog.debug("token:" + context.getPackageName());
            EventIoHolder.createHolder(config).fire();
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void setUserAppId(Context context, String appId) {
        // Sends the same id to the reporter through three calls, and to the tracking holder as its
        // customer user id.
        EventReporter.getInstance().setUserAppId(context, appId);

        EventReporter.getInstance().setUserId(appId);

        EventReporter.getInstance().updateUserId(appId);

        EventIoHolder.getHolder().setCustomerUserId(appId);
    }

    @Deprecated
    public static void setUserProperty(Context context, String key, String value) {
        EventReporter.getInstance().setUserProperty(context, key, value);
    }

    @Deprecated
    public static void setEventProperty(Context context, String key, String value) {
        // Stored in EventProperties, then logged with both key and value.
        EventProperties.put(key, value);
        EmbedLog.info("Embed-sdk setEventProperty: key = "+key + ", value = " + value);
    }

    @Deprecated
    public static void removeEventProperty(Context context, String key) {
        EventProperties.remove(key);
        EmbedLog.info("Embed-sdk removeEventProperty:key = " + key);
    }

    public static void reportCustomEvent(Context context, String event, Map<String, String> params) {
        // Passes the event name and map straight through, with no extra keys.
        EventReporter.getInstance().reportEvent(context, event, params);
    }

    public static void reportResourceRequired(Context context, String item_type, double value, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("item_type", item_type);
        // String.valueOf on a double always gives decimal or exponent form; for example, 5 becomes
        // "5.0" and 1e7 becomes "1.0E7".
        params.put("value", String.valueOf(value));
        params.put("source", source);
        // Reported under the event name w_coin_acquired.
        EventReporter.getInstance().reportEvent(context, "w_coin_acquired", params);
    }

    public static void reportResourceUsed(Context context, String item_type, double value) {
        Map<String, String> params = new HashMap<>();
        params.put("item_type", item_type);
        params.put("value", String.valueOf(value));
        EventReporter.getInstance().reportEvent(context, "w_coin_used", params);
    }

    public static void reportButtonClick(Context context, String page, String description, String type, String target, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("description", description);
        params.put("type", type);
        params.put("target", target);
        params.put("source", source);
        EventReporter.getInstance().reportEvent(context, "w_click", params);
    }

    public static void reportAdSceneShow(Context context, String item_id) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", item_id);
        EventReporter.getInstance().reportEvent(context, "w_adscene_show", params);
    }

    @Deprecated
    public static void reportAdRewardShow(Context context, String item_id) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", item_id);
        EventReporter.getInstance().reportEvent(context, "w_adreward_show", params);
    }

    public static void reportAdRewardClick(Context context, String item_id) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", item_id);
        EventReporter.getInstance().reportEvent(context, "w_adreward_click", params);
    }

    public static void reportPageView(Context context, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        EventReporter.getInstance().reportEvent(context, "w_page_view", params);
    }

    public static void reportGameMatch(Context context) {
        // This event carries no parameters, so null is passed as the map.
        EventReporter.getInstance().reportEvent(context, "w_game_match", null);
    }

    public static void reportRegister(Context context) {
        EventReporter.getInstance().reportEvent(context, "w_register", null);
    }

    public static void reportStartPlay(Context context, String gameId) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", gameId);
        EventReporter.getInstance().reportEvent(context, "w_start_play", params);
    }

    public static void reportEndPlay(Context context, String gameId, String result, int time) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", gameId);
        params.put("result", result);
        // The play time is sent as its decimal string; for example, 90 gives "90".
        params.put("time", String.valueOf(time));
        EventReporter.getInstance().reportEvent(context, "w_end_play", params);
    }

    public static void reportWithDraw(Context context, String value, double currencyAmount) {
        Map<String, String> params = new HashMap<>();
        // The value argument fills item_id, and the amount fills value.
        params.put("item_id", value);
        params.put("value", String.valueOf(currencyAmount));
        EventReporter.getInstance().reportEvent(context, "w_withdraw", params);
    }

    public static void reportWithDrawFail(Context context, String value, double currencyAmount, String reason, String description) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", value);
        params.put("value", String.valueOf(currencyAmount));
        // The reason is sent under the key type.
        params.put("type", reason);
        params.put("description", description);
        EventReporter.getInstance().reportEvent(context, "w_withdraw_fail", params);
    }

    public static void reportPayment(Context context,
                                     String transactionId,
                                     String paymentType,
                                     String currencyType,
                                     String currencyAmount) {
        Map<String, String> params = new HashMap<>();
        // Every argument is already a string and is sent unchanged under run-together lower-case
        // keys.
        params.put("transactionid", transactionId);
        params.put("paymenttype", paymentType);
        params.put("currencytype", currencyType);
        params.put("currencyamount", currencyAmount);
        EventReporter.getInstance().reportEvent(context, "w_payment", params);
    }

    public static void reportLogInSuccess(Context context, String uid) {
        // This and the account, subscription, purchase and reward helpers below only delegate to
        // the matching EventReporter method.
        EventReporter.getInstance().reportLogInSuccess(context, uid);
    }

    public static void reportLogInFailed(Context context, String uid, String reason) {
        EventReporter.getInstance().reportLogInFailed(context, uid, reason);
    }

    public static void reportLogOutSuccess(Context context) {
        EventReporter.getInstance().reportLogOutSuccess(context);
    }

    public static void reportLogOutFailed(Context context, String uid) {
        EventReporter.getInstance().reportLogOutFailed(context, uid);
    }

    public static void reportSignUpSuccess(Context context, String uid) {
        EventReporter.getInstance().reportSignUpSuccess(context, uid);
    }

    public static void reportSignUpFailed(Context context, String uid, String reason) {
        EventReporter.getInstance().reportSignUpFailed(context, uid, reason);
    }

    public static void reportSubRequest(Context context, String productId, String orderId, String price) {
        EventReporter.getInstance().reportSubRequest(context, productId, orderId, price);
    }

    public static void reportSubSuccess(Context context, String productId, String orderId, String price) {
        EventReporter.getInstance().reportSubSuccess(context, productId, orderId, price);
    }

    public static void reportSubFailed(Context context, String productId, String orderId, String price, String reason) {
        EventReporter.getInstance().reportSubFailed(context, productId, orderId, price, reason);
    }

    public static void reportSubCancel(Context context, String productId, String orderId, String price) {
        EventReporter.getInstance().reportSubCancel(context, productId, orderId, price);
    }

    public static void reportPurchaseRequest(Context context, String productId, String orderId, String price) {
        EventReporter.getInstance().reportPurchaseRequest(context, productId, orderId, price);
    }

    public static void reportPurchaseSuccess(Context context, String productId, String orderId, String price) {
        EventReporter.getInstance().reportPurchaseSuccess(context, productId, orderId, price);
    }

    public static void reportPurchaseFailed(Context context, String productId, String orderId, String price, String reason) {
        EventReporter.getInstance().reportPurchaseFailed(context, productId, orderId, price, reason);
    }

    public static void reportPurchaseCancel(Context context, String productId, String orderId, String price) {
        EventReporter.getInstance().reportPurchaseCancel(context, productId, orderId, price);
    }

    public static void reportUserADReward(Context context, String adUnit, String sceneName, String item_id, String value) {
        EventReporter.getInstance().reportUserADReward(context, adUnit, sceneName, item_id, value);
    }

    public EmbedSDK enableFireBase(boolean enable) {
        // Each switch writes a static EmbedConfig field and returns the shared instance, not this,
        // so chaining continues on the singleton even when called on another object.
        EmbedConfig.fireBaseEnabled = enable;
        return instance;
    }

    public EmbedSDK enableAppsFlyer(boolean enable) {
        EmbedConfig.appsFlyerEnabled = enable;
        return instance;
    }

    public EmbedSDK enableUmeng(boolean enable) {
        EmbedConfig.umengEnabled = enable;
        return instance;
    }

    public EmbedSDK enableFacebook(boolean enable) {
        EmbedConfig.facebookEnabled = enable;
        return instance;
    }

    public EmbedSDK enableGoEvent(boolean enable) {
        EmbedConfig.goEventEnabled = enable;
        return instance;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public EmbedSDK enableEventExpired(boolean enable) {
        EmbedConfig.eventExpiredEnabled = enable;
        return instance;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public EmbedSDK setExpiredTimeUnit(long timeUnit) {
        // Unlike the switches, this setter and setRefreshConfigTimeUnit return this.
        EmbedConfig.expiredTimeUnit = timeUnit;
        return this;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public EmbedSDK setEventExpiredConfigUrl(String url) {
        EmbedConfig.eventExpiredConfigUrl = url;
        return instance;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public EmbedSDK setRefreshConfigTimeUnit(long timeUnit) {
        EmbedConfig.refreshConfigTimeUnit = timeUnit;
        return this;
    }

    /**
     * this is used to enable whitelist by remote config
     * @deprecated
     */
    @Deprecated
    public EmbedSDK enableWhiteList(boolean enable) {
        EmbedConfig.whiteListEnabled = enable;
        return instance;
    }

    /**
     * this is used to config whitelist by code
     * @deprecated
     */
    @Deprecated
    public static void setWhitelist(List<String> whitelist) {
        EventFilter.setWhitelist(whitelist);
    }

    /**
     * this is used to set whitelist by code for unity call
     * @deprecated
     */
    @Deprecated
    public static void setWhitelist(String whitelist) {
        // Null or empty input is ignored and leaves the current whitelist in place.
        if(!TextUtils.isEmpty(whitelist)) {
            EmbedLog.info("setWhitelist for unity: " + whitelist);
            // Splits on every comma without trimming and drops trailing empty pieces, so "a, b,"
            // gives "a" and " b".
            String [] array = whitelist.split(",");
            // Copied into an ArrayList because Arrays.asList returns a fixed-size list.
            List<String> whiteList = new ArrayList<>(Arrays.asList(array));
            EventFilter.setWhitelist(whiteList);
        }
    }

    /**
     * this is used to enable blacklist by remote config
     * @deprecated
     */
    @Deprecated
    public EmbedSDK enableBlackList(boolean enable) {
        EmbedConfig.blackListEnabled = enable;
        return instance;
    }

    /**
     * this is used to config blacklist by code
     * @deprecated
     */
    @Deprecated
    public static void setBlacklist(List<String> blacklist) {
        EventFilter.setBlacklist(blacklist);
    }

    /**
     * this is used to set blacklist by code for unity call
     * @deprecated
     */
    @Deprecated
    public static void setBlacklist(String blacklist) {
        // Uses the same parsing as the string whitelist setter: null or empty input is skipped,
        // and the split on commas does no trimming.
        if(!TextUtils.isEmpty(blacklist)) {
            EmbedLog.info("setBlacklist for unity: " + blacklist);
            String [] array = blacklist.split(",");
            List<String> blackList = new ArrayList<>(Arrays.asList(array));
            EventFilter.setBlacklist(blackList);
        }
    }

    /**
     * this is used to enable the log
     * @deprecated
     */
    @Deprecated
    public EmbedSDK enableDebugMode(boolean enable) {
        EmbedConfig.debugMode = enable;
        return instance;
    }

    /**
     * this is restore event expired date and first install date locally
     * @deprecated
     */
    @Deprecated
    public static void restoreEventDates() {
        // Missing keys give 0 for the expiry date and the current time for the first-install
        // timestamp. The casts assume the stored values are Long.
        EmbedConfig.eventExpiredDate = (Long) EmbedPrefs.get("event_expired_date", 0L);
        EmbedConfig.firstInstallTimestamp = (Long) EmbedPrefs.get("first_install_timestamp", System.currentTimeMillis());
    }

    public static String getOpenUdid(Context context) {
        try {
            // Any Exception or Error is printed, and an empty string is returned instead.
            return OpenUDIDClient.getOpenUDID(context);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void reportWThirdID(String appid, String sid) {
        Map<String, Object> params = new HashMap<>();
        params.put("item_type", appid);
        params.put("item_id", sid);
        // Sent straight to the tracking holder with an Object-valued map, without going through
        // EventReporter.
        EventIoHolder.getHolder().trackEvent("w_third_id", params);
    }

    public Context getContext() {
        return appContext;
    }

    public boolean hasInit() {
        // Reflects the static flag, so it is true for every instance once init has run on any one
        // of them.
        return initialized;
    }
}
