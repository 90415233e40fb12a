/*
 * Detects ten taps in a row, each within three seconds of the one before.
 */
package app.belroria;

public final class TapCounter {
    public int count;
    public long lastTapTime;
    public final int threshold;
    public final long windowMillis = 3000;

    public TapCounter() {
        this.threshold = 10;
    }

    public final boolean registerTap(long j) {
        // A gap over 3000 ms, or a negative gap, restarts the count at 1; ten taps 300 ms apart
        // make the tenth return true and reset the count.
        if (this.count > 0 && j - this.lastTapTime <= this.windowMillis && 0 <= j - this.lastTapTime) {
            this.count++;
        } else {
            this.count = 1;
        }
        this.lastTapTime = j;
        if (this.count < this.threshold) {
            return false;
        }
        this.count = 0;
        return true;
    }
}
