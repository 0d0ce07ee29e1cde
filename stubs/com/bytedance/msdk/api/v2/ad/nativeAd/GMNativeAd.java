/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One self-rendered native ad of a slot: its texts name the slot and its place in the batch, it
 * has no images, and it opens a landing page. Registering its views shows it; a click on a click
 * view is reported.
 */
public class GMNativeAd extends TTLoadBase {

    private final int index;
    private final int width;
    private final int height;
    private GMNativeAdListener listener;
    private View expressView;

    public GMNativeAd(Context context, String adUnitId, int index, int width, int height) {
        super(context, adUnitId);
        this.index = index;
        this.width = width;
        this.height = height;
        startLoad(null);
    }

    public boolean isExpressAd() {
        return false;
    }

    public boolean hasDislike() {
        return false;
    }

    public int getAdNetworkPlatformId() {
        return 0;
    }

    public int getSdkNumType() {
        return 0;
    }

    /** 3: one large image, the slot's accepted size. */
    public int getAdImageMode() {
        return 3;
    }

    /** 3: a landing page. */
    public int getInteractionType() {
        return 3;
    }

    public String getTitle() {
        return mAdUnitId + " #" + index;
    }

    public String getDescription() {
        return "ad " + index + " of slot " + mAdUnitId + ", " + width + "x" + height;
    }

    public String getSource() {
        return platformName();
    }

    public String getActionText() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    /**
     * Always empty here; the SDK lists the ad's image URLs.
     */
    public List<String> getImageList() {
        return new ArrayList<>();
    }

    public String getPackageName() {
        return null;
    }

    public double getStarRating() {
        return 0;
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Empty here; the SDK reports dislike choices to this callback.
     */
    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
    }

    /**
     * Empty here, so video events never reach the listener, unlike the SDK.
     */
    public void setVideoListener(GMVideoListener videoListener) {
    }

    /** Renders the ad as a view of the slot's accepted size. */
    public void render() {
        final GMNativeAdListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(mContext);
                view.setText(getTitle());
                expressView = view;
                if (l instanceof GMNativeExpressAdListener) {
                    ((GMNativeExpressAdListener) l).onRenderSuccess(width, height);
                }
            }
        });
    }

    public View getExpressView() {
        return expressView;
    }

    public void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            GMViewBinder viewBinder) {
        final GMNativeAdListener l = listener;
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l != null) {
                            l.onAdClick();
                        }
                    }
                });
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAdShow();
                }
            }
        });
    }
}
