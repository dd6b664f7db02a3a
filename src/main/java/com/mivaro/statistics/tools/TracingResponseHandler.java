package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.HttpInformationEntry;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

/**
 * The Class TracingResponseHandler.
 *
 * @param <T> the generic type
 */
public final class TracingResponseHandler<T> implements ResponseHandler<T> {

    /**
     * The handler.
     */
    private ResponseHandler<? extends T> handler = null;
    /**
     * The entry.
     */
    private HttpInformationEntry entry = null;

    /**
     * Instantiates a new httpclient response handler.
     *
     * @param handlerEntry,            the service entry
     * @param responseHandler, the delegate response handler
     */
    public TracingResponseHandler(final HttpInformationEntry handlerEntry,
                                  final ResponseHandler<? extends T> responseHandler) {
        if (responseHandler == null) {
            throw new IllegalArgumentException("Response handler must not be null.");
        }
        entry = handlerEntry;
        handler = responseHandler;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.client.ResponseHandler#handleResponse(org.apache.http.HttpResponse)
     */
    public T handleResponse(final HttpResponse response) throws ClientProtocolException, IOException {
        final HttpResponse httpResponse = SNInstrumentation.processResponse(response, entry);
        return handler.handleResponse(httpResponse);
    }

}
