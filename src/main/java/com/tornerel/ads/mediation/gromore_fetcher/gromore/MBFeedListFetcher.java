package com.tornerel.ads.mediation.gromore_fetcher.gromore;

import android.content.Context;

import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

/** The creative behind a GroMore GMNativeAd; null when none is found. */
public class MBFeedListFetcher {

    public static TrackInfo fetch(Context context, Object ad) {
        // Feed ads need no format-specific step; the shared search covers them.
        return MBFetcher.fetch(context, ad);
    }
}
