/*
 * Value pair of source addresses in which either side may be null. Equality, hashing and toString
 * all treat null as an ordinary value, and a null side hashes as 0.
 */
package app.playback;

/**
 * 播放使用的主/备线路源地址。
 */
public final class PlaybackSources {
    public final String primary;
    public final String backup;

    /**
     * When bit 1 of mask is set, primary is replaced by null, and backup is always null with this
     * constructor. For example, mask 1 gives (null, null) and mask 0 gives (primary, null).
     */
    public PlaybackSources(String primary, int mask) {
        this((mask & 1) != 0 ? null : primary, null);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlaybackSources)) {
            return false;
        }
        PlaybackSources other = (PlaybackSources) o;
        if (!java.util.Objects.equals(this.primary, other.primary)) {
            return false;
        }
        if (!java.util.Objects.equals(backup, other.backup)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String primary = this.primary;
        int result = (primary == null ? 0 : primary.hashCode()) * 31;
        String backup = this.backup;
        return result + (backup != null ? backup.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "PlaybackAddressSources(primary=" + primary + ", backup=" + backup + ")";
    }

    public PlaybackSources(String primary, String backup) {
        this.primary = primary;
        this.backup = backup;
    }
}
