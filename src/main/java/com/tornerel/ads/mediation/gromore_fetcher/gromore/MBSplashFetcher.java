package com.tornerel.ads.mediation.gromore_fetcher.gromore;

import android.content.Context;

import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.ylh.YSplashFetcher;

/**
 * The creative behind a GroMore GMSplashAd; a GDT splash is held as a SplashAD, which
 * YSplashFetcher opens. Null when none is found.
 */
public class MBSplashFetcher {

    public static TrackInfo fetch(Context context, Object ad) {
        TrackInfo trackInfo = MBFetcher.fetch(context, ad);
        // The SplashAD fallback runs only when the shared search found nothing. A null ad skips
        // it, since MBFetcher already returned null.
        if (trackInfo == null && ad != null) {
            trackInfo = YSplashFetcher.getTrackInfo(context, ad);
        }
        return trackInfo;
    }
}
