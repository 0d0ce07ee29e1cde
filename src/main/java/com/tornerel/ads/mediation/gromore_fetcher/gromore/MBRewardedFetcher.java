package com.tornerel.ads.mediation.gromore_fetcher.gromore;

import android.content.Context;

import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

/** The creative behind a GroMore GMRewardAd; null when none is found. */
public class MBRewardedFetcher {

    public static TrackInfo fetch(Context context, Object ad) {
        // Same shared search as the other formats, with no splash-style fallback.
        return MBFetcher.fetch(context, ad);
    }
}
