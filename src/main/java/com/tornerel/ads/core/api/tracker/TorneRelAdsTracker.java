/*
 * Turns ad lifecycle events into flat JSON records and hands them to listeners through one
 * process-wide instance. The three public track methods differ only in the event name they pass to
 * track. That method skips items whose line item has event tracking off. It copies line item,
 * secondary line item, request, scene, duration and interaction fields under short keys, then
 * calls every registered listener in registration order.
 */
package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ad request, call-show and click events. Each event becomes one JSON record handed to the
 * registered listeners (the SDK core registers its event reporter at init).
 */
public class TorneRelAdsTracker {
    public static final String EVENT_REQUEST = "request";
    public static final String EVENT_CALL_SHOW = "call_show";
    public static final String EVENT_CLICK = "click";

    public interface TrackerListener {
        void onTrack(String event, JSONObject record);
    }

    private static final TorneRelAdsTracker sInstance = new TorneRelAdsTracker();

    /**
     * Copy-on-write, so a listener can register while a record is being delivered; delivery works
     * on the list as it was when the loop began.
     */
    private final List<TrackerListener> listeners = new CopyOnWriteArrayList<>();

    public static TorneRelAdsTracker getInstance() {
        return sInstance;
    }

    /**
     * Null and already-registered listeners are ignored, so each listener receives each record at
     * most once.
     */
    public void registerListener(TrackerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void trackAdRequest(InnerTrackItem item) {
        track(EVENT_REQUEST, item);
    }

    public void trackAdCallShow(InnerTrackItem item) {
        track(EVENT_CALL_SHOW, item);
    }

    public void trackAdClicked(InnerTrackItem item) {
        track(EVENT_CLICK, item);
    }

    private void track(String event, InnerTrackItem item) {
        if (item == null) {
            return;
        }
        LineItem lineItem = item.getLineItem();
        // A line item with event tracking switched off is not reported.
        if (lineItem != null && !lineItem.isEventTrackEnabled()) {
            return;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("ev", event);
            if (lineItem != null) {
                if (lineItem.getSkipAd() != null) {
                    record.put("adid", lineItem.getSkipAd().getId());
                }
                record.put("li", lineItem.getItemId());
                // A line item without a network is reported with network id 0.
                record.put("nw", lineItem.getNetwork() != null ? lineItem.getNetwork().getNetworkId() : 0);
                record.put("nwad", lineItem.getNetworkAdUnitId());
                record.put("ecpm", lineItem.getEcpm());
            }
            SecondaryLineItem secondary = item.getSecondaryLineItem();
            if (secondary != null && secondary.getNetwork() != null) {
                record.put("snw", secondary.getNetwork().getNetworkId());
                record.put("snwad", secondary.getAdUnitId());
            }
            // org.json's put removes the key for a null value, so a request id or scene that is
            // null is simply left out of the record.
            record.put("lirid", item.getLineItemRequestId());
            record.put("adrid", item.getAdUnitRequestId());
            record.put("scene", item.getSceneId());
            if (item.getDuration() > 0) {
                record.put("duration", item.getDuration());
            }
            AdContentInfo info = item.getAdContentInfo();
            if (info != null) {
                // Only the interaction type's numeric id is sent, e.g. DOWNLOAD goes out as 3; the
                // other content fields are not reported.
                record.put("it", info.getInteractionType().getId());
            }
        } catch (Exception e) {
            // A failure while building still delivers the partly filled record, because delivery
            // follows outside this try.
            LogUtil.e("TorneRelAdsTracker", "build record failed: " + e);
        }
        // One listener cannot block another: an exception or error it throws is printed, and the
        // remaining listeners still receive the record.
        for (TrackerListener listener : listeners) {
            try {
                listener.onTrack(event, record);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }
}
