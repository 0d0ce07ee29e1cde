/*
 * Connects the TorneRel ad framework to the mediation SDK. It initializes the SDK once from
 * TorneRel settings and an optional global network config, and reads placement ids and mode codes
 * out of per-placement server extras. It also converts SDK errors into TorneRel AdError values and
 * builds SecondaryLineItem records that say which network served a shown ad and at what eCPM. init
 * stores the global dislike setting that isRemoveAdAfterClickDislike falls back to. The mode
 * getters use Integer.parseInt, so a non-numeric extra throws NumberFormatException to the caller.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.BaiduRequestParameters;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMLocation;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.networkconfig.MobrainGlobalConfig;

import java.util.Map;

public class MobrainHelper {
    /**
     * Guarded by the synchronized init. It is set before the SDK call, so later calls return early
     * even if that first SDK call threw.
     */
    private static boolean initialized;
    /**
     * Three states: null until init takes the global-config branch, then the config's true or
     * false.
     */
    private static Boolean globalRemoveAdAfterClickDislike;

    /**
     * Reads the per-network debug flag on every call; init calls it twice, once to enable SDK
     * logging and once for setDebug.
     */
    private static boolean isDebugMode() {
        boolean isDebug = TorneRelAds.getDefault().isNetworkDebugMode(Network.MOBRAIN);
        LogUtil.d("MobrainHelper", "isDebugMode: " + isDebug);
        return isDebug;
    }

    /**
     * The same confirm policy from getBaiduDownloadAppConfirmPolicy goes into both the slot option
     * and its nested request parameters, so the two cannot disagree. Videos are cached on any
     * connection, not only on Wi-Fi.
     */
    public static GMAdSlotBaiduOption createBaiduFeedListAdSlot() {
        return  new GMAdSlotBaiduOption.Builder().setDownloadAppConfirmPolicy(MobrainHelper.getBaiduDownloadAppConfirmPolicy())
                .setCacheVideoOnlyWifi(false)
                .setShowDialogOnSkip(true)
                .setUseRewardCountdown(true)
                .setBaiduRequestParameters(new BaiduRequestParameters.Builder()
                    .downloadAppConfirmPolicy(MobrainHelper.getBaiduDownloadAppConfirmPolicy())
                    .build()
                ).build();
    }

    /**
     * The GDT download-confirm policy reuses the Baidu policy code. muteGDT applies to both
     * autoplay and the detail page, and the autoplay policy is fixed at 1.
     */
    public static GMAdSlotGDTOption createGDTFeedListAdSlot(boolean muteGDT) {
        return new GMAdSlotGDTOption.Builder()
            .setDownAPPConfirmPolicy(MobrainHelper.getBaiduDownloadAppConfirmPolicy())
            .setGDTAutoPlayMuted(muteGDT)
            .setGDTDetailPageMuted(muteGDT)
            .setAutoPlayPolicy(1).build();
    }
    /**
     * Returns null when the SDK has no eCPM info for the shown ad. A non-empty custom platform
     * name takes precedence over the network platform name, so a custom name of "ylh_custom"
     * resolves to GDT through getNetwork.
     */
    public static SecondaryLineItem generateSecondaryLineItem(String className, TTLoadBase adObject) {
        SecondaryLineItem secondaryLineItem = null;
        GMAdEcpmInfo ecpmInfo = adObject.getShowEcpm();
        if (ecpmInfo != null) {
            String adNetworkPlatFormName = ecpmInfo.getAdNetworkPlatformName();
            String customPlatformName = ecpmInfo.getCustomAdNetworkPlatformName();
            LogUtil.d(className, "SecondaryLineItem AdNetworkPlatFormName: " + adNetworkPlatFormName + ", customPlatformName: " + customPlatformName);
            String platformName;
            if (!TextUtils.isEmpty(customPlatformName)) {
                platformName = customPlatformName;
            } else {
                platformName = adNetworkPlatFormName;
            }
            // a bidding type other than 0 (waterfall) means bidding
            secondaryLineItem = MobrainHelper.generateSecondaryLineItem(
                    className,
                    platformName,
                    ecpmInfo.getAdNetworkRitId(),
                    ecpmInfo.getPreEcpm(),
                    ecpmInfo.getReqBiddingType() != 0
            );
        }
        return secondaryLineItem;
    }

    /**
     * Classifies SDK codes in order: 20003, 40000–41002 and -8 map to INVALID_REQUEST; 20002 and
     * -2 to NETWORK_ERROR; 20001 to NO_FILL; 107, 10003 and 4011 to TIMEOUT; anything else to
     * INTERNAL_ERROR. For example, 40005 gives INVALID_REQUEST and 30001 gives INTERNAL_ERROR.
     */
    public static AdError getAdError(com.bytedance.msdk.api.AdError msdkError) {
        AdError adError;
        if (msdkError.code == 20003 || (msdkError.code >= 40000 && msdkError.code <= 41002) || msdkError.code == -8) {
            adError = AdError.INVALID_REQUEST();
        } else if (msdkError.code == 20002 || msdkError.code == -2) {
            adError = AdError.NETWORK_ERROR();
        } else if (msdkError.code == 20001) {
            adError = AdError.NO_FILL();
        } else if (msdkError.code == 107 || msdkError.code == 10003
                || msdkError.code == 4011) {
            adError = AdError.TIMEOUT();
        } else {
            adError = AdError.INTERNAL_ERROR();
        }

        // The third-party code and message are appended in brackets only when that message differs
        // from the SDK message. A null third-party message counts as different. msdkError.message
        // is dereferenced here and must be non-null.
        if (msdkError.message.equals(msdkError.thirdSdkErrorMessage)) {
            adError.appendError(msdkError.code, msdkError.message);
        } else {
            adError.appendError(msdkError.code, msdkError.message + "[code: " + msdkError.thirdSdkErrorCode
                    + ", message: " + msdkError.thirdSdkErrorMessage + "]");
        }
        return adError;
    }

    /**
     * Builds a log string such as "code: 20001, message: A[thirdSdkErrorCode: 5,
     * thirdSdkErrorMessage: B]". Unlike getAdError, it also drops the bracket when the third-party
     * message is empty or null.
     */
    public static String getAdErrorDesc(com.bytedance.msdk.api.AdError msdkError) {
        StringBuilder errMsg = new StringBuilder();
        errMsg.append("code: ").append(msdkError.code).append(", message: ").append(msdkError.message);
        if (!TextUtils.isEmpty(msdkError.thirdSdkErrorMessage)
                && !msdkError.message.equals(msdkError.thirdSdkErrorMessage)) {
            errMsg.append("[thirdSdkErrorCode: ").append(msdkError.thirdSdkErrorCode)
                    .append(", thirdSdkErrorMessage: ").append(msdkError.thirdSdkErrorMessage).append("]");
        }
        return errMsg.toString();
    }

    /**
     * Returns null when the extras have no app_id; nothing is validated.
     */
    public static String getAppId(Map<String, String> serverExtras) {
        String appId = serverExtras.get("app_id");
        LogUtil.d("MobrainHelper", "app_id: " + appId);
        return appId;
    }

    /**
     * Maps TorneRel's download-confirm setting to the SDK policy code: 2 stays 2, 4 becomes 1, and
     * every other value becomes 3. The code is read fresh from TorneRelAds on each call.
     */
    public static int getBaiduDownloadAppConfirmPolicy() {
        int downloadConfirmNetworkState = TorneRelAds.getDefault().getDownloadConfirmNetwork();
        int downloadAppConfirmPolicy;
        switch (downloadConfirmNetworkState) {
            case 2:
                downloadAppConfirmPolicy = 2;
                break;
            case 4:
                downloadAppConfirmPolicy = 1;
                break;
            default:
                downloadAppConfirmPolicy = 3;
                break;
        }
        return downloadAppConfirmPolicy;
    }

    /**
     * Returns null when code_id is missing; the value is only logged, not checked.
     */
    public static String getCodeId(Map<String, String> serverExtras) {
        String codeId = serverExtras.get("code_id");
        LogUtil.d("MobrainHelper", "code_id: " + codeId);
        return codeId;
    }

    /**
     * Blank or missing extras give 0. Surrounding spaces are trimmed, so " 1 " gives 1, which is
     * Size_3_2.
     */
    public static int getExpressInterstitialSize(Map<String, String> serverExtras) {
        String expressInterstitialSizeString = serverExtras.get("express_interstitial_size");
        int expressInterstitialSize = 0;
        if (expressInterstitialSizeString != null
                && !TextUtils.isEmpty(expressInterstitialSizeString.trim())) {
            expressInterstitialSize = Integer.parseInt(expressInterstitialSizeString.trim());
        }
        LogUtil.d("MobrainHelper", "express_interstitial_size: " + expressInterstitialSize);
        return expressInterstitialSize;
    }


    /**
     * Blank or missing extras give EXPRESS (1); "0" selects CUSTOM.
     */
    public static int getFeedListMode(Map<String, String> serverExtras) {
        String feedListModeString = serverExtras.get("feedlist_mode");
        int feedListMode = MobrainAdMode.FeedListMode.EXPRESS;
        if (feedListModeString != null
                && !TextUtils.isEmpty(feedListModeString.trim())) {
            feedListMode = Integer.parseInt(feedListModeString.trim());
        }
        LogUtil.d("MobrainHelper", "feedlist_mode: " + feedListMode);
        return feedListMode;
    }

    /**
     * Blank or missing extras give InterstitialMode.EXPRESS (0); any other integer is returned
     * without a range check.
     */
    public static int getInterstitialMode(Map<String, String> serverExtras) {
        String interstitialModeString = serverExtras.get("interstitial_mode");
        int interstitialMode = MobrainAdMode.InterstitialMode.EXPRESS;
        if (interstitialModeString != null
                && !TextUtils.isEmpty(interstitialModeString.trim())) {
            interstitialMode = Integer.parseInt(interstitialModeString.trim());
        }
        LogUtil.d("MobrainHelper", "interstitial_mode: " + interstitialMode);
        return interstitialMode;
    }

    /**
     * Matching is exact and case-sensitive, so "Pangle" gives UNKNOWN. Both "gdt" and "ylh_custom"
     * give GDT, and a null name throws NullPointerException from the string switch.
     */
    public static Network getNetwork(final String networkName) {
        switch (networkName) {
            case "pangle":
                return Network.TOUTIAO;
            case "baidu":
                return Network.BAIDU;
            case "vivo":
                return Network.VIVO;
            case "ks":
                return Network.KUAISHOU;
            case "klevin":
                return Network.YKY;
            case "unity":
                return Network.UNITY;
            case "gdt":
            case "ylh_custom":
                return Network.GDT;
            case "sigmob":
                return Network.SIGMOB;
            case "mintegral":
                return Network.MINTEGRAL;
            default:
                return Network.UNKNOWN;
        }
    }

    /**
     * Blank or missing extras give VERTICAL (1); values outside 1–2 pass through unchanged.
     */
    public static int getOrientation(Map<String, String> serverExtras) {
        String orientationString = serverExtras.get("orientation");
        int orientation = MobrainAdMode.VideoPlayOrientation.VERTICAL;
        if (orientationString != null
                && !TextUtils.isEmpty(orientationString.trim())) {
            orientation = Integer.parseInt(orientationString.trim());
        }
        LogUtil.d("MobrainHelper", "orientation: " + orientation);
        return orientation;
    }

    /**
     * Blank or missing extras give NORMAL (0).
     */
    public static int getRewardedVideoMode(Map<String, String> serverExtras) {
        String rewardedVideoModeString = serverExtras.get("rewardedvideo_mode");
        int rewardedVideoMode = MobrainAdMode.RewardedVideoMode.NORMAL;
        if (rewardedVideoModeString != null
                && !TextUtils.isEmpty(rewardedVideoModeString.trim())) {
            rewardedVideoMode = Integer.parseInt(rewardedVideoModeString.trim());
        }
        LogUtil.d("MobrainHelper", "rewardedvideo_mode: " + rewardedVideoMode);
        return rewardedVideoMode;
    }

    public static String getSdkVersion() {
        return GMMediationAdSdk.getSdkVersion();
    }

    /**
     * The extra holds a numeric network id, not a name, and is resolved with Network.fromId. When
     * it is missing, UNKNOWN's own id is used, so the result is UNKNOWN.
     */
    public static Network getSplashBackFillNetwork(Map<String, String> serverExtras) {
        int splashBackfillNetwork = Network.UNKNOWN.getNetworkId();
        String splashBackfillNetworkString = serverExtras.get("splash_backfill_network");
        if (splashBackfillNetworkString != null
                && !TextUtils.isEmpty(splashBackfillNetworkString.trim())) {
            splashBackfillNetwork = Integer.parseInt(splashBackfillNetworkString.trim());
        }
        LogUtil.d("MobrainHelper", "splash_backfill_network: " + splashBackfillNetwork);
        return Network.fromId(splashBackfillNetwork);
    }

    /**
     * Returns null when the backfill ad unit id is absent.
     */
    public static String getSplashBackfillNetworkAdUnitId(Map<String, String> serverExtras) {
        String placementId = serverExtras.get("splash_backfill_network_adunit_id");
        LogUtil.d("MobrainHelper", "splash_backfill_network_adunit_id: " + placementId);
        return placementId;
    }

    /**
     * Returns null when the backfill app id is absent.
     */
    public static String getSplashBackfillNetworkAppId(Map<String, String> serverExtras) {
        String appId = serverExtras.get("splash_backfill_network_app_id");
        LogUtil.d("MobrainHelper", "splash_backfill_network_app_id: " + appId);
        return appId;
    }

    /**
     * Blank or missing extras give 0, which equals SplashMode.NORMAL.
     */
    public static int getSplashMode(Map<String, String> serverExtras) {
        String splashModeString = serverExtras.get("splash_mode");
        int splashMode = 0;
        if (splashModeString != null
                && !TextUtils.isEmpty(splashModeString.trim())) {
            splashMode = Integer.parseInt(splashModeString.trim());
        }
        LogUtil.d("MobrainHelper", "splash_mode: " + splashMode);
        return splashMode;
    }

    /**
     * Because of synchronized plus the initialized flag, concurrent or repeated calls initialize
     * the SDK once, and the appId from any later call is ignored. The version line is logged on
     * every call, before the early return.
     */
    public static synchronized void init(Context context, String appId) {
        LogUtil.d("MobrainHelper", "Mobrain SDK Version: " + MobrainHelper.getSdkVersion() + ", Mediation SDK Version: " + MobrainHelper.getMediationVersion() + ", TorneRel Version Must >= 2.1.7");
        if (initialized) {
            return;
        }

        initialized = true;

        // maps the TorneRel download confirm setting to the network states allowing direct download
        int[] directDownloadNetworkTypes;
        // Translates TorneRel's setting into the network-type codes that allow direct download: 2
        // gives an empty array (logged NONE), 4 gives {4} (WIFI), 3 gives {5, 3, 2, 1} (MOBILE),
        // and any other value gives all five (ALL).
        int directDownloadNetworkType = TorneRelAds.getDefault().getDownloadConfirmNetwork();
        switch (directDownloadNetworkType) {
            case 2:
                directDownloadNetworkTypes = new int[]{};
                LogUtil.d("MobrainHelper", "directDownloadNetworkType: NONE");
                break;
            case 4:
                directDownloadNetworkTypes = new int[]{4};
                LogUtil.d("MobrainHelper", "directDownloadNetworkType: WIFI");
                break;
            case 3:
                directDownloadNetworkTypes = new int[]{5, 3, 2, 1};
                LogUtil.d("MobrainHelper", "directDownloadNetworkType: MOBILE");
                break;
            default:
                directDownloadNetworkTypes = new int[]{4, 5, 3, 2, 1};
                LogUtil.d("MobrainHelper", "directDownloadNetworkType: ALL");
                break;
        }

        /** 拿到全局Mobrain配置 */
        MobrainGlobalConfig mobrainGlobalConfig = NetworkConfigs.getGlobalNetworkConfig(MobrainGlobalConfig.class);
        if (mobrainGlobalConfig != null) {
            LogUtil.d("MobrainHelper", "Has MobrainGlobalConfig");
        } else {
            LogUtil.d("MobrainHelper", "Don't Has MobrainGlobalConfig");
        }

        // SDK logging is switched on before initialize so that initialization itself is logged.
        if (isDebugMode()) {
            Logger.openDebugMode();
        }

        // Only this branch assigns globalRemoveAdAfterClickDislike; with the default config it
        // stays null and isRemoveAdAfterClickDislike falls back to true.
        if (mobrainGlobalConfig != null) {
            LogUtil.d("MobrainHelper", "TTMediationAdSdk.initialize With MobrainGlobalConfig");
            globalRemoveAdAfterClickDislike = mobrainGlobalConfig.isRemoveAdAfterClickDislike();
            LogUtil.d("MobrainHelper", "Global RemoveAdAfterClickDislike: " + globalRemoveAdAfterClickDislike);
            GMAdConfig.Builder builder = new GMAdConfig.Builder();
            final GMPrivacyConfig privacyConfig = mobrainGlobalConfig.getPrivacyConfig();
            // With no privacy config, the builder keeps whatever privacy defaults the SDK's
            // GMAdConfig.Builder has.
            if (privacyConfig != null) {
                LogUtil.d("MobrainHelper", "Has Privacy Config.");
                // Personalization is read from TorneRelAds on each call, not copied once from the
                // configured privacy settings; every other answer is delegated to the configured
                // object.
                builder.setPrivacyConfig(new GMPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        // Personalization enabled in TorneRel means ads are not limited, so the
                        // value is negated.
                        boolean personalRecommendTypeEnable = TorneRelAds.getDefault().checkPrEnable();
                        LogUtil.d("MobrainHelper", "PersonalRecommendState : " + personalRecommendTypeEnable);
                        return !personalRecommendTypeEnable;
                    }

                    @Override
                    public GMLocation getTTLocation() {
                        return privacyConfig.getTTLocation();
                    }

                    @Override
                    public String getDevOaid() {
                        return privacyConfig.getDevOaid();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return privacyConfig.isCanUseWifiState();
                    }

                    @Override
                    public String getDevImei() {
                        return privacyConfig.getDevImei();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return privacyConfig.isCanUseWriteExternal();
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return privacyConfig.isCanUseLocation();
                    }

                    @Override
                    public boolean appList() {
                        return privacyConfig.appList();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return privacyConfig.isCanUsePhoneState();
                    }
                });
            }
            // The application context is passed, not the caller's context, so the SDK does not
            // hold on to an Activity. Pangle options come from the global config, and the
            // direct-download types come from the switch above.
            GMMediationAdSdk.initialize(context.getApplicationContext(),
                    builder.setAppId(appId)
                            .setAppName(getAppName(context.getApplicationContext()))
                            .setDebug(isDebugMode())
                            .setConfigUserInfoForSegment(mobrainGlobalConfig.getUserInfoForSegment())
                            .setPangleOption(new GMPangleOption.Builder()
                                    .setIsUseTextureView(true)
                                    .setIsPaid(mobrainGlobalConfig.isPanglePaid())
                                    .setKeywords(mobrainGlobalConfig.getPangleKeywords())
                                    .setData(mobrainGlobalConfig.getPangleData())
                                    .setTitleBarTheme(mobrainGlobalConfig.getPangleTitleBarTheme())
                                    .setAllowShowNotify(mobrainGlobalConfig.allowPangleShowNotify())
                                    .setAllowShowPageWhenScreenLock(mobrainGlobalConfig.allowPangleShowPageWhenScreenLock())
                                    .setDirectDownloadNetworkType(directDownloadNetworkTypes)
                                    .setNeedClearTaskReset()
                                    .build())
                            .build());
        } else {
            LogUtil.d("MobrainHelper", "TTMediationAdSdk.initialize With Default Config");
            // The fallback allows notifications and lock-screen pages. Its privacy object
            // overrides only the OAID and personalization answers; every other privacy answer uses
            // GMPrivacyConfig's own defaults.
            GMMediationAdSdk.initialize(context.getApplicationContext(),
                    new GMAdConfig.Builder()
                            .setAppId(appId)
                            .setAppName(getAppName(context.getApplicationContext()))
                            .setDebug(isDebugMode())
                            .setPangleOption(new GMPangleOption.Builder()
                                    .setIsUseTextureView(true)
                                    .setAllowShowNotify(true)
                                    .setAllowShowPageWhenScreenLock(true)
                                    .setDirectDownloadNetworkType(directDownloadNetworkTypes)
                                    .setNeedClearTaskReset()
                                    .build())
                            .setPrivacyConfig(new GMPrivacyConfig() {
                                @Override
                                public String getDevOaid() {
                                    // The OAID is fetched from TorneRelAds each time the SDK asks,
                                    // so an OAID that arrives after init is still handed over.
                                    String oaid = TorneRelAds.getDefault().getOAID();
                                    LogUtil.d("MobrainHelper", "Init with oaid : " + oaid);
                                    return oaid;
                                }

                                @Override
                                public boolean isLimitPersonalAds() {
                                    boolean personalRecommendTypeEnable = TorneRelAds.getDefault().checkPrEnable();
                                    LogUtil.d("MobrainHelper", "PersonalRecommendState : " + personalRecommendTypeEnable);
                                    return !personalRecommendTypeEnable;
                                }
                            })
                            .build());
        }
    }

    /**
     * Precedence is the per-placement value first, then the global config value, then true. For
     * example, local null with global false returns false.
     */
    public static boolean isRemoveAdAfterClickDislike(Boolean local) {
        if (local != null) {
            return local;
        }
        if (globalRemoveAdAfterClickDislike != null) {
            return globalRemoveAdAfterClickDislike;
        }
        return true;
    }

    public static void registerConfigCallback(GMSettingConfigCallback configCallback) {
        // If the SDK config is already loaded, the callback runs at once on the caller's thread;
        // otherwise the SDK calls it later.
        if (GMMediationAdSdk.configLoadSuccess()) {
            configCallback.configLoad();
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }

    }
    public static void unregisterConfigCallback(GMSettingConfigCallback configCallback) {
    }

    /**
     * Returns an empty string when the label lookup throws; Errors are caught as well as
     * Exceptions.
     */
    private static String getAppName(Context context){
        String appName = "";
        try {
            PackageManager packageManager =  context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appName = (String)packageManager.getApplicationLabel(applicationInfo);
        }catch (Exception | Error e){
            e.printStackTrace();
        }
        return appName;
    }


    /**
     * Same resolution as the two-argument overload, with rwvvId passed through to the line item.
     */
    public static SecondaryLineItem generateSecondaryLineItem(String className, TTLoadBase adObject, String rwvvId) {
        SecondaryLineItem secondaryLineItem = null;
        GMAdEcpmInfo ecpmInfo = adObject.getShowEcpm();
        if (ecpmInfo != null) {
            String adNetworkPlatFormName = ecpmInfo.getAdNetworkPlatformName();
            String customPlatformName = ecpmInfo.getCustomAdNetworkPlatformName();
            LogUtil.d(className, "SecondaryLineItem AdNetworkPlatFormName: " + adNetworkPlatFormName + ", customPlatformName: " + customPlatformName);
            String platformName;
            if (!TextUtils.isEmpty(customPlatformName)) {
                platformName = customPlatformName;
            } else {
                platformName = adNetworkPlatFormName;
            }
            secondaryLineItem = MobrainHelper.generateSecondaryLineItem(
                    className,
                    platformName,
                    ecpmInfo.getAdNetworkRitId(),
                    ecpmInfo.getPreEcpm(),
                    ecpmInfo.getReqBiddingType() != 0, rwvvId);
        }
        return secondaryLineItem;
    }
    /**
     * preEcpm is parsed as a float and divided by 100, so "1500" gives 15.0. Zero, negative, null
     * or unparseable strings leave the eCPM at 0; null and parse failures are caught and printed.
     */
    public static SecondaryLineItem generateSecondaryLineItem(String className,
                                                              final String adNetworkPlatFormName, final String adnCodeId, String ecpmStr, final boolean isBidding) {
        LogUtil.d(className, "generateSecondaryLineItem, adNetworkPlatformId: " + adNetworkPlatFormName + ", adNetworkRitId: " + adnCodeId + ", isBidding: " + isBidding + ", preEcpm: " + ecpmStr);
        float ecpm = 0;
        try {
            float ecpmFloat = Float.parseFloat(ecpmStr);
            if (ecpmFloat > 0) {
                ecpm = ecpmFloat / 100;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        SecondaryLineItem secondaryLineItem = SecondaryLineItem.newBuilder()
                .setNetwork(getNetwork(adNetworkPlatFormName))
                .setAdUnitId(adnCodeId)
                .seteCPM(ecpm)
                .setIsBidding(isBidding)
                .build();
        LogUtil.d(className, "generateSecondaryLineItem: " + secondaryLineItem);
        return secondaryLineItem;
    }


    /**
     * Identical to the five-argument overload except that rwvvId is also set on the builder.
     */
    public static SecondaryLineItem generateSecondaryLineItem(String className,
                                                              final String adNetworkPlatFormName, final String adnCodeId, String ecpmStr, final boolean isBidding, String rwvvId) {
        LogUtil.d(className, "generateSecondaryLineItem, adNetworkPlatformId: " + adNetworkPlatFormName + ", adNetworkRitId: " + adnCodeId + ", isBidding: " + isBidding + ", preEcpm: " + ecpmStr);
        float ecpm = 0;
        try {
            float ecpmFloat = Float.parseFloat(ecpmStr);
            if (ecpmFloat > 0) {
                ecpm = ecpmFloat / 100;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        SecondaryLineItem secondaryLineItem = SecondaryLineItem.newBuilder()
                .setNetwork(getNetwork(adNetworkPlatFormName))
                .setAdUnitId(adnCodeId)
                .seteCPM(ecpm)
                .setIsBidding(isBidding)
                .setRwvvId(rwvvId)
                .build();
        LogUtil.d(className, "generateSecondaryLineItem: " + secondaryLineItem);
        return secondaryLineItem;
    }

    /**
     * Only for log text; codes 2–5 have labels and anything else gives "Unknown".
     */
    public static String getInteractionTypeDesc(int interactionType) {
        String interactionTypeDesc;
        switch (interactionType) {
            case 2:
                interactionTypeDesc = "Browser";
                break;
            case 3:
                interactionTypeDesc = "Loading Page";
                break;
            case 4:
                interactionTypeDesc = "Download";
                break;
            case 5:
                interactionTypeDesc = "Dial";
                break;
            default:
                interactionTypeDesc = "Unknown";
                break;
        }
        return interactionTypeDesc;
    }

    /**
     * A fixed string that init logs next to the SDK's own version.
     */
    public static String getMediationVersion(){
        return "4.1.0.4.0";
    }
}
