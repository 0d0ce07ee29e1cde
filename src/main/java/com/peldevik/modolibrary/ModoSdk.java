/*
 * Static entry points for the host app: each method looks up the AdManager or HongbaoConfig
 * singleton and forwards its arguments unchanged. The reward-video and hongbao-request pairs
 * differ only in the fixed type they append, 0 or 1. initSdk must be called first, because
 * AdManager builds its banner, interstitial, reward and native managers only during init, and the
 * show and hide calls use those fields directly.
 */
package com.peldevik.modolibrary;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.peldevik.modolibrary.ad.AdManager;
import com.peldevik.modolibrary.callback.AdListener2;
import com.peldevik.modolibrary.callback.RewardAdListener;
import com.peldevik.modolibrary.callback.SuccessCallback;
import com.peldevik.modolibrary.hongbao.HongbaoConfig;
import com.draralia.privacy.policy.utils.PrivacyDialogCheck;

public class ModoSdk {
    private static final String TAG = "FenviTro";

    /**
     * 初始化魔度sdk
     * @param activity 上下文
     * @param rewardAdUnit 激励视频广告位
     * @param interstitialAd 插屏广告位
     * @param bannerAd Banner广告位
     * @param nativeAd 原生广告位
     * @param serId 区服ID
     */
    public static void initSdk(Activity activity, String rewardAdUnit, String interstitialAd, String bannerAd, String nativeAd, int serId) {
        // Logs under the shared TAG before any setup, so the server id is on record even if a
        // later step fails.
        Log.i(TAG, "initModooPlay serId:" + serId);
        AdManager adManager = AdManager.getInstance();
        // Ads are set up before the hongbao part, so a failure in the try block below cannot stop
        // ad initialisation.
        adManager.init(activity, rewardAdUnit, interstitialAd, bannerAd, nativeAd, serId);
        // Any exception from HongbaoConfig init or from the config load is only logged under the
        // tag "msa" and is not rethrown to the caller.
        try {
            HongbaoConfig.getInstance().init(activity, serId);
            // The config load always passes the literal "0" as its second argument together with
            // the same server id.
            HongbaoConfig.getInstance().loadConfig(activity, "0", serId);
        } catch (Exception e) {
            Log.i("msa", e.toString());
        }
    }

    /**
     * 展示开屏广告
     *
     * @param activity 上下文
     * @param adUnitId 开屏appId
     */
    public static void showSplashAd(Activity activity, String adUnitId) {
        AdManager adManager = AdManager.getInstance();
        adManager.showSplash(activity, adUnitId);
    }


    /**
     * 隐藏Banner
     */
    public static void hideBanner() {
        AdManager adManager = AdManager.getInstance();
        adManager.hideBanner();
    }

    /**
     * 隐藏原生广告
     */
    public static void hideInterstitial() {
        AdManager adManager = AdManager.getInstance();
        adManager.hideNativeAd();
    }

    /**
     * 展示自定义隐私弹窗
     * @param activity 上下文
     */
    public static void showPrivacyDialog(Activity activity) {
        // Uses the fixed key "PrivacyDialog", the same key that dismissPrivacyDialog passes, so
        // the two calls act on the same dialog.
        PrivacyDialogCheck.showPrivacyDialog("PrivacyDialog", activity);
    }

    /**
     * 上报打点事件
     * @param activity 上下文
     * @param adsence 打点所需 scene
     */
    public static void reportAdScene(Activity activity, String adsence) {
        AdManager adManager = AdManager.getInstance();
        adManager.reportAdScene(activity, adsence);
    }

    /**
     * 展示Banner广告
     * @param bannerAd Banner广告 FrameLayout
     * @param l Banner广告回调
     */
    public static void showBannerAd(FrameLayout bannerAd, AdListener2 l) {
        AdManager adManager = AdManager.getInstance();
        adManager.showBannerAd(bannerAd, l);
    }

    /**
     * 展示插屏广告
     * @param l 插屏回调
     */
    public static void showInterstitialAd(AdListener2 l) {
        AdManager adManager = AdManager.getInstance();
        adManager.showInterstitialAd(l);
    }

    /**
     * 展示主任务激励视频广告
     * @param taskId 任务ID
     * @param l 激励视频回调
     */
    public static void showRewardVideo(String taskId, RewardAdListener l){
        AdManager adManager = AdManager.getInstance();
        // Type 0 marks the main-task reward video; showRewardVideoSecondary passes 1 for the same
        // task id and listener.
        adManager.showRewardVideo(taskId, l, 0);
    }

    /**
     * 展示副任务激励视频广告
     * @param taskId 任务ID
     * @param l 激励视频回调
     */
    public static void showRewardVideoSecondary(String taskId, RewardAdListener l){
        AdManager adManager = AdManager.getInstance();
        adManager.showRewardVideo(taskId, l, 1);
    }

    /**
     * 隐藏自定义隐私弹窗
     * @param activity 上下文
     */
    public static void dismissPrivacyDialog(Activity activity) {
        PrivacyDialogCheck.dismissPrivacyDialog("PrivacyDialog", activity);
    }

    /**
     * 获取原生广告view
     * @param l 原生广告回调
     * @return 原生广告view
     */
    public static View getNativeAdView(AdListener2 l) {
        AdManager adManager = AdManager.getInstance();
        // Returns whatever NativeFeedAd.getAdView gives for this listener; the caller is
        // responsible for placing the view in its layout.
        return adManager.getNativeView(l);
    }

    public static void showHongbao(Activity activity, String code, int hide, SuccessCallback callback) {
        // The hide value is passed through unchanged, and its meaning is decided by HongbaoConfig.
        HongbaoConfig.getInstance().showHongbao(activity, code, hide, callback);
    }

    public static void showHongbaoTask(Activity activity, String code, String taskId, String taskName, SuccessCallback callback) {
        HongbaoConfig.getInstance().showHongbaoTask(activity, code, taskId, taskName, callback);
    }

    public static void showHongbaoDialog(Activity activity, String code, String taskId, String taskName, SuccessCallback callback) {
        HongbaoConfig.getInstance().showHongbaoDialog(activity, code, taskId, taskName, callback);
    }

    public static void requestHongbao(String code, String code1, String sdkVersion, double temp, String taskId, SuccessCallback callback) {
        // Appends type 0; requestHongbaoAlt makes the same call with type 1.
        HongbaoConfig.getInstance().requestHongbao(code, code1, sdkVersion, temp, taskId, callback, 0);
    }

    public static void requestHongbaoAlt(String code, String code1, String sdkVersion, double temp, String taskId, SuccessCallback callback) {
        HongbaoConfig.getInstance().requestHongbao(code, code1, sdkVersion, temp, taskId, callback, 1);
    }
}
