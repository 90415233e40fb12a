package app.ui.search;

import java.util.List;

/**
 * A tracked position update as SingletonProvider's mode 1 makes it before any update: a key, two
 * values not known yet (null) and the list of keys seen.
 */
public final class PositionUpdateTracker {
    public final String key;
    public final Object first;
    public final Object second;
    public final List<?> keys;

    public PositionUpdateTracker(String key, Object first, Object second, List<?> keys) {
        this.key = key;
        this.first = first;
        this.second = second;
        this.keys = keys;
    }
}
