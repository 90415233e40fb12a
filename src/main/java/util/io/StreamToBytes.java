/*
 * Reads an input stream to its end into one byte array. readAll fills a queue of growing chunks,
 * filling each completely before allocating the next. drainChunks then joins them into an array
 * holding exactly the bytes read.
 */
package util.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

import com.google.common.primitives.Ints;

public abstract class StreamToBytes {
    private static final int MAX_BUFFER_SIZE = 2147483639;

    static {
        new StaticInitializer();
    }

    /**
     * Expects chunks in fill order and a totalLength no larger than their combined size. Chunks of
     * 128 and 512 with total 300 copy all 128 bytes, then 172 from the second chunk. A total below
     * the first chunk's length just truncates it, since remaining starts negative.
     */
    public static byte[] drainChunks(ArrayDeque chunks, int totalLength) {
        if (chunks.isEmpty()) {
            return new byte[0];
        }
        byte[] first = (byte[]) chunks.remove();
        if (first.length == totalLength) {
            return first;
        }
        int remaining = totalLength - first.length;
        byte[] result = Arrays.copyOf(first, totalLength);
        while (remaining > 0) {
            byte[] next = (byte[]) chunks.remove();
            int count = Math.min(remaining, next.length);
            System.arraycopy(next, 0, result, totalLength - remaining, count);
            remaining -= count;
        }
        return result;
    }

    public static byte[] readAll(InputStream inputStream) throws IOException {
        ArrayDeque chunks = new ArrayDeque(20);
        // highestOneBit(0) is 0, so the first chunk is 128 bytes.
        int bufferSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int total = 0;
        while (total < MAX_BUFFER_SIZE) {
            int chunkSize = Math.min(bufferSize, MAX_BUFFER_SIZE - total);
            byte[] chunk = new byte[chunkSize];
            chunks.add(chunk);
            int offset = 0;
            while (offset < chunkSize) {
                int read = inputStream.read(chunk, offset, chunkSize - offset);
                if (read == -1) {
                    return drainChunks(chunks, total);
                }
                offset += read;
                total += read;
            }
            // Sizes grow 128, 512, 2048, 8192, then double. The product is taken as a long so it
            // cannot wrap before saturatedCast.
            bufferSize = Ints.saturatedCast((long) bufferSize * (bufferSize < 4096 ? 4 : 2));
        }
        // At the cap, one more byte is read, and any data beyond it throws OutOfMemoryError
        // instead of returning a truncated array.
        if (inputStream.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        return drainChunks(chunks, MAX_BUFFER_SIZE);
    }
}
