package we.studio.embed.metasec;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import we.studio.embed.EmbedPreferences;
import we.studio.embed.EmbedSDK;
import we.studio.embed.Logger;

public class MetaSecManager implements MetaSecProvider {
    /**
     * Single shared instance; every call forwards to the delegate, which may be replaced.
     */
    public static MetaSecManager instance = new MetaSecManager();
    public MetaSecProvider delegate = new AppLogMetaSecProvider();

    public static MetaSecManager getInstance() {
        return instance;
    }

    @Override
    public String getThirdId() {
        // Null when no delegate is set or before the delegate has an id.
        return delegate != null ? delegate.getThirdId() : null;
    }

    @Override
    public void init(Context context, String appId, String appKey, InitCallback callback) {
        if (delegate != null) {
            delegate.init(context, appId, appKey, callback);
        }
    }

    /**
     * Synchronized so two callers cannot both see "not today" and report twice.
     */
    public synchronized void reportThirdId() {
        try {
            // At most one report per calendar day, judged in the device's local time zone.
            boolean isToday = DateUtils.isToday(EmbedPreferences.getLastWThirdIdReportTime(
                    EmbedSDK.getInstance().getContext()));
            if (isToday) {
                Logger.debug( "reportWThirdId volc: last report time isToday");
            } else {
                Logger.debug( "reportWThirdId volc: last report time is not today, need report");
                String volcId = getThirdId();
                if (!TextUtils.isEmpty(volcId)) {
                    Logger.debug( "reportWThirdId volc: report to EventIO");
                    // The time is taken before reporting, and stored only after the report call
                    // returns without throwing, so a failed attempt is retried on the next call.
                    long current = System.currentTimeMillis();
                    EmbedSDK.reportWThirdID("volc", volcId);
                    EmbedPreferences.setLastWThirdIdReportTime(EmbedSDK.getInstance().getContext(), current);
                } else {
                    // Nothing is stored here, so the next call retries instead of waiting a day.
                    Logger.error( "reportWThirdId volc: volc Id is Empty");
                }
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
        }

    }


    /**
     * Called once for each non-empty device id received, which may be more than once.
     */
    public interface InitCallback {
        void onIdsReady(String deviceId, String installId);
    }
}
