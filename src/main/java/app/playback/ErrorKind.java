/*
 * Enumerates three error categories: TRANSIENT, RATE_LIMITED and TICKET.
 */
package app.playback;

public enum ErrorKind {
    TRANSIENT,
    RATE_LIMITED,
    TICKET
}
