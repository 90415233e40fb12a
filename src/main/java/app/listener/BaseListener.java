package app.listener;

/**
 * Common parent of the app's task listeners (UpdateListener); it declares nothing itself.
 */
public interface BaseListener {
}
