/*
 * Four ways a message can be presented, from a toast to a modal.
 */
package app.belroria;

public enum MessageStyle {
    TOAST,
    CARD,
    FULLSCREEN,
    MODAL
}
