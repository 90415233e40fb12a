/*
 * Holds one mutable unlocked flag, handed with the unlock screen's listeners to its handlers.
 */
package app.login;

public final class UnlockState {
    public boolean unlocked;
}
