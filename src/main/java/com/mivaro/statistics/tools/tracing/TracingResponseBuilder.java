/*
 * Wraps an OkHttp Response.Builder so that any body set through it is read into memory up front
 * and replaced by a TracingResponseBody. Every other setter and build() go straight to the wrapped
 * builder and return its result. Because of this, only calls made on this object itself are
 * intercepted. In a chain like wrapper.code(200).body(b), the body reaches the delegate unwrapped.
 */
package com.mivaro.statistics.tools.tracing;

import com.squareup.okhttp.Handshake;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Response.Builder;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;

public final class TracingResponseBuilder extends Builder {

	private Builder delegate;

	public TracingResponseBuilder(Builder builder) {
		this.delegate = builder;
	}

	@Override
	public final Builder addHeader(String name, String value) {
		return delegate.addHeader(name, value);
	}

	@Override
	public final Builder body(ResponseBody body) {
		BufferedSource source = null;
		Buffer buffer = null;
		// Reading the whole source here drains the network before the response is built and holds
		// the entire body in memory. For example, a 10 MB body needs a 10 MB buffer.
		try {
			source = body.source();
			buffer = new Buffer();
			source.readAll(buffer);
		} catch (IOException e) {
			// The IOException is rethrown unchecked because an override of Builder.body cannot
			// declare it.
			throw new RuntimeException(e);
		}
		// The original body is passed along so that closing the wrapper also closes it.
		return delegate.body(new TracingResponseBody(body, buffer));
	}

	@Override
	public final Response build() {
		return delegate.build();
	}

	@Override
	public final Builder cacheResponse(Response cacheResponse) {
		return delegate.cacheResponse(cacheResponse);
	}

	@Override
	public final Builder code(int code) {
		return delegate.code(code);
	}

	@Override
	public final Builder handshake(Handshake handshake) {
		return delegate.handshake(handshake);
	}

	@Override
	public final Builder header(String name, String value) {
		return delegate.header(name, value);
	}

	@Override
	public final Builder headers(Headers headers) {
		return delegate.headers(headers);
	}

	@Override
	public final Builder message(String message) {
		return delegate.message(message);
	}

	@Override
	public final Builder networkResponse(Response networkResponse) {
		return delegate.networkResponse(networkResponse);
	}

	@Override
	public final Builder priorResponse(Response priorResponse) {
		return delegate.priorResponse(priorResponse);
	}

	@Override
	public final Builder protocol(Protocol protocol) {
		return delegate.protocol(protocol);
	}

	@Override
	public final Builder removeHeader(String name) {
		return delegate.removeHeader(name);
	}

	@Override
	public final Builder request(Request request) {
		return delegate.request(request);
	}

}
