package app.history;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the history's deletion marks (id -> when it was removed) newest first, so that the most recent ones are
 * kept (ActivityBackgroundTask kind 1). [kind] is the variant its caller names (1).
 */
public final class EntryComparator implements Comparator<Object> {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        long first = ((Number) ((Map.Entry<?, ?>) a).getValue()).longValue();
        long second = ((Number) ((Map.Entry<?, ?>) b).getValue()).longValue();
        return Long.compare(second, first);
    }
}
