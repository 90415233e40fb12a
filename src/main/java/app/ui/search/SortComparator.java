/*
 * Holds no state beyond its kind, which selects the element type. Kind 0 orders PersonBuckets by
 * item count, largest first. Every other kind orders VodItems by title in natural String order,
 * with null titles first.
 */
package app.ui.search;

import kotlin.comparisons.ComparisonsKt;
import model.VodItem;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                // The arguments are swapped: buckets of 3 and 8 items put the 8-item bucket first.
                return ComparisonsKt.compareValues(((PersonBucket) second).items.size(), ((PersonBucket) first).items.size());
            case 1:
                return ComparisonsKt.compareValues(((VodItem) first).title, ((VodItem) second).title);
            case 2:
                return ComparisonsKt.compareValues(((VodItem) first).title, ((VodItem) second).title);
            case 3:
                return ComparisonsKt.compareValues(((VodItem) first).title, ((VodItem) second).title);
            default:
                return ComparisonsKt.compareValues(((VodItem) first).title, ((VodItem) second).title);
        }
    }
}
