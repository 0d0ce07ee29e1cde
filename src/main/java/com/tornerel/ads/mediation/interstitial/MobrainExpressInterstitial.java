/*
 * Adapts an SDK interstitial ad to the BaseInterstitial contract used by the ad core. When the
 * context is an Activity, the constructor initializes the helper with the app id from the line
 * item's server extras. It then creates the ad from the code id and attaches a listener that
 * forwards click, show, show-failure and close events to the AdListener. loadAd only registers a
 * config callback, and the real request is sent from loadInterstitialSlot once the SDK config
 * arrives. The slot's mute flag and size come from the ad config, with a fallback size picked from
 * server extras.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.InterstitialData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.gromore.MBInterstitialFetcher;
import com.tornerel.ads.mediation.helper.MobrainHelper;

public class MobrainExpressInterstitial extends BaseInterstitial {
  private Context context;
  private ILineItem lineItem;
  private GMInterstitialAd interstitialAd;

  public MobrainExpressInterstitial(Context context, ILineItem lineItem,
      AdListener adListener) {
    super(context, lineItem, adListener);
    // With a non-Activity context every field stays null, so isReady returns false and
    // loadInterstitialSlot later reports INVALID_REQUEST because the null context field fails its
    // Activity check.
    if (!(context instanceof Activity)) {
      return;
    }
    this.context = context;
    this.lineItem = lineItem;
    MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));
    interstitialAd = new GMInterstitialAd((Activity) context, MobrainHelper.getCodeId(lineItem.getServerExtras()));
    interstitialAd.setAdInterstitialListener(new GMInterstitialAdListener() {
      @Override
      public void onInterstitialAdClick() {
        LogUtil.d(TAG, "onInterstitialAdClick");
        getAdListener().onAdClicked();
      }

      @Override
      public void onInterstitialShow() {
        LogUtil.d(TAG, "onInterstitialShow");
        // The secondary line item is built from the ad at the moment it is shown, before onAdShown
        // is sent, so listeners can already read it.
        setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(TAG, interstitialAd));
        getAdListener().onAdShown();
      }

      @Override
      public void onInterstitialShowFail(AdError adError) {
        LogUtil.e(TAG, "onInterstitialShowFail, error is : " + adError.toString());
        // A show failure is reported as a close, so the caller's flow ends the same way as after a
        // normal dismissal.
        getAdListener().onAdClosed();
      }

      @Override
      public void onInterstitialClosed() {
        LogUtil.d(TAG, "onInterstitialClosed");
        getAdListener().onAdClosed();
      }

      @Override
      public void onAdOpened() {
        LogUtil.d(TAG, "onAdOpened");
      }

      @Override
      public void onAdLeftApplication() {
        LogUtil.d(TAG, "onAdLeftApplication");
      }
    });
  }

  @Override
  public void loadAd() {
    // The request waits for the SDK's setting config, so calling loadAd only queues work and no
    // load callback fires until configLoad runs.
    MobrainHelper.registerConfigCallback(new GMSettingConfigCallback() {
      @Override
      public void configLoad() {
        LogUtil.d(TAG, "configLoad");
        // Unregistering inside the callback keeps any later config load from sending a second
        // request for this instance.
        MobrainHelper.unregisterConfigCallback(this);
        loadInterstitialSlot();
      }
    });
  }

  @Override
  public boolean isReady() {
    return interstitialAd != null && interstitialAd.isReady();
  }

  @Override
  public void show(Context context) {
    if (context instanceof Activity) {
      interstitialAd.showAd((Activity) context);
    } else {
      LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
    }
  }

  @Override
  public InterstitialData getInterstitialData() {
    InterstitialData interstitialData = new InterstitialData();
    // Mode 0 marks data from this express interstitial, and the full-screen video class sets 1.
    interstitialData.setAdMode(0);
    // The fetch may return null, or info without a base part, and then the returned data keeps no
    // interaction type.
    TrackInfo trackInfo = MBInterstitialFetcher.fetch(context, interstitialAd);
    if (trackInfo != null) {
      BaseAdInfo baseAdInfo = trackInfo.getBaseAdInfo();
      if (baseAdInfo != null) {
        LogUtil.d(TAG, "InteractionType: " + baseAdInfo.getInteractionType() + ", ClickUrl: " + baseAdInfo.getClickUrl());
        interstitialData.setInteractionType(baseAdInfo.getInteractionType());
      }
    }
    return interstitialData;
  }

  @Override
  public Object getNetworkAd() {
    return interstitialAd;
  }

  @Override
  public void destroy() {
    if (interstitialAd != null) {
      interstitialAd.destroy();
    }
  }

  private void loadInterstitialSlot() {
    // This check is the only failure path for a non-Activity context, since loadAd itself does not
    // test the context.
    if (!(context instanceof Activity)) {
      getAdListener().onAdFailedToLoad(com.tornerel.ads.core.api.listener.AdError.INVALID_REQUEST()
          .appendError("Context is not Activity"));
      return;
    }
    boolean muted = getAdConfig().isMuted();
    LogUtil.d(TAG, "AdConfig muted: " + muted);
    AdSize expressSize = resolveExpressSize();
    GMAdSlotInterstitial adSlotFloats = new GMAdSlotInterstitial.Builder()
        .setMuted(muted)
        .setGMAdSlotBaiduOption(MobrainHelper.createBaiduFeedListAdSlot())
        .setGMAdSlotGDTOption(MobrainHelper.createGDTFeedListAdSlot(muted))
        // 单位dp
        .setImageAdSize(expressSize.getWidth(), expressSize.getHeight())
        .build();
    interstitialAd.loadAd(adSlotFloats, new GMInterstitialAdLoadCallback() {
      // The load-info list is logged after both success and failure, so per-source results are
      // visible either way.
      private void logFailedAdLoadInfo() {
        LogUtil.e(TAG, "Failed AdLoadInfoList: " + interstitialAd.getAdLoadInfoList().toString());
      }

      @Override
      public void onInterstitialLoad() {
        logFailedAdLoadInfo();
        LogUtil.d(TAG, "onInterstitialLoad");
        getAdListener().onAdLoaded();
      }

      @Override
      public void onInterstitialLoadFail(AdError adError) {
        logFailedAdLoadInfo();
        LogUtil.e(TAG, "onInterstitialLoadFail, " + MobrainHelper.getAdErrorDesc(adError));
        getAdListener().onAdFailedToLoad(MobrainHelper.getAdError(adError));
      }
    });
  }

  /**
   * Resolves the image size in dp. A config size is used only when both dimensions are positive.
   * Otherwise the server-extras size picks a screen-based size. On a 360 dp wide screen, case 1
   * gives 328 wide and (int)(328 / 1.5) = 218 high, and case 2 gives 328 by 328. Any other value
   * gives 288 wide and 432 high.
   */
  private AdSize resolveExpressSize() {
    AdSize expressSize = getAdConfig().getExpressAdSize();
    int expressWidth = 0;
    int expressHeight = 0;

    if (expressSize != null) {
      expressWidth = expressSize.getWidth();
      expressHeight = expressSize.getHeight();
      LogUtil.d(TAG, "AdConfig ExpressAdSize: " + expressSize);
    }

    // One zero or negative dimension is enough to discard the whole config size, even when it is
    // non-null.
    if (expressWidth <= 0 || expressHeight <= 0) {
      int interstitialSize = MobrainHelper.getExpressInterstitialSize(lineItem.getServerExtras());
      switch (interstitialSize) {
        case 1:
          LogUtil.d(TAG, "expressInterstitialSize: Size_3_2");
          expressWidth = ScreenUtil.getScreenWidthDp(context) - 32;
          expressHeight = (int) (expressWidth / 1.5f);
          break;
        case 2:
          LogUtil.d(TAG, "expressInterstitialSize: Size_1_1");
          expressWidth = ScreenUtil.getScreenWidthDp(context) - 32;
          expressHeight = expressWidth;
          break;
        default:
          LogUtil.d(TAG, "expressInterstitialSize: Size_2_3");
          expressWidth = ScreenUtil.getScreenWidthDp(context) - 72;
          expressHeight = (int) (expressWidth * 1.5f);
          break;
      }
      LogUtil.d(TAG, "Default ExpressViewAcceptedSize: "
          + expressWidth + "*" + expressHeight);
      // The computed size replaces the config value, so the caller always gets a non-null AdSize.
      expressSize = new AdSize(expressWidth, expressHeight);
    }

    return expressSize;
  }
}
