/*
 * Value object describing what to play: target, title, URL, start position in milliseconds, speed
 * and resize mode, with field-by-field equality and a hash built in the same field order.
 */
package app.vod;

import app.data.PlaybackTarget;

public final class VodPlayback {
    public final long startPositionMs;
    public final float speed;
    public final PlaybackTarget target;
    public final String url;

    public final String title;
    public final int resizeMode;

    public VodPlayback(PlaybackTarget target, String title, String url, long startPositionMs, float speed, int resizeMode) {
        this.target = target;
        this.title = title;
        this.url = url;
        this.startPositionMs = startPositionMs;
        this.speed = speed;
        this.resizeMode = resizeMode;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VodPlayback)) {
            return false;
        }
        VodPlayback vodPlayback = (VodPlayback) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.target, vodPlayback.target)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, vodPlayback.title)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.url, vodPlayback.url)) {
            return false;
        }
        // The start position is compared exactly, so two requests one millisecond apart are
        // different values.
        if (this.startPositionMs != vodPlayback.startPositionMs) {
            return false;
        }
        if (Float.compare(this.speed, vodPlayback.speed) != 0) {
            return false;
        }
        return this.resizeMode == vodPlayback.resizeMode;
    }

    public final int hashCode() {
        // This chains target, title and url, with a null title or url adding 0. The long start
        // position is then folded to an int by xor of its halves: 90000 ms has zero upper bits, so
        // it adds 90000.
        int k = hashStep(hashStep(this.target.hashCode() * 31, 31, this.title), 31, this.url);
        long start = this.startPositionMs;
        // Speed goes through floatToIntBits so the hash agrees with the Float.compare test in
        // equals.
        return (Float.floatToIntBits(this.speed) + (k + (int) (start ^ (start >>> 32))) * 31) * 31 + this.resizeMode;
    }

    public final String toString() {
        return "VodPrimaryPlayback(target=" + this.target + ", title=" + this.title + ", url=" + this.url + ", startPositionMs=" + this.startPositionMs + ", speed=" + this.speed + ", resizeMode=" + this.resizeMode + ")";
    }

    /** One step of the field-by-field hash: adds [s]'s hash to [acc] and multiplies by [mul]. */
    private static int hashStep(int acc, int mul, String s) {
        return (acc + (s == null ? 0 : s.hashCode())) * mul;
    }
}
