/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The part every stand-in ad object shares: the slot id it was made for, what it keeps of the
 * slot it loaded, and answers posted to the main thread. The network and price in the ecpm info
 * are made from the slot id, so the same slot always reports the same.
 */
public abstract class TTLoadBase {

    /** The networks the stand-in says served an ad, by their GroMore platform names. */
    private static final String[] PLATFORMS = {"pangle", "baidu", "vivo", "ks", "klevin", "unity", "gdt", "sigmob", "mintegral"};

    protected final Context mContext;
    protected final String mAdUnitId;
    protected boolean mLoaded;
    protected boolean mShown;
    private Map<String, String> mCustomData = Collections.emptyMap();
    private final List<String> mAdLoadInfoList = new ArrayList<>();

    protected TTLoadBase(Context context, String adUnitId) {
        this.mContext = context;
        this.mAdUnitId = adUnitId;
    }

    /** The ecpm info of the loaded ad, null while none is loaded. */
    public GMAdEcpmInfo getShowEcpm() {
        if (!mLoaded) {
            return null;
        }
        // preEcpm in cents, 1 to 1000
        int cents = 1 + Math.abs(mAdUnitId.hashCode() % 1000);
        return new GMAdEcpmInfo(platformName(), null, mAdUnitId, String.valueOf(cents), 0, mCustomData);
    }

    protected String platformName() {
        return PLATFORMS[Math.abs(mAdUnitId.hashCode() % PLATFORMS.length)];
    }

    public List<String> getAdLoadInfoList() {
        return mAdLoadInfoList;
    }

    public boolean isReady() {
        return mLoaded && !mShown;
    }

    public void destroy() {
        mLoaded = false;
    }

    /**
     * Starts a load for a slot: null when it can be served, else the error the service gives for a
     * slot without an id.
     */
    protected AdError startLoad(Map<String, String> customData) {
        mLoaded = false;
        mShown = false;
        if (TextUtils.isEmpty(mAdUnitId)) {
            mAdLoadInfoList.add("slot '' failed: 40001");
            return new AdError(40001, "ad slot id is empty");
        }
        mCustomData = customData != null ? customData : Collections.<String, String>emptyMap();
        mLoaded = true;
        mAdLoadInfoList.add("slot " + mAdUnitId + " loaded");
        return null;
    }

    /** Starts a show: null when a loaded ad is there to show, else the error. */
    protected AdError startShow() {
        if (!isReady()) {
            return new AdError(-1, mShown ? "ad has been shown" : "ad is not loaded");
        }
        mShown = true;
        return null;
    }

    protected static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
