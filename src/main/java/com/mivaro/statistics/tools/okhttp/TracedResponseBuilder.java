/*
 * Wraps an OkHttp Response.Builder so that a body set through it is replaced by a
 * TracedResponseBody over that body and its source. The other setters and build forward to the
 * wrapped builder, so the built response carries the traced body.
 */
package com.mivaro.statistics.tools.okhttp;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class TracedResponseBuilder extends Response.Builder {

    /**
     * The inherited builder state is never set; build and every setter use this delegate.
     */
    private Response.Builder delegate;

    public TracedResponseBuilder(Response.Builder builder) {
        this.delegate = builder;
    }

    @Override
    public final Response.Builder addHeader(String name, String value) {
        return this.delegate.addHeader(name, value);
    }

    @Override
    public final Response.Builder body(ResponseBody body) {
        // body.source() is read here, so a null body throws NullPointerException instead of
        // clearing the body.
        return this.delegate.body(new TracedResponseBody(body, body.source()));
    }

    @Override
    public final Response build() {
        // Builds from the delegate, so a body set through this wrapper arrives already wrapped.
        return this.delegate.build();
    }

    @Override
    public final Response.Builder cacheResponse(Response response) {
        return this.delegate.cacheResponse(response);
    }

    /**
     * Setters return the delegate's result, which for OkHttp's builder is the delegate itself. A
     * chained call such as code(200).body(b) therefore reaches the plain builder, and b is not
     * traced; only body called directly on this wrapper is wrapped.
     */
    @Override
    public final Response.Builder code(int code) {
        return this.delegate.code(code);
    }

    @Override
    public final Response.Builder handshake(Handshake handshake) {
        return this.delegate.handshake(handshake);
    }

    @Override
    public final Response.Builder header(String name, String value) {
        return this.delegate.header(name, value);
    }

    @Override
    public final Response.Builder headers(Headers headers) {
        return this.delegate.headers(headers);
    }

    @Override
    public final Response.Builder message(String message) {
        return this.delegate.message(message);
    }

    @Override
    public final Response.Builder networkResponse(Response response) {
        return this.delegate.networkResponse(response);
    }

    @Override
    public final Response.Builder priorResponse(Response response) {
        return this.delegate.priorResponse(response);
    }

    @Override
    public final Response.Builder protocol(Protocol protocol) {
        return this.delegate.protocol(protocol);
    }

    @Override
    public final Response.Builder removeHeader(String name) {
        return this.delegate.removeHeader(name);
    }

    @Override
    public final Response.Builder request(Request request) {
        return this.delegate.request(request);
    }
}
