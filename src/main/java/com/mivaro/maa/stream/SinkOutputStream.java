/*
 * Adapts a PipeBuffer to the OutputStream interface: each write appends to the shared buffer and
 * then emits complete segments. Writes on a closed sink throw, while flush on a closed sink does
 * nothing.
 */
package com.mivaro.maa.stream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream view of a PipeBuffer: bytes go into its buffer and complete segments are emitted right away.
 */
final class SinkOutputStream extends OutputStream {
    final PipeBuffer sink;

    SinkOutputStream(PipeBuffer pipeBuffer) {
        this.sink = pipeBuffer;
    }

    @Override
    public final void close() {
        this.sink.close();
    }

    @Override
    public final void flush() {
        if (!this.sink.closed) {
            this.sink.flush();
        }
    }

    @Override
    public final String toString() {
        return this.sink + ".outputStream()";
    }

    @Override
    public final void write(int param) throws IOException {
        if (this.sink.closed) {
            throw new IOException("closed");
        } else {
            // The cast keeps only the low 8 bits, as OutputStream requires; for example, 0x1FF is
            // written as 0xFF.
            this.sink.buffer.writeByte((byte) param);
            // Complete segments are emitted after every write rather than on flush, so only a
            // partial segment is left waiting for flush or close.
            this.sink.emitCompleteSegments();
        }
    }

    @Override
    public final void write(byte[] data, int offset, int length) throws IOException {
        if (this.sink.closed) {
            throw new IOException("closed");
        } else {
            this.sink.buffer.write(data, offset, length);
            this.sink.emitCompleteSegments();
        }
    }
}
