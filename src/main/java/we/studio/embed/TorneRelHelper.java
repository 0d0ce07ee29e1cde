package we.studio.embed;

import android.content.Context;

import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reports the TorneRel ad SDK's request, call-show and click records as "w_ad_<event>" events;
 * init throws an Error when the ad SDK is not in the app.
 */
public class TorneRelHelper implements TorneRelAdsTracker.TrackerListener {
    public static final TorneRelHelper INSTANCE = new TorneRelHelper();

    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // The context is stored before registering, so onTrack never sees it unset.
        TorneRelAdsTracker.getInstance().registerListener(this);
    }

    @Override
    public void onTrack(String event, JSONObject record) {
        Map<String, String> params = new HashMap<>();
        for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Values go through String.valueOf: nested objects become their JSON text and
            // JSONObject.NULL becomes "null".
            params.put(key, String.valueOf(record.opt(key)));
        }
        // E.g. the tracker event "click" is reported as "w_ad_click", subject to the same filter
        // and expiry.
        EventReporter.getInstance().reportEvent(context, "w_ad_" + event, params);
    }
}
