/*
 * Holds the SDK's process-wide state in one eagerly created instance. init must come first: it
 * keeps the application context and app id, sets up storage, lifecycle tracking and event
 * reporting, and then starts fetching the global config. The config is fetched by one request at a
 * time. Callers of getGlobal(listener) that arrive before it is known are queued and called when
 * that request answers. Most other settings are plain fields that the app sets and reads back.
 */
package com.tornerel.ads.core.internal.adcore;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.event.EventReporter;
import com.tornerel.ads.core.internal.lifecycle.LifecycleListenerRegistry;
import com.tornerel.ads.core.internal.utils.SpUtil;
import com.tornerel.ads.dataflyer.sdkapi.DataFlyer;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK object behind TorneRelAds.getDefault(): app id, context, settings, the global config
 * and the event reporter.
 */
public class SdkCore extends TorneRelAds {
    private static final String TAG = "SdkCore";

    public interface GetGlobalListener {
        void onGlobal(Object global);
    }

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final SdkCore sInstance = new SdkCore();

    private final DataFlyer mDataFlyer = new DataFlyer();
    private final List<GetGlobalListener> mPendingGlobalListeners = new ArrayList<>();
    private volatile Context mContext;
    private volatile String mAppId;
    private volatile boolean mInited;
    private volatile Global mGlobal;
    /**
     * True while a global config request is in flight; guarded by this object's lock so that only
     * one runs at a time.
     */
    private boolean mRequestingGlobal;
    private String mTestServer;
    private boolean mGdprConsent;
    private EventReporter mEventReporter;

    public static SdkCore getInstance() {
        return sInstance;
    }

    @Override
    public synchronized void init(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            LogUtil.e(TAG, "init: context and app id are needed");
            return;
        }
        // The application context outlives any Activity passed in; the given context is used only
        // when it has none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAppId = appId;
        SpUtil.getDefault().init(mContext);
        LifecycleListenerRegistry.getInstance().init(mContext);
        // The reporter and its tracker listener are set up on the first init only, so calling init
        // again does not report each event twice.
        if (mEventReporter == null) {
            mEventReporter = new EventReporter(mContext);
            TorneRelAdsTracker.getInstance().registerListener((event, record) -> mEventReporter.reportEvent(record));
        }
        mInited = true;
        // Cleared so the global config is fetched again after this init.
        mGlobal = null;
        mRequestingGlobal = false;
        LogUtil.d(TAG, "init, appId: " + appId);
        refreshGlobal();
    }

    @Override
    public boolean isInited() {
        return mInited;
    }

    /**
     * Asks for the global config; ConfigRequest answers from its cache until the config's
     * refresh interval has passed.
     */
    public void refreshGlobal() {
        synchronized (this) {
            // Does nothing before init or while a request is already running; that request's
            // answer reaches every queued listener.
            if (!mInited || mRequestingGlobal) {
                return;
            }
            mRequestingGlobal = true;
        }
        ConfigRequest.getDefault().requestGlobal(mContext, (global, statusCode, msg, configSource) -> {
            LogUtil.d(TAG, "global config: " + statusCode + ", " + msg + ", source: " + configSource);
            // With no fresh config, the one ConfigRequest keeps is used; if that is null too,
            // mGlobal stays null and the listeners are called with null.
            Global result = global != null ? global : ConfigRequest.getDefault().getGlobal(mContext);
            List<GetGlobalListener> listeners;
            synchronized (SdkCore.this) {
                mGlobal = result;
                mRequestingGlobal = false;
                // Listeners are copied and cleared under the lock and called outside it, so a
                // listener can call back into this object without changing the list being
                // iterated.
                listeners = new ArrayList<>(mPendingGlobalListeners);
                mPendingGlobalListeners.clear();
            }
            for (GetGlobalListener listener : listeners) {
                listener.onGlobal(result);
            }
        });
    }

    /**
     * Calls the listener with the global config, once it is there.
     */
    public void getGlobal(GetGlobalListener listener) {
        Global global;
        synchronized (this) {
            global = mGlobal;
            // Queued under the same lock the request callback uses, so a listener cannot slip in
            // between the callback copying the list and clearing it.
            if (global == null) {
                mPendingGlobalListeners.add(listener);
            }
        }
        if (global != null) {
            listener.onGlobal(global);
        } else {
            // Starts a request only after init and when none is running; otherwise the listener
            // waits for the running request, or for the one init starts.
            refreshGlobal();
        }
    }

    @Override
    public Global getGlobal() {
        return mGlobal;
    }

    public DataFlyer getDataFlyer() {
        return mDataFlyer;
    }

    public EventReporter getEventReporter() {
        return mEventReporter;
    }

    @Override
    public void setLogEnable(boolean enable) {
        LogUtil.setEnabled(enable);
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /** The app sets no segment of its own: the ad units' segments apply as the server sends them. */
    @Override
    public Segment getSegment() {
        return null;
    }

    @Override
    public void setTestServer(String testServer) {
        mTestServer = testServer;
    }

    @Override
    public String getTestServer() {
        return mTestServer;
    }

    /** The app sets none: the networks' default. */
    @Override
    public int getDownloadConfirmNetwork() {
        return 0;
    }

    @Override
    public void setGdprConsent(boolean consent) {
        mGdprConsent = consent;
    }

    @Override
    public boolean isGdprConsent() {
        return mGdprConsent;
    }

    /** The app puts no network in debug mode. */
    @Override
    public boolean isNetworkDebugMode(Network network) {
        return false;
    }

    @Override
    public boolean checkPrEnable() {
        // Read once into a local, so the null check and the call see the same config.
        Global global = mGlobal;
        return global != null && global.isPreRequestEnabled();
    }

    @Override
    public String getOAID() {
        Context context = mContext;
        return context != null ? mDataFlyer.getDeviceIdProvider().getOaid(context) : "";
    }
}
