/*
 * Wraps a real HttpURLConnection, forwards every call to it and fills one HttpInformationEntry for
 * the request. The constructor lets SNInstrumentation read the URL into the entry and adds trace
 * headers, and connect moves the page-source header into the entry. IOExceptions from the delegate
 * go to SNInstrumentation.getException and are rethrown unchanged. The first successful
 * getResponseCode, getInputStream or getContent records the response and passes the entry to
 * SNInstrumentation.SyncHttpList. Plain getters and setters pass straight through, so the delegate
 * holds all configuration.
 */
package com.mivaro.statistics.tools;

import android.text.TextUtils;

import com.mivaro.statistics.beans.HttpInformationEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

/**
 * HttpURLConnection 的采集包装（http 请求；https 见 {@link TracingHttpsURLConnection}）：
 * 记录请求地址、状态码、响应长度、响应头与耗时。
 */
public final class TracingHttpURLConnection extends HttpURLConnection {

    /**
     * The real connection; every request and response call ends up here.
     */
    private final HttpURLConnection delegate;

    /**
     * Must be non-null, because the constructor and connect call its getters without a check.
     */
    private final HttpInformationEntry entry;

    /**
     * Keeps recording to once per connection even when a caller reads the code, then the stream,
     * then the content.
     */
    private boolean responseRecorded = false;

    /**
     * HttpURLConnection has no no-argument constructor, so the delegate's URL is passed up. Trace
     * headers must be set before the delegate connects, or setRequestProperty throws
     * IllegalStateException.
     */
    TracingHttpURLConnection(final HttpURLConnection delegateConnection, final HttpInformationEntry mEntry) {
        super(delegateConnection.getURL());
        delegate = delegateConnection;
        entry = mEntry;
        SNInstrumentation.getRequestInfo(delegate.getURL(), entry);

        // Header names and values both come from the entry.
        delegate.setRequestProperty(entry.getHiro_trace_id_key(), entry.getHiro_trace_id());
        delegate.setRequestProperty(entry.getHiro_trace_type_key(), entry.getHiro_trace_type());
    }

    /**
     * Reached only after a response accessor on the delegate succeeded, so a response already
     * exists when the entry is filled.
     */
    private void recordResponse() {
        if (!responseRecorded && entry != null) {
            responseRecorded = true;
            // A failed status read is only logged; length, end time and headers are still
            // recorded, and the status field keeps its earlier value.
            try {
                int statusCode = delegate.getResponseCode();
                entry.setStatusCode(Integer.toString(statusCode));
            } catch (IOException e) {
                StatisticsLog.logError("HttpURLConnection.getResponseCode() IOException");
            }
            // getContentLength gives -1 when the length is unknown, which is stored as "-1".
            entry.setResponseLength(Integer.toString(delegate.getContentLength()));
            // Taken at the first response access, before the body is read, so the timing does not
            // cover downloading the body.
            entry.setEndTime(StatisticsUtil.nowMillis());
            // Stored as the map's toString text, for example {Content-Type=[text/html]}.
            entry.setResponseHead(delegate.getHeaderFields().toString());
            // The flag was set first, so this hand-off happens once per connection.
            SNInstrumentation.SyncHttpList(entry);
        }
    }

    @Override
    public void connect() throws IOException {
        // The caller puts the page URL in this header. It is copied into the entry and overwritten
        // with an empty value, so the URL itself is not sent.
        String pageurl = delegate.getRequestProperty(entry.getSN_page_source());
        if (!TextUtils.isEmpty(pageurl)) {
            entry.setPageUrl(pageurl);
            delegate.setRequestProperty(entry.getSN_page_source(), "");
        }
        try {
            delegate.connect();
        } catch (IOException e) {
            // Reported and rethrown unchanged, so callers see the same exception as without the
            // wrapper; recordResponse is not reached on this path.
            SNInstrumentation.getException(e, entry);
            throw e;
        }
    }

    /**
     * Records only after the delegate succeeds; an IOException leaves the response unrecorded.
     */
    @Override
    public Object getContent() throws IOException {
        Object responseContent;
        try {
            responseContent = delegate.getContent();
        } catch (IOException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }
        recordResponse();
        return responseContent;
    }

    @Override
    public Object getContent(final Class[] types) throws IOException {
        Object responseContent;
        try {
            responseContent = delegate.getContent(types);
        } catch (IOException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }
        recordResponse();
        return responseContent;
    }

    /**
     * Records when the stream is handed out, before any body is read. Error statuses make the
     * delegate throw here, so those go to getException instead.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        InputStream responseStream;
        try {
            responseStream = delegate.getInputStream();
        } catch (IOException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }
        recordResponse();
        return responseStream;
    }

    /**
     * Errors are reported, but nothing is recorded because no response exists yet.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        try {
            return delegate.getOutputStream();
        } catch (IOException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }
    }

    /**
     * recordResponse reads the delegate's code again, after this first read has succeeded.
     */
    @Override
    public int getResponseCode() throws IOException {
        int code;
        try {
            code = delegate.getResponseCode();
        } catch (IOException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }
        recordResponse();
        return code;
    }

    /**
     * Reports errors but does not record, so reading only the message leaves the entry
     * unsubmitted.
     */
    @Override
    public String getResponseMessage() throws IOException {
        try {
            return delegate.getResponseMessage();
        } catch (IOException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }
    }

    /**
     * A ProtocolException, such as for an unsupported method, is reported and then rethrown.
     */
    @Override
    public void setRequestMethod(final String method) throws ProtocolException {
        try {
            delegate.setRequestMethod(method);
        } catch (ProtocolException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }
    }

    /**
     * Added headers are not inspected; only connect reads the page-source header.
     */
    @Override
    public void addRequestProperty(final String field, final String newValue) {
        delegate.addRequestProperty(field, newValue);
    }

    /**
     * Does not record, so a connection closed before any response accessor never reaches
     * SyncHttpList.
     */
    @Override
    public void disconnect() {
        delegate.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public String getContentEncoding() {
        return delegate.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        return delegate.getContentLength();
    }

    @Override
    public String getContentType() {
        return delegate.getContentType();
    }

    @Override
    public long getDate() {
        return delegate.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        return delegate.getErrorStream();
    }

    @Override
    public long getExpiration() {
        return delegate.getExpiration();
    }

    @Override
    public String getHeaderField(final int pos) {
        return delegate.getHeaderField(pos);
    }

    @Override
    public String getHeaderField(final String key) {
        return delegate.getHeaderField(key);
    }

    @Override
    public long getHeaderFieldDate(final String field, final long defaultValue) {
        return delegate.getHeaderFieldDate(field, defaultValue);
    }

    @Override
    public int getHeaderFieldInt(final String field, final int defaultValue) {
        return delegate.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public String getHeaderFieldKey(final int posn) {
        return delegate.getHeaderFieldKey(posn);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return delegate.getHeaderFields();
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        return delegate.getLastModified();
    }

    @Override
    public Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public String getRequestProperty(final String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public URL getURL() {
        return delegate.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(final boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(final int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(final int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(final boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(final boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(final boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(final int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(final long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setIfModifiedSince(final long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(final boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(final int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    /**
     * The caller's headers, including the page-source header, go straight to the delegate, which
     * is where connect reads them from.
     */
    @Override
    public void setRequestProperty(final String field, final String newValue) {
        delegate.setRequestProperty(field, newValue);
    }

    @Override
    public void setUseCaches(final boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    /**
     * Shows the delegate's text, so logs name the real connection.
     */
    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }
}
