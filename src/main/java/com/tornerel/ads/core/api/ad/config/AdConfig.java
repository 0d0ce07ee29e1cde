package com.tornerel.ads.core.api.ad.config;

import android.content.Context;

import com.tornerel.ads.core.api.utils.ScreenUtil;

/**
 * What the app asked of an ad (muted, express size, splash texts), handed to the adapters.
 */
public class AdConfig {
    private final Context context;
    /**
     * false by default: ads play sound unless setMuted(true) is called.
     */
    private boolean muted;
    private AdSize expressAdSize;
    private String splashTitle;
    private String splashDesc;

    public AdConfig(Context context) {
        this.context = context;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public AdSize getExpressAdSize() {
        return expressAdSize;
    }

    public void setExpressAdSize(AdSize expressAdSize) {
        this.expressAdSize = expressAdSize;
    }

    /**
     * The express size the app set, else the full screen width with no fixed height.
     */
    public AdSize getExpressAdSizeOrDefault() {
        if (expressAdSize != null) {
            return expressAdSize;
        }
        // Height 0 means no fixed height; on a 1080 px, density-3 screen the width is 360 dp.
        return new AdSize(ScreenUtil.getScreenWidthDp(context), 0);
    }

    public String getSplashTitle() {
        return splashTitle;
    }

    public String getSplashDesc() {
        return splashDesc;
    }

    public void setSplashText(String title, String desc) {
        this.splashTitle = title;
        this.splashDesc = desc;
    }
}
