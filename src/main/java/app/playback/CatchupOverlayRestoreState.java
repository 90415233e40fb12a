/*
 * Immutable value holding the channel id, programme id and day key used to restore a catch-up
 * overlay. Two states are equal only when all three fields match.
 */
package app.playback;

public final class CatchupOverlayRestoreState {
    public final long channelId;
    public final String dayKey;
    public final long programId;

    /**
     * The argument order is channelId, programId, dayKey, which differs from the field order used
     * by equals, hashCode and toString. dayKey must not be null.
     */
    public CatchupOverlayRestoreState(long channelId, long programId, String dayKey) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dayKey, "dayKey");
        this.channelId = channelId;
        this.dayKey = dayKey;
        this.programId = programId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CatchupOverlayRestoreState)) {
            return false;
        }
        CatchupOverlayRestoreState other = (CatchupOverlayRestoreState) obj;
        if (this.channelId != other.channelId) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(dayKey, other.dayKey)) {
            return false;
        }
        return programId == other.programId;
    }

    @Override
    public final int hashCode() {
        long channelId = this.channelId;
        // Each long is folded the way Long.hashCode does, and the fields are combined with
        // multiplier 31 in the order channelId, dayKey, programId.
        int result = ((int) (channelId ^ channelId >>> 32) * 31 + dayKey.hashCode()) * 31;
        long programId = this.programId;
        return result + (int) (programId >>> 32 ^ programId);
    }

    @Override
    public final String toString() {
        return "CatchupOverlayRestoreState(channelId=" + channelId + ", dayKey=" + dayKey + ", programId=" + programId + ")";
    }
}
