/*
 * Immutable value describing a playback state: the VOD and episode ids, the position and the
 * record time in milliseconds, the speed and a resize mode. Equality and hashing cover all six
 * fields.
 */
package app.vod;

public final class PlaybackSnapshot {
    public final int resizeMode;
    public final float speed;
    public final long updatedAtMs;
    public final long vodId;
    public final long episodeId;
    public final long positionMs;

    public PlaybackSnapshot(long vodId, long episodeId, long positionMs, float speed, int resizeMode, long updatedAtMs) {
        this.vodId = vodId;
        this.episodeId = episodeId;
        this.positionMs = positionMs;
        this.speed = speed;
        this.resizeMode = resizeMode;
        this.updatedAtMs = updatedAtMs;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlaybackSnapshot)) {
            return false;
        }
        PlaybackSnapshot playbackSnapshot = (PlaybackSnapshot) other;
        // Float.compare makes NaN speeds equal to each other and keeps 0.0 and -0.0 apart, unlike
        // ==.
        return this.vodId == playbackSnapshot.vodId && this.episodeId == playbackSnapshot.episodeId && this.positionMs == playbackSnapshot.positionMs && Float.compare(this.speed, playbackSnapshot.speed) == 0 && this.resizeMode == playbackSnapshot.resizeMode && this.updatedAtMs == playbackSnapshot.updatedAtMs;
    }

    public final int hashCode() {
        // A 31-multiplier chain over vodId, episodeId, positionMs, the speed's bit pattern,
        // resizeMode and updatedAtMs, in that order. Using the bit pattern keeps hashing in line
        // with Float.compare in equals.
        int i = ((Float.floatToIntBits(this.speed) + ((Long.hashCode(this.vodId) * 31 + Long.hashCode(this.episodeId)) * 31 + Long.hashCode(this.positionMs)) * 31) * 31 + this.resizeMode) * 31;
        return i + Long.hashCode(this.updatedAtMs);
    }

    public final String toString() {
        return "Snapshot(vodId=" + this.vodId + ", episodeId=" + this.episodeId + ", positionMs=" + this.positionMs + ", speed=" + this.speed + ", resizeMode=" + this.resizeMode + ", updatedAtMs=" + this.updatedAtMs + ")";
    }
}
