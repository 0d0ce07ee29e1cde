/*
 * Collects JSON events into a pending list and posts them in batches to the event URL in the
 * global config. reportEvent stamps an event and queues it under the instance lock. It then either
 * flushes at once, when the queue reaches the threshold, or arms one delayed flush on a
 * single-thread scheduler. flush cancels that timer, copies and clears the queue, and posts the
 * batch gzipped and encrypted; a failed post puts the batch back at the head of the queue. The
 * static report() goes through the most recently constructed instance.
 */
package com.tornerel.ads.core.internal.event;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.http.HttpClient;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.utils.CipherUtil;
import com.tornerel.ads.core.internal.utils.EncodingUtil;
import com.tornerel.ads.core.internal.utils.SecretKeyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's event reporter (SdkCore makes one at init). Events go to one of the global config's
 * event URLs in batches: a batch leaves once event_threshold events wait, or event_interval after
 * the first of them. The body is {"events": [...]} plus the common request fields, gzip + encrypted
 * like the reward requests. While the config has no event URL, the events wait.
 */
public class EventReporter {

    private static final String TAG = "EventReporter";

    /**
     * Set by the constructor, so report() uses the last reporter made; volatile so other threads
     * see it without locking.
     */
    private static volatile EventReporter sInstance;

    private final Context mContext;
    /**
     * Events waiting to be sent, oldest first, guarded by this instance's lock; reportEvent, the
     * timer task and onFail take that lock before touching it.
     */
    private final List<JSONObject> mPending = new ArrayList<>();
    private final ScheduledExecutorService mScheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * The armed timed flush, or null; at most one is armed, so the interval counts from the first
     * waiting event rather than the latest.
     */
    private ScheduledFuture<?> mScheduledFlush;

    public EventReporter(Context context) {
        mContext = context;
        sInstance = this;
    }

    /**
     * Reports through the SDK's reporter; dropped before the SDK is initialised.
     */
    public static void report(JSONObject event) {
        EventReporter reporter = sInstance;
        if (reporter != null) {
            reporter.reportEvent(event);
        } else {
            LogUtil.d(TAG, "SDK not initialised, event dropped: " + event);
        }
    }

    public void reportEvent(JSONObject event) {
        try {
            // Stamped before queueing, so ts is when the event was reported, not when its batch is
            // sent.
            event.put("ts", System.currentTimeMillis());
            Global global = ConfigRequest.getDefault().getGlobal(mContext);
            synchronized (this) {
                mPending.add(event);
                // Example: with a threshold of 5, the fifth waiting event sends all five at once
                // and cancels the pending timer inside flush.
                if (mPending.size() >= global.getEventThreshold()) {
                    flush(global);
                } else if (mScheduledFlush == null) {
                    // Only an event that finds no armed timer arms one; later events ride on it
                    // until it fires or a threshold flush cancels it.
                    mScheduledFlush = mScheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (EventReporter.this) {
                                // Cleared first so the next event can arm a fresh timer; the
                                // config is re-read when the task fires, so a URL that arrived
                                // meanwhile is used.
                                mScheduledFlush = null;
                                flush(ConfigRequest.getDefault().getGlobal(mContext));
                            }
                        }
                    }, global.getEventInterval(), TimeUnit.MILLISECONDS);
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callers hold the instance lock, which covers mPending and mScheduledFlush here.
     */
    private void flush(Global global) {
        if (mScheduledFlush != null) {
            mScheduledFlush.cancel(false);
            mScheduledFlush = null;
        }
        if (mPending.isEmpty()) {
            return;
        }
        String url = global.getEventUrl();
        // Without a URL the events stay queued and the timer is already cleared; they go out on a
        // later flush, after the next threshold hit or timer.
        if (TextUtils.isEmpty(url)) {
            LogUtil.d(TAG, "No event url yet, " + mPending.size() + " events wait");
            return;
        }
        // Copied so the callback can put back exactly this batch on failure while new events keep
        // queueing into mPending.
        final List<JSONObject> batch = new ArrayList<>(mPending);
        mPending.clear();
        JSONObject body = new JSONObject();
        try {
            body.put("events", new JSONArray(batch));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        ConfigRequest.addCommonRequestFields(mContext, body);

        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip");
        headers.put("x-ssp-ce", "aesgzip");
        // The JSON is gzipped, then AES-encrypted with the key and IV pair from SecretKeyUtil,
        // matching the aesgzip header.
        byte[] data = CipherUtil.encrypt(EncodingUtil.encode(body.toString(), "UTF-8"),
                SecretKeyUtil.getSecretKey(mContext), SecretKeyUtil.getSecretIv(mContext));
        HttpClient.post(url, headers, data, 15, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.d(TAG, "Reported " + batch.size() + " events");
            }

            @Override
            public void onFail(int code) {
                LogUtil.d(TAG, "Report failed: " + code + ", the events go with the next batch");
                synchronized (EventReporter.this) {
                    // Inserted at index 0 so the failed events stay ahead of events queued since;
                    // they leave with the next flush.
                    mPending.addAll(0, batch);
                }
            }
        });
    }
}
