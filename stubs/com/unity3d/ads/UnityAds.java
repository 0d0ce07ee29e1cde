// Stand-in for the Unity Ads SDK (com.unity3d.ads), an ad service that can't be reached here:
// only what the com.tornerel.ads.mediation Unity adapter and UnityHelper call, written from
// those callers.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Static API: initialize with the game id; load(placement) makes that placement ready; show plays
 * a ready placement to completion (once per load). Answers come on the main thread.
 */
public class UnityAds {
  private static volatile String gameId;
  private static volatile boolean gdprConsent;
  private static final Set<String> readyPlacements = new HashSet<>();

  public static void initialize(Context context, String gameId) {
    UnityAds.gameId = gameId;
  }

  public static boolean isInitialized() {
    return !TextUtils.isEmpty(gameId);
  }

  public static void setGdprConsent(boolean consent) {
    gdprConsent = consent;
  }

  /**
   * Fixed text; the real SDK returns its version number.
   */
  public static String getVersion() {
    return "stand-in";
  }

  public static void load(final String placementId, final IUnityAdsLoadListener listener) {
    post(new Runnable() {
      @Override
      public void run() {
        if (!isInitialized()) {
          listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED,
              "not initialized");
        } else if (TextUtils.isEmpty(placementId)) {
          listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT,
              "placement id is empty");
        } else {
          synchronized (readyPlacements) {
            readyPlacements.add(placementId);
          }
          listener.onUnityAdsAdLoaded(placementId);
        }
      }
    });
  }

  public static void show(final Activity activity, final String placementId,
      final IUnityAdsShowListener listener) {
    post(new Runnable() {
      @Override
      public void run() {
        boolean ready;
        synchronized (readyPlacements) {
          ready = readyPlacements.remove(placementId);
        }
        if (!ready) {
          listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY,
              "placement not ready");
          return;
        }
        // Nothing is shown and activity goes unused; the real SDK plays a full-screen ad first.
        listener.onUnityAdsShowStart(placementId);
        listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
      }
    });
  }

  private static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  public enum UnityAdsLoadError {
    INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT
  }

  public enum UnityAdsShowError {
    NOT_INITIALIZED, NOT_READY, INTERNAL_ERROR, INVALID_ARGUMENT
  }

  public enum UnityAdsShowCompletionState {
    SKIPPED, COMPLETED
  }
}
