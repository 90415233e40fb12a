/*
 * Contract for one track selection over a single TrackGroup. It covers reading the chosen formats
 * and indices, adapting the choice as playback position and buffered duration change, excluding a
 * track for a time, and enable, disable and playback-speed lifecycle calls.
 */
package app.player.track;

import java.util.List;

import chunk.LoadChunk;
import chunk.MediaChunk;

import media.PlayerListener;
import media.TrackGroup;

public interface TrackSelection {
    int getTrackCount();
    TrackGroup getTrackGroup();

    /**
     * A selection that never changes its choice, such as FixedTrackSelection, can implement this
     * as a no-op.
     */
    void updateSelection(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunk[] mediaChunkIterators);
    boolean shouldCancelLoad(long playbackPositionUs, LoadChunk loadCancelQueue, List queue);
    void disable();
    void enable();
    void setPlaybackSpeed(float speed);
    void setPlaybackSuspended(boolean playbackSuspended);

    int getPreferredQueueSize(long playbackPositionUs, List queue);
    Object getSelectionData();

    PlayerListener getFormat(int index);
    PlayerListener getSelectedFormat();
    int getRankOf(int format);
    int indexOf(int index);
    int length();

    int getSelectedIndexInTrackGroup();
    int getSelectionReason();
    boolean blacklist(int index, long exclusionDurationMs);
    boolean isBlacklisted(int index, long nowMs);

    void resetSelection();
    void stop();
}
