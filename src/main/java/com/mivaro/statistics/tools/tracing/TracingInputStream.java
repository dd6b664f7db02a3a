/*
 * Passes every read, skip, mark and reset straight to the wrapped stream and adds tracking only on
 * close. close stamps remainingPkgEnd on the current RequestTracker's entry and calls finish. This
 * marks the end of body consumption for callers that read the body through an InputStream.
 */
package com.mivaro.statistics.tools.tracing;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.StatisticsUtil;
import com.mivaro.statistics.tools.okhttp.RequestTracker;

import java.io.IOException;
import java.io.InputStream;

public final class TracingInputStream extends InputStream {

	private InputStream stream;

	public TracingInputStream(InputStream stream) {
		this.stream = stream;
	}

	@Override
	public final int available() throws IOException {
		return stream.available();
	}

	@Override
	public final void close() throws IOException {
		// The underlying stream is closed first. If that close throws, neither the end time nor
		// finish is recorded.
		stream.close();
		RequestTracker tracier = RequestTracker.getCurrent();
		HttpInformationEntry entry = tracier.getEntry();
		entry.remainingPkgEnd = StatisticsUtil.nowMillis();
		tracier.finish();
	}

	@Override
	public final void mark(int readlimit) {
		stream.mark(readlimit);
	}

	@Override
	public final boolean markSupported() {
		return stream.markSupported();
	}

	@Override
	public final int read() throws IOException {
		return stream.read();
	}

	@Override
	public final int read(byte[] buffer) throws IOException {
		return stream.read(buffer);
	}

	@Override
	public final int read(byte[] buffer, int offset, int length)
			throws IOException {
		return stream.read(buffer, offset, length);
	}

	@Override
	public final synchronized void reset() throws IOException {
		stream.reset();
	}

	@Override
	public final long skip(long byteCount) throws IOException {
		return stream.skip(byteCount);
	}

}
