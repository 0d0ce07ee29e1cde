// Stand-in for the KuaiShou ads SDK (com.kwad.sdk.api), which no registry serves: only what the
// com.tornerel.ads.mediation KuaiShou adapters and KuaiShouHelper call, written from those callers.
package com.kwad.sdk.api.model;

/** Why a loaded ad was not shown; winEcpm is the winner's price in cents. */
public class AdExposureFailedReason {
  public int winEcpm;
}
