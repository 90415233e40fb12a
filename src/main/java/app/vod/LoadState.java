/*
 * Enum of four states: IDLE, MATCHING, MATCHED and NO_MATCH, in declaration order.
 */
package app.vod;

public enum LoadState {
    IDLE,
    MATCHING,
    MATCHED,
    NO_MATCH
}
