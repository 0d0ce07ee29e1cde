/*
 * Singleton that registers itself as the Application's activity lifecycle callbacks and forwards
 * the events to its listeners. init attaches to the application behind the given context, moving
 * the registration if that application object changed. Listeners may be added or removed at any
 * point; onActivitySaveInstanceState is not forwarded.
 */
package com.tornerel.ads.core.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the app's activity lifecycle to the registered listeners; hooked into the Application at
 * SDK init.
 */
public class LifecycleListenerRegistry implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleListenerRegistry sInstance = new LifecycleListenerRegistry();

    /**
     * Copy-on-write, so a listener may register or unregister from inside a callback without
     * breaking the loop in progress; the change shows from the next event.
     */
    private final List<SimpleLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private Application application;

    public static LifecycleListenerRegistry getInstance() {
        return sInstance;
    }

    /**
     * Synchronized so two init calls cannot both register. Calling it again with the same
     * application does nothing, so events are not delivered twice.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        // A context whose application context is not an Application leaves the registry
        // unattached.
        if (app instanceof Application && app != application) {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
            application = (Application) app;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void register(SimpleLifecycleListener listener) {
        // Skips null and duplicates (by equals), so one listener receives each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(SimpleLifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        for (SimpleLifecycleListener listener : listeners) {
            listener.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        for (SimpleLifecycleListener listener : listeners) {
            listener.onStart(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        for (SimpleLifecycleListener listener : listeners) {
            listener.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        for (SimpleLifecycleListener listener : listeners) {
            listener.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        for (SimpleLifecycleListener listener : listeners) {
            listener.onStop(activity);
        }
    }

    /**
     * Not passed on to listeners.
     */
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        for (SimpleLifecycleListener listener : listeners) {
            listener.onDestroy(activity);
        }
    }
}
