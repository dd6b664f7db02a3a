/*
 * Wraps an OkHttp Call so that its outcome reaches the thread's RequestTracker. enqueue
 * substitutes a TracedCallback and execute reports a thrown IOException, while every other method
 * passes straight to the wrapped call.
 */
package com.mivaro.statistics.tools.okhttp;

import com.mivaro.statistics.tools.StatisticsUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public final class TracedCall implements Call {

    private Call delegate;

    public TracedCall(Call call) {
        this.delegate = call;
    }

    @Override
    public final void cancel() {
        this.delegate.cancel();
    }

    @Override
    public final void enqueue(Callback callback) {
        this.delegate.enqueue(new TracedCallback(callback));
    }

    @Override
    public final Response execute() throws IOException {
        // A successful response is returned without finishing the tracker, because the traced
        // response body does that. On IOException the error is stored, the tracker is ended and
        // finished, and the same exception is rethrown; each getCurrent here runs on the caller's
        // thread, so all three calls reach one tracker.
        try {
            return this.delegate.execute();
        } catch (IOException e) {
            StatisticsUtil.fillExceptionInfo(RequestTracker.getCurrent().getEntry(), e);
            RequestTracker.getCurrent().markEnded();
            RequestTracker.getCurrent().finish();
            throw e;
        }
    }

    @Override
    public final boolean isCanceled() {
        return this.delegate.isCanceled();
    }

    @Override
    public final boolean isExecuted() {
        return this.delegate.isExecuted();
    }

    @Override
    public final Request request() {
        return this.delegate.request();
    }
}
