/*
 * Lazily created singleton that owns one manager for each ad format. init starts a permission
 * request without waiting for its result, initialises FenviTro with debug mode off, and then
 * builds the reward, interstitial, banner and native managers in that order, each of which starts
 * loading its ad. The show and hide methods delegate straight to those public fields, so calling
 * them before init or initAdModules throws a NullPointerException.
 */
package com.peldevik.modolibrary.ad;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.peldevik.modolibrary.callback.AdListener2;
import com.peldevik.modolibrary.callback.RewardAdListener;
import com.peldevik.modolibrary.util.Logger2;
import com.draralia.privacy.policy.permissioncheck.PermissionCheck;
import com.fenvitro.unified.sdk.api.InitConfig;
import com.fenvitro.unified.sdk.api.PermissionUtil;
import com.fenvitro.unified.sdk.api.FenviTro;

import we.studio.embed.EmbedSDK;

public class AdManager {
    public static AdManager instance;
    /**
     * The permissions checked by requestPermissions: external storage read and write and phone
     * state.
     */
    public static final String[] requiredPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public BannerAdManager bannerAd;
    public InterstitialAdManager interstitialAd;
    public RewardAdManager rewardVideoAd;
    public NativeFeedAd nativeAd;

    /**
     * Double-checked lock, so the synchronized block runs only while instance is still null.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * When any listed permission is missing, it calls handlePermissionDenied and skips setup;
     * otherwise it runs the full setup with the server id fixed at 1 instead of a caller value.
     */
    private void requestPermissions(Activity context, String rewardAdUnitId, String interstitialAdUnitId, String bannerAdUnitId, String nativeAdUnitId) {
        if (!PermissionUtil.checkSelfPermissions(context, requiredPermissions)) {
            PermissionCheck.handlePermissionDenied();
        } else {
            initFenviTro(context);
            initAdModules(context, rewardAdUnitId, interstitialAdUnitId, bannerAdUnitId, nativeAdUnitId, 1);
        }
    }

    public final void initFenviTro(Activity context) {
        InitConfig config = InitConfig.newBuilder()
                .setDebugMode(false)
                .build();
        FenviTro.init(context, config);
    }

    public void reportAdScene(Activity context, String adsence) {
        Logger2.log("打点事件w_adscene_show");
        EmbedSDK.reportAdSceneShow(context, adsence);
    }

    public void init(Activity context, String rewardAdUnitId, String interstitialAdUnitId, String bannerAdUnitId, String nativeAdUnitId, int serId) {
        Log.i("FenviTro", "初始化魔度");
        // The callback ignores the grant result, so setup below runs at once whether or not the
        // user grants the permissions.
        PermissionCheck.requestPermissions(context, (granted, lackPermissions) -> {
            // 不处理授权结果
        });
        initFenviTro(context);
        initAdModules(context, rewardAdUnitId, interstitialAdUnitId, bannerAdUnitId, nativeAdUnitId, serId);
    }

    public void showBannerAd(FrameLayout bannerContainer, AdListener2 l) {
        bannerAd.showBannerAd(bannerContainer, l);
    }

    public void showInterstitialAd(AdListener2 l) {
        interstitialAd.showInterstitialAd(l);
    }

    public void showRewardVideo(String taskId, RewardAdListener l, int type) {
        Logger2.log("showRewardVideo:" +taskId);
        rewardVideoAd.showRewardAd(taskId, l, type);
    }

    public void hideBanner() {
        bannerAd.hideBanner();
    }

    /**
     * Each call replaces all four managers with new instances, and the old ones are dropped along
     * with any ad they loaded.
     */
    public final void initAdModules(Activity context, String rewardAdUnitId, String interstitialAdUnitId, String bannerAdUnitId, String nativeAdUnitId, int serId) {
        rewardVideoAd = new RewardAdManager();
        rewardVideoAd.initRewardAd(context, rewardAdUnitId,serId);
        interstitialAd = new InterstitialAdManager();
        interstitialAd.initInterstitialAd(context, interstitialAdUnitId);
        bannerAd = new BannerAdManager();
        bannerAd.initBannerAd(context, bannerAdUnitId);
        nativeAd = new NativeFeedAd();
        nativeAd.init(context, nativeAdUnitId);
    }

    public View getNativeView(AdListener2 l) {
        return nativeAd.getAdView(l);
    }

    public void hideNativeAd() {
        nativeAd.reset();
    }

    public void showSplash(Activity activity,String adUnitId) {
        Logger2.log("展示开屏");
        // The unit id travels under the "AdUnit_ID" extra, which is the key ModoSplashAdActivity
        // reads back in showSplashAd.
        Intent intent = new Intent(activity.getBaseContext(), ModoSplashAdActivity.class);
        intent.putExtra("AdUnit_ID", adUnitId);
        Logger2.log("startActivity");
        activity.startActivity(intent);
        Logger2.log("overStartActivity");
    }
}
