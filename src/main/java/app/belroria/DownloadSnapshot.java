package app.belroria;

import java.io.File;

/**
 * Immutable progress record for a download identified by its sha256.
 */
public final class DownloadSnapshot {
    public final String sha256;
    public final DownloadState status;
    public final long downloaded;
    public final long total;
    public final String message;
    public final File file;

    public DownloadSnapshot(String sha256, DownloadState status, long downloaded, long total, String message, File file) {
        W3.h_2.e(sha256, "sha256");
        W3.h_2.e(message, "message");
        this.sha256 = sha256;
        this.status = status;
        this.downloaded = downloaded;
        this.total = total;
        this.message = message;
        this.file = file;
    }

    /**
     * Bits in defaultsMask replace arguments with defaults: 4 sets downloaded to 0, 8 sets total
     * to -1, and 32 sets file to null. The message is always "". For example, mask 44 (4|8|32)
     * gives 0, -1 and null.
     */
    public DownloadSnapshot(String sha256, DownloadState status, long downloaded, long total, File file, int defaultsMask) {
        this(sha256, status, (defaultsMask & 4) != 0 ? 0 : downloaded, (defaultsMask & 8) != 0 ? -1 : total, "", (defaultsMask & 32) != 0 ? null : file);
    }

    /**
     * Keeps sha256, the counts and the file, and replaces only status and message.
     */
    public static DownloadSnapshot copyWithStatus(DownloadSnapshot snapshot, DownloadState status, String message) {
        String sha256 = snapshot.sha256;
        long downloaded = snapshot.downloaded;
        long total = snapshot.total;
        File file = snapshot.file;
        W3.h_2.e(sha256, "sha256");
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
        if (!W3.h_2.a(this.sha256, other.sha256)) {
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
        if (!W3.h_2.a(this.message, other.message)) {
            return false;
        }
        return W3.h_2.a(this.file, other.file);
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals, so equal snapshots hash equally. Each long is folded as
        // its high 32 bits XOR its low 32 bits.
        int result = this.sha256.hashCode() * 31;
        result = (this.status.hashCode() + result) * 31;
        long downloaded = this.downloaded;
        long total = this.total;
        int withMessage = H3.g_2.k(((result + (int) (downloaded ^ downloaded >>> 32)) * 31 + (int) (total ^ total >>> 32)) * 31, 31, this.message);
        File file = this.file;
        return withMessage + (file == null ? 0 : file.hashCode());
    }

    @Override
    public final String toString() {
        return "Snapshot(sha256=" + this.sha256 + ", status=" + this.status + ", downloaded=" + this.downloaded + ", total=" + this.total + ", message=" + this.message
                + ", file=" + this.file + ")";
    }
}
