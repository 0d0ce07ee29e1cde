/*
 * Pairs a time-limit action code with the TimeLimit it concerns, as a plain value object; the
 * constructor sets both public fields and the getters and toString only read them.
 */
package com.fenvitro.unified.antiaddiction.api.event;

import androidx.annotation.NonNull;

import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;

public class TimeLimitEvent {
    public int mAction;
    public TimeLimit mTimeLimit;

    /**
     * mAction is not checked against these codes, so the constructor accepts any int.
     */
    public interface Action {
        public static final int CloseDialog = 2;
        public static final int ExitApp = 3;
        public static final int OpenRealName = 1;
        public static final int Show = 0;
        public static final int UnKnown = -1;
    }

    public TimeLimitEvent(int mAction, TimeLimit mTimeLimit) {
        this.mAction = mAction;
        this.mTimeLimit = mTimeLimit;
    }

    public int getAction() {
        return this.mAction;
    }

    public TimeLimit getTimeLimit() {
        return this.mTimeLimit;
    }

    @Override
    @NonNull
    public String toString() {
        return "TimeLimitEvent{mAction=" + this.mAction + ", mTimeLimit=" + this.mTimeLimit + '}';
    }
}
