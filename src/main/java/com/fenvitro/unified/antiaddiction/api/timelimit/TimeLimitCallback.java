package com.fenvitro.unified.antiaddiction.api.timelimit;

/**
 * Told, on the time-limit worker thread, when a play-time limit is near or reached.
 */
public interface TimeLimitCallback {
    /**
     * Runs off the main thread; post to it before touching views.
     */
    void onTimeLimit(TimeLimit timeLimit);
}
