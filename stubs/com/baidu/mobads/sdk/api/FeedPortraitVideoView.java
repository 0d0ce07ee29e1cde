// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/** Portrait video view: a plain frame; play/pause/resume change its play state and tell the listener. */
public class FeedPortraitVideoView extends FrameLayout {
  private XAdNativeResponse adData;
  private boolean mute;
  private boolean playing;
  private IFeedPortraitListener listener;

  public FeedPortraitVideoView(Context context) {
    super(context);
  }

  public void setAdData(XAdNativeResponse adData) {
    this.adData = adData;
    setContentDescription(adData != null ? adData.getTitle() : null);
  }

  public void setVideoMute(boolean mute) {
    this.mute = mute;
  }

  public void setCanClickVideo(boolean canClick) {
    setClickable(canClick);
  }

  public void setFeedPortraitListener(IFeedPortraitListener listener) {
    this.listener = listener;
  }

  public boolean isPlaying() {
    return playing;
  }

  public void play() {
    if (adData == null) {
      if (listener != null) listener.playError();
      return;
    }
    playing = true;
    if (listener != null) listener.playRenderingStart();
  }

  public void resume() {
    if (adData == null || playing) return;
    playing = true;
    if (listener != null) listener.playResume();
  }

  public void pause() {
    if (!playing) return;
    playing = false;
    if (listener != null) listener.playPause();
  }
}
