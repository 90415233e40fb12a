package listener;

/**
 * Callback that ConfigModelImpl keeps for reporting config loads.
 */
public interface SingleLoadListener {
}
