/*
 * Resolve failure reasons. StreamRetryState keeps one in lastFailure, which reset clears.
 */
package app.playback;

public enum ResolveFailure {
    AUTH_DENIED, BUSINESS_DENIED, EMPTY_SOURCE, TICKET_RECOVERY_EXHAUSTED, MEDIA_UNRECOVERABLE, UNKNOWN_RESOLVE_FAILURE
}
