/*
 * Adapts an SDK full-screen video ad to the BaseInterstitial contract. The constructor accepts
 * only an Activity context, and it initializes the helper, keeps the application context and
 * creates the ad from the code id in server extras. loadAd waits for the SDK config callback
 * before loadFullVideoSlot sends the request with orientation and mute settings. The event
 * listener is attached only in show, just before display. Load success is reported when the video
 * is cached, not when the ad first loads.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.InterstitialData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.gromore.MBInterstitialFetcher;
import com.tornerel.ads.mediation.helper.MobrainHelper;

public class MobrainFullScreenVideo extends BaseInterstitial {
  /**
   * Stays false for a non-Activity context, and loadAd then reports INVALID_REQUEST at once
   * instead of waiting for config.
   */
  private boolean contextIsActivity = false;
  private Context appContext;
  private ILineItem lineItem;
  private GMFullVideoAd fullVideoAd;

  public MobrainFullScreenVideo(Context context, ILineItem lineItem, AdListener adListener) {
    super(context, lineItem, adListener);
    if (!(context instanceof Activity)) {
      LogUtil.e(TAG, "Context is not Activity");
      return;
    }
    // The application context is kept for the track-info fetch in getInterstitialData.
    this.appContext = context.getApplicationContext();
    contextIsActivity = true;
    this.lineItem = lineItem;
    MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));
    fullVideoAd = new GMFullVideoAd((Activity) context, MobrainHelper.getCodeId(lineItem.getServerExtras()));
  }

  @Override
  public void loadAd() {
    if (contextIsActivity) {
      MobrainHelper.registerConfigCallback(new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
          LogUtil.d(TAG, "configLoad");
          // Unregistering first keeps a later config load from requesting the video again.
          MobrainHelper.unregisterConfigCallback(this);
          loadFullVideoSlot();
        }
      });
    } else {
      getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
          .appendError("Context is not Activity"));
    }
  }

  @Override
  public void show(Context context) {
    if (context instanceof Activity) {
      // The listener is set on each show call, replacing any earlier one, so events go to
      // whichever AdListener the base class holds at that moment.
      fullVideoAd.setFullVideoAdListener(new GMFullVideoAdListener() {
        @Override
        public void onFullVideoAdShow() {
          LogUtil.d(TAG, "onFullVideoAdShow");
          setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(TAG, fullVideoAd));
          getAdListener().onAdShown();
          // A show sends both onAdShown and onVideoStarted, after the secondary line item is set
          // from the ad.
          getInterstitialAdListener().onVideoStarted();
        }

        @Override
        public void onFullVideoAdShowFail(com.bytedance.msdk.api.AdError adError) {
          LogUtil.e(TAG, "onFullVideoAdShowFail, error is : " + adError.toString());
          // A show failure is reported as a close so the caller's flow ends as it does after a
          // dismissal.
          getAdListener().onAdClosed();
        }

        @Override
        public void onFullVideoAdClick() {
          LogUtil.d(TAG, "onFullVideoAdClick");
          getAdListener().onAdClicked();
        }

        @Override
        public void onFullVideoAdClosed() {
          LogUtil.d(TAG, "onFullVideoAdClosed");
          getAdListener().onAdClosed();
        }

        @Override
        public void onRewardVerify(@NonNull RewardItem rewardItem) {
          LogUtil.d(TAG, "onRewardVerify");
        }

        @Override
        public void onSkippedVideo() {
          LogUtil.d(TAG, "onSkippedVideo");
          // A skip is reported as a completed video, the same signal as a natural end.
          getInterstitialAdListener().onVideoCompleted();
        }

        @Override
        public void onVideoComplete() {
          LogUtil.d(TAG, "onVideoComplete");
          getInterstitialAdListener().onVideoCompleted();
        }

        @Override
        public void onVideoError() {
          LogUtil.d(TAG, "onVideoError");
          // A playback error closes through the interstitial listener, not through getAdListener
          // as the other close paths do.
          getInterstitialAdListener().onAdClosed();
        }
      });
      fullVideoAd.showFullAd((Activity) context);
    } else {
      LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
    }
  }

  @Override
  public InterstitialData getInterstitialData() {
    InterstitialData interstitialData = new InterstitialData();
    // Mode 1 marks full-screen video data, and the express interstitial sets 0.
    interstitialData.setAdMode(1);
    TrackInfo trackInfo = MBInterstitialFetcher.fetch(appContext, fullVideoAd);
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
    return fullVideoAd;
  }

  @Override
  public void destroy() {
    if (fullVideoAd != null) {
      fullVideoAd.destroy();
    }
  }

  private void loadFullVideoSlot() {
    boolean muted = getAdConfig().isMuted();
    LogUtil.d(TAG, "AdConfig muted: " + muted);
    int mode = MobrainHelper.getInterstitialMode(lineItem.getServerExtras());
    // MobrainInterstitial routes interstitial modes 1 and 2 here, and the mode is read again only
    // to log which of the two was chosen.
    boolean isExpress = mode == 2;
    LogUtil.d(TAG, "Mode: " + (isExpress ? "Express" : "Native"));
    // Only orientation value 1 counts as vertical, and the slot receives 1 for vertical and 2 for
    // every other value.
    boolean isVertical = MobrainHelper.getOrientation(lineItem.getServerExtras()) == 1;
    LogUtil.d(TAG, "Orientation: " + (isVertical ? " Vertical" : "Horizontal"));
    GMAdSlotFullVideo adSlotVideo = new GMAdSlotFullVideo.Builder()
        .setOrientation(isVertical ? 1 : 2)
        .setMuted(muted)
        .setGMAdSlotBaiduOption(MobrainHelper.createBaiduFeedListAdSlot())
        .setGMAdSlotGDTOption(MobrainHelper.createGDTFeedListAdSlot(muted))
        .build();

    fullVideoAd.loadAd(adSlotVideo, new GMFullVideoAdLoadCallback() {
      private void logFailedAdLoadInfo() {
        LogUtil.e(TAG, "Failed AdLoadInfoList: " + fullVideoAd.getAdLoadInfoList().toString());
      }

      @Override
      public void onFullVideoLoadFail(com.bytedance.msdk.api.AdError adError) {
        logFailedAdLoadInfo();
        LogUtil.e(TAG, "onFullVideoLoadFail, " + MobrainHelper.getAdErrorDesc(adError));
        getAdListener().onAdFailedToLoad(MobrainHelper.getAdError(adError));
      }

      // This callback only logs, and the ad is not reported as loaded until onFullVideoCached.
      @Override
      public void onFullVideoAdLoad() {
        LogUtil.d(TAG, "onFullVideoAdLoad");
      }

      @Override
      public void onFullVideoCached() {
        logFailedAdLoadInfo();
        LogUtil.d(TAG, "onFullVideoCached");
        getAdListener().onAdLoaded();
      }
    });
  }
}
