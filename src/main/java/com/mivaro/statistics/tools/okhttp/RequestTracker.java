/*
 * Keeps one timing and result record per thread for an OkHttp request. getCurrent returns the
 * thread's tracker, creating and registering one on first use, and the record fields are filled as
 * the request goes on. markEnded or recordResponse moves the tracker to its end state and stamps
 * the end time. finish then hands the record to SNInstrumentation unless
 * StatisticsUtil.needNetCheck says otherwise, and unregisters the tracker so the next getCurrent
 * on the thread starts fresh.
 */
package com.mivaro.statistics.tools.okhttp;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.statistics.tools.StatisticsUtil;

public final class RequestTracker {

    /**
     * Per-thread slot, so a tracker created on one thread is not seen by callbacks or stream reads
     * that run on another.
     */
    protected static final ThreadLocal<RequestTracker> current = new ThreadLocal<>();
    /**
     * Starts at 1 and markEnded sets 3; isFinished is true only from 3 up.
     */
    private int state = 1;
    private HttpInformationEntry entry;

    /**
     * Registers itself, replacing any tracker already set on this thread.
     */
    protected RequestTracker() {
        current.set(this);
    }

    public static void clearCurrent() {
        current.remove();
    }

    public static boolean hasNoCurrent() {
        return current.get() == null;
    }

    // Creates and registers a tracker for this thread when none exists yet.
    public static RequestTracker getCurrent() {
        RequestTracker requestTracker = current.get();
        return requestTracker == null ? new RequestTracker() : requestTracker;
    }

    /**
     * A content length below zero, such as -1 for unknown, leaves the length unset. Headers are
     * flattened, so "A: 1\nB: 2" is stored as "A: 1;B: 2".
     */
    public final void recordResponse(long contentLength, int code, String headers) {
        if (isFinished()) {
            return;
        }
        if (contentLength >= 0) {
            getEntry().setResponseLength(Long.toString(contentLength));
        }
        getEntry().setStatusCode(Integer.toString(code));
        getEntry().setResponseHead(headers.replace("|", " ").replace("\n", ";"));
        markEnded();
        // Runs after markEnded, so remainingPkgStart is still filled on the first response even
        // though the tracker is now finished; a non-zero value is kept.
        if (getEntry().remainingPkgStart == 0) {
            getEntry().remainingPkgStart = StatisticsUtil.nowMillis();
        }
    }

    /**
     * Does nothing until the tracker is finished, so a tracker that was never ended stays
     * registered on its thread.
     */
    public final synchronized void finish() {
        if (isFinished()) {
            if (!StatisticsUtil.needNetCheck(getEntry())) {
                SNInstrumentation.SyncHttpList(getEntry());
            }
            current.remove();
        }
    }

    public final HttpInformationEntry getEntry() {
        if (this.entry == null) {
            this.entry = new HttpInformationEntry();
        }
        return this.entry;
    }

    public final void markEnded() {
        if (isFinished()) {
            return;
        }
        this.state = 3;
        getEntry().setEndTime(StatisticsUtil.nowMillis());
    }

    public final boolean isFinished() {
        int currentState = this.state;
        // Same as state >= 3: state 1 gives 0 >= 2, which is false, and state 3 gives 2 >= 2,
        // which is true.
        return currentState + (-1) >= 3 + (-1);
    }

    static final class TraceState {
        public static final int IDLE = 1;
        public static final int ACTIVE = 2;
        public static final int DONE = 3;
        private static final int[] ALL_STATES = {IDLE, ACTIVE, DONE};

        protected TraceState() {
        }
    }
}
