/*
 * Carries one real-name verification event as a plain value: a Source code for where it came from,
 * an Action code for what happened and, optionally, the verification result. The public fields are
 * set only by the constructors, and the getters and toString just read them.
 */
package com.fenvitro.unified.antiaddiction.api.event;

import androidx.annotation.NonNull;

import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;

public class RealNameEvent {
    public int mAction;
    public RealNameResult mResult;
    public int mSource;

    public interface Action {
        public static final int Close = 1;
        public static final int Show = 0;
        public static final int Submit = 2;
        public static final int UnKnown = -1;
    }

    public interface Source {
        public static final int Custom_UI = 1;
        public static final int SDK_UI = 0;
        public static final int TimeLimit = 2;
        public static final int UnKnown = -1;
    }

    /**
     * Delegates with a null result, so getResult returns null for every event built through this
     * two-argument form.
     */
    public RealNameEvent(int mSource, int mAction) {
        this(mSource, mAction, null);
    }

    public int getAction() {
        return this.mAction;
    }

    public RealNameResult getResult() {
        return this.mResult;
    }

    public int getSource() {
        return this.mSource;
    }

    @Override
    @NonNull
    public String toString() {
        return "RealNameEvent{mSource=" + this.mSource + ", mAction=" + this.mAction + ", mResult=" + this.mResult + '}';
    }

    public RealNameEvent(int mSource, int mAction, RealNameResult mResult) {
        this.mSource = mSource;
        this.mAction = mAction;
        this.mResult = mResult;
    }
}
