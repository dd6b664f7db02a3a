/*
 * Wraps an OkHttp Callback so the current RequestTracker records the outcome before the caller's
 * callback sees it. A failure fills exception info into the tracked entry, marks it ended and
 * finishes it, then reaches the delegate. A response first passes through call.setResponse, and
 * the delegate receives that call's result.
 */
package com.mivaro.statistics.tools.tracing;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.SNCall;
import com.mivaro.statistics.tools.StatisticsUtil;
import com.mivaro.statistics.tools.okhttp.RequestTracker;

import java.io.IOException;

public final class TracingCallback implements Callback {

	private SNCall call;

	private Callback delegate;

	public TracingCallback(SNCall call, Callback delegate) {
		this.call = call;
		this.delegate = delegate;
	}

	@Override
	public final void onFailure(Request request, IOException e) {
		StatisticsUtil.fillExceptionInfo(RequestTracker.getCurrent().getEntry(), e);
		RequestTracker.getCurrent().markEnded();
		RequestTracker.getCurrent().finish();
		delegate.onFailure(request, e);
	}

	@Override
	public final void onResponse(Response response) throws IOException {
		Response tResp;
		try {
			tResp = call.setResponse(response);
		} catch (IOException e) {
			// If setResponse throws, the delegate gets onFailure instead of onResponse.
			onFailure(response.request(), e);
			return;
		}
		delegate.onResponse(tResp);
	}
}
