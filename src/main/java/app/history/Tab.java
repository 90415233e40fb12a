/*
 * The two tabs of the history screen; TabFocusListener compares them to check that the tab is
 * still the current one.
 */
package app.history;

public enum Tab {
    PLAY_HISTORY,
    MY_FAVORITE
}
