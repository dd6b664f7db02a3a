/*
 * Wraps a socket output stream so that each array write is recorded as an IoRecord tagged with
 * traceTag and handed to SocketInstrumentation.syncList. Failures are reported through
 * SocketInstrumentation.collectException against the connection's ConnectionStatBean. Single-byte
 * writes, flush and close are passed through without records.
 */
package com.mivaro.statistics.tools.io;

import com.mivaro.statistics.beans.ConnectionStatBean;
import com.mivaro.statistics.beans.IoRecord;
import com.mivaro.statistics.tools.SocketInstrumentation;
import com.mivaro.statistics.tools.StatisticsLog;

import java.io.IOException;
import java.io.OutputStream;

public final class TracingOutputStream
    extends OutputStream
{
    private OutputStream stream;
    private String traceTag = "";
    private ConnectionStatBean socketInfo;

    public TracingOutputStream(OutputStream stream, ConnectionStatBean socketStatBean, String traceTag)
    {
        this.stream = stream;
        this.socketInfo = socketStatBean;
        this.traceTag = traceTag;
    }

    @Override
    public final void close() throws IOException
    {
        stream.close();
    }

    public final void flush() throws IOException
    {
        stream.flush();
    }

    public final void write(int b) throws IOException
    {
        // Single-byte writes are not recorded.
        stream.write(b);
    }

    public final void write(byte[] b) throws IOException
    {
        StatisticsLog.debugLog("write(|)...");
        IoRecord ioRec = new IoRecord(traceTag, IoRecord.IoType.WRITE);
        ioRec.markStart();
        // The count is taken from the array length before writing, since write returns nothing to
        // measure; b must be non-null or this line throws first.
        ioRec.setByteCount(b.length);
        try
        {
            stream.write(b);
        }
        catch (Exception e)
        {
            // Any exception is reported against socketInfo and rethrown as an IOException with
            // only the message, and the record is then dropped without markEnd or syncList.
            SocketInstrumentation.collectException(e, socketInfo);
            throw new IOException("write " + stream + ", e: " + e.getMessage());
        }
        ioRec.markEnd();

        SocketInstrumentation.syncList(ioRec);
    }

    public final void write(byte[] b, int off, int len) throws IOException
    {
        StatisticsLog.debugLog("write(|,|,|)...");
        IoRecord ioRec = new IoRecord(traceTag, IoRecord.IoType.WRITE);
        ioRec.markStart();
        // len is recorded as requested, before the write, so the count reflects what was asked
        // for.
        ioRec.setByteCount(len);
        try
        {
            stream.write(b, off, len);
        }
        catch (Exception e)
        {
            SocketInstrumentation.collectException(e, socketInfo);
            throw new IOException("write " + stream + ", e: " + e.getMessage());
        }
        ioRec.markEnd();

        SocketInstrumentation.syncList(ioRec);
    }
}
