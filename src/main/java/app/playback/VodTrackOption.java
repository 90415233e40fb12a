/*
 * Immutable row model for a track picker: a media3 track group, a track index within it, a display
 * label and a selected flag. Every field takes part in equals and hashCode, so the same track with
 * a different selection compares unequal.
 */
package app.playback;

import androidx.media3.common.Tracks;

import kotlin.jvm.internal.Intrinsics;

/** One row of the VOD audio or subtitle panel: a track of a media3 track group (null group: subtitles off). */
public final class VodTrackOption {
    /**
     * May be null. Null groups compare equal to each other and hash as 0.
     */
    public final Tracks.Group group;
    public final boolean selected;
    public final String label;
    public final int trackIndex;

    /**
     * label must not be null. group and trackIndex are stored as given, with no range check.
     */
    public VodTrackOption(Tracks.Group group, int trackIndex, String label, boolean selected) {
        Intrinsics.checkNotNullParameter(label, "label");
        this.group = group;
        this.trackIndex = trackIndex;
        this.label = label;
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VodTrackOption)) {
            return false;
        }
        VodTrackOption other = (VodTrackOption) obj;
        if (!Intrinsics.areEqual(this.group, other.group)) {
            return false;
        }
        if (trackIndex != other.trackIndex) {
            return false;
        }
        if (!Intrinsics.areEqual(label, other.label)) {
            return false;
        }
        return selected == other.selected;
    }

    @Override
    public final int hashCode() {
        Tracks.Group group = this.group;
        // The selected flag hashes as 1231 for true and 1237 for false, matching Boolean.hashCode.
        return (((group == null ? 0 : group.hashCode()) * 31 + trackIndex) * 31 + label.hashCode()) * 31 + (selected ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "VodTrackOption(group=" + group + ", trackIndex=" + trackIndex + ", label=" + label + ", selected=" + selected + ")";
    }
}
