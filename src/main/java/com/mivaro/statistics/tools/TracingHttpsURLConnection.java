/*
 * HttpsURLConnection wrapper that forwards each call to a real connection and records the request
 * in an HttpInformationEntry. The constructor fills the entry from the URL and adds the trace id
 * and trace type headers. connect moves a page-source marker header into the entry.
 * getResponseCode, getInputStream and both getContent forms store status, length, end time and
 * headers once through recordResponse, which then passes the entry to
 * SNInstrumentation.SyncHttpList. Many forwarded calls report their failure to
 * SNInstrumentation.getException and rethrow it unchanged. Setters write to the delegate, not to
 * inherited fields.
 */
package com.mivaro.statistics.tools;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.statistics.beans.HttpInformationEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * The Class TracingHttpsURLConnection.
 */
public final class TracingHttpsURLConnection extends HttpsURLConnection {

    /**
     * The delegate.
     */
    private HttpsURLConnection delegate;

    /**
     * The entry.
     */
    private HttpInformationEntry entry;
    /**
     * The response recorded.
     */
    private boolean responseRecorded = false;

    /**
     * Instantiates a new tracing https url connection.
     *
     * @param delegateHttpsURLConnection, delegate https object
     * @param mEntry,                     service entry
     */
    protected TracingHttpsURLConnection(final HttpsURLConnection delegateHttpsURLConnection,
                                        final HttpInformationEntry mEntry) {
        // The superclass needs a URL, so it gets the delegate's.
        super(delegateHttpsURLConnection.getURL());
        delegate = delegateHttpsURLConnection;
        entry = mEntry;
        // The entry is filled from the URL before any header is added.
        SNInstrumentation.getRequestInfo(delegate.getURL(), entry);

        // Trace headers are set here because request properties can only change before the
        // delegate connects; the key names come from the entry.
        delegate.setRequestProperty(entry.getHiro_trace_id_key(), entry.getHiro_trace_id());
        delegate.setRequestProperty(entry.getHiro_trace_type_key(), entry.getHiro_trace_type());
    }

    /**
     * Record response.
     */
    private void recordResponse() {
        // The flag is set before reading, so the response is recorded at most once even if reading
        // fails partway; a null entry skips recording.
        if (!responseRecorded && entry != null) {
            responseRecorded = true;
            try {
                // If getResponseCode throws, the error is only logged; the status code stays unset
                // and the other fields are still recorded.
                int statusCode = delegate.getResponseCode();
                entry.setStatusCode(Integer.toString(statusCode));
            } catch (IOException e) {
                StatisticsLog.logError("HttpsURLConnection.getResponseCode() IOException");
            }
            // The length is stored as text, and is -1 when the server sends none.
            entry.setResponseLength(Integer.toString(delegate.getContentLength()));
            // End time marks when the first response call returned, not when the body was fully
            // read.
            entry.setEndTime(StatisticsUtil.nowMillis());
            entry.setResponseHead(delegate.getHeaderFields().toString());
            // The entry is handed on only after every response field above is set.
            SNInstrumentation.SyncHttpList(entry);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#addRequestProperty(java.lang.String, java.lang.String)
     */
    public void addRequestProperty(final String field, final String newValue) {
        // Headers go to the delegate, which is the connection that sends them.
        delegate.addRequestProperty(field, newValue);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#connect()
     */
    public void connect() throws IOException {
        // The page-source header is a marker among the caller's request properties. Its value is
        // copied into the entry, and the header is set to an empty string before connecting.
        String pageurl = delegate.getRequestProperty(entry.getSN_page_source());
        if (!TextUtils.isEmpty(pageurl)) {
            entry.setPageUrl(pageurl);
            delegate.setRequestProperty(entry.getSN_page_source(), "");
        }
        try {
            // Connection failures are reported together with the entry and then rethrown, so the
            // caller sees the same exception.
            delegate.connect();
        } catch (IOException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.net.ssl.HttpsURLConnection#disconnect()
     */
    public void disconnect() {
        // Disconnecting records nothing, so a request closed before any response call leaves the
        // entry without response data.
        delegate.disconnect();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getAllowUserInteraction()
     */
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.net.ssl.HttpsURLConnection#getCipherSuite()
     */
    public String getCipherSuite() {
        return delegate.getCipherSuite();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getConnectTimeout()
     */
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getContent()
     */
    public Object getContent() throws IOException {
        Object responseContent = null;
        try {
            // Content is fetched first, and the response is recorded only after that succeeds; a
            // failed fetch records just the exception.
            responseContent = delegate.getContent();
        } catch (IOException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }

        recordResponse();
        return responseContent;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getContent(java.lang.Class[])
     */
    public Object getContent(final Class[] types) throws IOException {
        Object responseContent = null;
        try {
            // Same order as the no-argument form: the response is recorded only after the typed
            // fetch succeeds.
            responseContent = delegate.getContent(types);
        } catch (IOException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }
        recordResponse();
        return responseContent;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getContentEncoding()
     */
    public String getContentEncoding() {
        return delegate.getContentEncoding();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getContentLength()
     */
    public int getContentLength() {
        // Forwarded without recording, so calling only this leaves the entry's response fields
        // empty.
        return delegate.getContentLength();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getContentType()
     */
    public String getContentType() {
        return delegate.getContentType();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getDate()
     */
    public long getDate() {
        return delegate.getDate();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getDefaultUseCaches()
     */
    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getDoInput()
     */
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getDoOutput()
     */
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.HttpURLConnection#getErrorStream()
     */
    public InputStream getErrorStream() {
        // Forwarded without recording or reporting. For an error reply, the record comes from an
        // earlier getResponseCode, or the failure of getInputStream is reported.
        return delegate.getErrorStream();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getExpiration()
     */
    public long getExpiration() {
        return delegate.getExpiration();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getHeaderField(int)
     */
    public String getHeaderField(final int pos) {
        return delegate.getHeaderField(pos);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getHeaderField(java.lang.String)
     */
    public String getHeaderField(final String key) {
        // Header lookups are forwarded and never trigger recording.
        return delegate.getHeaderField(key);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getHeaderFieldDate(java.lang.String, long)
     */
    public long getHeaderFieldDate(final String field, final long defaultValue) {
        return delegate.getHeaderFieldDate(field, defaultValue);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getHeaderFieldInt(java.lang.String, int)
     */
    public int getHeaderFieldInt(final String field, final int defaultValue) {
        return delegate.getHeaderFieldInt(field, defaultValue);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getHeaderFieldKey(int)
     */
    public String getHeaderFieldKey(final int posn) {
        return delegate.getHeaderFieldKey(posn);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getHeaderFields()
     */
    public Map<String, List<String>> getHeaderFields() {
        // Returns the delegate's headers; recordResponse stores the string form of this same call.
        return delegate.getHeaderFields();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.net.ssl.HttpsURLConnection#getHostnameVerifier()
     */
    public HostnameVerifier getHostnameVerifier() {
        return delegate.getHostnameVerifier();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getIfModifiedSince()
     */
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getInputStream()
     */
    public InputStream getInputStream() throws IOException {

        InputStream responseStream = null;
        try {
            // Getting the stream counts as the response, so recording happens here, before the
            // caller reads the body.
            responseStream = delegate.getInputStream();
        } catch (IOException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }
        recordResponse();

        return responseStream;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.HttpURLConnection#getInstanceFollowRedirects()
     */
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getLastModified()
     */
    public long getLastModified() {
        return delegate.getLastModified();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.net.ssl.HttpsURLConnection#getLocalCertificates()
     */
    public Certificate[] getLocalCertificates() {
        return delegate.getLocalCertificates();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.net.ssl.HttpsURLConnection#getLocalPrincipal()
     */
    public Principal getLocalPrincipal() {
        return delegate.getLocalPrincipal();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getOutputStream()
     */
    public OutputStream getOutputStream() throws IOException {
        try {
            // Opening the request body stream reports failures but records no response.
            return delegate.getOutputStream();
        } catch (IOException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.net.ssl.HttpsURLConnection#getPeerPrincipal()
     */
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        // Forwarded without reporting, so SSLPeerUnverifiedException reaches the caller directly.
        return delegate.getPeerPrincipal();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getPermission()
     */
    public Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getReadTimeout()
     */
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.HttpURLConnection#getRequestMethod()
     */
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getRequestProperties()
     */
    public Map<String, List<String>> getRequestProperties() {
        // Shows the delegate's headers, including the trace id and type headers added in the
        // constructor.
        return delegate.getRequestProperties();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getRequestProperty(java.lang.String)
     */
    public String getRequestProperty(final String field) {
        // connect uses this same delegate lookup to find the page-source marker.
        return delegate.getRequestProperty(field);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.HttpURLConnection#getResponseCode()
     */
    public int getResponseCode() throws IOException {
        // 0 is only a placeholder; an exception rethrows before it could be returned.
        int code = 0;
        try {
            code = delegate.getResponseCode();
        } catch (IOException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }
        // The first successful call records the response; later calls just return the code.
        recordResponse();
        return code;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.HttpURLConnection#getResponseMessage()
     */
    public String getResponseMessage() throws IOException {
        try {
            // Failures are reported, but the message alone never triggers recording.
            return delegate.getResponseMessage();
        } catch (IOException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.net.ssl.HttpsURLConnection#getSSLSocketFactory()
     */
    public SSLSocketFactory getSSLSocketFactory() {
        return delegate.getSSLSocketFactory();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.net.ssl.HttpsURLConnection#getServerCertificates()
     */
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        try {
            // Unlike getPeerPrincipal, an unverified peer here is reported with the entry before
            // being rethrown.
            return delegate.getServerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getURL()
     */
    public URL getURL() {
        return delegate.getURL();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getUseCaches()
     */
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#setAllowUserInteraction(boolean)
     */
    public void setAllowUserInteraction(final boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.HttpURLConnection#setChunkedStreamingMode(int)
     */
    public void setChunkedStreamingMode(final int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#setConnectTimeout(int)
     */
    public void setConnectTimeout(final int timeoutMillis) {
        // Timeouts are set on the delegate, which is the connection that blocks.
        delegate.setConnectTimeout(timeoutMillis);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#setDefaultUseCaches(boolean)
     */
    public void setDefaultUseCaches(final boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#setDoInput(boolean)
     */
    public void setDoInput(final boolean newValue) {
        delegate.setDoInput(newValue);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#setDoOutput(boolean)
     */
    public void setDoOutput(final boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.HttpURLConnection#setFixedLengthStreamingMode(int)
     */
    public void setFixedLengthStreamingMode(final int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    /**
     * The long overload exists on Android only from KitKat, so this override is marked for that
     * API level; older devices need the int form.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void setFixedLengthStreamingMode(final long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.net.ssl.HttpsURLConnection#setHostnameVerifier(javax.net.ssl.HostnameVerifier)
     */
    public void setHostnameVerifier(final HostnameVerifier newHostnameVerifier) {
        // Verifier and socket factory settings go to the delegate, which performs the handshake.
        delegate.setHostnameVerifier(newHostnameVerifier);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#setIfModifiedSince(long)
     */
    public void setIfModifiedSince(final long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.HttpURLConnection#setInstanceFollowRedirects(boolean)
     */
    public void setInstanceFollowRedirects(final boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#setReadTimeout(int)
     */
    public void setReadTimeout(final int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.HttpURLConnection#setRequestMethod(java.lang.String)
     */
    public void setRequestMethod(final String method) throws ProtocolException {
        try {
            // An invalid method name is reported with the entry and then rethrown.
            delegate.setRequestMethod(method);
        } catch (ProtocolException e) {
            SNInstrumentation.getException(e, entry);
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#setRequestProperty(java.lang.String, java.lang.String)
     */
    public void setRequestProperty(final String field, final String newValue) {
        // Forwarded as is, so a caller can set the page-source marker header that connect later
        // reads.
        delegate.setRequestProperty(field, newValue);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.net.ssl.HttpsURLConnection#setSSLSocketFactory(javax.net.ssl.SSLSocketFactory)
     */
    public void setSSLSocketFactory(final SSLSocketFactory sf) {
        delegate.setSSLSocketFactory(sf);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#setUseCaches(boolean)
     */
    public void setUseCaches(final boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // The text is the delegate's, so logs show the real connection.
        return delegate.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.HttpURLConnection#usingProxy()
     */
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

}
