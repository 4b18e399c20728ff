/*
 * Wraps a stream so that skip keeps going until the requested count is reached or the data ends.
 */
package com.galdato.channel;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream that skips all the bytes requested.
 */
final class FullySkippingInputStream extends FilterInputStream {

    public FullySkippingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        long totalBytesSkipped = 0L;
        while (totalBytesSkipped < byteCount) {
            long bytesSkipped = in.skip(byteCount - totalBytesSkipped);
            // When the wrapped skip makes no progress, one byte is read to tell the end of the
            // data from a stall. A negative result from read ends the loop early.
            if (bytesSkipped == 0L) {
                int b = read();
                if (b < 0) {
                    break; // we reached EOF
                } else {
                    bytesSkipped = 1; // we read one byte
                }
            }

            totalBytesSkipped += bytesSkipped;
        }
        return totalBytesSkipped;
    }
}
