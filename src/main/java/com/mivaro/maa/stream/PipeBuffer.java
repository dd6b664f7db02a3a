/*
 * Buffers writes in an okio Buffer and passes them to a downstream Sink. While writing, it sends
 * only complete segments; flush and close send everything. flush and close rethrow IOException as
 * IllegalStateException, and close is idempotent through the closed flag. outputStream exposes
 * this buffer to stream-based callers.
 */
package com.mivaro.maa.stream;

import java.io.IOException;
import java.io.OutputStream;

import okio.Buffer;
import okio.Sink;

/**
 * 带缓冲的 Sink：写入先进缓冲，满一段即写往下游
 */
final class PipeBuffer {
    final Buffer buffer = new Buffer();
    final Sink sink;
    boolean closed;

    PipeBuffer(Sink sink) {
        this.sink = sink;
    }

    /**
     * 把缓冲中已满的段写往下游
     */
    final void emitCompleteSegments() throws IOException {
        long byteCount = buffer.completeSegmentByteCount();
        if (byteCount > 0) {
            // A partial trailing segment stays buffered until flush, so small writes are batched.
            sink.write(buffer, byteCount);
        }
    }

    final void flush() {
        try {
            if (buffer.size() > 0) {
                sink.write(buffer, buffer.size());
            }
            sink.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    final void close() {
        if (closed) {
            return;
        }
        try {
            flush();
            sink.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            // The buffer is marked closed even when flushing or closing failed, so a second close
            // does nothing rather than retry.
            closed = true;
        }
    }

    final OutputStream outputStream() {
        return new SinkOutputStream(this);
    }

    @Override
    public final String toString() {
        return "buffer(" + sink + ")";
    }
}
