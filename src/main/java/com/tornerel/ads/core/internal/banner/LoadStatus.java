/*
 * Tracks one line item's load and header-bidding lifecycle: timestamps, error wait windows and two
 * independent state fields. loadState, changed through setState so previousLoadState allows one
 * step back, drives the load path, while state is set directly by startAutoLoad, markSuccess,
 * onError and markShown and drives the header-bidding checks. Errors are sorted into default,
 * no-fill and invalid, each opening a wait window that canLoad and canHeaderBidding honour.
 * BannerAd reads and advances this object from its load callbacks; all intervals and timeouts are
 * milliseconds compared with System.currentTimeMillis.
 */
package com.tornerel.ads.core.internal.banner;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.LoadMode;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;

import java.util.HashMap;
import java.util.Map;

public class LoadStatus {
    /**
     * Values shared by loadState and state; markShown and markShowing store 3, which matches none
     * of them, so isLoading, isLoaded and the ready checks are all false afterwards.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_READY = 2;

    public LineItem adUnitConfig;
    public String tag = "AdapterStatus";
    public boolean headerBidding;

    public int defaultRetryInterval = 0; // default retry error interval
    /**
     * Header-bidding state, kept apart from loadState below.
     */
    public int state;
    public int loadState = STATE_NONE;
    /**
     * Value restoreState returns to; setState copies loadState here on every change.
     */
    public int previousLoadState = LoadStatus.STATE_NONE;

    public LoadMode loadMode;
    /**
     * Active wait windows; only the one for the most recent error type is non-zero, since each
     * record method zeroes the other two.
     */
    public long defaultErrorInterval,
            noFillInterval,
            invalidInterval;
    public long defaultErrorTime, noFillErrorTime, invalidErrorTime; // record timestamp
    public long loadStartTime, loadEndTime, loadSuccessTime;
    public long lastErrorTime, readyTime;
    public long headerBiddingStartTime, headerBiddingFinishTime;
    public long lastCallTime;
    public long showTime, skipTime;
    public int autoLoadInterval;
    public int requestTimeOut;
    public int invalidConfigInterval;
    public int loadTimeOut;
    public long startTime;
    public long errorTime;
    public boolean autoRequest;
    public Map<Object, Long> requestStartTimes;
    public Map<Object, Long> requestEndTimes;

    /**
     * Copies limits from the line item at construction; later config changes reach this object
     * only through the setters.
     */
    public LoadStatus(LineItem adUnitConfig) {
        this.adUnitConfig = adUnitConfig;
        loadMode = adUnitConfig.getSkipAd().getLoadMode();
        requestTimeOut = adUnitConfig.getRequestTimeOut();
        // A loaded ad (or bid) stays usable for the line item's cache timeout, in milliseconds.
        loadTimeOut = adUnitConfig.cacheTimeOut;
        defaultRetryInterval = adUnitConfig.getRequestErrorTime();
        autoLoadInterval = adUnitConfig.getRequestFreezeTime();
        invalidConfigInterval = adUnitConfig.getRequestInvalidTime();
        headerBidding = adUnitConfig.isHeaderBidding();
        requestStartTimes = new HashMap<>();
        requestEndTimes = new HashMap<>();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDefaultRetryInterval(int defaultRetryInterval) {
        this.defaultRetryInterval = defaultRetryInterval;
    }

    public void setAutoLoadInterval(int autoLoadInterval) {
        this.autoLoadInterval = autoLoadInterval;
    }

    public void setInvalidConfigInterval(int invalidConfigInterval) {
        this.invalidConfigInterval = invalidConfigInterval;
    }

    public void setAutoRequest(boolean autoRequest) {
        this.autoRequest = autoRequest;
    }

    /*
     * Load
     */
    public void setState(int state) {
        // Calling this twice in a row loses the older state, since previousLoadState holds just
        // the last value.
        previousLoadState = loadState;
        loadState = state;
    }

    /**
     * Undoing also records the current state as previous, so a second restore flips back: NONE
     * then LOADING restores to NONE with LOADING now previous.
     */
    public final void restoreState() {
        setState(previousLoadState);
    }

    public boolean isLoading() {
        return loadState == STATE_LOADING;
    }

    public boolean isLoaded() {
        return loadState == STATE_READY;
    }

    public void startLoading() {
        setState(STATE_LOADING);
        loadStartTime = System.currentTimeMillis();
    }

    public void finishLoad() {
        loadEndTime = System.currentTimeMillis();
        setState(STATE_READY);
    }

    /**
     * Keeps the length of the last recorded load but moves it to end now: with start 1000, end
     * 1800 and now 5000, the result is start 4200 and end 5000. A zero or negative duration
     * collapses start onto end.
     */
    public void endLoad() {
        long duration = getLoadDuration();
        loadEndTime = System.currentTimeMillis();
        if (duration > 0) {
            loadStartTime = loadEndTime - duration;
        } else {
            loadStartTime = loadEndTime;
        }
        setState(STATE_READY);
    }

    public long getLoadDuration() {
        return loadEndTime - loadStartTime;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public long getLoadEndTime() {
        return loadEndTime;
    }

    /**
     * Usable for the load path means loadState is READY and the cache timeout has not run out
     * since loadEndTime.
     */
    public boolean isReadyAndUsable() {
        boolean isLoadTimeOut = isLoadTimeOut();
        return isLoaded() && !isLoadTimeOut;
    }

    /*
     * Error
     */

    public final boolean hasRequestTimeOut() {
        return requestTimeOut > 0;
    }

    public final boolean hasLoadTimeOut() {
        return loadTimeOut > 0;
    }

    /**
     * Without a positive loadTimeOut a loaded ad never expires; with loadTimeOut 60000 and
     * loadEndTime 100000 it expires once the clock passes 160000.
     */
    public final boolean isLoadTimeOut() {
        return hasLoadTimeOut() && (System.currentTimeMillis() - loadEndTime) > loadTimeOut;
    }

    /**
     * True only while loadState is LOADING, a positive requestTimeOut is set and more than that
     * has elapsed since loadStartTime.
     */
    public boolean isAutoLoadTimeOut() {
        return isLoading() && hasRequestTimeOut() && (System.currentTimeMillis() - loadStartTime) > requestTimeOut;
    }

    public long getAdUnitLoadTime() {
        long adUnitLoadTime = lastErrorTime - loadStartTime;
        return adUnitLoadTime;
    }

    /**
     * Besides classifying the error, it drops the header-bidding state to NONE and stamps
     * lastCallTime, so in AUTO_LOAD mode the next bid also waits autoLoadInterval after a failure.
     */
    public void onError(AdError error) {
        handleError(error);
        state = STATE_NONE;
        errorTime = System.currentTimeMillis();
        lastCallTime = errorTime;
    }

    /**
     * A load in progress is rolled back to the state before it started. Error code 3 opens the
     * no-fill window, code 1 the invalid-config window, and every other code the default retry
     * window.
     */
    public void handleError(AdError error) {
        lastErrorTime = System.currentTimeMillis();
        if (loadState == STATE_LOADING) {
            restoreState();
        }
        if (error.getCode() == 3) {
            recordNoFillError();
        } else if (error.getCode() == 1) {
            recordInvalidError();
        } else {
            recordDefaultError();
        }
    }

    public final void recordDefaultError() {
        defaultErrorTime = System.currentTimeMillis();
        defaultErrorInterval = defaultRetryInterval;
        noFillInterval = 0;
        invalidInterval = 0;
    }

    /**
     * With autoLoadInterval 30000, canLoad stays false for 30000ms after this call.
     */
    public final void recordNoFillError() {
        noFillErrorTime = System.currentTimeMillis();
        defaultErrorInterval = 0;
        noFillInterval = autoLoadInterval;
        invalidInterval = 0;
    }

    public final void recordInvalidError() {
        invalidErrorTime = System.currentTimeMillis();
        defaultErrorInterval = 0;
        noFillInterval = 0;
        invalidInterval = invalidConfigInterval;
    }

    /**
     * These plain checks feed canLoad; with no error recorded both the timestamp and the interval
     * are 0, so they pass.
     */
    public final boolean isDefaultErrorIntervalPassed() {
        return System.currentTimeMillis() - defaultErrorTime > defaultErrorInterval;
    }

    public final boolean isNoFillIntervalPassed() {
        return System.currentTimeMillis() - noFillErrorTime > noFillInterval;
    }

    public final boolean isInvalidIntervalPassed() {
        return System.currentTimeMillis() - invalidErrorTime > invalidInterval;
    }

    /**
     * Header-bidding variants of the same checks; they are false whenever headerBidding is off,
     * which makes canHeaderBidding refuse.
     */
    public final boolean hasPassDefaultErrorInterval() {
        return headerBidding && System.currentTimeMillis() - defaultErrorTime > defaultErrorInterval;
    }

    public final boolean hasPassNoFillInterval() {
        return headerBidding && System.currentTimeMillis() - noFillErrorTime > noFillInterval;
    }

    public final boolean hasPassInvalidInterval() {
        return headerBidding && System.currentTimeMillis() - invalidErrorTime > invalidInterval;
    }

    /**
     * Outside AUTO_LOAD mode this always passes; in AUTO_LOAD it needs headerBidding and
     * autoLoadInterval elapsed since the last success or error.
     */
    public final boolean hasPassHeaderBiddingFinish() {
        return loadMode.getMode() != LoadMode.Mode.AUTO_LOAD
                || (headerBidding && System.currentTimeMillis() - lastCallTime > autoLoadInterval);
    }

    /**
     * Header-bidding expiry counts from loadSuccessTime, set by markSuccess, rather than from
     * loadEndTime.
     */
    public final boolean hasPassLoadingTimeout() {
        return headerBidding && hasLoadTimeOut() && (System.currentTimeMillis() - loadSuccessTime) > loadTimeOut;
    }

    /**
     * startTime is set by startAutoLoad and errorTime by onError; the difference is the time spent
     * before the failure.
     */
    public long getErrorSpentTime() {
        return errorTime - startTime;
    }

    /*
     * Header Bidding
     */

    public void markHeaderBiddingStart() {
        headerBiddingStartTime = System.currentTimeMillis();
    }

    public void markHeaderBiddingFinish() {
        headerBiddingFinishTime = System.currentTimeMillis();
    }

    public long getHeaderBiddingFinishTime() {
        return headerBiddingFinishTime;
    }

    /**
     * Returns 0 unless a start was recorded and the finish came after it.
     */
    public long getHeaderBiddingDuration() {
        long duration = 0;
        if (headerBiddingStartTime > 0 && headerBiddingFinishTime > headerBiddingStartTime) {
            duration = headerBiddingFinishTime - headerBiddingStartTime;
        }
        return duration;
    }

    public void markRequestStart(Object key) {
        if (key == null) {
            return;
        }
        requestStartTimes.put(key, System.currentTimeMillis());
    }

    public void markRequestEnd(Object key) {
        if (key == null) {
            return;
        }
        requestEndTimes.put(key, System.currentTimeMillis());
    }

    public long getRequestEndTime(Object key) {
        long endTime = 0;
        if (key != null) {
            Long time = requestEndTimes.get(key);
            if (time != null) {
                endTime = time.longValue();
            }
        }
        return endTime;
    }

    /**
     * Returns 0 when either timestamp is missing or the end is not after a positive start; the
     * lookups are wrapped so a key whose hashCode or equals throws is printed rather than
     * propagated.
     */
    public long getRequestDuration(Object key) {
        Long startTime = null, endTime = null;
        try {
            if (key != null) {
                startTime = requestStartTimes.get(key);
                endTime = requestEndTimes.get(key);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        if (startTime != null && endTime != null && startTime > 0 && endTime > startTime) {
            return endTime - startTime;
        }
        return 0;
    }

    public void markReady() {
        readyTime = System.currentTimeMillis();
    }

    /**
     * Time from the bid finishing to markReady, or 0 if either is missing or out of order.
     */
    public long getReadyDuration() {
        long duration = 0;
        long headerBiddingFinishTime = getHeaderBiddingFinishTime();
        if (headerBiddingFinishTime > 0 && readyTime > headerBiddingFinishTime) {
            duration = readyTime - headerBiddingFinishTime;
        }
        return duration;
    }

    /**
     * The shared timestamp both restarts the AUTO_LOAD wait and starts the header-bidding expiry
     * clock.
     */
    public void markSuccess() {
        state = STATE_READY;
        lastCallTime = System.currentTimeMillis();
        loadSuccessTime = lastCallTime;
    }

    /**
     * Sets both state fields to READY: loadState through finishLoad and state through markSuccess.
     */
    public void markLoaded() {
        finishLoad();
        markSuccess();
    }

    public void markSkipped() {
        skipTime = System.currentTimeMillis();
    }

    public long getShowTime() {
        return showTime;
    }

    /**
     * Milliseconds from the show to the skip.
     */
    public long getSkipSpentTime() {
        return skipTime - showTime;
    }

    public void markShown() {
        state = 3;
        showTime = System.currentTimeMillis();
    }

    public void markShowing() {
        setState(3);
    }

    /**
     * Unlike startLoading this sets the header-bidding state and records startTime, the base for
     * getErrorSpentTime and getLoadSpentTime; loadState is untouched.
     */
    public void startAutoLoad() {
        loadStartTime = System.currentTimeMillis();
        state = STATE_LOADING;
        startTime = System.currentTimeMillis();
    }

    public long getLoadSpentTime() {
        return loadSuccessTime - startTime;
    }

    public final boolean isLoadingState() {
        return state == STATE_LOADING;
    }

    public final boolean isReadyState() {
        return state == STATE_READY;
    }

    /**
     * Ready for the header-bidding path: state is READY and the success has not yet expired.
     */
    public boolean isReady() {
        boolean isLoadingTimeOut = hasPassLoadingTimeout();
        return isReadyState() && !isLoadingTimeOut;
    }

    /**
     * With header bidding on, a header-bidding load in progress refuses at once and a live
     * header-bidding result allows at once; every other case requires all three error windows
     * passed and no loadState load running or usable ad held.
     */
    public boolean canLoad() {
        boolean ret = true;
        if (headerBidding) {
            if (isLoadingState()) {
                return false;
            } else if (isReady()) {
                return true;
            }
        }

        boolean hasPassErrorInterval = isDefaultErrorIntervalPassed();
        boolean hasPassNoFillInterval = isNoFillIntervalPassed();
        boolean hasPassInvalidInterval = isInvalidIntervalPassed();
        boolean bidding = isLoading();
        boolean ready = isReadyAndUsable();
        LogUtil.d(tag, "canLoad check, " +
                "hasPassErrorInterval " + defaultErrorInterval
                + "ms :" + hasPassErrorInterval
                + ", hasPassNoFillInterval " + noFillInterval
                + "ms :" + hasPassNoFillInterval
                + ", hasPassInvalidInterval " + invalidInterval
                + "ms :" + hasPassInvalidInterval
                + ", isLoading " + bidding
                + ", isReady " + ready
                + ", LineItem: " + adUnitConfig.getDescription());

        if (!hasPassErrorInterval || !hasPassNoFillInterval || !hasPassInvalidInterval || bidding || ready) {
            ret = false;
        }
        return ret;
    }

    /**
     * Refuses while the load path is busy or holds a usable ad; otherwise all three header-bidding
     * error windows, the AUTO_LOAD wait and the header-bidding state must allow a new bid.
     */
    public boolean canHeaderBidding() {
        boolean ret = true;
        if (isLoading() || isReadyAndUsable()) {
            ret = false;
        } else {
            boolean hasPassErrorInterval = hasPassDefaultErrorInterval();
            boolean hasPassNoFillInterval = hasPassNoFillInterval();
            boolean hasPassInvalidInterval = hasPassInvalidInterval();
            boolean hasPassHeaderBiddingFinish = hasPassHeaderBiddingFinish();
            boolean isLoading = isLoadingState();
            boolean ready = isReady();
            LogUtil.d(tag, "canHeaderBidding check, " +
                    "hasPassErrorInterval " + defaultErrorInterval
                    + "ms: " + hasPassErrorInterval
                    + ", hasPassNoFillInterval " + noFillInterval
                    + "ms: " + hasPassNoFillInterval
                    + ", hasPassInvalidInterval " + invalidInterval
                    + "ms: " + hasPassInvalidInterval
                    + ", hasPassHeaderBiddingFinishInterval " + hasPassHeaderBiddingFinish
                    + ", isLoading: " + isLoading
                    + ", isReady: " + ready
                    + ", LineItem: " + adUnitConfig.getDescription());

            if (!hasPassErrorInterval || !hasPassNoFillInterval || !hasPassInvalidInterval || !hasPassHeaderBiddingFinish
                    || isLoading || ready) {
                ret = false;
            }
        }

        return ret;
    }

    public boolean isAutoRequest() {
        return autoRequest;
    }

    /**
     * Zeroes only headerBiddingStartTime, so getHeaderBiddingDuration reports 0 until the next
     * markHeaderBiddingStart.
     */
    public void clearNoFillTime() {
        headerBiddingStartTime = 0;
    }

    /**
     * Returns loadState to NONE while keeping the prior value for restoreState.
     */
    public void resetState() {
        setState(STATE_NONE);
    }
}
