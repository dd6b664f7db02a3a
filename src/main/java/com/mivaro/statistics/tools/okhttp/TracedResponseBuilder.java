package com.mivaro.statistics.tools.okhttp;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class TracedResponseBuilder extends Response.Builder {

    private Response.Builder delegate;

    public TracedResponseBuilder(Response.Builder aVar) {
        this.delegate = aVar;
    }

    @Override // okhttp3.Response.Builder
    public final Response.Builder addHeader(String str, String str2) {
        return this.delegate.addHeader(str, str2);
    }

    @Override // okhttp3.Response.Builder
    public final Response.Builder body(ResponseBody zVar) {
        return this.delegate.body(new TracedResponseBody(zVar, zVar.source()));
    }

    @Override // okhttp3.Response.Builder
    public final Response build() {
        return this.delegate.build();
    }

    @Override // okhttp3.Response.Builder
    public final Response.Builder cacheResponse(Response yVar) {
        return this.delegate.cacheResponse(yVar);
    }

    @Override // okhttp3.Response.Builder
    public final Response.Builder code(int i) {
        return this.delegate.code(i);
    }

    @Override // okhttp3.Response.Builder
    public final Response.Builder handshake(Handshake pVar) {
        return this.delegate.handshake(pVar);
    }

    @Override // okhttp3.Response.Builder
    public final Response.Builder header(String str, String str2) {
        return this.delegate.header(str, str2);
    }

    @Override // okhttp3.Response.Builder
    public final Response.Builder headers(Headers qVar) {
        return this.delegate.headers(qVar);
    }

    @Override // okhttp3.Response.Builder
    public final Response.Builder message(String str) {
        return this.delegate.message(str);
    }

    @Override // okhttp3.Response.Builder
    public final Response.Builder networkResponse(Response yVar) {
        return this.delegate.networkResponse(yVar);
    }

    @Override // okhttp3.Response.Builder
    public final Response.Builder priorResponse(Response yVar) {
        return this.delegate.priorResponse(yVar);
    }

    @Override // okhttp3.Response.Builder
    public final Response.Builder protocol(Protocol protocol) {
        return this.delegate.protocol(protocol);
    }

    @Override // okhttp3.Response.Builder
    public final Response.Builder removeHeader(String str) {
        return this.delegate.removeHeader(str);
    }

    @Override // okhttp3.Response.Builder
    public final Response.Builder request(Request wVar) {
        return this.delegate.request(wVar);
    }
}
