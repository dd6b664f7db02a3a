/*
 * Extends Call so that each request records timing and header data into the HttpInformationEntry
 * held by RequestTracker.getCurrent(). getResponse drives HttpEngine through sends, error recovery
 * and up to 20 follow-up requests, stamping send, first-byte and redirect times and adding trace
 * headers. execute passes the result to setResponse, which wraps it with TracingResponseBuilder
 * and records length, status and headers. enqueue wraps the callback in TracingCallback so
 * asynchronous calls are traced as well.
 */
package com.squareup.okhttp;

import android.text.TextUtils;

import com.squareup.okhttp.internal.http.HttpEngine;
import com.squareup.okhttp.internal.http.OkHeaders;
import com.squareup.okhttp.internal.http.RequestException;
import com.squareup.okhttp.internal.http.RouteException;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsUtil;
import com.mivaro.statistics.tools.okhttp.RequestTracker;
import com.mivaro.statistics.tools.tracing.TracingCallback;
import com.mivaro.statistics.tools.tracing.TracingResponseBuilder;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Collections;

public class SNCall extends Call {
    private final OkHttpClient client;
    public SNCall(OkHttpClient client, Request request, Call call) {
        super(client, request);
        // Engines below are built from this copyWithDefaults() result, not from the client given
        // to super.
        this.client = client.copyWithDefaults();
    }

    @Override
    public void enqueue(Callback callback) {
        super.enqueue(new TracingCallback(this, callback));
    }

    @Override
    public Response execute() throws IOException {
        StatisticsLog.debugLog("SNCall execute()");
        try {
            return setResponse(super.execute());
        } catch (IOException e) {
            StatisticsUtil.fillExceptionInfo(RequestTracker.getCurrent().getEntry(), e);
            RequestTracker.getCurrent().markEnded();
            RequestTracker.getCurrent().finish();
            throw e;
        }
    }

    Response getResponse(Request request, boolean forWebSocket) throws IOException {
        StatisticsLog.debugLog("SNCall getResponse(?,?).");
        RequestBody body = request.body();
        // Only requests with a body get their framing headers rewritten; a request without a body
        // is used as given.
        if (body != null) {
            Request.Builder builder = request.newBuilder();
            MediaType contentType = body.contentType();
            if (contentType != null) {
                builder.header("Content-Type", contentType.toString());
            }

            long contentLength = body.contentLength();
            // A length of -1 means unknown, so the body goes chunked. For example, a 42-byte body
            // gets Content-Length: 42 and loses any Transfer-Encoding, so the two headers never
            // coexist.
            if (contentLength != -1L) {
                builder.header("Content-Length", Long.toString(contentLength));
                builder.removeHeader("Transfer-Encoding");
            } else {
                builder.header("Transfer-Encoding", "chunked");
                builder.removeHeader("Content-Length");
            }

            request = builder.build();
        }
        // The entry is fetched only after clearCurrent(), and every later step of this method,
        // across retries and follow-ups, writes to that one entry.
        RequestTracker.clearCurrent();
        HttpInformationEntry entry = RequestTracker.getCurrent().getEntry();
        // The header named by getSN_page_source() supplies the page URL to the entry and is then
        // removed, so it is not sent with the request.
        String pageSource = request.header(entry.getSN_page_source());
        if (!TextUtils.isEmpty(pageSource)) {
            entry.setPageUrl(pageSource);
            request = request.newBuilder().removeHeader(entry.getSN_page_source()).build();
        }
        // Set only when still empty, so a host URL already in the entry is kept.
        if (TextUtils.isEmpty(entry.getRequestHostUrl())) {
            entry.setRequestHostUrl(request.url().toString());
        }
        // Trace headers are added after the page-source header is stripped, so the recorded
        // request headers include the trace id and type but not the page source.
        Request tracedRequest = request.newBuilder().addHeader(entry.getHiro_trace_id_key(), entry.getHiro_trace_id()).addHeader(entry.getHiro_trace_type_key(), entry.getHiro_trace_type()).build();
        if (tracedRequest.headers().size() > 0)
            entry.setRequestHead(Collections.singletonList(tracedRequest.headers()).toString());
        // The first engine starts with no connection; only follow-ups hand one over.
        this.engine = new HttpEngine(this.client, tracedRequest, false, false, forWebSocket, null, null, null, null);
        int followUpCount = 0;

        while(true) {
            // Checked before every attempt, including retries and follow-ups, so a cancel takes
            // effect at the next loop turn.
            if (this.canceled) {
                this.engine.releaseConnection();
                throw new IOException("Canceled");
            }

            try {
                // redirectStart is nonzero only after a follow-up, so redirectEnd is stamped on
                // each follow-up send and ends at the last one.
                if(entry.getRedirectStart()>0)
                    entry.redirectEnd = StatisticsUtil.nowMillis();
                entry.sendStart = StatisticsUtil.nowMillis();
                this.engine.sendRequest();
                entry.sendEnd = StatisticsUtil.nowMillis();
                // Time to first byte is measured from the end of sending, so firstPkgEnd minus
                // firstPkgStart covers only the wait and the read of the response head.
                entry.firstPkgStart = entry.sendEnd;
                this.engine.readResponse();
                entry.setFirstPkgEnd(StatisticsUtil.nowMillis());
            } catch (RequestException e) {
                throw e.getCause();
            } catch (RouteException e) {
                // When recover yields a new engine, the loop retries with it; otherwise the last
                // connect failure is thrown.
                HttpEngine recovered = this.engine.recover(e);
                if (recovered != null) {
                    this.engine = recovered;
                    continue;
                }

                throw e.getLastConnectException();
            } catch (IOException e) {
                HttpEngine recovered = this.engine.recover(e, null);
                if (recovered != null) {
                    this.engine = recovered;
                    continue;
                }

                throw e;
            }

            Response response = this.engine.getResponse();
            Request followUp = this.engine.followUpRequest();
            if (followUp == null) {
                // Web-socket calls keep their connection for the caller.
                if (!forWebSocket) {
                    this.engine.releaseConnection();
                }

                return response;
            }

            // Stamped once, from the send start of the first request that drew a follow-up; later
            // follow-ups leave it unchanged.
            if(entry.getRedirectStart()==0)
                entry.setRedirectStart(entry.sendStart);
            ++followUpCount;
            // The count is raised before the check, so 20 follow-ups pass and the 21st throws.
            if (followUpCount > 20) {
                throw new ProtocolException("Too many follow-up requests: " + followUpCount);
            }

            // The connection is released when the follow-up needs a different one, and whatever
            // close() returns is handed to the next engine together with the prior response.
            if (!this.engine.sameConnection(followUp.url())) {
                this.engine.releaseConnection();
            }

            Connection connection = this.engine.close();
            this.engine = new HttpEngine(this.client, followUp, false, false, forWebSocket, connection, null, null, response);
        }
    }

    /**
     * Always returns a response rebuilt through TracingResponseBuilder with the original body;
     * data is recorded only while the current tracker is not finished.
     */
    public Response setResponse(Response response) throws IOException {
        Response realResponse;
        try {
            realResponse = new TracingResponseBuilder(response.newBuilder()).body(response.body()).build();
        } catch (RuntimeException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
        if(!RequestTracker.getCurrent().isFinished()) {
            StatisticsLog.debugLog("SNCall setResponse(?).");
            RequestTracker tracker = RequestTracker.getCurrent();
            long contentLength = 0L;
            try {
                // If contentLength fails, 0 is recorded and the error is only logged.
                contentLength = realResponse.body().contentLength();
            } catch (IOException e) {
                StatisticsLog.logError(("okhttp2 get contentLength failure, "+e.getMessage()));
            }
            String headMessage = "";
            try {
                if(realResponse.headers().size()>0) {
                    headMessage = Collections.singletonList(realResponse.headers()).toString();
                    // When present, SENT_MILLIS and RECEIVED_MILLIS overwrite the sendStart and
                    // firstPkgEnd stamped in getResponse. A value that Long.valueOf cannot parse
                    // is caught below, leaving headMessage as already set.
                    String sentMillisString = realResponse.header(OkHeaders.SENT_MILLIS);
                    String receivedMillisString = realResponse.header(OkHeaders.RECEIVED_MILLIS);
                    if(sentMillisString!=null){
                        tracker.getEntry().sendStart = Long.valueOf(sentMillisString);
                    }
                    if(receivedMillisString!=null){
                        tracker.getEntry().setFirstPkgEnd(Long.valueOf(receivedMillisString));
                    }
                }
            } catch (Exception e) {
                StatisticsLog.logError(("okhttp2 setResponse failure, "+e.getMessage()));
            }
            // Runs whether or not the header block failed, so length, code and headers are always
            // recorded together.
            tracker.recordResponse(contentLength, realResponse.code(), headMessage);
        }
        return realResponse;
    }
}
