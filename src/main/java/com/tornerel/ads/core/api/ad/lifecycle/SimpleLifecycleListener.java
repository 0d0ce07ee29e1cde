/*
 * Lifecycle callbacks with empty default bodies, so a subclass overrides only the events it needs.
 */
package com.tornerel.ads.core.api.ad.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Activity lifecycle events of the app; override the ones you need.
 */
public class SimpleLifecycleListener {
    public void onCreate(@NonNull Activity activity) {
    }

    /**
     * Forwards to the one-argument form and drops the saved state, so an override of only that
     * form still receives the event.
     */
    public void onCreate(@NonNull Activity activity, Bundle savedInstanceState) {
        onCreate(activity);
    }

    public void onStart(@NonNull Activity activity) {
    }

    public void onResume(@NonNull Activity activity) {
    }

    public void onPause(@NonNull Activity activity) {
    }

    public void onStop(@NonNull Activity activity) {
    }

    public void onDestroy(@NonNull Activity activity) {
    }
}
