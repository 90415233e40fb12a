/*
 * Immutable pair of a resource id and an episode count, with equality, hashing and text form all
 * built from both fields.
 */
package app.vod;

public final class EpisodeLabel {
    public final int resourceId;
    public final int episodeCount;

    public EpisodeLabel(int resourceId, int episodeCount) {
        this.resourceId = resourceId;
        this.episodeCount = episodeCount;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EpisodeLabel)) return false;
        EpisodeLabel label = (EpisodeLabel) other;
        if (resourceId != label.resourceId) return false;
        return episodeCount == label.episodeCount;
    }

    public final int hashCode() {
        // The hash is 31 * resourceId + episodeCount, so equal labels get equal hashes; e.g. (2,
        // 5) hashes to 67. Int overflow simply wraps.
        return (resourceId * 31) + episodeCount;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Label(resourceId=");
        builder.append(resourceId);
        builder.append(", episodeCount=");
        return builder.append(episodeCount).append(")").toString();
    }
}
