/*
 * Two display targets, used as PlaybackRequest's destination.
 */
package app.playback;

public enum DisplayMode {
    HOME,
    FULLSCREEN
}
