/*
 * Names the two source slots a stream can use, PRIMARY and BACKUP.
 */
package app.playback;

public enum SourceSlot {
    PRIMARY,
    BACKUP
}
