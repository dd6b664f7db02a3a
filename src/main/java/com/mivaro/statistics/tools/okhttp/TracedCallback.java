package com.mivaro.statistics.tools.okhttp;

import com.mivaro.statistics.tools.StatisticsUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class TracedCallback implements Callback {

    Callback delegate;

    public TracedCallback(Callback fVar) {
        this.delegate = fVar;
    }

    @Override // okhttp3.Callback
    public final void onFailure(Call eVar, IOException iOException) {
        StatisticsUtil.fillExceptionInfo(RequestTracker.getCurrent().getEntry(), iOException);
        RequestTracker.getCurrent().markEnded();
        RequestTracker.getCurrent().finish();
        this.delegate.onFailure(eVar, iOException);
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call eVar, Response yVar) throws IOException {
        this.delegate.onResponse(eVar, yVar);
        RequestTracker.getCurrent().finish();
    }
}
