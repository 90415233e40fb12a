/*
 * Holds eleven playback fields as an immutable value: a target, a title, initial and backup URLs
 * with their primary and backup source URLs, a stream type, a timeshift flag, a category key with
 * its locked flag, and a savedAtMs timestamp. Only target and streamType are required; every other
 * reference field may be null. equals, hashCode and toString walk the fields in the same order, so
 * a new field has to be added to all three.
 */
package app.playback;

import app.data.PlaybackTarget;
import app.ipc.Errors;
import app.util.ItemUtils;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackSnapshot {
    public final String backupSourceUrl;
    public final String backupUrl;
    public final String initialCategoryKey;
    public final boolean initialCategoryLocked;
    public final String initialUrl;

    public final boolean isTimeshift;
    public final String primarySourceUrl;
    /**
     * Compared exactly in equals, so two snapshots that differ only in savedAtMs are not equal.
     */
    public final long savedAtMs;
    public final String streamType;
    public final PlaybackTarget target;
    public final String title;

    public PlaybackSnapshot(
            PlaybackTarget target,
            String title,
            String initialUrl,
            String backupUrl,
            String streamType,
            boolean isTimeshift,
            String initialCategoryKey,
            boolean initialCategoryLocked,
            long savedAtMs,
            String primarySourceUrl,
            String backupSourceUrl) {
        // Both checks throw before any field is assigned, so no instance ends up with a null
        // target or stream type. Title, URLs, category key and source URLs are accepted as null.
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(streamType, "streamType");
        this.target = target;
        this.title = title;
        this.initialUrl = initialUrl;
        this.backupUrl = backupUrl;
        this.streamType = streamType;
        this.isTimeshift = isTimeshift;
        this.initialCategoryKey = initialCategoryKey;
        this.initialCategoryLocked = initialCategoryLocked;
        this.savedAtMs = savedAtMs;
        this.primarySourceUrl = primarySourceUrl;
        this.backupSourceUrl = backupSourceUrl;
    }

    /**
     * Compares the fields one at a time and returns at the first difference. Reference fields go
     * through Intrinsics.areEqual, which treats two nulls as equal, and primitives use ==.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackSnapshot)) {
            return false;
        }
        PlaybackSnapshot playbackSnapshot = (PlaybackSnapshot) obj;
        if (!Intrinsics.areEqual(this.target, playbackSnapshot.target)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, playbackSnapshot.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.initialUrl, playbackSnapshot.initialUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backupUrl, playbackSnapshot.backupUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.streamType, playbackSnapshot.streamType)) {
            return false;
        }
        if (this.isTimeshift != playbackSnapshot.isTimeshift) {
            return false;
        }
        if (!Intrinsics.areEqual(this.initialCategoryKey, playbackSnapshot.initialCategoryKey)) {
            return false;
        }
        if (this.initialCategoryLocked != playbackSnapshot.initialCategoryLocked) {
            return false;
        }
        if (this.savedAtMs != playbackSnapshot.savedAtMs) {
            return false;
        }
        if (!Intrinsics.areEqual(this.primarySourceUrl, playbackSnapshot.primarySourceUrl)) {
            return false;
        }
        return Intrinsics.areEqual(this.backupSourceUrl, playbackSnapshot.backupSourceUrl);
    }

    /**
     * Builds the hash with the usual multiply-by-31 chain in equals order. Each null string adds
     * 0, and each boolean adds 1231 for true or 1237 for false. target and streamType are
     * dereferenced directly, relying on the constructor checks that keep them non-null.
     */
    public final int hashCode() {
        int targetHash =
                ItemUtils.combineHash((this.target.hashCode() * 31), 31, this.title);
        String initial = this.initialUrl;
        int initialHash = (targetHash + (initial == null ? 0 : initial.hashCode())) * 31;
        String backup = this.backupUrl;
        int streamHash = (ItemUtils.combineHash((initialHash + (backup == null ? 0 : backup.hashCode())) * 31, 31, this.streamType) + (this.isTimeshift ? 1231 : 1237)) * 31;
        String categoryKey = this.initialCategoryKey;
        int categoryHash = (((streamHash + (categoryKey == null ? 0 : categoryKey.hashCode())) * 31) + (this.initialCategoryLocked ? 1231 : 1237)) * 31;
        long savedAt = this.savedAtMs;
        // Folds the long into an int the way Long.hashCode does: for savedAtMs 4294967298 the high
        // word 1 is XORed into the low word 2, giving 3.
        int savedAtHash = (categoryHash + ((int) (savedAt ^ (savedAt >>> 32)))) * 31;
        String primarySource = this.primarySourceUrl;
        int primarySourceHash = (savedAtHash + (primarySource == null ? 0 : primarySource.hashCode())) * 31;
        String backupSource = this.backupSourceUrl;
        return primarySourceHash + (backupSource != null ? backupSource.hashCode() : 0);
    }

    /**
     * The output starts with "Snapshot(" rather than the class name. The last field and the
     * closing parenthesis are handed to Errors.appendValue together with the builder, and its
     * return value is the result.
     */
    public final String toString() {
        PlaybackTarget playbackTarget = this.target;
        String title = this.title;
        String initialUrl = this.initialUrl;
        String backupUrl = this.backupUrl;
        String streamType = this.streamType;
        boolean isTimeshift = this.isTimeshift;
        String initialCategoryKey = this.initialCategoryKey;
        boolean initialCategoryLocked = this.initialCategoryLocked;
        long savedAtMs = this.savedAtMs;
        String primarySourceUrl = this.primarySourceUrl;
        StringBuilder sb =
                new StringBuilder("Snapshot(target=");
        sb.append(playbackTarget);
        sb.append(", title=");
        sb.append(title);
        sb.append(", initialUrl=");
        sb.append(initialUrl);
        sb.append(", backupUrl=");
        sb.append(backupUrl);
        sb.append(", streamType=");
        sb.append(streamType);
        sb.append(", isTimeshift=");
        sb.append(isTimeshift);
        sb.append(", initialCategoryKey=");
        sb.append(initialCategoryKey);
        sb.append(", initialCategoryLocked=");
        sb.append(initialCategoryLocked);
        sb.append(", savedAtMs=");
        sb.append(savedAtMs);
        sb.append(", primarySourceUrl=");
        sb.append(primarySourceUrl);
        sb.append(", backupSourceUrl=");
        return Errors.appendValue(sb, this.backupSourceUrl, ")");
    }
}
