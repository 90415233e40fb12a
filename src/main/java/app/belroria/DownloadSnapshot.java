/*
 * Immutable value describing one download, keyed by a SHA-256 string, with its status, bytes
 * downloaded, total bytes, a text message and an optional file. The constructors fill defaults for
 * the counts, message and file. copyWithStatus derives a new snapshot that keeps the hash, counts
 * and file but replaces status and message. Equality, hashing and the text form cover all six
 * fields.
 */
package app.belroria;

import java.io.File;

public final class DownloadSnapshot {
    public final String sha256;
    public final DownloadState status;
    public final long downloaded;
    public final long total;
    public final String message;
    public final File file;

    /**
     * sha256 and message are checked, and a null in either throws. status and file are stored
     * unchecked, so file may be null.
     */
    public DownloadSnapshot(String sha256, DownloadState status, long downloaded, long total, String message, File file) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sha256, "sha256");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        this.sha256 = sha256;
        this.status = status;
        this.downloaded = downloaded;
        this.total = total;
        this.message = message;
        this.file = file;
    }

    /**
     * Each bit of defaultsMask swaps a parameter for its default: 4 sets downloaded to 0, 8 sets
     * total to -1 and 32 sets file to null, while message is always empty. Mask 44 is 32 + 8 + 4,
     * so all three take their defaults.
     */
    public DownloadSnapshot(String sha256, DownloadState status, long downloaded, long total, File file, int defaultsMask) {
        this(sha256, status, (defaultsMask & 4) != 0 ? 0 : downloaded, (defaultsMask & 8) != 0 ? -1 : total, "", (defaultsMask & 32) != 0 ? null : file);
    }

    /** A snapshot without counts, message or file (0, -1, "", null). */
    public DownloadSnapshot(String sha256, DownloadState status) {
        this(sha256, status, 0, 0, null, 44);
    }

    /**
     * Only status and message change; a null message throws in the full constructor.
     */
    public static DownloadSnapshot copyWithStatus(DownloadSnapshot snapshot, DownloadState status, String message) {
        String sha256 = snapshot.sha256;
        long downloaded = snapshot.downloaded;
        long total = snapshot.total;
        File file = snapshot.file;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sha256, "sha256");
        return new DownloadSnapshot(sha256, status, downloaded, total, message, file);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadSnapshot)) {
            return false;
        }
        DownloadSnapshot other = (DownloadSnapshot) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.sha256, other.sha256)) {
            return false;
        }
        if (this.status != other.status) {
            return false;
        }
        if (this.downloaded != other.downloaded) {
            return false;
        }
        if (this.total != other.total) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.message, other.message)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.file, other.file);
    }

    @Override
    public final int hashCode() {
        int result = this.sha256.hashCode() * 31;
        result = (this.status.hashCode() + result) * 31;
        long downloaded = this.downloaded;
        long total = this.total;
        // Each long is folded to an int by XORing its upper and lower halves. For example,
        // downloaded 2^32 + 5 gives 1 ^ 5 = 4.
        int withMessage = (((((result + (int) (downloaded ^ downloaded >>> 32)) * 31 + (int) (total ^ total >>> 32)) * 31) + this.message.hashCode()) * 31);
        File file = this.file;
        return withMessage + (file == null ? 0 : file.hashCode());
    }

    @Override
    public final String toString() {
        return "Snapshot(sha256=" + this.sha256 + ", status=" + this.status + ", downloaded=" + this.downloaded + ", total=" + this.total + ", message=" + this.message
                + ", file=" + this.file + ")";
    }
}
