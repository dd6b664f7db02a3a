/*
 * Wraps a socket input stream so that each array read is recorded as an IoRecord tagged with
 * traceTag and passed to SocketInstrumentation.syncList. A read failure is reported to
 * SocketInstrumentation.collectException with the connection's ConnectionStatBean. Single-byte
 * read, skip, mark and reset pass through unrecorded.
 */
package com.mivaro.statistics.tools.io;

import com.mivaro.statistics.beans.ConnectionStatBean;
import com.mivaro.statistics.beans.IoRecord;
import com.mivaro.statistics.tools.SocketInstrumentation;
import com.mivaro.statistics.tools.StatisticsLog;

import java.io.IOException;
import java.io.InputStream;

public final class TracingInputStream
    extends InputStream
{
    private InputStream stream;
    /**
     * The empty default is always replaced by the constructor argument.
     */
    private String traceTag = "";
    private ConnectionStatBean socketInfo;

    public TracingInputStream(InputStream stream, ConnectionStatBean socketStatBean, String traceTag)
    {
        this.stream = stream;
        this.socketInfo = socketStatBean;
        this.traceTag = traceTag;
    }

    @Override
    public final int available() throws IOException
    {
        return stream.available();
    }

    @Override
    public final void close() throws IOException
    {
        stream.close();
    }

    public final void mark(int readLimit)
    {
        stream.mark(readLimit);
    }

    public final boolean markSupported()
    {
        return stream.markSupported();
    }

    public final int read() throws IOException
    {
        // Single-byte reads produce no IoRecord.
        return stream.read();
    }

    public final int read(byte[] b) throws IOException
    {
        StatisticsLog.debugLog("read(|)...");
        IoRecord ioRec = new IoRecord(traceTag, IoRecord.IoType.READ);
        ioRec.markStart();
        int readLength = 0;
        try
        {
            // At end of stream the -1 result is stored as the byte count without adjustment.
            readLength = stream.read(b);
            ioRec.setByteCount(readLength);
        }
        catch (Exception e)
        {
            SocketInstrumentation.collectException(e, socketInfo);
            throw new IOException("read " + stream + ", e: " + e.getMessage());
        }
        ioRec.markEnd();

        // Only a completed read reaches the list, with start, end and byte count already set.
        SocketInstrumentation.syncList(ioRec);

        return readLength;
    }

    public final int read(byte[] b, int off, int len) throws IOException
    {
        // Same recording as read(byte[]); the byte count is the number actually read, not len.
        StatisticsLog.debugLog("read(|,|,|)...");
        IoRecord ioRec = new IoRecord(traceTag, IoRecord.IoType.READ);
        ioRec.markStart();

        int readLength = 0;
        try
        {
            // A call with len 0 still makes and syncs a record, with a byte count of 0.
            readLength = stream.read(b, off, len);
            ioRec.setByteCount(readLength);
        }
        catch (Exception e)
        {
            SocketInstrumentation.collectException(e, socketInfo);
            throw new IOException("read " + stream + ", e: " + e.getMessage());
        }
        ioRec.markEnd();

        SocketInstrumentation.syncList(ioRec);

        return readLength;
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
