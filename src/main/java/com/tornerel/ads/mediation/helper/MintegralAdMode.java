/*
 * Integer mode codes for Mintegral interstitial, rewarded video and feed list ads, parsed by
 * MintegralHelper from server extras. Each group defaults to its 0 entry.
 */
package com.tornerel.ads.mediation.helper;

public class MintegralAdMode {
    public static class InterstitialMode {
        public static final int IMAGE = 0;
        public static final int VIDEO = 1;
        public static final int NEW_INTERSTITIAL = 2;
    }

    public static class RewardedVideoMode {
        public static final int NORMAL = 0;
        public static final int INTERACTIVE_ADS = 1;
    }

    public static class FeedListMode {
        public static final int CUSTOM_RENDERING = 0;
        public static final int AUTO_RENDERING = 1;
    }
}
