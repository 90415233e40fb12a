package app.player.track;

import java.util.List;

import chunk.MediaChunk;

import media.TrackGroup;

/**
 * Selects exactly one track, so the selection never changes. updateSelection does nothing, and the
 * selected index in the track group is always the given track, with reason 0 and no selection data.
 */
public final class FixedTrackSelection extends BaseTrackSelection {
    private final int track;

    public FixedTrackSelection(TrackGroup group, int track) {
        super(group, new int[]{track});
        this.track = track;
    }

    @Override
    public final void updateSelection(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunk[] mediaChunkIterators) {
    }

    @Override
    public final int getSelectedIndexInTrackGroup() {
        return track;
    }

    @Override
    public final int getSelectionReason() {
        return 0;
    }

    @Override
    public final Object getSelectionData() {
        return null;
    }
}
