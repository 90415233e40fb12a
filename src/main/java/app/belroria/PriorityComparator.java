package app.belroria;

import java.util.Comparator;

import app.history.PlayHistoryItem;

/**
 * Orders PlayHistoryItem objects by priority, highest first, by swapping the operands of
 * Long.compare.
 */
public final class PriorityComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return Long.compare(((PlayHistoryItem) obj2).priority, ((PlayHistoryItem) obj).priority);
    }
}
