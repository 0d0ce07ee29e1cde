package com.tornerel.ads.core.internal.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The SDK's event reporter (SdkCore makes one at init). This first step only collects the
 * events; sending them to the global config's event URLs follows once the config classes build.
 */
public class EventReporter {

    private static volatile EventReporter sInstance;

    private final Context mContext;
    private final List<JSONObject> mPending = new ArrayList<>();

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
        }
    }

    public synchronized void reportEvent(JSONObject event) {
        mPending.add(event);
    }
}
