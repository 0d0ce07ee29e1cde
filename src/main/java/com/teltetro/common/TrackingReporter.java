/*
 * Turns each key action or ad trigger into an EmbedSDK custom event named key_action or
 * ad_trigger, with a single "type" parameter set to the enum constant's name, such as UNLOCKGET.
 */
package com.teltetro.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import we.studio.embed.EmbedSDK;

/**
 * Reports key clicks and ad offers as custom events of the event SDK.
 */
public class TrackingReporter {
    private static final TrackingReporter instance = new TrackingReporter();
    /**
     * Uses the application context, so the singleton outlives any activity.
     */
    private Context context;

    public static TrackingReporter getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void reportKeyAction(KeyActionType type) {
        report("key_action", type.name());
    }

    public void reportAdTrigger(AdTriggerType type) {
        report("ad_trigger", type.name());
    }

    private void report(String event, String type) {
        // Reports sent before init are dropped, not queued.
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        EmbedSDK.reportCustomEvent(context, event, params);
    }
}
