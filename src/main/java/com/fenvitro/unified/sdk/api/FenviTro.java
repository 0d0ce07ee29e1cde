/*
 * Starts a set of third-party analytics, attribution, ad, anti-addiction, support, security and
 * update libraries from one entry point. It also offers small helpers for privacy state, cache
 * clearing and retention reports. init reads an app id and a dependency version from the host's
 * string resources, parses DeviceInfoHelper's JSON into sdkConfig and records the first launch
 * time. Under the static initialized flag it then starts each library in turn, mostly inside its
 * own try block so one failure does not stop the next. Most libraries are skipped with a warning
 * when their key is empty. initConfig and sdkConfig are static and shared with the helpers, and
 * getInitConfig returns null until init has run.
 */
package com.fenvitro.unified.sdk.api;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.bytedance.applog.AppLog;
import com.excelliance.lbsdk.IQueryUpdateCallback;
import com.excelliance.lbsdk.LebianSdk;
import com.fodlab.probe.ProbeManager;
import com.draralia.privacy.policy.PrivacyPolicyChecker;
import com.draralia.privacy.policy.utils.PrivacyPrefs;
import com.satori.sdk.io.event.oaid.Util;
import com.tornerel.ads.core.api.TorneRelAds;
import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.sdk.config.SdkConfig;
import com.fenvitro.unified.sdk.debug.DebugActivity;
import com.fenvitro.unified.sdk.helper.AnalysisManager;
import com.fenvitro.unified.sdk.helper.AppStateHelper;
import com.fenvitro.unified.sdk.helper.AppsFlyerHelper;
import com.fenvitro.unified.sdk.helper.DeviceInfoHelper;
import com.fenvitro.unified.sdk.helper.LaunchTimeHelper;
import com.fenvitro.unified.sdk.helper.MetaSecHelper;
import com.fenvitro.unified.sdk.helper.RangersHelper;
import com.fenvitro.unified.sdk.helper.RetentionHelper;
import com.fenvitro.unified.sdk.helper.TorneRelHelper;
import com.fenvitro.unified.sdk.helper.UdeskHelper;
import com.fenvitro.unified.sdk.helper.UmengHelper;
import com.fenvitro.unified.sdk.helper.WeChatHelper;
import com.fenvitro.unified.sdk.log.Logger2;
import com.umeng.commonsdk.UMConfigure;

public class FenviTro {

    /**
     * Overwritten on every init call, including repeated ones, and returned by getInitConfig; null
     * before the first init.
     */
    public static InitConfig initConfig;
    /**
     * Reparsed on every init call, but AppStateHelper is handed its reference only during the
     * first one.
     */
    public static SdkConfig sdkConfig;
    /**
     * Becomes true once the privacy-policy step is reached, after which every later init call
     * skips the whole library setup block.
     */
    public static boolean initialized;

    /**
     * The init log line repeats the "4.8" literal instead of calling this method, so both have to
     * change together.
     */
    public static String getSdkVersion() {
        return "4.8";
    }

    /**
     * Most libraries receive the application context, but AppsFlyer and the OAID check get the
     * context passed in here, which may be an Activity.
     */
    public static void init(Context context, InitConfig initConfig) {

        FenviTro.initConfig = initConfig;

        Logger2.debug("FenviTro", "Init Sdk Version: 4.8");
        final Resources resources = context.getResources();
        // getIdentifier returns 0 when the app defines no "fenviTro_appId" string, and getString
        // then throws Resources.NotFoundException. The host app must declare this resource.
        final String appIdS = resources.getString(resources.getIdentifier("fenviTro_appId", "string", context.getPackageName()));

        // SdkConfig.parse below turns missing or malformed JSON into an all-empty config rather
        // than throwing, so every key check that follows just sees empty values.
        String configJson = DeviceInfoHelper.getConfigJson(context);


        final Resources resources2 = context.getResources();
        // Also throws when "fenviTro_dependency_version" is missing, even though the value is only
        // logged.
        final String dependencyVersion = resources2.getString(resources2.getIdentifier("fenviTro_dependency_version", "string", context.getPackageName()));

        Logger2.debug("FenviTro", "===== FenviTro AppId: " + appIdS);
        Logger2.debug("FenviTro", "===== FenviTro Dependency Version: " + dependencyVersion);

        sdkConfig = SdkConfig.parse(configJson);


        Context appContext = context.getApplicationContext();

        // first start time
        final SharedPreferences sharedPreferences = appContext.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE);
        // A stored 0 means no time has been saved yet, so only the first launch writes one.
        // clearCache wipes this preference file, so the next init stores a fresh time.
        if (sharedPreferences.getLong("key_first_launch_time", 0) == 0) {
            sharedPreferences.edit().putLong("key_first_launch_time", System.currentTimeMillis()).apply();
        }

        // 此方法保证仅仅被调用一次, 避免多次重复初始化
        if (!initialized) {

            // Umeng
            if (TextUtils.isEmpty(sdkConfig.umengAppKey)) {
                Logger2.warn("FenviTro", "UmengAppKey is empty");
            } else {
                String umengAppKey = sdkConfig.umengAppKey;
                String channel = initConfig.getChannel();
                boolean debugMode = initConfig.isDebugMode();
                try {
                    Logger2.debug("UmengHelper", "initUmeng [" + UmengHelper.getSdkVersion() + "], appKey: " + umengAppKey + ", channel: " + channel);
                    UMConfigure.setLogEnabled(debugMode);
                    Logger2.debug("UmengHelper", "preInit Umeng");
                    // The inner try wraps only UMConfigure.init, so preInit has already run if
                    // init fails. Both catches only print the trace and move on to AppsFlyer.
                    UMConfigure.preInit(appContext, umengAppKey, channel);
                    try {
                        Logger2.debug("UmengHelper", "initUmengImpl");
                        UMConfigure.init(appContext, umengAppKey, channel, 1, null);
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }

            // AppsFlyer
            if (TextUtils.isEmpty(sdkConfig.appsFlyerDevKey)) {
                Logger2.warn("FenviTro", "AppsFlyerDevKey is empty");
            } else {
                String devKey = sdkConfig.appsFlyerDevKey;
                boolean debugMode = initConfig.isDebugMode();
                Logger2.debug("AppsFlyerHelper", "initAppsFlyer [" + AppsFlyerHelper.getSdkVersion() + "], devKey: " + devKey);
                try {
                    AppsFlyerHelper.AppsFlyerListener listener = new AppsFlyerHelper.AppsFlyerListener();
                    AppsFlyerLib.getInstance().setDebugLog(debugMode);
                    // IMEI and Android ID collection are switched on unconditionally, while OAID
                    // collection follows Util.canReadOAID for this context.
                    AppsFlyerLib.getInstance().setCollectIMEI(true);
                    AppsFlyerLib.getInstance().setCollectAndroidID(true);
                    boolean canReadOAID = Util.canReadOAID(context);
                    Logger2.debug("AppsFlyerHelper", "canReadOAID: " + canReadOAID);
                    AppsFlyerLib.getInstance().setCollectOaid(canReadOAID);
                    // AppsFlyer's init, which registers the dev key and the conversion listener,
                    // has to come before start. APP_START is then logged with no event values.
                    AppsFlyerLib.getInstance().init(devKey, listener, context);
                    AppsFlyerLib.getInstance().start(context);
                    AppsFlyerLib.getInstance().logEvent(context, "APP_START", null);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }

            // Rangers
            if (TextUtils.isEmpty(sdkConfig.rangersAppId)) {
                Logger2.warn("FenviTro", "RangersAppLogId is empty");
            } else {
                String rangersAppId = sdkConfig.rangersAppId;
                String rangersAppName = sdkConfig.rangersAppName;
                String channel = initConfig.getChannel();
                boolean debugMode = initConfig.isDebugMode();
                Logger2.debug("RangersAppLogHelper",
                        "initRangersAppLog CN [" + RangersHelper.getSdkVersion() + "], appId: " + rangersAppId + ", appName: " + rangersAppName + ", channel: " + channel);
                try {
                    // The Rangers AppLog config is built from the Rangers app id and the channel.
                    // A logger is attached only in debug mode, and auto start is enabled so AppLog
                    // begins after AppLog.init.
                    com.bytedance.applog.InitConfig config = new com.bytedance.applog.InitConfig(rangersAppId, channel);
                    config.setAppName(rangersAppName);
                    config.setUriConfig(0);
                    if (debugMode) {
                        config.setLogger(new RangersHelper.RangersLogger());
                    }
                    config.setAbEnable(true);
                    config.setEnablePlay(true);
                    config.setAutoStart(true);
                    AppLog.init(appContext, config);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }

            // TorneRel is gated on the app id from resources, not on sdkConfig.torneRelAppId, which
            // is parsed but not used here.
            if (TextUtils.isEmpty(appIdS)) {
                Logger2.warn("FenviTro", "TorneRelAppId is empty");
            } else {
                boolean debugMode = initConfig.isDebugMode();
                try {
                    Logger2.debug("TorneRelHelper", "initTorneRel [" + TorneRelHelper.getSdkVersion() + "], appId: " + appIdS);
                    TorneRelAds.getDefault().setLogEnable(debugMode);
                    TorneRelAds.getDefault().init(appContext, appIdS);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }

            // MetaSec
            MetaSecHelper.init(
                    appContext,
                    sdkConfig.rangersAppId,
                    sdkConfig.metaSecLicense,
                    initConfig.isDebugMode()
            );

            // GameAntiAddiction
            String antiAddictionChannel = initConfig.getChannel();
            // Anti-addiction has no empty-value check. The channel and debug mode are set before
            // init is called with the resource app id.
            boolean antiAddictionDebugMode = initConfig.isDebugMode();
            Logger2.debug("GameAntiAddictionHelper", "init GameAntiAddiction:[appId: " + appIdS + ", channle: " + antiAddictionChannel + "]");
            try {
                AntiAddiction.getInstance().setChannel(antiAddictionChannel);
                AntiAddiction.getInstance().setDebugMode(antiAddictionDebugMode);
                AntiAddiction.getInstance().init(appContext, appIdS);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            // Udesk
            if (TextUtils.isEmpty(sdkConfig.udeskDomain) && TextUtils.isEmpty(sdkConfig.udeskAppKey) && TextUtils.isEmpty(sdkConfig.udeskAppId)) {
                Logger2.warn("FenviTro", "Udesk domain, appKey or appId is empty");
            } else {
                UdeskHelper.init(
                        appContext,
                        sdkConfig.udeskDomain,
                        sdkConfig.udeskAppKey,
                        sdkConfig.udeskAppId
                );
            }

            // WeChat
            try {
                // Catching Error also covers a NoClassDefFoundError when the WeChat library is not
                // bundled, which is the case the log message describes.
                WeChatHelper.init(
                        appContext,
                        sdkConfig.weChatAppId
                );
            } catch (Exception | Error e) {
                Logger2.debug("FenviTro", "WeChatHelper: don't add sdk");
            }

            // The config is handed over before AppStateHelper.init runs. The cast below assumes
            // the application context is the Application, and the tracker is registered once
            // because this block runs once.
            AppStateHelper.sdkConfig = sdkConfig;
            AppStateHelper.init(appContext);
            ((Application) appContext).registerActivityLifecycleCallbacks(new AppStateHelper.ActivityTracker());

            // Privacy Policy
            try {
                PrivacyPolicyChecker.fetchConfig(appContext, appIdS);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            // Set before the analysis, probe and update steps. Each of those catches its own
            // failures, so init still returns normally.
            initialized = true;

            try {
                AnalysisManager.AnalysisConfig config = new AnalysisManager.AnalysisConfig();
                config.setAppId(appIdS);
                config.setChannel(initConfig.getChannel());
                config.setDebugMode(initConfig.isDebugMode());

                AnalysisManager.INSTANCE.start(appContext, config);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            try {
                // ProbeManager keeps its own init state, so it is skipped if something else
                // already started it.
                if (!ProbeManager.getInstance().hasInited()) {
                    Logger2.debug("ProbeHelper", "init");
                    ProbeManager.getInstance().init(appContext);
                } else {
                    Logger2.debug("ProbeHelper", "has init");
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }


            try {
                // currentApplication() returns null when its reflection fails, and that value goes
                // straight to setPrivacyChecked. The update query that follows only logs the
                // result code.
                LebianSdk.setPrivacyChecked(currentApplication(), context.getApplicationContext());

                // 查询更新
                LebianSdk.queryUpdate(context.getApplicationContext(), new IQueryUpdateCallback() {
                    @Override
                    public void onUpdateResult(int result) {
                        Logger2.debug("FenviTro", "On LBSDK update Result : " + result);
                    }
                }, null);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

    }

    @Deprecated
    public static boolean isUserAgreePolicy(Context context) {
        // Returns false both when the policy is not agreed and when PrivacyPrefs throws.
        boolean isUserAgreePolicy = false;
        try {
            isUserAgreePolicy = PrivacyPrefs.isPolicyAgreed(context);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        Logger2.debug("FenviTro", "SharedPrefHelper.isUserAgreePolicy: " + isUserAgreePolicy);
        return isUserAgreePolicy;
    }


    public static void showDebugPage(Context context) {
        DebugActivity.start(context);
    }


    public static Application currentApplication() {
        try {
            // Calls the static android.app.ActivityThread.currentApplication() through reflection,
            // so the target passed to invoke is ignored. Any lookup or invoke failure prints the
            // trace and yields null.
            Class activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication", new Class[0]).invoke(activityThread, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void clearCache(Context context) {
        Logger2.debug("FenviTro", "clearCache");
        // commit() writes synchronously, unlike the apply() in init, so the cleared prefs are on
        // disk before privacy state is reset and anti-addiction logs out.
        context.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE).edit().clear().commit();
        try {
            PrivacyPolicyChecker.resetPrivacyState(context);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        try {
            AntiAddiction gaa = AntiAddiction.getInstance();
            gaa.logout();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }


    }


    public static void reportCustomRetention(Context context) {
        // Sends the report immediately only when RetentionHelper.shouldReport returns true;
        // otherwise nothing is sent from this method.
        boolean canReport = RetentionHelper.shouldReport(context, new RetentionHelper.RetentionCallback());
        if (canReport) {
            Logger2.debug("WRetentionHelper", "reportWRetentionImpl Directly");
            RetentionHelper.reportRetention(context);
        }
    }


    public static void reportCustomRetention(Context context, int retentionDay, int retentionType) {
        // Passes the day and type unchanged to RetentionHelper.report, with no shouldReport check.
        RetentionHelper.report(context, retentionDay, retentionType);
    }


    public static long getFirstLaunchTime(Context context) {
        // Delegates to LaunchTimeHelper rather than reading the key_first_launch_time preference
        // written in init.
        return LaunchTimeHelper.getFirstLaunchTime(context);
    }

    public static InitConfig getInitConfig() {
        return initConfig;
    }


}
