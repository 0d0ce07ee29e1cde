// Stand-in for the Klevin ads SDK (com.tencent.klevin), which no registry serves: only what the
// com.tornerel.ads.mediation YKY adapters and YKYHelper call, written from those callers.
package com.tencent.klevin.ads.ad;

public interface AppDownloadListener {
  void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

  void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

  void onDownloadFinished(long totalBytes, String fileName, String appName);

  void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

  void onDownloadStart(long totalBytes, String fileName, String appName);

  void onIdle();

  void onInstalled(String fileName, String appName);
}
