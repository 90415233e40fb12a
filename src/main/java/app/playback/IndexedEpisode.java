/*
 * Pairs an episode with an integer number as an immutable value whose equality and hash cover both
 * fields.
 */
package app.playback;

import model.VodEpisode;
import kotlin.jvm.internal.Intrinsics;

public final class IndexedEpisode {
    public final VodEpisode episode;
    public final int number;

    /**
     * A null episode throws here; number accepts any int, including zero or negatives.
     */
    public IndexedEpisode(int number, VodEpisode episode) {
        Intrinsics.checkNotNullParameter(episode, "episode");
        this.number = number;
        this.episode = episode;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IndexedEpisode)) {
            return false;
        }
        IndexedEpisode indexedEpisode = (IndexedEpisode) obj;
        if (this.number != indexedEpisode.number) {
            return false;
        }
        return Intrinsics.areEqual(this.episode, indexedEpisode.episode);
    }

    public final int hashCode() {
        // The number is scaled by 31 and added to the episode hash: for number 2 and an episode
        // hash of 100 the result is 162.
        return this.episode.hashCode() + (this.number * 31);
    }

    public final String toString() {
        return "IndexedEpisode(number=" + this.number + ", episode=" + this.episode + ")";
    }
}
