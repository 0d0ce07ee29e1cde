/*
 * Flow runs through requestPermissions: it records the activity for handlePermissionDenied and
 * answers at once through the callback when nothing is missing or the counters forbid asking.
 * Otherwise it updates the counters, attaches an AnswerListener to the application and opens the
 * system prompt. The listener reports the permissions still missing and then removes itself, so
 * each call that reaches the prompt yields at most one callback; if the activity is destroyed
 * before it resumes, no callback arrives.
 */
package com.draralia.privacy.policy.permissioncheck;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draralia.privacy.policy.utils.PrivacyPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the bundled SDKs read (device state and storage), at most
 * MAX_FREQUENCY times and at most once per REQUEST_INTERVAL, counted in PrivacyPrefs. The answer
 * is read back when the activity resumes after the system dialog has paused it.
 */
public class PermissionCheck {
    private static final String TAG = "PermissionCheck";

    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final int REQUEST_CODE = 0x5043;
    public static final int MAX_FREQUENCY = 2;
    /**
     * 48 hours in milliseconds: 48 × 60 × 60 × 1000 = 172,800,000.
     */
    public static final long REQUEST_INTERVAL = 48 * 60 * 60 * 1000L;

    /**
     * Weak, so the stored activity can still be collected after it is destroyed; it starts empty,
     * and handlePermissionDenied does nothing until requestPermissions has run.
     */
    private static WeakReference<Activity> lastActivity = new WeakReference<>(null);

    public interface Callback {
        /**
         * granted is true only when lackPermissions is empty; the list holds the missing
         * permissions in PERMISSIONS order.
         */
        void onResult(boolean granted, List<String> lackPermissions);
    }

    public static void requestPermissions(final Activity activity, final Callback callback) {
        lastActivity = new WeakReference<>(activity);
        List<String> lack = getLackPermissions(activity);
        if (lack.isEmpty()) {
            callback.onResult(true, lack);
            return;
        }
        int frequency = PrivacyPrefs.getPermissionFrequency(activity);
        long now = System.currentTimeMillis();
        // Both limits read the stored counters: with frequency 1 and a last request 10 hours ago,
        // 10 h < 48 h throttles; with frequency 2 no request is made whatever the time, and the
        // callback gets false with the missing list.
        if (frequency >= MAX_FREQUENCY || now - PrivacyPrefs.getPermissionRequestTime(activity) < REQUEST_INTERVAL) {
            Log.d(TAG, "request throttled, frequency: " + frequency);
            callback.onResult(false, lack);
            return;
        }
        // The counters are saved before the prompt appears, so a prompt the user dismisses still
        // counts as one of the MAX_FREQUENCY attempts.
        PrivacyPrefs.setPermissionFrequency(activity, frequency + 1);
        PrivacyPrefs.setPermissionRequestTime(activity, now);
        // Registered before the prompt opens so that the pause it causes is already observed.
        activity.getApplication().registerActivityLifecycleCallbacks(new AnswerListener(activity, callback));
        ActivityCompat.requestPermissions(activity, lack.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Sends the user to the app's settings page, where the refused permissions can be granted.
     */
    public static void handlePermissionDenied() {
        Activity activity = lastActivity.get();
        if (activity == null) {
            Log.w(TAG, "handlePermissionDenied: no activity");
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static List<String> getLackPermissions(Context context) {
        List<String> lack = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                lack.add(permission);
            }
        }
        return lack;
    }

    private static class AnswerListener implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private final Callback callback;
        /**
         * Guards against taking a resume of this activity as the answer unless a pause came first.
         */
        private boolean paused;

        AnswerListener(Activity activity, Callback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) {
                paused = true;
            }
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a == activity && paused) {
                // Unregistered before reading the permissions, so the answer is delivered once
                // even if the activity is paused and resumed again later.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                List<String> lack = getLackPermissions(activity);
                callback.onResult(lack.isEmpty(), lack);
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            // Removes the listener without calling back, so the application no longer holds a
            // reference to the destroyed activity.
            if (a == activity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
