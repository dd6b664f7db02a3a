/*
 * Wraps a response body so that reading it reports back to RequestTracker. Callers get a
 * TracedSource around the given source, which logs each read through StatisticsLog and passes it
 * on. Two calls end the trace: readByteArray stamps remainingPkgEnd and finishes the thread's
 * tracker, and close on the source, also reached through the body's close, finishes it too. Length
 * and media type come from the wrapped body, while all reading goes through the traced source.
 */
package com.mivaro.statistics.tools.okhttp;

import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsUtil;
import com.mivaro.statistics.tools.tracing.TracingInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;
import okio.Sink;
import okio.Timeout;

public final class TracedResponseBody extends ResponseBody {
    /**
     * Used only for contentLength and contentType; reading uses the source passed to the
     * constructor, not this body's own source.
     */
    private ResponseBody body;
    private BufferedSource source;

    /**
     * The source argument is wrapped once here, so source() returns the same TracedSource on every
     * call.
     */
    public TracedResponseBody(ResponseBody body, BufferedSource source) {
        this.body = body;
        this.source = new TracedSource(source);
    }

    @Override
    public final void close() {
        // Goes through the traced source so closing the body also finishes the tracker;
        // Util.closeQuietly discards checked exceptions from the close.
        Util.closeQuietly(source());
    }

    @Override
    public final long contentLength() {
        return this.body.contentLength();
    }

    @Override
    public final MediaType contentType() {
        return this.body.contentType();
    }

    @Override
    public final BufferedSource source() {
        return this.source;
    }

    /**
     * Each override forwards to delegate with the same arguments and result, and most add a debug
     * log line. Only close and the no-argument readByteArray touch the tracker.
     */
    public final class TracedSource implements BufferedSource {
        BufferedSource delegate;

        public TracedSource(BufferedSource source) {
            this.delegate = source;
        }

        @Override
        public final Buffer buffer() {
            return this.delegate.buffer();
        }

        @Override
        public final void close() throws IOException {
            // The delegate is closed first, so if that throws, finish is skipped and the tracker
            // stays registered.
            this.delegate.close();
            StatisticsLog.debugLog("close()");
            // Runs on whichever thread closes the body, and only that thread's tracker is
            // finished. It is submitted only if it was already ended, for example by
            // recordResponse.
            RequestTracker.getCurrent().finish();
        }

        @Override
        public final boolean exhausted() throws IOException {
            return this.delegate.exhausted();
        }

        @Override
        public final long indexOf(byte b) throws IOException {
            return this.delegate.indexOf(b);
        }

        @Override
        public final long indexOf(byte b, long fromIndex) throws IOException {
            return this.delegate.indexOf(b, fromIndex);
        }

        @Override
        public final long indexOf(ByteString byteString) throws IOException {
            return this.delegate.indexOf(byteString);
        }

        @Override
        public final long indexOf(ByteString byteString, long fromIndex) throws IOException {
            return this.delegate.indexOf(byteString, fromIndex);
        }

        public final long indexOfElement(ByteString byteString) throws IOException {
            return this.delegate.indexOfElement(byteString);
        }

        @Override
        public final long indexOfElement(ByteString byteString, long fromIndex) throws IOException {
            return this.delegate.indexOfElement(byteString, fromIndex);
        }

        @Override
        public final InputStream inputStream() {
            // Reads through the returned stream go to TracingInputStream and not to the methods of
            // this class, so they skip the logging and tracker calls here.
            return new TracingInputStream(this.delegate.inputStream());
        }

        @Override
        public final int read(byte[] sink) throws IOException {
            // Logged after the read so the count can be shown; -1 means the source was exhausted.
            int bytesRead = this.delegate.read(sink);
            StatisticsLog.debugLog("read byte[] " + bytesRead);
            return bytesRead;
        }

        @Override
        public final int read(byte[] sink, int offset, int byteCount) throws IOException {
            // Logs the requested offset and count, not the number of bytes actually read.
            StatisticsLog.debugLog("read byte[] " + offset + " " + byteCount);
            return this.delegate.read(sink, offset, byteCount);
        }

        @Override
        public final long read(Buffer sink, long byteCount) throws IOException {
            StatisticsLog.debugLog("read " + byteCount);
            // The logged value is the requested byteCount; the result may be fewer bytes, or -1 at
            // the end.
            return this.delegate.read(sink, byteCount);
        }

        @Override
        public final long readAll(Sink sink) throws IOException {
            StatisticsLog.debugLog("readAll ");
            // Draining with readAll does not stamp remainingPkgEnd or finish the tracker, unlike
            // readByteArray().
            return this.delegate.readAll(sink);
        }

        @Override
        public final byte readByte() throws IOException {
            StatisticsLog.debugLog("readByte()");
            return this.delegate.readByte();
        }

        @Override
        public final byte[] readByteArray() throws IOException {
            // The whole remaining body is read first, and remainingPkgEnd is stamped only after
            // that succeeds, so a failed read leaves it unset and the tracker unfinished.
            byte[] bytes = this.delegate.readByteArray();
            StatisticsLog.debugLog("readByteArray()");
            RequestTracker.getCurrent().getEntry().remainingPkgEnd = StatisticsUtil.nowMillis();
            // Once the tracker is finished, this removes it. A later close then calls getCurrent
            // and gets a fresh idle tracker, whose finish does nothing and which stays registered.
            RequestTracker.getCurrent().finish();
            return bytes;
        }

        @Override
        public final byte[] readByteArray(long byteCount) throws IOException {
            StatisticsLog.debugLog("readByteArray " + byteCount);
            // Reads only byteCount bytes and, unlike the no-argument form, ends nothing.
            return this.delegate.readByteArray(byteCount);
        }

        @Override
        public final ByteString readByteString() throws IOException {
            StatisticsLog.debugLog("readByteString ");
            return this.delegate.readByteString();
        }

        @Override
        public final ByteString readByteString(long byteCount) throws IOException {
            StatisticsLog.debugLog("readByteString " + byteCount);
            return this.delegate.readByteString(byteCount);
        }

        @Override
        public final long readDecimalLong() throws IOException {
            StatisticsLog.debugLog("readDecimalLong ");
            return this.delegate.readDecimalLong();
        }

        @Override
        public final void readFully(Buffer sink, long byteCount) throws IOException {
            StatisticsLog.debugLog("readFully " + byteCount);
            this.delegate.readFully(sink, byteCount);
        }

        @Override
        public final void readFully(byte[] sink) throws IOException {
            StatisticsLog.debugLog("readFully ");
            this.delegate.readFully(sink);
        }

        @Override
        public final long readHexadecimalUnsignedLong() throws IOException {
            StatisticsLog.debugLog("readHexadecimalUnsignedLong ");
            return this.delegate.readHexadecimalUnsignedLong();
        }

        @Override
        public final int readInt() throws IOException {
            StatisticsLog.debugLog("readInt()");
            return this.delegate.readInt();
        }

        @Override
        public final int readIntLe() throws IOException {
            StatisticsLog.debugLog("readIntLe()");
            return this.delegate.readIntLe();
        }

        @Override
        public final long readLong() throws IOException {
            StatisticsLog.debugLog("readLong()");
            return this.delegate.readLong();
        }

        @Override
        public final long readLongLe() throws IOException {
            StatisticsLog.debugLog("readLongLe()");
            return this.delegate.readLongLe();
        }

        @Override
        public final short readShort() throws IOException {
            StatisticsLog.debugLog("readShort()");
            return this.delegate.readShort();
        }

        @Override
        public final short readShortLe() throws IOException {
            StatisticsLog.debugLog("readShortLe()");
            return this.delegate.readShortLe();
        }

        @Override
        public final String readString(long byteCount, Charset charset) throws IOException {
            StatisticsLog.debugLog("readString()" + byteCount);
            return this.delegate.readString(byteCount, charset);
        }

        @Override
        public final String readString(Charset charset) throws IOException {
            StatisticsLog.debugLog("readString()");
            return this.delegate.readString(charset);
        }

        @Override
        public final String readUtf8() throws IOException {
            StatisticsLog.debugLog("readUtf8()");
            return this.delegate.readUtf8();
        }

        @Override
        public final String readUtf8(long byteCount) throws IOException {
            StatisticsLog.debugLog("readUtf8()" + byteCount);
            return this.delegate.readUtf8(byteCount);
        }

        @Override
        public final int readUtf8CodePoint() throws IOException {
            StatisticsLog.debugLog("readUtf8CodePoint()");
            return this.delegate.readUtf8CodePoint();
        }

        @Override
        public final String readUtf8Line() throws IOException {
            StatisticsLog.debugLog("readUtf8Line()");
            return this.delegate.readUtf8Line();
        }

        @Override
        public final String readUtf8LineStrict() throws IOException {
            StatisticsLog.debugLog("readUtf8LineStrict()");
            return this.delegate.readUtf8LineStrict();
        }

        @Override
        public final boolean request(long byteCount) throws IOException {
            // okio returns false here when fewer than byteCount bytes remain, whereas require
            // below throws.
            StatisticsLog.debugLog("request()" + byteCount);
            return this.delegate.request(byteCount);
        }

        @Override
        public final void require(long byteCount) throws IOException {
            StatisticsLog.debugLog("require" + byteCount);
            this.delegate.require(byteCount);
        }

        @Override
        public final void skip(long byteCount) throws IOException {
            StatisticsLog.debugLog("skip" + byteCount);
            this.delegate.skip(byteCount);
        }

        @Override
        public final Timeout timeout() {
            // Logged like a read even though no data is consumed.
            StatisticsLog.debugLog("timeout()");
            return this.delegate.timeout();
        }
    }
}
