/*
 * Integer codes for the mediation SDK's ad formats, grouped by kind: interstitial modes, express
 * interstitial aspect sizes, feed list, rewarded video and splash render modes, and video
 * orientation. MobrainHelper uses several of these as defaults when a server extra leaves a mode
 * unset.
 */
package com.tornerel.ads.mediation.helper;

public class MobrainAdMode {
    public static class InterstitialMode {
        /**
         * express ad
         */
        public static final int EXPRESS = 0;

        /**
         * fullscreenvideo ad
         */
        public static final int FULLSCREENVIDEO = 1;

        /**
         * express_fullscreenvideo ad
         */
        public static final int EXPRESS_FULLSCREENVIDEO = 2;

        /**
         * interstitial full ad
         */
        public static final int INTERSTITIAL_FULL_ADD = 3;
    }
    /**
     * getExpressInterstitialSize defaults to 0 when the extra is blank, which selects Size_2_3
     * here.
     */
    public static class ExpressInterstitialSize {
        /**
         * 设置模板插屏广告尺寸为  宽高比 2：3
         */
        public static final int Size_2_3 = 0;
        /**
         * 设置模板插屏广告尺寸为  宽高比 3：2
         */
        public static final int Size_3_2 = 1;
        /**
         * 设置模板插屏广告尺寸为  宽高比 1:1
         */
        public static final  int Size_1_1 = 2;
    }

    //1渲染：express 0自渲染：custom
    public static class FeedListMode {
        /**
         * Rendering through the SDK is 1 and self-rendering is 0; getFeedListMode defaults to
         * EXPRESS.
         */
        public static final int EXPRESS = 1;
        public static final int CUSTOM = 0;
    }

    /**
     * getRewardedVideoMode falls back to NORMAL (0) when rewardedvideo_mode is absent or blank.
     */
    public static class RewardedVideoMode {
        public static final int EXPRESS = 1;
        public static final int NORMAL = 0;
    }

    public static class SplashMode {
        public static final int EXPRESS = 1;
        public static final int NORMAL = 0;
    }

    /**
     * There is no 0 value here; getOrientation defaults to VERTICAL (1).
     */
    public static class VideoPlayOrientation {
        public static final int VERTICAL = 1;
        public static final int HORIZONTAL = 2;
    }
}
