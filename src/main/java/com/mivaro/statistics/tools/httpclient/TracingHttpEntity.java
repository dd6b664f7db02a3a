/*
 * Wraps a response HttpEntity so that reading its content is timed through an EntryTrackingStream
 * bound to the given HttpInformationEntry. All other methods delegate unchanged to the wrapped
 * entity.
 */
package com.mivaro.statistics.tools.httpclient;

import com.mivaro.statistics.beans.HttpInformationEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public final class TracingHttpEntity implements HttpEntity
{
    private HttpEntity entity;
    private HttpInformationEntry entryInfo;

    public TracingHttpEntity(HttpEntity entity, HttpInformationEntry entryInfo)
    {
        // Only the entity is checked; a null entryInfo is accepted here but makes getContent throw
        // when the tracking stream stamps its start time.
        if (entity == null)
        {
            throw new NullPointerException("entity = null");
        }
        this.entity = entity;

        this.entryInfo = entryInfo;
    }

    public final void consumeContent() throws IOException
    {
        entity.consumeContent();
    }

    public final InputStream getContent() throws IOException
    {
        // Each call builds a new tracking stream, so calling getContent again restamps
        // remainingPkgStart.
        return new EntryTrackingStream(entity.getContent(), entryInfo);
    }

    public final Header getContentEncoding()
    {
        return entity.getContentEncoding();
    }

    public final long getContentLength()
    {
        return entity.getContentLength();
    }

    public final Header getContentType()
    {
        return entity.getContentType();
    }

    public final boolean isChunked()
    {
        return entity.isChunked();
    }

    public final boolean isRepeatable()
    {
        return entity.isRepeatable();
    }

    public final boolean isStreaming()
    {
        return entity.isStreaming();
    }

    public final void writeTo(OutputStream outstream) throws IOException
    {
        // writeTo and consumeContent read through the wrapped entity directly, so they record no
        // body timing.
        entity.writeTo(outstream);
    }
}
