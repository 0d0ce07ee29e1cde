package com.tornerel.ads.mediation.gromore_fetcher.gromore;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.csj.CUtil;
import com.tornerel.ads.mediation.gromore_fetcher.ylh.YUtil;

import org.json.JSONObject;

/**
 * Digs the served creative out of a GroMore ad object: the ad JSON of the network that filled it,
 * Pangle's (found by its "ad_id") or GDT's (found by its "cl"), within two levels of the ad
 * object's fields. Returns null when neither is there.
 */
class MBFetcher {

    static TrackInfo fetch(Context context, Object gromoreAd) {
        if (gromoreAd == null) {
            return null;
        }
        try {
            // Pangle is tried first: on the object directly, then by the deeper search. Its result
            // wins even when GDT data is also present.
            TrackInfo trackInfo = CUtil.getTrackInfoFromObject(context, gromoreAd);
            if (trackInfo == null) {
                trackInfo = CUtil.getTrackInfoFromObjectDFS(context, gromoreAd);
            }
            if (trackInfo != null) {
                // The sub-network id records which network filled the GroMore slot.
                trackInfo.setSubNetworkId(Network.TOUTIAO.getNetworkId());
                return trackInfo;
            }
            JSONObject jsonObject = YUtil.findAdInfoJson(gromoreAd);
            if (jsonObject == null) {
                // The deeper search is tried only when the direct lookup finds nothing.
                jsonObject = YUtil.findDFSJson(gromoreAd, 1);
            }
            if (jsonObject != null) {
                trackInfo = YUtil.generateTrackInfo(context, jsonObject.toString());
                if (trackInfo != null) {
                    trackInfo.setSubNetworkId(Network.GDT.getNetworkId());
                }
                // When generateTrackInfo gives null, this returns null at once and skips the log
                // line below.
                return trackInfo;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        LogUtil.d("MBFetcher", "no creative found in " + gromoreAd.getClass().getName());
        return null;
    }
}
