// Stand-in for the GDT ads SDK (com.qq.e), an ad service that can't be reached here:
// only what the com.tornerel.ads.mediation GDT adapter and its helpers call, written from
// those callers.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.constants.ErrorCode;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen video interstitial for one position: loadFullScreenAD answers (main thread) with a
 * video whose length is the requested maximum (else minimum) duration, after start-up and with a
 * position id. Showing plays it to its end, rewards (the reward map carries the position id) and
 * closes. Win/loss notices are recorded on the ad.
 */
public class UnifiedInterstitialAD {
  private final String posId;
  private final UnifiedInterstitialADListener listener;
  private ADRewardListener rewardListener;
  private UnifiedInterstitialMediaListener mediaListener;
  private VideoOption videoOption;
  private int minVideoDuration;
  private int maxVideoDuration;
  private boolean valid;
  private boolean destroyed;
  private String notice;

  public UnifiedInterstitialAD(Activity activity, String posId,
      UnifiedInterstitialADListener listener) {
    this.posId = posId;
    this.listener = listener;
  }

  public void setRewardListener(ADRewardListener rewardListener) {
    this.rewardListener = rewardListener;
  }

  public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    this.mediaListener = mediaListener;
  }

  public void setVideoOption(VideoOption videoOption) {
    this.videoOption = videoOption;
  }

  public void setMinVideoDuration(int seconds) {
    minVideoDuration = seconds;
  }

  public void setMaxVideoDuration(int seconds) {
    maxVideoDuration = seconds;
  }

  public void loadFullScreenAD() {
    final AdError error = destroyed ? new AdError(ErrorCode.NOT_READY, "ad destroyed")
        : !GDTAdSdk.isInitialized() ? new AdError(ErrorCode.NOT_INIT, "GDTAdSdk not initialised")
        : TextUtils.isEmpty(posId) ? new AdError(ErrorCode.INVALID_POS_ID, "pos id is empty")
        : null;
    post(new Runnable() {
      @Override
      public void run() {
        if (error != null) {
          listener.onNoAD(error);
          return;
        }
        valid = true;
        listener.onADReceive();
        listener.onVideoCached();
        listener.onRenderSuccess();
      }
    });
  }

  public void showFullScreenAD(Activity activity) {
    if (!isValid() || activity == null) return;
    valid = false;
    post(new Runnable() {
      @Override
      public void run() {
        listener.onADOpened();
        listener.onADExposure();
        if (mediaListener != null) {
          mediaListener.onVideoStart();
          mediaListener.onVideoComplete();
        }
        if (rewardListener != null) {
          Map<String, Object> reward = new HashMap<>();
          reward.put("pos_id", posId);
          rewardListener.onReward(reward);
        }
        listener.onADClosed();
      }
    });
  }

  public boolean isValid() {
    return valid && !destroyed;
  }

  /**
   * Fixed here; the SDK reports the type of the ad it loaded.
   */
  public int getAdPatternType() {
    return AdPatternType.NATIVE_VIDEO;
  }

  /** The stand-in knows no price: 0 cents. */
  public int getECPM() {
    return 0;
  }

  /** The stand-in knows no price: the level is empty. */
  public String getECPMLevel() {
    return "";
  }

  public int getVideoDuration() {
    return (maxVideoDuration > 0 ? maxVideoDuration : minVideoDuration) * 1000;
  }

  /**
   * Only recorded here; the SDK sends the win or loss to the ad service.
   */
  public void sendWinNotification(int price) {
    notice = "win:" + price;
  }

  public void sendLossNotification(int price, int reason, String adnId) {
    notice = "loss:" + price + ":" + reason + ":" + adnId;
  }

  public void destroy() {
    destroyed = true;
    valid = false;
  }

  private static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
