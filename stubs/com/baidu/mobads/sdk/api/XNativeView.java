// Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api), which no registry serves: only what
// the com.tornerel.ads.mediation Baidu adapters call, written from those callers.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/** Media view of a native response: a plain frame that remembers its response and play state. */
public class XNativeView extends FrameLayout {
  private NativeResponse nativeItem;
  private boolean playing;

  public XNativeView(Context context) {
    super(context);
  }

  public void setNativeItem(NativeResponse nativeItem) {
    this.nativeItem = nativeItem;
    setContentDescription(nativeItem != null ? nativeItem.getTitle() : null);
  }

  public void render() {
  }

  public void resume() {
    playing = nativeItem != null
        && nativeItem.getMaterialType() == NativeResponse.MaterialType.VIDEO;
  }

  public void pause() {
    playing = false;
  }

  public boolean isPlaying() {
    return playing;
  }
}
