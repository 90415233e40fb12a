/*
 * Mutable pair of nullable Long start and end values, both null until assigned.
 */
package app.playback;

public final class PlaybackTimestamps {
    public Long endMillis;
    public Long startMillis;

}
