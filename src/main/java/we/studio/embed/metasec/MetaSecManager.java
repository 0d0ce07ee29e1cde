/*
 * Process-wide singleton that forwards MetaSecProvider calls to a delegate, an
 * AppLogMetaSecProvider by default, and returns null or does nothing when the delegate is null.
 * reportThirdId limits third-party ID reports to one per calendar day by saving a timestamp in
 * EmbedPrefs.
 */
package we.studio.embed.metasec;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import we.studio.embed.EmbedPrefs;
import we.studio.embed.EmbedSDK;
import we.studio.embed.EmbedLog;

public class MetaSecManager implements MetaSecProvider {
    public static MetaSecManager instance = new MetaSecManager();
    public MetaSecProvider delegate = new AppLogMetaSecProvider();

    public static MetaSecManager getInstance() {
        return instance;
    }

    @Override
    public String getThirdId() {
        return delegate != null ? delegate.getThirdId() : null;
    }

    @Override
    public void init(Context context, String appId, String appKey, InitCallback callback) {
        if (delegate != null) {
            delegate.init(context, appId, appKey, callback);
        }
    }

    /**
     * Synchronized so that two threads cannot both pass the once-per-day check before the
     * timestamp is saved.
     */
    public synchronized void reportThirdId() {
        try {
            boolean isToday = DateUtils.isToday(EmbedPrefs.getLastWThirdIdReportTime(
                    EmbedSDK.getInstance().getContext()));
            if (isToday) {
                EmbedLog.debug( "reportWThirdId volc: last report time isToday");
            } else {
                EmbedLog.debug( "reportWThirdId volc: last report time is not today, need report");
                String volcId = getThirdId();
                if (!TextUtils.isEmpty(volcId)) {
                    EmbedLog.debug( "reportWThirdId volc: report to EventIO");
                    // The timestamp is saved only after a non-empty ID is reported, so an empty ID
                    // leads to another attempt on the next call.
                    long current = System.currentTimeMillis();
                    EmbedSDK.reportWThirdID("volc", volcId);
                    EmbedPrefs.setLastWThirdIdReportTime(EmbedSDK.getInstance().getContext(), current);
                } else {
                    EmbedLog.error( "reportWThirdId volc: volc Id is Empty");
                }
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
        }

    }


    public interface InitCallback {
        void onIdsReady(String deviceId, String installId);
    }
}
