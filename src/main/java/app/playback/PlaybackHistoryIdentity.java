/*
 * Value identifying one playback history entry by content type, content id and an optional sub id.
 * All three fields take part in equals and hashCode, so entries that differ only in subId are
 * distinct.
 */
package app.playback;

public final class PlaybackHistoryIdentity {
    public final String contentType;
    public final long contentId;
    /**
     * May be null. A null subId equals only another null subId and hashes as 0.
     */
    public final Long subId;

    public PlaybackHistoryIdentity(String contentType, long contentId, Long subId) {
        this.contentType = contentType;
        this.contentId = contentId;
        this.subId = subId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackHistoryIdentity)) {
            return false;
        }
        PlaybackHistoryIdentity other = (PlaybackHistoryIdentity) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.contentType, other.contentType)) {
            return false;
        }
        if (contentId != other.contentId) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(subId, other.subId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines contentType, the folded contentId and subId with multiplier 31, in the same
        // field order that equals checks.
        int hashCode = contentType.hashCode() * 31;
        long id = this.contentId;
        Long subId = this.subId;
        return (hashCode + ((int) (id ^ (id >>> 32)))) * 31 + (subId == null ? 0 : subId.hashCode());
    }

    @Override
    public final String toString() {
        return "PlaybackHistoryIdentity(contentType=" + contentType + ", contentId=" + contentId + ", subId=" + subId + ")";
    }
}
