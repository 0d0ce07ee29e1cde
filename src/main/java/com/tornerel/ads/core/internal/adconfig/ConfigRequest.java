/*
 * Fetches, caches and refreshes a global configuration and per-ad-unit configurations, and builds
 * encrypted report bodies for line items. requestGlobal and requestAdUnit queue work on a thread
 * pool. Each task reads an encrypted file from the app's files directory and compares the time
 * since the last successful request, kept in a private SharedPreferences file, with a refresh
 * interval. It then either returns the local copy or sends a gzipped, encrypted JSON body through
 * requestJson. A decoded server reply is parsed, written back to disk with a fresh timestamp and
 * passed to the callback; a failure passes the local copy, which may be null. The globalConfig
 * field, the reported high-revenue app ids and reportedHrAppCount are shared across these paths,
 * and reportInstalledHrApps relies on globalConfig already being set from a server response.
 */
package com.tornerel.ads.core.internal.adconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.internal.adconfig.http.HttpClient;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.banner.RewardedVideoAdBase;
import com.tornerel.ads.core.internal.event.EventReporter;
import com.tornerel.ads.core.internal.utils.AppUtil;
import com.tornerel.ads.core.internal.utils.CipherUtil;
import com.tornerel.ads.core.internal.utils.DeviceInfoUtil;
import com.tornerel.ads.core.internal.utils.EncodingUtil;
import com.tornerel.ads.core.internal.utils.FileUtil;
import com.tornerel.ads.core.internal.utils.MacAddressUtil;
import com.tornerel.ads.core.internal.utils.Md5Util;
import com.tornerel.ads.core.internal.utils.NetworkUtil;
import com.tornerel.ads.core.internal.utils.SecretKeyUtil;
import com.tornerel.ads.core.internal.utils.SpUtil;
import com.tornerel.ads.dataflyer.sdkapi.DeviceIdProvider;
import we.studio.embed.metasec.MetaSecManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigRequest {

    private static final String TAG = "ConfigRequest";

    /**
     * Ad-unit refresh interval in milliseconds (30 s). getAdUnitRefreshInterval uses it until a
     * unit has had two config requests answered; after that the global config's refresh interval
     * applies.
     */
    private static final long INTERVAL_AD_UNIT_REFRESH_DEFAULT = 30 * 1000L;

    /**
     * Shared instance, created lazily by getDefault.
     */
    public static ConfigRequest instance;

    /**
     * Global config currently in use. It is assigned when a valid or expired local copy is adopted
     * or a server reply decodes. While it is null, getGlobal reads the disk file or builds an
     * empty Global on every call without storing the result here.
     */
    public Global globalConfig;
    /**
     * Ids reported during the current reportInstalledHrApps pass. saveReportedHrApps appends them
     * to the persisted list and then empties this list.
     */
    public List<String> newReportedHrApps = new ArrayList<>();
    /**
     * Number of installed apps from the global config's high-revenue map. The constructor seeds it
     * from the local global file, and each reportInstalledHrApps pass overwrites it. Ad-unit
     * requests and line-item report bodies send this value.
     */
    public int reportedHrAppCount = 0;

    /**
     * Cached pool, so each queued global or ad-unit task can get its own thread instead of waiting
     * behind a slow network call.
     */
    public ExecutorService executor;

    /**
     * The constructor reads and decrypts the local global file synchronously through
     * initReportedHrAppCount. TorneRelAds must already hold a context when the first instance is
     * made.
     */
    public ConfigRequest() {
        this.executor = Executors.newCachedThreadPool();
        initReportedHrAppCount();
    }

    /**
     * Double-checked lazy creation. The first caller pays for the constructor's disk read on its
     * own thread.
     */
    public static ConfigRequest getDefault() {
        if (instance == null) {
            synchronized (ConfigRequest.class) {
                if (instance == null) {
                    instance = new ConfigRequest();
                }
            }
        }
        return instance;
    }

    /**
     * Adds app, device, network and identifier fields shared by global and ad-unit requests to the
     * given object. The outer catch swallows any Exception or Error, so one failing lookup stops
     * the remaining puts but keeps those already made. Flag fields use 1 for true and 2 for false.
     */
    public static void addCommonRequestFields(Context context, JSONObject object) {
        //add default params
        try {
            object.put("app_id", TorneRelAds.getDefault().getAppId());
            String versionName = AppUtil.getVersionName(context);
            object.put("", versionName == null ? "" : versionName);
            object.put("app_ver_code", AppUtil.getVersionCode(context));
            object.put("bundle", context.getPackageName());
            object.put("sdk", "TorneRelAds");
            object.put("", 302);
            object.put("make", Build.MANUFACTURER);
            object.put("model", Build.MODEL);
            object.put("connectiontype", NetworkUtil.getConnectionType(context));
            object.put("", "Android");
            object.put("", ScreenUtil.getScreenWidth(context));
            object.put("", ScreenUtil.getScreenHeight(context));
            object.put("", Build.VERSION.RELEASE);
            String idfa = DeviceInfoUtil.getIdfa(context);
            // Optional identifiers are put only when non-empty, so absent ids leave their keys out
            // entirely.
            if (!TextUtils.isEmpty(idfa)) {
                object.put("", idfa);
            }

            // The cast assumes the default TorneRelAds object is an SdkCore. If it is not, the
            // outer catch ends field collection here, after the screen and version fields.
            DeviceIdProvider aDdataflyer = ((SdkCore) TorneRelAds.getDefault()).getDataFlyer().getDeviceIdProvider();

            String oaid = aDdataflyer.getOaid(context);
            if (!TextUtils.isEmpty(oaid)) {
                object.put("oaid", oaid);
            }
            String gaid = aDdataflyer.getGaid(context);
            if (!TextUtils.isEmpty(gaid)) {
                object.put("gaid", gaid);
            }
            String androidId = aDdataflyer.getAndroidId(context);
            if (!TextUtils.isEmpty(androidId)) {
                object.put("androidid", androidId);
            }
            // When IMEI or MAC is present, it is sent both raw and as an MD5 hash.
            String imei = aDdataflyer.getImei(context);
            if (!TextUtils.isEmpty(imei)) {
                object.put("imei", imei);
                object.put("imeimd5", Md5Util.md5(imei));
            }
            String macAddress = MacAddressUtil.getMacAddress(context);
            if (!TextUtils.isEmpty(macAddress)) {
                object.put("mac", macAddress);
                object.put("macmd5", Md5Util.md5(macAddress));
            }

            // Orientation is encoded as 1 for landscape and 0 otherwise, unlike the 1/2 flags
            // below.
            object.put("orientation", ScreenUtil.isScreenLandscape(context) ? 1 : 0);
            object.put("language", Locale.getDefault().getLanguage());
            object.put("uid", SpUtil.getDefault().getString("uuid"));
            // This inner try lets an OpenUDID failure, including an Error such as a missing class,
            // skip only this field and keep the later ones.
            try {
                object.put("weid", OpenUDIDClient.getOpenUDID(context));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            object.put("cpu", DeviceInfoUtil.getCpu());
            object.put("carrier", DeviceInfoUtil.getCarrier(context));
            object.put("", DeviceInfoUtil.isRooted() ? 1 : 2);
            object.put("", DeviceInfoUtil.isCharging(context) ? 1 : 2);
            object.put("", DeviceInfoUtil.getBatteryLevel(context));
            object.put("", DeviceInfoUtil.hasCharger(context) ? 1 : 2);
            object.put("", DeviceInfoUtil.hasSimCard() ? 1 : 2);
            // The device-lock flag is added only on API 19 and above; older devices omit the key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                object.put("", DeviceInfoUtil.isDeviceLocked(context) ? 1 : 2);
            }
            object.put("", DeviceInfoUtil.hasHeadset(context) ? 1 : 2);
            object.put("", DeviceInfoUtil.isBluetoothEnabled() ? 1 : 2);
            object.put("", DeviceInfoUtil.isVpnConnected(context) ? 1 : 2);
            object.put("btn", DeviceInfoUtil.getBtn(context));
            // The negated test yields the same encoding as the other flags: enabled gives 1 and
            // disabled gives 2.
            object.put("", !DeviceInfoUtil.isLbsEnabled(context) ? 2 : 1);
            object.put("", DeviceInfoUtil.getSatoriId(context));

            // The two third-party device-id lookups are wrapped separately, so either may fail and
            // only log while the rest of the body is still filled.
            try {
                object.put("sm_did", we.studio.embed.SmDeviceHelper.getDeviceId());
            } catch (Exception | Error e) {
                LogUtil.d(TAG, "add sm_did failed");
            }
            try {
                object.put("", MetaSecManager.getInstance().getThirdId());
            } catch (Exception | Error e) {
                LogUtil.d(TAG, "add vloc_did failed");
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报安装了的高收益APP
     */
    public final void reportInstalledHrApps(Context context) {
        // Requires globalConfig to be non-null; requestGlobalImpl calls this only after assigning
        // it. Each map key is checked with AppUtil.hasInstalled, and the matching value is the id
        // that gets reported.
        HashMap<String, String> map = globalConfig.getHraisMap();
        if (map.size() == 0) {
            LogUtil.d(TAG, "hrMap is empty, needn't check.");
            return;
        }

        // The persisted value is a comma-joined id list. Arrays.asList gives a fixed-size view
        // used here only for contains checks.
        String hasReportedHrAppIds = SpUtil.getDefault().getString("reported_hr_apps");
        LogUtil.d(TAG, "hasReportedHrAppIds : " + hasReportedHrAppIds);
        // 已上报过的高收益app id
        List<String> hasReportedHrAppIdList = new ArrayList<>();
        if (!TextUtils.isEmpty(hasReportedHrAppIds)) {
            hasReportedHrAppIdList = Arrays.asList(hasReportedHrAppIds.split(","));
        }

        // Every installed entry is counted, whether reported before or not. Example: 3 map
        // entries, 2 installed and 1 of those already saved gives one new report and a count of 2.
        int installedHrIaiCount = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (AppUtil.hasInstalled(context, entry.getKey())) {
                installedHrIaiCount++;

                //判断是否已上报
                if (!hasReportedHrAppIdList.contains(entry.getValue())) {
                    reportHrApp(entry.getValue());
                    newReportedHrApps.add(entry.getValue());
                }
            }
        }

        reportedHrAppCount = installedHrIaiCount;

        // Must run after the loop, so the ids just reported are persisted and not reported again
        // on the next pass.
        saveReportedHrApps();
    }

    /**
     * Sends one event per id through EventReporter. If a put fails, the partially filled object is
     * still reported.
     */
    public final void reportHrApp(String id) {
        LogUtil.d(TAG, "Start report hr app id : " + id);
        //添加上报的app id
        JSONObject object = new JSONObject();
        try {
            object.put("hrai", id);
            object.put("neid", 4000);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        EventReporter.report(object);
    }

    /**
     * Returns null when the file is missing or empty or when decryption yields an empty string.
     * Otherwise it returns the parsed Global. The file read and the decryption run on the caller's
     * thread.
     */
    public final Global loadLocalGlobal(Context context) {
        LogUtil.d(TAG, "getLocalGlobal");
        String filePath = getGlobalFilePath(context);
        File globalFile = new File(filePath);
        String data = FileUtil.readFile(globalFile);
        if (!TextUtils.isEmpty(data)) {
            String decodeJson = decryptData(data);
            if (!TextUtils.isEmpty(decodeJson)) {
                Global global = Global.fromJsonString(decodeJson);
                LogUtil.d(TAG, "Has Local Global");
                logDebug("Local Global: " + global);
                return global;
            }
        }

        LogUtil.d(TAG, "Don't Has Local Global");
        return null;
    }

    /**
     * The app id serves as the decryption key. Any failure returns an empty string, which every
     * caller treats the same as no data.
     */
    public final String decryptData(String data) {
        String decodeJson = "";
        try {
            decodeJson = CipherUtil.decrypt(data, TorneRelAds.getDefault().getAppId());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return decodeJson;
    }

    /**
     * 保存最后一次请求时间
     */
    public final void saveRequestTime(Context context, String adUnitRequestTimeKey) {
        logDebug("saveRequestTime For: " + adUnitRequestTimeKey);
        // Stores wall-clock milliseconds. apply() commits to disk asynchronously, so a read on the
        // same prefs object right after still sees the new value.
        getHiddenPrefs(context).edit().putLong(adUnitRequestTimeKey, System.currentTimeMillis()).apply();
    }

    /**
     * 获取上一次的请求时间
     */
    public final long getLastRequestTime(Context context, String adUnitRequestTimeKey) {
        logDebug("getLastRequestTime For: " + adUnitRequestTimeKey);
        // The default of 0 makes the elapsed time equal to the current epoch milliseconds. That
        // exceeds any realistic interval, so a key that was never saved always forces a request.
        return getHiddenPrefs(context).getLong(adUnitRequestTimeKey, 0L);
    }

    /**
     * 获取全局配置文件路径
     */
    public final String getGlobalFilePath(Context context) {
        // Must resolve to the same directory and file name that saveGlobalToLocal passes to
        // FileUtil.writeFile, or saved globals would never be found.
        StringBuilder globalPathBuilder = new StringBuilder();
        globalPathBuilder.append(context.getFilesDir().getAbsolutePath())
                .append(File.separator)
                .append("adsdk_hidden_global_v3.txt");

        String globalPath = globalPathBuilder.toString();

        logDebug("getGlobalPath: " + globalPath);

        return globalPath;
    }

    public final String buildRequestTimeKey(String adUnitId) {
        // Builds one key per ad unit; for example, unit "abc" gives "adunit_request_time_v3_abc".
        String adUnitRequestTimeKey = String.format("adunit_request_time_v3_%s", adUnitId);

        logDebug("getAdUnitRequestTimeKey: " + adUnitRequestTimeKey);

        return adUnitRequestTimeKey;
    }

    /**
     * All request timestamps and per-unit request counts live in this private prefs file. The
     * application context keeps an Activity from being held.
     */
    public final SharedPreferences getHiddenPrefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("shared_pref_adsdk_hidden_config", Context.MODE_PRIVATE);
    }

    /**
     * Read-then-write increment of the per-unit request count that getAdUnitRefreshInterval reads.
     * For example, 0 becomes 1 after the first answered request and 1 becomes 2 after the second,
     * at which point the global interval takes over.
     */
    public final void addAdUnitRequestConfigCount(Context context, String adUnitId) {
        LogUtil.d(TAG, "addAdUnitRequestConfigCount: " + adUnitId);
        String key = String.format("adunit_has_request_config_%s", adUnitId);
        int requestConfigCount = getHiddenPrefs(context).getInt(key, 0);
        LogUtil.d(TAG, "addAdUnitRequestConfigCount: " + requestConfigCount);
        getHiddenPrefs(context).edit().putInt(key, requestConfigCount + 1).apply();
    }

    /**
     * Returns null when the file is empty or missing. A decryption result that is non-empty but
     * not valid JSON leaves jsonObject null, and that null is still passed to
     * AdUnitConfig.fromJson.
     */
    public final AdUnitConfig loadLocalAdUnit(Context context, String adUnitId) {
        LogUtil.d(TAG, "getLocalAdUnit");

        String adUnitFilePath = getAdUnitFilePath(context, adUnitId);
        File adUnitFile = new File(adUnitFilePath);
        String string = FileUtil.readFile(adUnitFile);
        if (!TextUtils.isEmpty(string)) {
            String decodeJson = decryptData(string);

            if (!TextUtils.isEmpty(decodeJson)) {
                LogUtil.d(TAG, "Has Local AdUnit Data");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(decodeJson);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                return AdUnitConfig.fromJson(TAG, adUnitId, jsonObject);
            }

            LogUtil.d(TAG, "Don't Has Local AdUnit");
        }

        return null;
    }

    public final JSONArray getInstalledIasApps(Context context) {
        // Uses getGlobal instead of the field, so this works before any global request has
        // completed.
        ArrayList<String> iasConfig = getGlobal(context).getIasNames();

        LogUtil.d(TAG, "iasConfig : " + iasConfig);
        JSONArray array = new JSONArray();
        // Returns an empty array when the configured list is empty or none of its entries are
        // installed. Matches keep the configured order.
        if (iasConfig.size() == 0) {
            LogUtil.d(TAG, "iasConfig is empty.");
        } else {
            for (int i = 0; i < iasConfig.size(); i++) {
                if (AppUtil.hasInstalled(context, iasConfig.get(i))) {
                    array.put(iasConfig.get(i));
                }
            }
        }

        return array;
    }

    /**
     * 获取广告位配置文件路径
     */
    public final String getAdUnitFilePath(Context context, String adUnitId) {
        // The file name comes from buildAdUnitFileName, the same one saveAdUnitToLocal writes.
        StringBuilder adUnitPathBuilder = new StringBuilder();
        adUnitPathBuilder.append(context.getFilesDir().getAbsolutePath())
                .append(File.separator)
                .append(buildAdUnitFileName(adUnitId));

        String adUnitPath = adUnitPathBuilder.toString();

        logDebug("getAdUnitPath: " + adUnitPath);

        return adUnitPath;
    }

    /**
     * 获取上一次广告位配置获取时间
     */
    public long getAdUnitRefreshLastTime(Context context, String adUnitId) {
        // Returns 0 when the unit has never been fetched successfully.
        return getLastRequestTime(context, buildRequestTimeKey(adUnitId));
    }

    /**
     * 获取全局配置
     */
    public Global getGlobal(Context context) {
        // Only a cached config is returned without disk access. Until globalConfig is set, each
        // call re-reads and decrypts the file, and a missing file yields Global.createEmpty, whose
        // server URL and interval then drive requests.
        if (globalConfig != null) {
            return globalConfig;
        }

        LogUtil.d(TAG, "getGlobal");
        Global global = loadLocalGlobal(context);
        //配置本地全局配置，默认全局配置或服务器下发的全局配置
        if (global == null) {
            LogUtil.d(TAG, "Don't Has Local Global, Get Default Global");
            global = Global.createEmpty();
        } else {
            LogUtil.d(TAG, "Has Local Global");
        }
        logDebug("Local Or Default Global: " + global);
        return global;
    }

    /**
     * Formats in the default locale and time zone, then strips every '&' and '+' from the text. A
     * zero timestamp, for example an unset first_launch_time, formats as the epoch.
     */
    public final String formatTime(long timeStamp) {
        String pattern = "";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        String format = sdf.format(new Date(timeStamp));
        format = format.replace("&", "").replace("+", "");
        return format;
    }

    /**
     * For example, unit "abc" maps to "adsdk_hidden_adunit_v3_abc.txt" in the files directory.
     */
    public final String buildAdUnitFileName(String adUnitId) {
        return String.format("adsdk_hidden_adunit_v3_%s.txt", adUnitId);
    }

    /**
     * Status codes passed in this file: 1 for a valid local config or a server success, 3 when
     * there is no network, and 13 for a server failure, empty reply or decode failure.
     * configSource is "1" for server data, "2" for local data, and empty otherwise. The global may
     * be null with status 3 or 13.
     */
    public interface GlobalCallback {
        void onResult(Global global, int statusCode, String msg, String configSource);
    }

    /**
     * 初始化已安装的高收益app个数
     */
    public final void initReportedHrAppCount() {
        // Runs once from the constructor and adds to the field's starting value of 0. With no
        // local global file, the count stays 0 until reportInstalledHrApps runs.
        Context context = TorneRelAds.getDefault().getContext();
        //将本地全局配置中的高收益app和本地安装的app进行匹配，统计已安装的个数
        Global localGlobal = loadLocalGlobal(context);
        if (localGlobal != null) {
            HashMap<String, String> hraisMap = localGlobal.getHraisMap();
            for (Map.Entry<String, String> entry : hraisMap.entrySet()) {
                if (AppUtil.hasInstalled(context, entry.getKey())) {
                    reportedHrAppCount++;
                }
            }
        } else {
            LogUtil.d(TAG, "LocalGlobal is null");
        }
    }

    /**
     * Returns immediately after queuing the task. The callback fires later from the pool thread or
     * from the HttpClient callback.
     */
    public void requestGlobal(Context context, GlobalCallback callback) {
        LogUtil.d(TAG, "requestGlobal");

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Global localGlobal = loadLocalGlobal(context);

                if (localGlobal != null) {
                    LogUtil.d(TAG, "Has Local Global");
                    long lastTime = getLastRequestTime(context, "adglobal_request_time_v3");
                    long currentTimeMillis = System.currentTimeMillis();

                    logDebug("LastTime: " + lastTime + "ms, CurrentTime: " + currentTimeMillis + "");

                    // Example: last request at 1,000,000 ms, now 1,600,000 ms and a valid period
                    // of 3,600,000 ms gives 600,000, which is below the period, so the local copy
                    // is used. A clock set backwards gives a negative value, which also counts as
                    // valid.
                    long timeInterval = currentTimeMillis - lastTime;
                    long validPeriod = localGlobal.getRefreshInterval();

                    logDebug("TimeInterval: " + timeInterval + "ms, ValidPeriod: " + validPeriod + "");

                    if (timeInterval < validPeriod) {
                        LogUtil.d(TAG, "Global Is Valid, Finish");
                        // Adopts the valid local copy as the shared config, so later getGlobal
                        // calls stop reading the file.
                        globalConfig = localGlobal;

                        if (callback != null) {
                            callback.onResult(localGlobal, 1, "Local config is valid", "2");
                        }

                        return;
                    } else {
                        LogUtil.d(TAG, "Global Is Expired, Need Request");
                    }
                } else {
                    LogUtil.d(TAG, "Don't Has Local Global, Need Request");
                }

                // An expired local copy is passed along so failure paths can still hand it to the
                // callback.
                doRequestGlobal(context, localGlobal, callback);
            }
        });
    }

    public final void doRequestGlobal(Context context, Global localGlobal, GlobalCallback callback) {
        LogUtil.d(TAG, "doRequestGlobal");
        if (NetworkUtil.isConnected(context)) {
            LogUtil.d(TAG, "Network Is Connected");

            // The server URL comes from the cached, local or empty default Global. On a first-ever
            // run, it therefore comes from Global.createEmpty.
            Global global = getGlobal(context);
            String url = global.getServerUrl().concat("");

            JSONObject bodyJson = new JSONObject();
            try {
                addCommonRequestFields(context, bodyJson);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            logDebug("RequestGlobal Url: " + url);
            logDebug("RequestGlobal Body: " + bodyJson);

            requestGlobalImpl(context, localGlobal, url, bodyJson, callback);
        } else {
            LogUtil.d(TAG, "Network Is Not Connected");
            // Without network, an expired local copy is still adopted and reported with status 3
            // and source "2".
            if (localGlobal != null) {
                globalConfig = localGlobal;
            }
            if (callback != null) {
                String msg = localGlobal != null ? "Use expired local config" : "Local config is null";
                String configSource = localGlobal != null ? "2" : "";
                callback.onResult(localGlobal, 3, msg, configSource);
            }
        }
    }

    public final void requestGlobalImpl(Context context, Global localGlobal, String url, JSONObject bodyJson, GlobalCallback callback) {
        LogUtil.d(TAG, "requestGlobalImpl");

        // Global requests allow 15 seconds; ad-unit requests allow 10.
        requestJson(context, url, bodyJson, 15, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                // localSource is never reassigned. Both the decode-failure and empty-reply paths
                // below therefore pass an empty configSource even when localGlobal exists, while
                // onFail passes "2".
                String localSource = "";
                if (!TextUtils.isEmpty(responseData)) {
                    String decodeJson = decryptData(responseData);

                    LogUtil.d(TAG, "Request Global Success");
                    logDebug("Global: " + decodeJson);

                    if (!TextUtils.isEmpty(decodeJson)) {
                        // globalConfig is replaced before the callback, so the callback and
                        // reportInstalledHrApps both see the new config.
                        globalConfig = Global.fromJsonString(decodeJson);

                        if (callback != null)
                            callback.onResult(globalConfig, 1, "Server return success", "1");

                        // Stores the still-encrypted response, which loadLocalGlobal decrypts on
                        // read. The timestamp is saved only after the file is written.
                        saveGlobalToLocal(context, responseData);
                        saveRequestTime(context, "adglobal_request_time_v3");

                        // Runs last because it reads the hrais map from the globalConfig assigned
                        // above.
                        reportInstalledHrApps(context);
                    } else {
                        if (callback != null) {
                            String msg = "Server return data but decode fail";
                            String configSource = localGlobal == null ? "" : localSource;
                            callback.onResult(localGlobal, 13, msg, configSource);
                        }
                    }
                } else {
                    LogUtil.d(TAG, "Request Global Success, Is Empty");
                    if (callback != null) {
                        String msg = "Server return empty data";
                        String configSource = localGlobal == null ? "" : localSource;
                        callback.onResult(localGlobal, 13, msg, configSource);
                    }
                }
            }

            @Override
            public void onFail(int code) {
                LogUtil.d(TAG, "requestGlobalImpl onFail: " + code);
                if (callback != null) {
                    String configSource = localGlobal != null ? "2" : "";
                    callback.onResult(localGlobal, 13, "statusCode: " + code, configSource);
                }
            }
        });
    }

    public final void saveGlobalToLocal(Context context, String data) {
        logDebug("saveGlobalToLocal");
        try {
            String filePath = getGlobalFilePath(context);
            File globalFile = new File(filePath);
            // Deletes the old file before writing. If the write then fails, no local global
            // remains until the next successful request.
            if (globalFile.exists()) {
                logDebug("delete Old Global File");
                globalFile.delete();
            }
            logDebug("Save Global To File");
            FileUtil.writeFile(data, context.getFilesDir(), "adsdk_hidden_global_v3.txt", false);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public void requestAdUnit(Context context, String adUnitId, AdUnitCallback callback) {
        LogUtil.d(TAG, "requestAdUnit: " + adUnitId);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                /*
                 * 1. 获取上一次广告位请求时间和请求间隔，本地有广告位数据且距离上一次请求小于请求间隔，则不请求，直接使用本地数据。
                 * 2. 否则从服务器请求广告位数据。请求成功：保存数据文件，保存最后一次请求时间。
                 * 3. 请求失败或者无数据：用本地数据（本地没有就做失败处理）
                 */

                long refreshInterval = getAdUnitRefreshInterval(context, adUnitId);
                // The refresh interval depends on how many requests for this unit have been
                // answered: 30 s for the first two, then the global value.
                long lastTime = getLastRequestTime(context, buildRequestTimeKey(adUnitId));
                long currentTimeMillis = System.currentTimeMillis();

                logDebug("lastTime: " + lastTime + "ms, currentTime: " + currentTimeMillis + "");
                long timeInterval = currentTimeMillis - lastTime;

                logDebug("TimeInterval: " + timeInterval + "ms, ValidPeriod: " + refreshInterval + "");
                AdUnitConfig adUnitConfig = loadLocalAdUnit(context, adUnitId);
                LogUtil.d(TAG, adUnitConfig != null ? "Has Local AdUnit" : "Don't Has Local AdUnit");

                // Requests from the server when there is no local copy or when the interval has
                // elapsed. Example: with a count below 2 and the last request 45,000 ms ago,
                // 45,000 >= 30,000, so a request is made.
                if (adUnitConfig == null || timeInterval >= refreshInterval) {
                    LogUtil.d(TAG, "AdUnit Is Expired, Request AdUnit...");

                    Global global = getGlobal(context);
                    // Uses whatever Global is available now instead of waiting for an in-flight
                    // requestGlobal, so the URL may come from the local file or the empty default.
                    doRequestAdUnit(context, adUnitId, global.getServerUrl(), adUnitConfig, callback);
                } else {
                    LogUtil.d(TAG, "AdUnit is valid, Finish");
                    if (callback != null) {
                        callback.onResult(adUnitConfig, 1, "Local config is valid", "2");
                    }
                }
            }
        });
    }

    public final void saveAdUnitToLocal(Context context, String adUnitId, String data) {
        logDebug("saveAdUnitToLocal: " + adUnitId);

        try {
            String filePath = getAdUnitFilePath(context, adUnitId);
            File adUnitFile = new File(filePath);

            if (adUnitFile.exists()) {
                logDebug("Delete Old AdUnit File");
                adUnitFile.delete();
            }
            logDebug("Save AdUnit To File");
            // A null payload is written as an empty file, which loadLocalAdUnit treats as no local
            // copy.
            data = data == null ? "" : data;
            FileUtil.writeFile(data, context.getFilesDir(), buildAdUnitFileName(adUnitId), false);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public final void doRequestAdUnit(Context context, String adUnitId, String baseUrl,
                                      AdUnitConfig localAdUnit, AdUnitCallback callback) {
        LogUtil.d(TAG, "doRequestAdUnit");

        if (NetworkUtil.isConnected(context)) {
            LogUtil.d(TAG, "Network Is Connected");
            // A missing segment sends an empty channel. The channel is URL-encoded with the
            // platform's default-charset overload.
            Segment segment = TorneRelAds.getDefault().getSegment();
            String segmentChannel = "";
            if (segment != null) {
                segmentChannel = segment.getChannel();
            }
            String ctime = formatTime(System.currentTimeMillis());
            // Both times pass through formatTime. An unset first_launch_time reads as 0 and
            // formats as the epoch.
            String installTime = formatTime(SpUtil.getDefault().getLong("first_launch_time"));

            String url = baseUrl.concat("");
            //获取已安装的ias应用
            JSONArray iasArray = getInstalledIasApps(context);

            JSONObject bodyJson = new JSONObject();
            try {
                bodyJson.put("", adUnitId);
                bodyJson.put("", "");
                bodyJson.put("", URLEncoder.encode(segmentChannel));
                bodyJson.put("", ctime);
                bodyJson.put("", installTime);
                bodyJson.put("", reportedHrAppCount);
                bodyJson.put("", iasArray);
                // Common fields go into the same object after the unit-specific ones.
                addCommonRequestFields(context, bodyJson);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            logDebug("RequestAdUnit Url: " + url);
            logDebug("RequestAdUnit Body: " + bodyJson);

            requestAdUnitImpl(context, adUnitId, url, bodyJson, localAdUnit, callback);
        } else {
            LogUtil.d(TAG, "Network is Not Connected");
            if (callback != null) {
                String msg = localAdUnit != null ? "Use expired local config" : "Local config is null";
                String configSource = localAdUnit != null ? "2" : "";
                callback.onResult(localAdUnit, 3, msg, configSource);
            }
        }
    }

    public final void requestAdUnitImpl(Context context, String adUnitId, String url, JSONObject bodyJson,
                                        AdUnitConfig localAdUnit, AdUnitCallback callback) {
        LogUtil.d(TAG, "requestAdUnitImpl");

        requestJson(context, url, bodyJson, 10, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                // Counts every server reply, before any decoding, so the refresh-interval switch
                // happens after two replies whatever their content.
                addAdUnitRequestConfigCount(context, adUnitId);

                String localSource = "";
                if (!TextUtils.isEmpty(data)) {
                    String decodeJson = decryptData(data);

                    if (!TextUtils.isEmpty(decodeJson)) {
                        LogUtil.d(TAG, "Request AdUnit Success");
                        logDebug("AdUnit Is: " + decodeJson);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(decodeJson);
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                        AdUnitConfig adUnitConfig = AdUnitConfig.fromJson(TAG, adUnitId, jsonObject);

                        // Saves the encrypted payload and then its timestamp before the callback
                        // runs, so a follow-up request from the callback already sees fresh local
                        // data.
                        saveAdUnitToLocal(context, adUnitId, data);
                        saveRequestTime(context, buildRequestTimeKey(adUnitId));

                        if (callback != null)
                            callback.onResult(adUnitConfig, 1, "Server return success", "1");
                    } else {
                        LogUtil.d(TAG, "decodedData Is Empty, Use Local AdUnit");
                        if (callback != null) {
                            String msg = "Server return data but decode fail";
                            String configSource = localAdUnit == null ? "" : localSource;
                            callback.onResult(localAdUnit, 13, msg, configSource);
                        }
                    }
                } else {
                    LogUtil.d(TAG, "encodedData Is Empty, Use Local AdUnit");
                    if (callback != null) {
                        String msg = "Server return empty data";
                        String configSource = localAdUnit == null ? "" : localSource;
                        callback.onResult(localAdUnit, 13, msg, configSource);
                    }
                }
            }

            @Override
            public void onFail(int code) {
                LogUtil.d(TAG, "requestAdUnitImpl onFail: " + code);

                // Failures also count toward the two requests that switch a unit to the global
                // refresh interval.
                addAdUnitRequestConfigCount(context, adUnitId);
                if (callback != null) {
                    String configSource = localAdUnit != null ? "2" : "";
                    callback.onResult(localAdUnit, 13, "statusCode: " + code, configSource);
                }
            }
        });
    }

    /**
     * Serializes the body to JSON, gzips it as UTF-8, then encrypts it with the config key and IV
     * before posting. The reply is expected to be a JSON envelope whose "data" string is handed on
     * still encrypted; callers decrypt it.
     */
    public final void requestJson(Context context, String url, JSONObject bodyJson, int timeoutSeconds,
                                  @NonNull HttpClient.ResponseCallback callback) {
        LogUtil.d(TAG, "requestJson");

        //请求头
        Map<String, String> requestHeader = new HashMap<>();
        requestHeader.put("Accept-Encoding", "gzip");
        requestHeader.put("", "");

        //编码
        byte[] jsonBody = EncodingUtil.gzip(bodyJson.toString(), "UTF-8");

        //加密
        jsonBody = CipherUtil.encrypt(jsonBody, SecretKeyUtil.getConfigKey(context), SecretKeyUtil.getConfigIv(context));

        // Every outcome reaches exactly one of the caller's onSuccess or onFail.
        HttpClient.post(url, requestHeader, jsonBody, timeoutSeconds, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject responseObj = null;
                try {
                    if (!TextUtils.isEmpty(response))
                        responseObj = new JSONObject(response);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                if (responseObj != null) {
                    // optInt returns 0 when "code" is missing or not numeric, so such replies fail
                    // with code 0.
                    int ret = responseObj.optInt("code");
                    if (ret == 200) {
                        LogUtil.d(TAG, "requestJson Success");
                        // optString returns an empty string when "data" is absent, which callers
                        // handle as an empty server reply.
                        String data = responseObj.optString("data");
                        callback.onSuccess(data);
                    } else {
                        notifyFail(ret);
                    }
                } else {
                    // An empty or non-JSON reply is reported as code -1.
                    notifyFail(-1);
                }
            }

            @Override
            public void onFail(int code) {
                notifyFail(code);
            }

            private void notifyFail(int code) {
                LogUtil.d(TAG, "requestJson Fail: " + code);
                callback.onFail(code);
            }
        });
    }

    public final void saveGzipBody(byte[] body) {
        LogUtil.d(TAG, "Start saveGzipBody");
        // Writes to a single file in the cache directory, overwriting it on each call. The stream
        // is closed in finally even when the write throws.
        File gzipBodyFile = new File(TorneRelAds.getDefault().getContext().getCacheDir(), "gzipBody.txt");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(gzipBodyFile);
            fos.write(body);
        } catch (Exception | Error e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds one line item's report as JSON, then gzips it, encrypts it with the report key and
     * IV, and returns it as Base64. It returns an empty string when encryption gives null. A
     * failure inside the try stops adding fields, but the partial body is still encoded.
     */
    public String buildLineItemReportBody(Context context, ILineItem lineItem, RewardedVideoAdBase adapter) {
        String body = "";
        // This cast sits outside the try, so a line item that is not a LineItem throws to the
        // caller instead of producing a partial body.
        LineItem li = (LineItem) lineItem;
        JSONObject requestBodyJson = new JSONObject();
        try {
            // Milliseconds times 1000 gives microseconds; for example, 1,000 ms becomes 1,000,000.
            requestBodyJson.put("", System.currentTimeMillis() * 1000);
            // The raw offset in milliseconds divided by 60,000 gives minutes, with daylight saving
            // time ignored. For example, UTC+8 gives 28,800,000 / 60,000 = 480.
            requestBodyJson.put("", TimeZone.getDefault().getRawOffset() / (1000 * 60));

            requestBodyJson.put("", AppUtil.getFirstInstallTime(context));
            requestBodyJson.put("",
                    SpUtil.getDefault().getLong("first_launch_time"));

            try {
                requestBodyJson.put("weid", OpenUDIDClient.getOpenUDID(context));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            DeviceIdProvider aDdataflyer = ((SdkCore) TorneRelAds.getDefault()).getDataFlyer().getDeviceIdProvider();

            String gaid = aDdataflyer.getGaid(context);
            if (!TextUtils.isEmpty(gaid))
                requestBodyJson.put("gaid", gaid);

            String oaid = aDdataflyer.getOaid(context);
            if (!TextUtils.isEmpty(oaid))
                requestBodyJson.put("oaid", oaid);

            String androidId = aDdataflyer.getAndroidId(context);
            if (!TextUtils.isEmpty(androidId))
                requestBodyJson.put("", androidId);

            String imei = aDdataflyer.getImei(context);
            if (!TextUtils.isEmpty(imei))
                requestBodyJson.put("imei", imei);

            requestBodyJson.put("lang", Locale.getDefault().getLanguage());
            requestBodyJson.put("bundle", context.getPackageName());
            requestBodyJson.put("appid", TorneRelAds.getDefault().getAppId());
            requestBodyJson.put("make", Build.MANUFACTURER);
            requestBodyJson.put("model", Build.MODEL);

            requestBodyJson.put("", 2);
            requestBodyJson.put("", Build.VERSION.RELEASE);

            String versionName = AppUtil.getVersionName(context);
            requestBodyJson.put("", versionName == null ? "" : versionName);

            requestBodyJson.put("app_ver_code", AppUtil.getVersionCode(context));
            requestBodyJson.put("", 302);

            requestBodyJson.put("contype", NetworkUtil.getConnectionType(context));

            Segment segment = TorneRelAds.getDefault().getSegment();
            String segmentChannel = "";
            if (segment != null) {
                segmentChannel = segment.getChannel();
            }
            requestBodyJson.put("", URLEncoder.encode(segmentChannel));

            requestBodyJson.put("cpu", DeviceInfoUtil.getCpu());

            requestBodyJson.put("carrier", DeviceInfoUtil.getCarrier(context));

            requestBodyJson.put("", ScreenUtil.isScreenLandscape(context) ? 1 : 0);
            requestBodyJson.put("", DeviceInfoUtil.isRooted() ? 1 : 2);
            requestBodyJson.put("", DeviceInfoUtil.isCharging(context) ? 1 : 2);

            requestBodyJson.put("", DeviceInfoUtil.getBatteryLevel(context));

            requestBodyJson.put("", DeviceInfoUtil.hasCharger(context) ? 1 : 2);

            requestBodyJson.put("", DeviceInfoUtil.hasSimCard() ? 1 : 2);
            requestBodyJson.put("", DeviceInfoUtil.hasHeadset(context) ? 1 : 2);
            requestBodyJson.put("", DeviceInfoUtil.isBluetoothEnabled() ? 1 : 2);
            requestBodyJson.put("", DeviceInfoUtil.isVpnConnected(context) ? 1 : 2);

            requestBodyJson.put("btn", DeviceInfoUtil.getBtn(context));
            requestBodyJson.put("", DeviceInfoUtil.isLbsEnabled(context) ? 1 : 2);
            requestBodyJson.put("", DeviceInfoUtil.getSatoriId(context));

            try {
                requestBodyJson.put("sm_did", we.studio.embed.SmDeviceHelper.getDeviceId());
            } catch (Exception | Error e) {
                LogUtil.d(TAG, "add sm_did failed");
            }
            try {
                requestBodyJson.put("", MetaSecManager.getInstance().getThirdId());
            } catch (Exception | Error e) {
                LogUtil.d(TAG, "add vloc_did failed");
            }

            requestBodyJson.put("", reportedHrAppCount);

            // For a unit pending refresh, the parent unit's id, segment and A/B test ids are
            // reported instead of the line item's own unit and skip-ad values.
            AdUnitConfig adUnitConfig = (AdUnitConfig) lineItem.getAdUnit();
            boolean pendingRefresh = adUnitConfig.isPendingRefresh();

            requestBodyJson.put("", (pendingRefresh ? adUnitConfig.getParentAdUnit() : lineItem.getAdUnit()).getId());
            requestBodyJson.put("ad_format_id", lineItem.getAdUnit().getAdType().getType());

            requestBodyJson.put("", pendingRefresh ? adUnitConfig.getParentAdUnit().getSegment().getId()
                    : lineItem.getAdUnit().getSegment().getId());

            requestBodyJson.put("", lineItem.getId());
            requestBodyJson.put("li_format_id", lineItem.getAdType().getType());

            requestBodyJson.put("", lineItem.getNetwork().getNetworkId());
            requestBodyJson.put("", li.getItemId());

            requestBodyJson.put("", pendingRefresh ? ((AdUnitConfig) adUnitConfig.getParentAdUnit())
                    .getAbtestAdId() : li.getSkipAd().getAbtestAdId());

            requestBodyJson.put("abtest_id", pendingRefresh ? ((AdUnitConfig) adUnitConfig.getParentAdUnit())
                    .getAbtestId() : li.getSkipAd().getAbtestId());

            requestBodyJson.put("", adapter.getSceneId());
            requestBodyJson.put("req", adapter.getLineItemRequestId());
            requestBodyJson.put("adreq", adapter.getAdUnitRequestId());
            requestBodyJson.put("", adapter.getMediationVersion());
            requestBodyJson.put("", adapter.getNetworkSdkVersion());
            requestBodyJson.put("nwad", lineItem.getNetworkAdUnitId());
            requestBodyJson.put("", li.getCallback());

            String macAddress = MacAddressUtil.getMacAddress(context);
            if (!TextUtils.isEmpty(macAddress)) {
                requestBodyJson.put("mac", macAddress);
            }

            requestBodyJson.put("", adapter.getRwvvId());
            LogUtil.d(TAG, "ConfigRequest adapter.getRwvvId(): " + adapter.getRwvvId());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        //编码，gzip
        byte[] gzipBody = EncodingUtil.gzip(requestBodyJson.toString(), "UTF-8");
        //加密
        byte[] encryptBody = CipherUtil.encrypt(gzipBody, SecretKeyUtil.getReportKey(context), SecretKeyUtil.getReportIv(context));

        // 将未加密的数据保存到应用内部缓存目录
        saveGzipBody(gzipBody);

        //base64
        if (encryptBody != null) {
            // Base64 makes the encrypted bytes usable as a string body.
            body = CipherUtil.toBase64(encryptBody);
        }
        return body;
    }

    public long getAdUnitRefreshInterval(Context context, String adUnitId) {
        String key = String.format("adunit_has_request_config_%s", adUnitId);
        int requestConfigCount = getHiddenPrefs(context).getInt(key, 0);
        // Example: with a count of 0 or 1 the interval is 30,000 ms; from 2 on, it is the global
        // config's refresh interval.
        long refreshInterval = (requestConfigCount >= 2) ? getGlobal(context).getRefreshInterval()
                : INTERVAL_AD_UNIT_REFRESH_DEFAULT;
        LogUtil.d(TAG, "getRefreshInterval, hasRequestConfigCount: " + requestConfigCount +
                ", interval: " + refreshInterval);

        return refreshInterval;
    }

    public final void saveReportedHrApps() {
        // With nothing new there is nothing to write, and the stored value is left untouched.
        if (newReportedHrApps.size() == 0) {
            LogUtil.d(TAG, "mNewReportedHRApp is empty, needn't save data.");
            return;
        }

        String hasReportedHrAppIds = SpUtil.getDefault().getString("reported_hr_apps");

        StringBuilder reportedHRApps = new StringBuilder();
        // Example: stored "a,b" plus new ["c"] builds "a,b,c,", and the trailing comma is trimmed
        // below to give "a,b,c".
        if (!TextUtils.isEmpty(hasReportedHrAppIds)) {
            reportedHRApps.append(hasReportedHrAppIds).append(",");
        }

        for (int i = 0; i < newReportedHrApps.size(); i++) {
            reportedHRApps.append(newReportedHrApps.get(i)).append(",");
        }

        // Because the new list is non-empty, the builder always ends with a comma here. Only the
        // last character is removed.
        if (reportedHRApps.length() > 1) {
            String temp = reportedHRApps.substring(0, reportedHRApps.length() - 1);
            LogUtil.d(TAG, "Save reported hr appids : " + temp);
            SpUtil.getDefault().putString("reported_hr_apps", temp);
        } else {
            LogUtil.d(TAG, "hr appids is empty");
        }

        // Clearing prevents the same ids from being appended again on the next save.
        newReportedHrApps.clear();
    }

    /**
     * Does nothing; no resources held by this class are released here.
     */
    public void release(Context context) {
    }

    /**
     * Uses the same status codes and configSource values as GlobalCallback. The config is null
     * when no local copy existed and the server gave nothing usable.
     */
    public interface AdUnitCallback {
        void onResult(@Nullable AdUnitConfig adUnitConfig, int statusCode, String msg, String configSource);
    }

    // 调试日志，当前不输出
    public final void logDebug(String msg) {
    }
}
