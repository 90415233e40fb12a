/*
 * Polling modes of StreamRetryState. reset returns to ACTIVE, and STOPPED blocks error recording
 * and switches.
 */
package app.playback;

public enum PollState {
    ACTIVE, LOW_FREQUENCY, STOPPED
}
