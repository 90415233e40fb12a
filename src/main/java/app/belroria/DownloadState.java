package app.belroria;

/**
 * Upgrade download stages; UpgradeProgressCollector switches on their ordinal, so declaration
 * order matters.
 */
public enum DownloadState {
    DOWNLOADING,
    RETRYING,
    VERIFYING,
    COMPLETE,
    FAILED
}
