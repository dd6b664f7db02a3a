/*
 * Wraps a Callback so that asynchronous failures are written to RequestTracker and a tracker is
 * finished after each delegated callback.
 */
package com.mivaro.statistics.tools.okhttp;

import com.mivaro.statistics.tools.StatisticsUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class TracedCallback implements Callback {

    Callback delegate;

    public TracedCallback(Callback callback) {
        this.delegate = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // The record is ended and finished before the wrapped callback runs, so the failure is
        // captured even if that callback throws.
        StatisticsUtil.fillExceptionInfo(RequestTracker.getCurrent().getEntry(), e);
        RequestTracker.getCurrent().markEnded();
        RequestTracker.getCurrent().finish();
        this.delegate.onFailure(call, e);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // finish comes after the wrapped handler, so it is skipped if the handler throws. If the
        // callback thread has no tracker, getCurrent makes a new idle one that finish leaves
        // registered.
        this.delegate.onResponse(call, response);
        RequestTracker.getCurrent().finish();
    }
}
