// Stand-in for the Unity Ads SDK (com.unity3d.ads), an ad service that can't be reached here:
// only what the com.tornerel.ads.mediation Unity adapter and UnityHelper call, written from
// those callers.
package com.unity3d.ads;

public interface IUnityAdsShowListener {
  void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);

  void onUnityAdsShowStart(String placementId);

  void onUnityAdsShowClick(String placementId);

  void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
}
