/*
 * Carries one batch of playback progress as an immutable value: a list of ids, a client session
 * id, a watchedDeltaSeconds count, a nullable positionSeconds and an ended flag. Equality, hashing
 * and toString all cover the five fields in the same order, so a new field has to be added to each
 * of them.
 */
package app.playback;

import java.util.ArrayList;
import java.util.List;

import app.util.ItemUtils;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackProgressBatch {
    public final String clientSessionId;
    public final boolean ended;
    public final List ids;
    /**
     * May be null; equals compares it with areEqual, and hashCode counts null as 0.
     */
    public final Integer positionSeconds;
    public final int watchedDeltaSeconds;

    public PlaybackProgressBatch(
            ArrayList ids,
            String clientSessionId,
            int watchedDeltaSeconds,
            Integer positionSeconds,
            boolean ended) {
        // Only clientSessionId is null-checked. The ids list is stored as given, without a copy,
        // so later changes made through the caller's reference show up in this batch.
        Intrinsics.checkNotNullParameter(clientSessionId, "clientSessionId");
        this.ids = ids;
        this.clientSessionId = clientSessionId;
        this.watchedDeltaSeconds = watchedDeltaSeconds;
        this.positionSeconds = positionSeconds;
        this.ended = ended;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackProgressBatch)) {
            return false;
        }
        PlaybackProgressBatch playbackProgressBatch = (PlaybackProgressBatch) obj;
        return Intrinsics.areEqual(this.ids, playbackProgressBatch.ids) && Intrinsics.areEqual(this.clientSessionId, playbackProgressBatch.clientSessionId) && this.watchedDeltaSeconds == playbackProgressBatch.watchedDeltaSeconds && Intrinsics.areEqual(this.positionSeconds, playbackProgressBatch.positionSeconds) && this.ended == playbackProgressBatch.ended;
    }

    /**
     * Chains the fields with a multiplier of 31 in the order equals uses, passing the session id
     * to ItemUtils.combineHash along with the running value and 31. The ended flag adds 1231 when
     * true and 1237 when false, matching Boolean.hashCode.
     */
    public final int hashCode() {
        int hash =
                (ItemUtils.combineHash(
                                        (this.ids.hashCode() * 31), 31, this.clientSessionId)
                                + this.watchedDeltaSeconds)
                        * 31;
        Integer position = this.positionSeconds;
        return ((hash + (position == null ? 0 : position.hashCode())) * 31) + (this.ended ? 1231 : 1237);
    }

    public final String toString() {
        return "PlaybackProgressBatch(ids="
                + this.ids
                + ", clientSessionId="
                + this.clientSessionId
                + ", watchedDeltaSeconds="
                + this.watchedDeltaSeconds
                + ", positionSeconds="
                + this.positionSeconds
                + ", ended="
                + this.ended
                + ")";
    }
}
