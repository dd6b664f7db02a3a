/*
 * Presents an already buffered response body to callers, logging each read and marking when the
 * body is finished. TracingResponseBuilder passes in the original body and a Buffer holding its
 * full content, and every read goes to that buffer through TracingSource. Finishing happens on
 * three paths: closing the source, calling readByteArray() with no count, and closing a stream
 * from inputStream(). The last two paths also stamp remainingPkgEnd. The original body is kept
 * only so that close can release it.
 */
package com.mivaro.statistics.tools.tracing;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsUtil;
import com.mivaro.statistics.tools.okhttp.RequestTracker;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;
import okio.Sink;
import okio.Timeout;

public final class TracingResponseBody extends ResponseBody {

	private ResponseBody body;

	private BufferedSource source;

	/**
	 * When the body is built by TracingResponseBuilder, its own source has already been drained
	 * into buffer. That is why reads go to buffer and not to body.source().
	 */
	public TracingResponseBody(ResponseBody body, BufferedSource buffer) {
		this.body = body;
		this.source = new TracingSource(buffer);
	}

	@Override
	public final void close() throws IOException {
		// Closing the source finishes the tracker before the original body is released.
		source.close();
		body.close();
	}

	@Override
	public final long contentLength() {
		// Reports the bytes still unread in the buffer, not a header value, because the buffer
		// itself is the source. A 2048-byte body returns 2048 before any read and 0 after the
		// whole body is consumed.
		return source.buffer().size();
	}

	/**
	 * Forwards the whole BufferedSource interface to the delegate and logs most calls by name and
	 * size. Only close, readByteArray() and inputStream() add tracking.
	 */
	public final class TracingSource implements BufferedSource {

		BufferedSource delegate;

		public TracingSource(BufferedSource delegate) {
			this.delegate = delegate;
		}

		@Override
		public final Buffer buffer() {
			return delegate.buffer();
		}

		@Override
		public final void close() throws IOException {
			// The delegate is closed before finish, so finish runs only if closing succeeds.
			delegate.close();
			StatisticsLog.debugLog("close()");
			RequestTracker.getCurrent().finish();
		}

		@Override
		public final boolean exhausted() throws IOException {
			return delegate.exhausted();
		}

		@Override
		public final long indexOf(byte b) throws IOException {
			return delegate.indexOf(b);
		}

		@Override
		public final long indexOf(byte b, long fromIndex) throws IOException {
			return delegate.indexOf(b, fromIndex);
		}

		@Override
		public final long indexOf(ByteString bytes) throws IOException {
			return delegate.indexOf(bytes);
		}

		@Override
		public final long indexOf(ByteString bytes, long fromIndex)
				throws IOException {
			return delegate.indexOf(bytes, fromIndex);
		}

		public final long indexOfElement(ByteString targetBytes)
				throws IOException {
			return delegate.indexOfElement(targetBytes);
		}

		@Override
		public final long indexOfElement(ByteString targetBytes, long fromIndex)
				throws IOException {
			return delegate.indexOfElement(targetBytes, fromIndex);
		}

		@Override
		public final InputStream inputStream() {
			// Wrapping the stream means closing it records the end time and calls finish, just as
			// readByteArray() does.
			return new TracingInputStream(delegate.inputStream());
		}

		@Override
		public final int read(byte[] sink) throws IOException {
			// The log comes after the read so it shows the count actually read, which is -1 at end
			// of data.
			int len = delegate.read(sink);
			StatisticsLog.debugLog("read byte[] " + len);
			return len;
		}

		@Override
		public final int read(byte[] sink, int offset, int byteCount)
				throws IOException {
			StatisticsLog.debugLog("read byte[] " + offset + " " + byteCount);
			return delegate.read(sink, offset, byteCount);
		}

		@Override
		public final long read(Buffer sink, long byteCount) throws IOException {
			StatisticsLog.debugLog("read " + byteCount);
			return delegate.read(sink, byteCount);
		}

		/**
		 * readAll moves the rest of the buffer into sink without marking an end time.
		 */
		@Override
		public final long readAll(Sink sink) throws IOException {
			StatisticsLog.debugLog("readAll ");
			return delegate.readAll(sink);
		}

		@Override
		public final byte readByte() throws IOException {
			StatisticsLog.debugLog("readByte()");
			return delegate.readByte();
		}

		@Override
		public final byte[] readByteArray() throws IOException {
			// The no-argument form reads everything that is left, so the body is known to be fully
			// consumed, and the end time is stamped only after the read returns. A body read this
			// way and then closed calls finish twice: once here and once from close.
			byte[] data = delegate.readByteArray();
			StatisticsLog.debugLog("readByteArray()");
			RequestTracker tracier = RequestTracker.getCurrent();
			HttpInformationEntry entry = tracier.getEntry();
			entry.remainingPkgEnd = StatisticsUtil.nowMillis();
			tracier.finish();
			return data;
		}

		/**
		 * Counted reads like this one only log and mark no end time, as do the readString,
		 * readUtf8 and readByteString forms.
		 */
		@Override
		public final byte[] readByteArray(long byteCount) throws IOException {
			StatisticsLog.debugLog("readByteArray " + byteCount);
			return delegate.readByteArray(byteCount);
		}

		@Override
		public final ByteString readByteString() throws IOException {
			StatisticsLog.debugLog("readByteString ");
			return delegate.readByteString();
		}

		@Override
		public final ByteString readByteString(long byteCount)
				throws IOException {
			StatisticsLog.debugLog("readByteString " + byteCount);
			return delegate.readByteString(byteCount);
		}

		@Override
		public final long readDecimalLong() throws IOException {
			StatisticsLog.debugLog("readDecimalLong ");
			return delegate.readDecimalLong();
		}

		@Override
		public final void readFully(Buffer sink, long byteCount)
				throws IOException {
			StatisticsLog.debugLog("readFully " + byteCount);
			delegate.readFully(sink, byteCount);
		}

		@Override
		public final void readFully(byte[] sink) throws IOException {
			StatisticsLog.debugLog("readFully ");
			delegate.readFully(sink);
		}

		@Override
		public final long readHexadecimalUnsignedLong() throws IOException {
			StatisticsLog.debugLog("readHexadecimalUnsignedLong ");
			return delegate.readHexadecimalUnsignedLong();
		}

		@Override
		public final int readInt() throws IOException {
			StatisticsLog.debugLog("readInt()");
			return delegate.readInt();
		}

		@Override
		public final int readIntLe() throws IOException {
			StatisticsLog.debugLog("readIntLe()");
			return delegate.readIntLe();
		}

		@Override
		public final long readLong() throws IOException {
			StatisticsLog.debugLog("readLong()");
			return delegate.readLong();

		}

		@Override
		public final long readLongLe() throws IOException {
			StatisticsLog.debugLog("readLongLe()");
			return delegate.readLongLe();

		}

		@Override
		public final short readShort() throws IOException {
			StatisticsLog.debugLog("readShort()");
			return delegate.readShort();

		}

		@Override
		public final short readShortLe() throws IOException {
			StatisticsLog.debugLog("readShortLe()");
			return delegate.readShortLe();

		}

		@Override
		public final String readString(long byteCount, Charset charset)
				throws IOException {
			StatisticsLog.debugLog("readString()" + byteCount);
			return delegate.readString(byteCount, charset);

		}

		@Override
		public final String readString(Charset charset) throws IOException {
			StatisticsLog.debugLog("readString()");
			return delegate.readString(charset);

		}

		@Override
		public final String readUtf8() throws IOException {
			StatisticsLog.debugLog("readUtf8()");
			return delegate.readUtf8();

		}

		@Override
		public final String readUtf8(long byteCount) throws IOException {
			StatisticsLog.debugLog("readUtf8()" + byteCount);
			return delegate.readUtf8(byteCount);

		}

		@Override
		public final int readUtf8CodePoint() throws IOException {
			StatisticsLog.debugLog("readUtf8CodePoint()");
			return delegate.readUtf8CodePoint();

		}

		@Override
		public final String readUtf8Line() throws IOException {
			StatisticsLog.debugLog("readUtf8Line()");
			return delegate.readUtf8Line();

		}

		@Override
		public final String readUtf8LineStrict() throws IOException {
			StatisticsLog.debugLog("readUtf8LineStrict()");
			return delegate.readUtf8LineStrict();

		}

		@Override
		public final boolean request(long byteCount) throws IOException {
			StatisticsLog.debugLog("request()" + byteCount);
			return delegate.request(byteCount);

		}

		@Override
		public final void require(long byteCount) throws IOException {
			StatisticsLog.debugLog("require" + byteCount);
			delegate.require(byteCount);

		}

		@Override
		public final void skip(long byteCount) throws IOException {
			StatisticsLog.debugLog("skip" + byteCount);
			delegate.skip(byteCount);

		}

		@Override
		public final Timeout timeout() {
			return delegate.timeout();
		}

	}

	/**
	 * The media type comes from the original body, because the buffer carries none.
	 */
	@Override
	public final MediaType contentType() {
		return body.contentType();
	}

	/**
	 * Always returns the same TracingSource, so every caller shares one read position in the
	 * buffer.
	 */
	@Override
	public final BufferedSource source() {
		return source;
	}
}
