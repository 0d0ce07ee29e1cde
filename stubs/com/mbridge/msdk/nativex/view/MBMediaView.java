/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.OnMBMediaViewListener;

/** The media of a campaign; a click on it is a click on the video. */
public class MBMediaView extends FrameLayout {

    private Campaign campaign;
    private OnMBMediaViewListener listener;

    public MBMediaView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && campaign != null) {
                    listener.onVideoAdClicked(campaign);
                }
            }
        });
    }

    public void setNativeAd(Campaign campaign) {
        this.campaign = campaign;
    }

    public void setOnMediaViewListener(OnMBMediaViewListener listener) {
        this.listener = listener;
    }

    /**
     * Empty in this stub, as are the setters below; Mintegral's view applies each of these play
     * settings.
     */
    public void setAllowLoopPlay(boolean allow) {
    }

    public void setAllowScreenChange(boolean allow) {
    }

    public void setAllowVideoRefresh(boolean allow) {
    }

    public void setIsAllowFullScreen(boolean allow) {
    }

    public void setProgressVisibility(boolean visible) {
    }

    public void setSoundIndicatorVisibility(boolean visible) {
    }

    public void setVideoSoundOnOff(boolean on) {
    }
}
