/*
 * A distinct IllegalStateException subtype that adds no fields and only the default constructor.
 */
package app.playback;

public final class LiveStateException extends IllegalStateException {}
