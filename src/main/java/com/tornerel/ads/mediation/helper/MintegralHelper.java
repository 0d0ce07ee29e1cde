/*
 * Sets up the Mintegral SDK from server extras and shared consent settings, and maps campaigns
 * into the mediation layer's content info and native layouts. init is guarded by a static flag
 * under the class lock. It applies debug mode, privacy and do-not-track settings before starting
 * the SDK. It then asks the core for a global object and reads a CNY exchange rate from it by
 * reflection. That rate is kept in a static field that the bid helper uses to convert China-build
 * prices. The mode getters read integer codes from server extras and fall back to the defaults in
 * MintegralAdMode.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.widget.MBAdChoice;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.mediation.networkconfig.MintegralGlobalConfig;

import java.lang.reflect.Method;
import java.util.Map;

public class MintegralHelper {
    /**
     * Set only after an init that had both keys, so a call without them leaves later calls free to
     * try again.
     */
    private static boolean initialized = false;
    /**
     * Filled asynchronously by init's global callback and 0.0 until then. Bid prices are converted
     * only while it is above 0.
     */
    private static double exchangeRate = 0.0;

    /**
     * The app flag is YES whenever the campaign has a non-empty package name. The rating is stored
     * as its string form.
     */
    public static void fillAdContentInfo(AdContentInfo adContentInfo, Campaign campaign) {
        adContentInfo.setTitle(campaign.getAppName());
        adContentInfo.setBody(campaign.getAppDesc());
        adContentInfo.setCallToAction(campaign.getAdCall());
        adContentInfo.setPkgName(campaign.getPackageName());
        adContentInfo.setIsApp(!TextUtils.isEmpty(campaign.getPackageName()) ? AdContentInfo.IsApp.YES : AdContentInfo.IsApp.NO);
        adContentInfo.setImageUrl(campaign.getImageUrl());
        adContentInfo.setIconUrl(campaign.getIconUrl());
        adContentInfo.setRating(String.valueOf(campaign.getRating()));
    }

    /**
     * The supplied media view is attached only when the layout has a media slot. A ready icon
     * drawable is preferred over loading the icon URL.
     */
    public static void fillNativeAdLayout(NativeAdLayout adLayout, MBMediaView mediaView, Campaign campaign) {
        adLayout.setTitle(campaign.getAppName());
        adLayout.setBody(campaign.getAppDesc());
        adLayout.setCallToAction(campaign.getAdCall());
        Context context = adLayout.getRootLayout().getContext();
        if (adLayout.hasMediaViewLayout()) {
            adLayout.setMediaView(mediaView);
        }
        if (campaign.getIconDrawable() != null) {
            adLayout.setIcon(campaign.getIconDrawable());
        } else {
            adLayout.setIcon(campaign.getIconUrl());
        }
        if (adLayout.hasAdChoicesLayout()) {
            MBAdChoice adChoice = new MBAdChoice(context);
            adChoice.setCampaign(campaign);
            adLayout.setAdChoicesView(adChoice);
        }
        adLayout.setRating(campaign.getRating());
    }

    private static String getAppId(Map<String, String> serverExtras) {
        String app_id = serverExtras.get("app_id");
        LogUtil.d("MintegralHelper", "app_id: " + app_id);
        return app_id;
    }

    private static String getAppKey(Map<String, String> serverExtras) {
        String app_key = serverExtras.get("app_key");
        LogUtil.d("MintegralHelper", "app_key: " + app_key);
        return app_key;
    }

    public static String getAdUnitId(Map<String, String> serverExtras) {
        String adunit_id = serverExtras.get("adunit_id");
        LogUtil.d("MintegralHelper", "adunit_id: " + adunit_id);
        return adunit_id;
    }

    public static double getExchangeRate() {
        return exchangeRate;
    }

    /**
     * An absent or blank value gives CUSTOM_RENDERING. Otherwise the trimmed text is parsed, so "
     * 1 " gives 1, and non-numeric text throws NumberFormatException.
     */
    public static int getFeedListMode(Map<String, String> serverExtras) {
        String mode = serverExtras.get("feedlist_mode");
        int feedListMode = MintegralAdMode.FeedListMode.CUSTOM_RENDERING;
        if (mode != null && !TextUtils.isEmpty(mode.trim())) {
            feedListMode = Integer.parseInt(mode.trim());
        }
        LogUtil.d("MintegralHelper", "feedlist_mode: " + feedListMode);
        return feedListMode;
    }

    /**
     * Uses the same parsing rule as getFeedListMode, with IMAGE as the default.
     */
    public static int getInterstitialMode(Map<String, String> serverExtras) {
        String mode = serverExtras.get("interstitial_mode");
        int interstitialMode = MintegralAdMode.InterstitialMode.IMAGE;
        if (mode != null && !TextUtils.isEmpty(mode.trim())) {
            interstitialMode = Integer.parseInt(mode.trim());
        }
        LogUtil.d("MintegralHelper", "interstitial_mode: " + interstitialMode);
        return interstitialMode;
    }

    public static String getMediationVersion() {
        return "16.4.17.0";
    }

    public static String getPlacementId(Map<String, String> serverExtras) {
        String placement_id = serverExtras.get("placement_id");
        LogUtil.d("MintegralHelper", "placement_id: " + placement_id);
        return placement_id;
    }

    public static String getSdkVersion() {
        return "MAL_16.4.17";
    }

    /**
     * Uses the same parsing rule as getFeedListMode, with NORMAL as the default.
     */
    public static int getRewardedVideoMode(Map<String, String> serverExtras) {
        String mode = serverExtras.get("rewardedvideo_mode");
        int rewardedVideoMode = MintegralAdMode.RewardedVideoMode.NORMAL;
        if (mode != null && !TextUtils.isEmpty(mode.trim())) {
            rewardedVideoMode = Integer.parseInt(mode.trim());
        }
        LogUtil.d("MintegralHelper", "rewardedvideo_mode: " + rewardedVideoMode);
        return rewardedVideoMode;
    }

    /**
     * The China build is always treated as authorised. Otherwise authorisation follows the default
     * instance's GDPR consent flag.
     */
    private static boolean isAllInfoAuthorized() {
        boolean isChinaSdk = MintegralHelper.isChinaSdk();
        LogUtil.d("MintegralHelper", "isChinaSdk: " + isChinaSdk);
        return isChinaSdk || TorneRelAds.getDefault().isGdprConsent();
    }

    private static boolean isDebugMode() {
        boolean networkDebugMode = TorneRelAds.getDefault().isNetworkDebugMode(Network.MINTEGRAL);
        LogUtil.d("MintegralHelper", "isDebugMode: " + networkDebugMode);
        return networkDebugMode;
    }

    /**
     * The synchronized modifier and the flag together keep the SDK setup from running twice when
     * several threads call this. With an empty app key or app ID, nothing is set up and
     * initialized stays false.
     */
    public static synchronized void init(Context context, Map<String, String> serverExtras) {
        LogUtil.d("MintegralHelper", "TikTok SDK Version: " + MintegralHelper.getSdkVersion() + ", Mediation SDK Version: " + MintegralHelper.getMediationVersion() +
                ", TorneRel Version Must >= 1.14.8");
        if (!initialized) {
            MBridgeConstans.DEBUG = isDebugMode();
            String app_key = MintegralHelper.getAppKey(serverExtras);
            String app_id = MintegralHelper.getAppId(serverExtras);
            if (!TextUtils.isEmpty(app_key) && !TextUtils.isEmpty(app_id)) {
                MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
                // The privacy type and do-not-track status are applied before sdk.init. A missing
                // global config gives a do-not-track value of false.
                sdk.setUserPrivateInfoType(context, "authority_all_info", isAllInfoAuthorized() ? 1 : 0);
                MintegralGlobalConfig globalNetworkConfig = NetworkConfigs.getGlobalNetworkConfig(MintegralGlobalConfig.class);
                sdk.setDoNotTrackStatus(globalNetworkConfig != null && globalNetworkConfig.getCCPAStatus());
                Map<String, String> configurationMap = sdk.getMBConfigurationMap(app_id, app_key);
                sdk.init(configurationMap, context.getApplicationContext());
                LogUtil.d("MintegralHelper", "getGlobal");
                ((SdkCore) TorneRelAds.getDefault()).getGlobal(new SdkCore.GetGlobalListener() {
                    @Override
                    public void onGlobal(Object global) {
                        try {
                            if (global != null) {
                                // getExchangeRate(String) is looked up by reflection and called
                                // with "cny". Any failure, including a missing method or a result
                                // that is not a Double, is caught, and the rate keeps its previous
                                // value.
                                Method method = global.getClass().getDeclaredMethod("getExchangeRate", String.class);
                                Object invoke = method.invoke(global, "cny");
                                if (invoke != null) {
                                    MintegralHelper.setExchangeRate((double) invoke);
                                }
                                LogUtil.d("MintegralHelper", "onGlobal: rate: " + MintegralHelper.getExchangeRate());
                            } else {
                                LogUtil.d("MintegralHelper", "onGlobal: global is null");
                            }
                        } catch (Exception | Error e) {
                            LogUtil.d("MintegralHelper", "onGlobal: exception or error");
                            e.printStackTrace();
                        }
                    }
                });
                initialized = true;
            }
        }
    }

    /**
     * Detects the China build by whether this class can be loaded. Any failure, caught as
     * Exception or Error, means the overseas build. The lookup runs again on every call.
     */
    public static boolean isChinaSdk() {
        try {
            Class.forName("com.mbridge.msdk.optimize.SensitiveDataUtil");
            return true;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the same value it stores.
     */
    public static double setExchangeRate(double exchangeRate) {
        MintegralHelper.exchangeRate = exchangeRate;
        return exchangeRate;
    }
}
