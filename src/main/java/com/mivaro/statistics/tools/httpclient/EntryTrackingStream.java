/*
 * Records when a response body starts and stops being read, by stamping times into an
 * HttpInformationEntry around a wrapped InputStream. The constructor stamps remainingPkgStart and
 * close() stamps remainingPkgEnd. Every other method passes straight to the wrapped stream, so the
 * data read is unchanged. TracingHttpEntity.getContent builds one of these for each call.
 */
package com.mivaro.statistics.tools.httpclient;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsUtil;

import java.io.IOException;
import java.io.InputStream;

public final class EntryTrackingStream extends InputStream
{
    private InputStream stream = null;
    private HttpInformationEntry entry = null;

    public EntryTrackingStream(InputStream stream, HttpInformationEntry entry)
    {
        // The start is stamped when the stream is built, not on the first read. A null entry
        // throws here, before any field is set.
        entry.remainingPkgStart = StatisticsUtil.nowMillis();

        this.stream = stream;
        this.entry = entry;
    }

    public final int available() throws IOException
    {
        return stream.available();
    }

    public final void close() throws IOException
    {
        // The wrapped stream is closed first, so if that close throws, remainingPkgEnd is never
        // stamped.
        stream.close();
        StatisticsLog.debugLog("SNInputStream close, set remainingPkgEnd");
        entry.remainingPkgEnd = StatisticsUtil.nowMillis();
    }

    public final void mark(int readlimit)
    {
        stream.mark(readlimit);
    }

    public final boolean markSupported()
    {
        return stream.markSupported();
    }

    public final int read() throws IOException
    {
        return stream.read();
    }

    public final int read(byte[] b) throws IOException
    {
        // Routes through the three-argument read so both array reads reach the wrapped stream the
        // same way.
        return read(b, 0, b.length);
    }

    public final int read(byte[] b, int off, int len) throws IOException
    {
        return stream.read(b, off, len);
    }

    public final synchronized void reset() throws IOException
    {
        stream.reset();
    }

    public final long skip(long n) throws IOException
    {
        return stream.skip(n);
    }
}
