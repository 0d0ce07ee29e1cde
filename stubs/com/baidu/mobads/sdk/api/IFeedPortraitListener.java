// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

public interface IFeedPortraitListener {
  void playPause();

  void playRenderingStart();

  void playResume();

  void playCompletion();

  void playError();

  void pauseBtnClick();
}
